package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One bin of a calibration histogram: a value and how often it occurred.
 */
public class CalibrationHistogramDataObject implements Serializable {

	private static final long serialVersionUID = 8496356744817764371L;

	private BigDecimal value;
	private int count;

	/**
	 * There are no setters, so value and count are fixed after construction.
	 */
	public CalibrationHistogramDataObject(BigDecimal value, int count) {
		this.value = value;
		this.count = count;
	}

	public BigDecimal getValue() {
		return value;
	}

	public int getCount() {
		return count;
	}

}
