/*
 * Hibernate entity for table calibrationvaluet: each row pairs a readingvalue with a
 * calibrationvalue, both BigDecimal, plus an integer type and a creation time, and refers to a row
 * of Nmbrickscalibrationt by its string key.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "calibrationvaluet")
public class Calibrationvaluet implements Serializable {
	private static final long serialVersionUID = -366016030506997505L;
	@Id
	private String uniqueId;
	/**
	 * Held as a plain string with no association annotation, so loading a row does not fetch the
	 * linked Nmbrickscalibrationt; resolving it takes a separate lookup by that key.
	 */
	private String nmbrickscalibrationuniqueId;
	/**
	 * BigDecimal keeps the stored decimal digits exactly, so a reading and its calibration value
	 * are compared without float rounding.
	 */
	private BigDecimal readingvalue;
	private BigDecimal calibrationvalue;
	private int type;
	private java.sql.Timestamp createdtimestamp;
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getNmbrickscalibrationuniqueId() {
		return nmbrickscalibrationuniqueId;
	}
	public void setNmbrickscalibrationuniqueId(String nmbrickscalibrationuniqueId) {
		this.nmbrickscalibrationuniqueId = nmbrickscalibrationuniqueId;
	}
	public BigDecimal getReadingvalue() {
		return readingvalue;
	}
	public void setReadingvalue(BigDecimal readingvalue) {
		this.readingvalue = readingvalue;
	}
	public BigDecimal getCalibrationvalue() {
		return calibrationvalue;
	}
	public void setCalibrationvalue(BigDecimal calibrationvalue) {
		this.calibrationvalue = calibrationvalue;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public java.sql.Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(java.sql.Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
}
