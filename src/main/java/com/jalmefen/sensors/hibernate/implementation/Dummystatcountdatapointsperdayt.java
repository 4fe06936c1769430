/*
 * Hibernate entity for table dummystatcountdatapointsperdayt: an integer count for one ofdate,
 * with a description and two brick identifiers, keyed by a string id.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "dummystatcountdatapointsperdayt")
public class Dummystatcountdatapointsperdayt implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1111112252512311127L;

	@Id
	private String id;

	// id counted ofdate description bricktechid brickid
	private int counted;
	private Date ofdate;
	private String description;
	private String bricktechid;
	private String brickid;

	/**
	 * Joins every field, id first, with tabs; unset fields print as null, so a fresh instance
	 * built with id a gives ID: a, then 0 and four nulls, separated by tabs.
	 */
	public String toString() {
		String retVal = "";
		retVal = "ID: " + this.getId() + "\t" + this.getCounted() + "\t"
				+ this.getOfdate() + "\t" + this.getDescription() + "\t"
				+ this.getBricktechid() + "\t" + this.getBrickid();
		return retVal;
	}

	/**
	 * JPA needs a no-argument constructor to create instances when loading rows.
	 */
	public Dummystatcountdatapointsperdayt() {

	}

	public Dummystatcountdatapointsperdayt(String uniqueid) {
		this();
		this.id = uniqueid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCounted() {
		return counted;
	}

	public void setCounted(int counted) {
		this.counted = counted;
	}

	public Date getOfdate() {
		return ofdate;
	}

	public void setOfdate(Date ofdate) {
		this.ofdate = ofdate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBricktechid() {
		return bricktechid;
	}

	public void setBricktechid(String bricktechid) {
		this.bricktechid = bricktechid;
	}

	public String getBrickid() {
		return brickid;
	}

	public void setBrickid(String brickid) {
		this.brickid = brickid;
	}

}
