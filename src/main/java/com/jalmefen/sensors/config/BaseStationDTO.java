/*
 * Carries one reading from BaseStationSensor to ScheduledWorkJob.storeBaseStationValue, which
 * stores readingValueBD only when readingValueValid is true and readingValueBD is non-null.
 */
package com.jalmefen.sensors.config;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The reading of one 1-Wire sensor of the base station.
 */
public class BaseStationDTO implements Serializable {

	private static final long serialVersionUID = 4417209353842735190L;

	private String sensorID = null;

	/**
	 * A BigDecimal, so the stored brick value keeps the decimal digits of the reading exactly.
	 */
	private BigDecimal readingValueBD = null;

	private String readingValueStr = null;

	/**
	 * Starts false, so a reading that is never marked valid is skipped with a warning and nothing
	 * is stored for it.
	 */
	private boolean readingValueValid = false;

	public BaseStationDTO() {
	}

	public String getSensorID() {
		return sensorID;
	}

	public void setSensorID(String sensorID) {
		this.sensorID = sensorID;
	}

	public BigDecimal getReadingValueBD() {
		return readingValueBD;
	}

	public void setReadingValueBD(BigDecimal readingValueBD) {
		this.readingValueBD = readingValueBD;
	}

	public String getReadingValueStr() {
		return readingValueStr;
	}

	public void setReadingValueStr(String readingValueStr) {
		this.readingValueStr = readingValueStr;
	}

	public boolean isReadingValueValid() {
		return readingValueValid;
	}

	public void setReadingValueValid(boolean readingValueValid) {
		this.readingValueValid = readingValueValid;
	}

}
