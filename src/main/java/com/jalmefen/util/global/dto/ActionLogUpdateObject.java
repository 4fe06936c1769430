/*
 * Serializable copy of an action log entry holding the same six fields as ActionLogDataObject,
 * created either empty or from an existing entry through the copying constructor.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

public class ActionLogUpdateObject implements Serializable{	
	
	/**
	 * Copies all six fields through the setters; aldo must not be null, or the first getter call
	 * throws NullPointerException. The Timestamp is assigned by reference, so changing that
	 * instance through one object shows in the other.
	 */
	public ActionLogUpdateObject(ActionLogDataObject aldo){
		this.setUniqueId(aldo.getUniqueId());
		this.setRuleuniqueId(aldo.getRuleuniqueId());
		this.setActionsuccess(aldo.getActionsuccess());
		this.setActionuniqueId(aldo.getActionuniqueId());
		this.setCreatedtimestamp(aldo.getCreatedtimestamp());
		this.setValueuniqueId(aldo.getValueuniqueId());
	}
	
	/**
	 * Leaves every field at its default: null references and actionsuccess 0.
	 */
	public ActionLogUpdateObject(){
		
	}

	private static final long serialVersionUID = 5963960316322766054L;

	private String uniqueId;
	
	private String ruleuniqueId;

	private String actionuniqueId;
	private String valueuniqueId;
	private int actionsuccess;

	private Timestamp createdtimestamp;
	

	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueid) {
		this.uniqueId = uniqueid;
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

	
}
