/*
 * Records one run of an action: which action, rule and value it concerned, an integer success
 * result and the time the record was created. ActionLogUpdateObject is built from it field by
 * field.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

public class ActionLogDataObject implements Serializable{	

	private static final long serialVersionUID = -181150518830725826L;

	private String uniqueId;
	private String ruleuniqueId;
	private String actionuniqueId;
	private String valueuniqueId;
	/**
	 * Plain int with no range check here; it stays 0 until set.
	 */
	private int actionsuccess;

	private Timestamp createdtimestamp;

	

	
	public String getUniqueId() {
		return uniqueId;
	}
	
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	
	public String getRuleuniqueId() {
		return ruleuniqueId;
	}
	
	
	public void setRuleuniqueId(String ruleuniqueId) {
		this.ruleuniqueId = ruleuniqueId;
	}
	
	public String getActionuniqueId() {
		return actionuniqueId;
	}
	
	public void setActionuniqueId(String actionuniqueId) {
		this.actionuniqueId = actionuniqueId;
	}
	
	public int getActionsuccess() {
		return actionsuccess;
	}
	
	public void setActionsuccess(int actionsuccess) {
		this.actionsuccess = actionsuccess;
	}
	
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}

	public String getValueuniqueId() {
		return valueuniqueId;
	}

	public void setValueuniqueId(String valueuniqueId) {
		this.valueuniqueId = valueuniqueId;
	}
	
	@Override
	public String toString() {
		// Prints only the three linked ids; uniqueId, the success value and the timestamp are left
		// out of the text.
		return "ACTIONUNIQUEID: "+this.actionuniqueId+"\tRULE UNIQUEID: "+this.ruleuniqueId+"\tVALUEUNIQUEID: "+this.valueuniqueId;
	}

}
