/*
 * A mutable, serializable bean that carries one calibration. CalibrationUpdateObject extends it
 * and adds no fields of its own, so the two classes hold the same data. Nothing here checks or
 * derives any value.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A calibration: its reference, status, description and picture.
 */
public class CalibrationDataObject implements Serializable {

	private static final long serialVersionUID = 4298863976325958295L;

	private String uniqueId;
	private String reference;
	/**
	 * Nothing here fills it, so it stays null unless a caller sets it.
	 */
	private Timestamp createdtimestamp;
	/**
	 * A primitive, so a status that is never set reads 0.
	 */
	private int status;
	private String userdescription;
	private String picturename;

	/**
	 * Leaves every reference field null and status 0, so callers fill the bean through the
	 * setters.
	 */
	public CalibrationDataObject() {
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}

	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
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
