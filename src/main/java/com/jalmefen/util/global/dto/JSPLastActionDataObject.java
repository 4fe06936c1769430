/*
 * Carries one action-log entry in the form a page shows it: the log's created timestamp is kept
 * both as a Timestamp and as its string form, the success code becomes status, and a picture path,
 * brick tech ID, trigger and message sit alongside. Two constructors copy from an
 * ActionLogDataObject, and the longer one also takes the picture and tech ID and rejects an empty
 * tech ID.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

public class JSPLastActionDataObject implements Serializable {

	private static final long serialVersionUID = 3102446252453827569L;

	public JSPLastActionDataObject (){
		
	}
	
	/**
	 * The tech-ID check runs after the setters, but because it throws, a null or empty ID still
	 * means no object is returned; the message includes the log entry's own string form.
	 */
	public JSPLastActionDataObject (ActionLogDataObject ldo, String pictureName, String techbrickidinput){
		this.setTimestamp(ldo.getCreatedtimestamp());
		this.setCreatedtimestamp(ldo.getCreatedtimestamp());
		this.setStatus(ldo.getActionsuccess());
		this.setPicurl(pictureName);
		this.setBrickTechId(techbrickidinput);
		
		if (techbrickidinput == null || techbrickidinput.isEmpty()) throw new RuntimeException("ERROR: WHILE INSTANTIATING A JSPLastActionDataObject OBJ THE PARAMETER techBrickId WAS NULL OR EMPTY - THIS IS NOT VALID - CHECK ["+ldo+"]");
		this.setUniqueId(ldo.getUniqueId());
		
	}
	
	public JSPLastActionDataObject (ActionLogDataObject ldo){
		this.setTimestamp(ldo.getCreatedtimestamp());
		this.setCreatedtimestamp(ldo.getCreatedtimestamp());
		this.setStatus(ldo.getActionsuccess());
		this.setUniqueId(ldo.getUniqueId());
	}
	
	private String uniqueId; 
	
	public String getTrigger() {
		return trigger;
	}
	public void setTrigger(String tirgger) {
		this.trigger = tirgger;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	/**
	 * Stores Timestamp.toString(), so a time with no fraction ends in ".0"; a null Timestamp
	 * throws NullPointerException, which both copying constructors reach when the log entry has no
	 * created timestamp.
	 */
	public void setTimestamp(Timestamp ts) {
		this.timestamp = ts.toString();
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int success) {
		this.status = success;
	}
	
	public String getPicurl() {
		return picurl;
	}
	
	public String getBrickTechId() {
		return brickTechId;
	}

	public void setBrickTechId(String brickTechId) {
		this.brickTechId = brickTechId;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	private String trigger="";
	private String timestamp="";
	private String message="";
	private int status=0; 
	
	private String picurl="img/avatar.jpg";
	
	private String brickTechId="";

	private Timestamp createdtimestamp;
}
