/*
 * Extends BricksDataObject with data-volume figures for a brick: a total count, a count marked for
 * deleting, the lowest and highest reading, and the first and newest timestamps. It can only be
 * built from an existing BricksDataObject, whose ten fields the parent copy constructor copies;
 * setters then fill in the figures. The overridden getters and setters only forward to the parent
 * and add no behavior.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class BricksDataObjectForPartialDeletingDataObject extends BricksDataObject implements Serializable{

	private static final long serialVersionUID = -399339149619777509L;
	
	/**
	 * Stays -1 until setDatacount is called, so callers can tell an unset count from a real zero.
	 */
	private long datacount=-1;
	
	
	/**
	 * Uses the same -1 start value as datacount but is independent of it. No method checks that it
	 * stays at or below datacount.
	 */
	private long datacountMarkedForDeleting=-1; //Datacount Marked for deleting Date
	
	/**
	 * Min, max and both timestamps start null and stay null unless set.
	 */
	private BigDecimal readingvalueMin;
	private BigDecimal readingvalueMax;
	private Timestamp createdtimestampFirst;
	private Timestamp createdtimestampNewest;

	
	/**
	 * This is the only constructor, and there is no no-argument form. bdo must be non-null, or the
	 * parent copy throws NullPointerException.
	 */
	public BricksDataObjectForPartialDeletingDataObject(BricksDataObject bdo) {
		
		super(bdo);
		
	}


	public long getDatacount() {
		return datacount;
	}


	public void setDatacount(long datacount) {
		this.datacount = datacount;
	}


	public BigDecimal getReadingvalueMin() {
		return readingvalueMin;
	}


	public void setReadingvalueMin(BigDecimal readingvalueMin) {
		this.readingvalueMin = readingvalueMin;
	}


	public BigDecimal getReadingvalueMax() {
		return readingvalueMax;
	}


	public void setReadingvalueMax(BigDecimal readingvalueMax) {
		this.readingvalueMax = readingvalueMax;
	}


	public Timestamp getCreatedtimestampFirst() {
		return createdtimestampFirst;
	}


	public void setCreatedtimestampFirst(Timestamp createdtimestampFirst) {
		this.createdtimestampFirst = createdtimestampFirst;
	}


	public Timestamp getCreatedtimestampNewest() {
		return createdtimestampNewest;
	}


	public void setCreatedtimestampNewest(Timestamp createdtimestampNewest) {
		this.createdtimestampNewest = createdtimestampNewest;
	}


	public long getDatacountMarkedForDeleting() {
		return datacountMarkedForDeleting;
	}


	public void setDatacountMarkedForDeleting(long datacountMarkedForDeleting) {
		this.datacountMarkedForDeleting = datacountMarkedForDeleting;
	}



	/**
	 * Each override from here down calls the same parent method and keeps no state of its own, so
	 * values set through them live in the parent's fields.
	 */
	public String getUniqueId() {
		return super.getUniqueId();
	}
	public void setUniqueId(String uniqueId) {
		super.setUniqueId(uniqueId);
	}
	public String getBrickuniqueid() {
		return super.getBrickuniqueid();
	}
	public void setBrickuniqueid(String brickuniqueid) {
		super.setBrickuniqueid(brickuniqueid);
	}
	
	
	public String getBrickportid() {
		return super.getBrickportid();
	}
	public void setBrickportid(String brickportid) {
		super.setBrickportid(brickportid);
	}


	public String getPushpull() {
		return super.getPushpull();
	}


	public void setPushpull(String pushpull) {
		super.setPushpull(pushpull);
	}


	public String getBricktype() {
		return super.getBricktype();
	}
	public void setBricktype(String sensortype) {
		super.setBricktype(sensortype);
	}

	
	
	public String getCronschedule() {
		return super.getCronschedule();
	}
	public void setCronschedule(String cronschedule) {
		super.setCronschedule(cronschedule);
	}
	
	
	
	public String getActionrule() {
		return super.getActionrule();
	}
	public void setActionrule(String actionrule) {
		super.setActionrule(actionrule);
	}

	
	public String getUserdescription() {
		return super.getUserdescription();
	}
	public void setUserdescription(String userdescription) {
		super.setUserdescription(userdescription);
	}
	
	
	
	public int getStatus() {
		return super.getStatus();
	}
	public void setStatus(int status) {
		super.setStatus(status);
	}
	
	public String getPicturename(){
		return super.getPicturename();
	}
	public void setPicturename(String picturename){
		super.setPicturename(picturename);
	}

	

}
