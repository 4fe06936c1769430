/*
 * A mutable, serializable bean for one calibration reading. CalibrationReferenceObject collects
 * these in its measureValues list and reads readingvalue for its corrections (its reference value
 * minus each reading) and for the mean of the readings. So readingvalue has to be set on every
 * entry before those calculations run, since BigDecimal.subtract and add throw on a null argument.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * One reading of a brick taken during a calibration, next to the calibration value it should
 * have shown.
 */
public class CalibrationValueDataObject implements Serializable {

	private static final long serialVersionUID = 7711220290503473363L;

	private String uniqueId;
	private String nmbrickscalibrationuniqueId;
	private BigDecimal readingvalue;
	/**
	 * CalibrationReferenceObject does not read this field: its corrections use its own
	 * referenceValue instead.
	 */
	private BigDecimal calibrationvalue;
	/**
	 * A primitive, so a type that is never set reads 0.
	 */
	private int type;
	private Timestamp createdtimestamp;

	public CalibrationValueDataObject() {
	}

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

	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}

	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}

}
