/*
 * Serializable carrier for updating an action, holding the same thirteen scalar fields as
 * ActionDataObject but not its rule and value references. It can start empty, from an id alone, or
 * as a field-by-field copy of an ActionDataObject. After construction every field is set and read
 * through plain accessors, and toString prints the same summary line as ActionDataObject.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class ActionUpdateObject implements Serializable{	

	private static final long serialVersionUID = 3951780196439691468L;


	private String uniqueId;
	private String ruleuniqueId;
	/**
	 * Action kind as an int code; when copied from an ActionDataObject it carries that object's
	 * code, otherwise it is 0 until set.
	 */
	private int action;
	private String address;
	private boolean active;
	private String login;
	private String passwd;
	private String oauthconsumerkey;
	private String oauthconsumersecret;
	private String oauthaccesstoken;
	private String oauthaccesstokensecret;
	private String portbrickuniqueId;
	private BigDecimal portbrickvalue;

	
	/**
	 * Every field starts null, false or 0.
	 */
	public ActionUpdateObject(){
		
	}
	
	/**
	 * Copies every scalar field, including login, password and the four OAuth values, through the
	 * setters; the rule and value objects are not carried over. ado must not be null, or the first
	 * getter call throws NullPointerException. portbrickvalue keeps the same BigDecimal instance,
	 * and BigDecimal cannot change after creation.
	 */
	public ActionUpdateObject(ActionDataObject ado){
		this();
		setAction(ado.getAction());
		setActive(ado.getActive());
		setAddress(ado.getAddress());
		setOauthaccesstoken(ado.getOauthaccesstoken());
		setOauthaccesstokensecret(ado.getOauthaccesstokensecret());
		setOauthconsumerkey(ado.getOauthconsumerkey());
		setOauthconsumersecret(ado.getOauthconsumersecret());
		setRuleuniqueId(ado.getRuleuniqueId());
		setUniqueId(ado.getUniqueId());
		setLogin(ado.getLogin());
		setPasswd(ado.getPasswd());
		setPortbrickuniqueId(ado.getPortbrickuniqueId());
		setPortbrickvalue(ado.getPortbrickvalue());

		
	}
	
	/**
	 * Sets only the id; every other field keeps its default.
	 */
	public ActionUpdateObject(String uniqueid){
		this();
		this.uniqueId = uniqueid;
	}

	@Override
	public String toString(){
		// Same tab-separated layout as ActionDataObject.toString: id, rule id, address, action
		// code and active flag, without credentials or port values.
		String retVal = "";

		retVal = retVal + "ID= " + this.getUniqueId() + "\t" + "ruleid= " +  this.getRuleuniqueId() + "\t" + address + "\t" + action + "\t" + active;

		return retVal;
	}
	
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
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public boolean isActive() {
		return active;
	}
	/**
	 * Reads the same field as isActive; both names return one value.
	 */
	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	

	public String getOauthconsumerkey() {
		return oauthconsumerkey;
	}

	public void setOauthconsumerkey(String oauthconsumerkey) {
		this.oauthconsumerkey = oauthconsumerkey;
	}

	public String getOauthconsumersecret() {
		return oauthconsumersecret;
	}

	public void setOauthconsumersecret(String oauthconsumersecret) {
		this.oauthconsumersecret = oauthconsumersecret;
	}

	public String getOauthaccesstoken() {
		return oauthaccesstoken;
	}

	public void setOauthaccesstoken(String oauthaccesstoken) {
		this.oauthaccesstoken = oauthaccesstoken;
	}

	public String getOauthaccesstokensecret() {
		return oauthaccesstokensecret;
	}

	public void setOauthaccesstokensecret(String oauthaccesstokensecret) {
		this.oauthaccesstokensecret = oauthaccesstokensecret;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getPortbrickuniqueId() {
		return portbrickuniqueId;
	}

	public void setPortbrickuniqueId(String portbrickuniqueId) {
		this.portbrickuniqueId = portbrickuniqueId;
	}

	public BigDecimal getPortbrickvalue() {
		return portbrickvalue;
	}

	public void setPortbrickvalue(BigDecimal portbrickvalue) {
		this.portbrickvalue = portbrickvalue;
	}


}
