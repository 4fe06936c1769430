/*
 * Compares an earlier and a later reading of the machine's IP address and host name, and keeps the
 * times of both runs. The full constructor rejects null or empty strings and null timestamps. It
 * stores the values, then sorts the difference into a change code and a changed flag. Setters can
 * alter any field afterwards without recomputing the code or the flag.
 */
package com.jalmefen.sensors.ipaddress;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class ChangedNetWorkPropertiesDTO implements Serializable {

	private static final long serialVersionUID = -5671299028975463668L;
	
	/**
	 * Codes the constructor stores in changeCode: 0 for no change, 1 for IP only, 2 for name only,
	 * 3 for both.
	 */
	public static int CHANGE_CODE_IP=1;
	public static int CHANGE_CODE_NAME=2;
	public static int CHANGE_CODE_IP_AND_NAME=3;
	public static int CHANGE_CODE_NO_CHANGE=0;
	/**
	 * Every constructor path overwrites -1 or throws, so -1 is only seen if it is later set
	 * through setChangeCode.
	 */
	private int changeCode=-1;

	private Timestamp lastRunTimeStamp=null;
	private Timestamp newestRunTimeStamp=null;	
	
	private String oldIP="";
	private String newIP="";
	
	private String oldHostName="";
	private String newHostName="";
	
	//SIMPLY TELS IF EITHER THE IP HAS CHANGED OR THE HOST NAME
	private boolean hasChanged=false;
	
	/**
	 * Passes each value as both old and new, so the result is always CHANGE_CODE_NO_CHANGE with
	 * hasChanged false, and both timestamps are the same.
	 */
	public ChangedNetWorkPropertiesDTO(String newIP,String newHostName,Timestamp mewestRunTimeStamp){
		this(newIP,newIP,newHostName,newHostName,mewestRunTimeStamp,mewestRunTimeStamp);
	}
	
	public ChangedNetWorkPropertiesDTO(String oldIP,String newIP,
			String oldHostName,String newHostName,Timestamp lastRunTimeStamp,Timestamp mewestRunTimeStamp){
		
		// Arguments are checked in this order, so only the first invalid one is reported.
		if(oldIP==null || oldIP.isEmpty()){
			throw new RuntimeException("ERROR: PARAMETER oldIP IS NULL OR EMPTY");
		}else if(newIP==null || newIP.isEmpty()){
			throw new RuntimeException("ERROR: PARAMETER newIP IS NULL OR EMPTY");
		}else if(oldHostName==null || oldHostName.isEmpty()){
			throw new RuntimeException("ERROR: PARAMETER oldHostName IS NULL OR EMPTY");
		}else if(newHostName==null || newHostName.isEmpty()){
			throw new RuntimeException("ERROR: PARAMETER newHostName IS NULL OR EMPTY");
		}else if(lastRunTimeStamp==null){
			throw new RuntimeException("ERROR: PARAMETER lastRunTimeStamp IS NULL");
		}else if(mewestRunTimeStamp==null){
			throw new RuntimeException("ERROR: PARAMETER mewestRunTimeStamp IS NULL");
		}
				
		this.oldIP=oldIP;
		this.newIP=newIP;
		this.oldHostName=oldHostName;
		this.newHostName=newHostName;
		this.lastRunTimeStamp=lastRunTimeStamp;
		this.newestRunTimeStamp=mewestRunTimeStamp;
		
		if(oldIP.equals(newIP) && oldHostName.equals(newHostName)){
			changeCode=CHANGE_CODE_NO_CHANGE;
			hasChanged=false;
		}else if(!oldIP.equals(newIP) && !oldHostName.equals(newHostName)){
			changeCode=CHANGE_CODE_IP_AND_NAME;
			hasChanged=true;
		}else if(oldIP.equals(newIP) && !oldHostName.equals(newHostName)){
			changeCode=CHANGE_CODE_NAME;
			hasChanged=true;
		}else if(!oldIP.equals(newIP) && oldHostName.equals(newHostName)){
			changeCode=CHANGE_CODE_IP;
			hasChanged=true;
		}else{
			throw new RuntimeException("ERROR: THERE IS A CHANGE WHICH IS NOT EXPECTED - CHECK OBJ ["+this+"]");
		}
		
	}
	
	public String toString(){
		String preretval=getOldIP()+" "+getNewIP()+" "+getOldHostName()+" "+getNewHostName();
		// Removes every \n so the four values print on one line; \r is kept.
		String retval=preretval.replace("\n", "");
		
		return retval;
	}

	public int getChangeCode() {
		return changeCode;
	}

	/**
	 * Sets the code alone; hasChanged and the address fields are not updated to match.
	 */
	public void setChangeCode(int changeCode) {
		this.changeCode = changeCode;
	}

	
	
	public void setLastRunTimeStamp(Timestamp lastRunTimeStamp) {
		this.lastRunTimeStamp = lastRunTimeStamp;
	}

	public String getOldIP() {
		return oldIP;
	}

	public void setOldIP(String oldIP) {
		this.oldIP = oldIP;
	}

	public String getNewIP() {
		return newIP;
	}

	public void setNewIP(String newIP) {
		this.newIP = newIP;
	}

	public String getOldHostName() {
		return oldHostName;
	}

	public void setOldHostName(String oldHostName) {
		this.oldHostName = oldHostName;
	}

	public String getNewHostName() {
		return newHostName;
	}

	public void setNewHostName(String newHostName) {
		this.newHostName = newHostName;
	}

	public boolean isHasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}	

	public Timestamp getNewestRunTimeStamp() {
		return newestRunTimeStamp;
	}
	
	public String getNewestRunTimeStampNoMS() {
		// Formats as year, month and day without separators, a space, then 24-hour time to the
		// second, dropping milliseconds; a null timestamp set through the setter makes format
		// throw.
		return new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(newestRunTimeStamp);
	}

	public void setNewestRunTimeStamp(Timestamp newestRunTimeStamp) {
		this.newestRunTimeStamp = newestRunTimeStamp;
	}

	public Timestamp getLastRunTimeStamp() {
		return lastRunTimeStamp;
	}
	
	public String getLastRunTimeStampNoMS() {
		return new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(lastRunTimeStamp);
	}

	
	
}
