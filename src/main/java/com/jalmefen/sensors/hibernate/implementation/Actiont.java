/*
 * Field-mapped JPA entity on table actiont: @Id is on uniqueId, which has no generator, so callers
 * assign it; one row carries the fields of every action kind side by side: address, login and
 * passwd, four OAuth values, and a port brick with its value.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An action of a rule: a mail, a tweet or an output port value. Passwords and OAuth keys are
 * stored encrypted.
 */
@Entity
@Table(name="actiont")
public class Actiont implements Serializable {

	private static final long serialVersionUID = 6712161152512311157L;

	@Id
	private String uniqueId;
	/**
	 * The owning rule by unique id, as a plain string with no mapped relation.
	 */
	private String ruleuniqueId;
	/**
	 * The kind of action as an int code; nothing in this entity checks its range.
	 */
	private int action;
	private String address;
	/**
	 * Its getter is getActive, not isActive, which does not matter for the mapping because field
	 * access reads the field directly.
	 */
	private boolean active;
	private String login;
	/**
	 * Returned as stored; no code in this class encrypts or decrypts it, and the same holds for
	 * the OAuth fields below.
	 */
	private String passwd;
	private String oauthconsumerkey;
	private String oauthconsumersecret;
	private String oauthaccesstoken;
	private String oauthaccesstokensecret;
	private String portbrickuniqueId;
	/**
	 * BigDecimal keeps the column's decimal value exact, with no floating-point rounding.
	 */
	private BigDecimal portbrickvalue;

	/**
	 * JPA needs this no-argument constructor to create instances when it loads rows.
	 */
	public Actiont() {
		super();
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
