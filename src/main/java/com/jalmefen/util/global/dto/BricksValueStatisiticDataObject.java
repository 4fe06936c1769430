/*
 * A serializable holder for one id and one day's three figures. It has setters for every field but
 * no getter for id, so only toString reads the id.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

/**
 * Minimum, maximum and average of one brick's values on one day.
 */
public class BricksValueStatisiticDataObject implements Serializable {

	private static final long serialVersionUID = 4130469240102093990L;

	private String id;
	private Date dateofvalue;
	private BigDecimal average;
	private BigDecimal min;
	private BigDecimal max;

	public BricksValueStatisiticDataObject() {
	}

	@Override
	public String toString() {
		// Prints MIN before AVG before MAX, which is not the field order, and a null field prints
		// as "null", e.g. "b1\tDAY: null\tMIN: 1\tAVG: 2\tMAX: 3".
		return "" + this.id + "\tDAY: " + this.dateofvalue + "\tMIN: " + this.min
		    + "\tAVG: " + this.average + "\tMAX: " + this.max;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getDateofvalue() {
		return dateofvalue;
	}

	public void setDateofvalue(Date dateofvalue) {
		this.dateofvalue = dateofvalue;
	}

	public BigDecimal getAverage() {
		return average;
	}

	public void setAverage(BigDecimal average) {
		this.average = average;
	}

	public BigDecimal getMin() {
		return min;
	}

	public void setMin(BigDecimal min) {
		this.min = min;
	}

	public BigDecimal getMax() {
		return max;
	}

	public void setMax(BigDecimal max) {
		this.max = max;
	}

}
