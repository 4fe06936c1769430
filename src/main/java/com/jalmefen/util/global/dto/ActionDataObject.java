/*
 * Holds one configured action attached to a rule: which kind of action to run (an int code such as
 * the constants below), where to send it, whether it is enabled, and the login, OAuth or port
 * values a given kind may need. It has only plain constructors, getters and setters, so callers
 * fill it field by field. The rule id string and the rule object reference are held side by side,
 * and nothing here keeps them in step. ActionUpdateObject copies every scalar field out of this
 * class but not the rule and value references.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class ActionDataObject implements Serializable{	

	private static final long serialVersionUID = 3951780196439691468L;

	/**
	 * Codes meant for the action field; setAction accepts any int, so nothing in this class limits
	 * the field to 0 through 4.
	 */
	public static int ACTION_CODE_SILENT = 0;
	public static int ACTION_CODE_EMAIL = 1;
	public static int ACTION_CODE_TWEET = 2;
	public static int ACTION_CODE_OUTPORT = 3;
	public static int ACTION_CODE_SMS = 4;


	/**
	 * Set by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private String uniqueId;
	/**
	 * Id of the owning rule, kept apart from the rule reference below; setRule does not change it
	 * and setRuleuniqueId does not change the reference.
	 */
	private String ruleuniqueId;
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
	 * Object references that ActionUpdateObject's copy constructor leaves out, so they do not
	 * travel with an update object.
	 */
	private RuleDataObject rule;
	private BricksValueDataObject value;
	
	public ActionDataObject(){
		
	}
	
	public ActionDataObject(String uniqueid){
		this();
		this.uniqueId = uniqueid;
	}

	@Override
	public String toString(){
		// Builds one line of id, rule id, address, action code and active flag joined by tabs, for
		// example ID= a1, ruleid= r1, x, 1, true; login, password, OAuth and port fields are not
		// printed.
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
	 * Reads the same field as isActive; ActionUpdateObject's copy constructor reads the flag
	 * through this getter.
	 */
	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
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

	public RuleDataObject getRule() {
		return rule;
	}

	public void setRule(RuleDataObject rule) {
		this.rule = rule;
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

	public BricksValueDataObject getValue() {
		return value;
	}

	public void setValue(BricksValueDataObject value) {
		this.value = value;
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
