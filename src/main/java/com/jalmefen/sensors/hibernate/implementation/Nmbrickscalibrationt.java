/*
 * Hibernate entity for table nmbrickscalibrationt; each row links one bricks key to one
 * calibration key, both plain strings, under its own uniqueId.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "nmbrickscalibrationt")
public class Nmbrickscalibrationt implements Serializable {
	private static final long serialVersionUID = 7932323252512339127L;
	@Id
	private String uniqueId;
	/**
	 * Neither key is mapped as an association, so loading a row yields only the identifiers and
	 * Hibernate fetches neither linked row.
	 */
	private String bricksuniqueId;
	private String calibrationuniqueId;
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getBricksuniqueId() {
		return bricksuniqueId;
	}
	public void setBricksuniqueId(String bricksuniqueId) {
		this.bricksuniqueId = bricksuniqueId;
	}
	public String getCalibrationuniqueId() {
		return calibrationuniqueId;
	}
	public void setCalibrationuniqueId(String calibrationuniqueId) {
		this.calibrationuniqueId = calibrationuniqueId;
	}
}
