/*
 * Maps one row of brickst to a mutable bean with a plain getter and setter for each of its ten
 * fields. toString writes six of them as a tab-separated line for logs. Because @Id sits on a
 * field, Hibernate reads and writes the fields directly and does not go through the accessors.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One brick port (sensor or output) of a base station or an XBee module.
 */
@Entity
@Table(name="brickst")
public class Brickst implements Serializable {

	private static final long serialVersionUID = 4512161152512311137L;

	@Id
	private String uniqueId;
	/**
	 * The HQL of BricksFacade names this property brickuniqueId; the accessors spell it brickuniqueid.
	 */
	private String brickuniqueId;
	private String brickportid;
	private String pushpull;
	private String bricktype;
	private String cronschedule;
	private String actionrule;
	private String userdescription;
	/**
	 * A primitive, so an unset status reads 0.
	 */
	private int status;
	private String picturename;

	/**
	 * JPA needs this public no-argument constructor to create instances.
	 */
	public Brickst() {
		super();
	}

	/**
	 * Leaves out cronschedule, actionrule, userdescription and picturename, and any null field
	 * prints as "null". For example, uniqueId u1, brick b1, port p1, pushpull x, type t and status
	 * 1 give "UNIQUEID= u1\tb1\tp1\tx\tt\t1".
	 */
	public String toString() {
		return "UNIQUEID= " + uniqueId + "\t" + brickuniqueId + "\t" + brickportid + "\t" + pushpull + "\t" + bricktype + "\t" + status;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * With field access, these lowercase accessor names do not change the mapped property, which
	 * keeps the field's spelling.
	 */
	public String getBrickuniqueid() {
		return brickuniqueId;
	}

	public void setBrickuniqueid(String brickuniqueid) {
		this.brickuniqueId = brickuniqueid;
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

	public void setBricktype(String bricktype) {
		this.bricktype = bricktype;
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

	public String getPicturename() {
		return picturename;
	}

	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}
}
