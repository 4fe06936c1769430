/*
 * Hibernate entity for one row of table calibrationt, keyed by a string uniqueId, with a
 * reference, a creation time, an integer status, user text and a picture name; it holds no logic
 * beyond its getters and setters.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "calibrationt")
public class Calibrationt implements Serializable {
	private static final long serialVersionUID = 414982958213261684L;
	@Id
	private String uniqueId;
	private String reference;
	private Timestamp createdtimestamp;
	private int status;
	private String userdescription;
	private String picturename;
	
	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public java.sql.Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(java.sql.Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getUserdescription() {
		return userdescription;
	}
	public void setUserdescription(String userdescription) {
		this.userdescription = userdescription;
	}
	public String getPicturename() {
		return picturename;
	}
	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}
}
