/*
 * Holds one link between a brick and a calibration as three string ids, with a copy constructor
 * and a tab-separated toString for logging; the calibration id is stored in the field
 * ftpserveruniqueId and is reached only through the Calibration accessors.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class NmBricksCalibrationDataObject implements Serializable {

	private static final long serialVersionUID = 2258359824953772210L;

	private String uniqueId;

	private String bricksuniqueId;

	private String ftpserveruniqueId;

	public NmBricksCalibrationDataObject() {
	}

	/**
	 * Copies the three ids through the setters; a null source throws NullPointerException.
	 */
	public NmBricksCalibrationDataObject(NmBricksCalibrationDataObject nmbcdo) {
		super();
		
		this.setBricksuniqueId(nmbcdo.getBricksuniqueId());
		this.setCalibrationuniqueId(nmbcdo.getCalibrationuniqueId());
		this.setUniqueId(nmbcdo.getUniqueId());
	}

	public String getBricksuniqueId() {
		return bricksuniqueId;
	}

	public void setBricksuniqueId(String bricksuniqueId) {
		this.bricksuniqueId = bricksuniqueId;
	}

	public String getCalibrationuniqueId() {
		return ftpserveruniqueId;
	}

	public void setCalibrationuniqueId(String calibrationuniqueId) {
		this.ftpserveruniqueId = calibrationuniqueId;
	}

	@Override
	public String toString() {
		return "" + this.uniqueId + "\tBRICK: " + this.bricksuniqueId
		    + "\tCALIBRATION: " + this.ftpserveruniqueId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

}
