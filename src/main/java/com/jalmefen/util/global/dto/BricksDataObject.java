/*
 * Describes one brick as a serializable bean of string settings, an int status and a picture name,
 * and adds a few derived checks. Two copy constructors build a new instance from another
 * BricksDataObject or from a BricksDataObjectSelected by calling the same ten setters.
 * hasSameUniqueID compares identifiers, obtainXBeeAddress reformats the brick id, and the two type
 * checks match bricktype against fixed lists.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class BricksDataObject implements Serializable  {
	private static final long serialVersionUID = 6301688768304239601L;
	private String uniqueId;
	private String brickuniqueid;
	private String brickportid;
	private String pushpull;
	private String bricktype;
	private String cronschedule;
	private String actionrule;
	private String userdescription;
	private int status;
	private String picturename;
	
	/**
	 * Written only by isMinMaxAvgBrickDataType and read right after that write. The copy
	 * constructors leave it false, but the check recomputes it on every call.
	 */
	private boolean isMinMaxAvgBrickDataType=false;
	
	
	
	public BricksDataObject() {
		
	}
	
	
	/**
	 * Treats two null ids as equal and exactly one null id as different. A null toCompare throws
	 * NullPointerException.
	 */
	public boolean hasSameUniqueID(BricksDataObject toCompare){
		boolean retval = false;
		if(toCompare.getUniqueId()!=null && this.uniqueId!=null){
			if(toCompare.getUniqueId().equals(this.uniqueId)){
				retval = true;
			} else {
				retval = false;
			}
		} else if(toCompare.getUniqueId()==null && this.uniqueId==null){
			/* => Brick Data not set */
			retval = true;
		} else {
			retval = false;
		}
		return retval;
	}
	
	
	public BricksDataObject(BricksDataObject bdo){
		
		setActionrule(bdo.getActionrule());
		setBrickportid(bdo.getBrickportid());
		setBricktype(bdo.getBricktype());
		setBrickuniqueid(bdo.getBrickuniqueid());
		setCronschedule(bdo.getCronschedule());
		setPushpull(bdo.getPushpull());
		setStatus(bdo.getStatus());
		setUniqueId(bdo.getUniqueId());
		setUserdescription(bdo.getUserdescription());
		setPicturename(bdo.getPicturename());
	}
	
	
	public BricksDataObject(BricksDataObjectSelected bdoSel){
		
		setActionrule(bdoSel.getActionrule());
		setBrickportid(bdoSel.getBrickportid());
		setBricktype(bdoSel.getBricktype());
		setBrickuniqueid(bdoSel.getBrickuniqueid());
		setCronschedule(bdoSel.getCronschedule());
		setPushpull(bdoSel.getPushpull());
		setStatus(bdoSel.getStatus());
		setUniqueId(bdoSel.getUniqueId());
		setUserdescription(bdoSel.getUserdescription());
		setPicturename(bdoSel.getPicturename());
	}
	
	
	
	public String toString(){
		return new StringBuilder(uniqueId+"").append("\t").append(brickuniqueid).append("\t").append(brickportid).append("\t")
				.append(bricktype).append("\t").append(userdescription).append("\t").append("PIC: ").append(picturename)
				.toString();		
	}
	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getBrickuniqueid() {
		return brickuniqueid;
	}
	public void setBrickuniqueid(String brickuniqueid) {
		this.brickuniqueid = brickuniqueid;
	}
	
	
	public String getBrickportid() {
		return brickportid;
	}
	public void setBrickportid(String brickportid) {
		this.brickportid = brickportid;
	}
	
	
	public String getPushpull() {
		return pushpull;
	}


	public void setPushpull(String pushpull) {
		this.pushpull = pushpull;
	}


	public String getBricktype() {
		return bricktype;
	}
	public void setBricktype(String sensortype) {
		this.bricktype = sensortype;
	}
	public String getCronschedule() {
		return cronschedule;
	}
	public void setCronschedule(String cronschedule) {
		this.cronschedule = cronschedule;
	}
	public String getActionrule() {
		return actionrule;
	}
	public void setActionrule(String actionrule) {
		this.actionrule = actionrule;
	}

	public String getUserdescription() {
		return userdescription;
	}
	public void setUserdescription(String userdescription) {
		this.userdescription = userdescription;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	/* formats the first 16 characters of the brick id as "0xAA,0xBB,...,0xHH" */
	public String obtainXBeeAddress(){
		String retval = "0x";
		// Needs a brick id of at least 16 characters: a shorter id throws
		// StringIndexOutOfBoundsException and a null id throws NullPointerException. Characters
		// past the 16th are ignored.
		String brick = this.getBrickuniqueid().substring(0, 16);
		// Cuts the 16 characters into eight pairs and puts ,0x after all but the last pair, so
		// 0123456789ABCDEF becomes 0x01,0x23,0x45,0x67,0x89,0xAB,0xCD,0xEF.
		for(int i=0; i<8; i++){
			String piece = brick.substring(i*2, (i*2)+2);
			if(i<7)
				piece = piece + ",0x"; //add seperator
			retval = retval + piece;
		}
		return retval;
	}
	
	
	
	public boolean isMinMaxAvgBrickDataType(){
		// Matching ignores case, so adc or Temperature also count. A null bricktype throws
		// NullPointerException on the first comparison.
		String[] minmaxavg = {"HUMIDITY", "TEMPERATURE", "A", "C", "F", "P", "ADC", "AD", "AN" };
		for(int i=0; i<minmaxavg.length; i++){
			if(this.bricktype.equalsIgnoreCase(minmaxavg[i])){
				//found!
				this.isMinMaxAvgBrickDataType = true;
				break;
			}
			// Resets the flag on each miss, so a full loop with no match ends false even if an
			// earlier call had set it true.
			this.isMinMaxAvgBrickDataType = false;
		}		
		return isMinMaxAvgBrickDataType;
	}


	public String getPicturename() {
		return picturename;
	}


	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}

	public boolean isADCType(){
		boolean retval = false;
		if(this.getBricktype()==null || this.getBricktype().isEmpty()){
			retval = false;
		} else {
			// Unlike isMinMaxAvgBrickDataType, this compares with case, so adc returns false here
			// while the other check returns true. Null and empty types return false without
			// throwing.
			if(this.getBricktype().equals("ADC") || this.getBricktype().equals("AD") || this.getBricktype().equals("AN")){
				retval = true;
			}
		}

		return retval;
	}

}
