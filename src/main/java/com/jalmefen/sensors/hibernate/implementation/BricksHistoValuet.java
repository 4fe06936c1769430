/*
 * Maps one row of brickshistovaluet to a mutable bean. Each row holds a brick key, a reading type,
 * a day, a row count and nine BigDecimal statistics, and each of these has a plain getter and
 * setter. No method computes or checks a statistic; the values arrive already worked out from
 * whoever sets them or from the loaded row.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The statistics of one brick's values on one day (table brickshistovaluet).
 */
@Entity
@Table(name="brickshistovaluet")
public class BricksHistoValuet implements Serializable {

	/**
	 * Changing this number breaks deserialization of instances saved with the old value.
	 */
	private static final long serialVersionUID = 5612161152512311147L;

	/**
	 * The key is this single String: bricksuniqueId, readingtype and readingday are ordinary
	 * columns in the mapping.
	 */
	@Id
	private String uniqueId;
	private String bricksuniqueId;
	private String readingtype;
	private BigDecimal max;
	private BigDecimal min;
	private BigDecimal average;
	private BigDecimal median;
	private BigDecimal stddev;
	/**
	 * pctl20 to pctl80 are four more BigDecimal columns. Like the other statistics, none is
	 * required by this class, so any of them may be null.
	 */
	private BigDecimal pctl20;
	private BigDecimal pctl40;
	private BigDecimal pctl60;
	private BigDecimal pctl80;
	/**
	 * A primitive, so it reads 0 when never set, which cannot be told apart from a day with no
	 * readings.
	 */
	private int readingcount;
	/**
	 * java.sql.Date, so the column holds a calendar day, not a moment with a time of day.
	 */
	private Date readingday;

	/**
	 * The public no-argument constructor lets JPA create the entity before filling its fields.
	 */
	public BricksHistoValuet() {
		super();
	}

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

	public String getReadingtype() {
		return readingtype;
	}

	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}

	public BigDecimal getMax() {
		return max;
	}

	public void setMax(BigDecimal max) {
		this.max = max;
	}

	public BigDecimal getMin() {
		return min;
	}

	public void setMin(BigDecimal min) {
		this.min = min;
	}

	public BigDecimal getAverage() {
		return average;
	}

	public void setAverage(BigDecimal average) {
		this.average = average;
	}

	public BigDecimal getMedian() {
		return median;
	}

	public void setMedian(BigDecimal median) {
		this.median = median;
	}

	public BigDecimal getStddev() {
		return stddev;
	}

	public void setStddev(BigDecimal stddev) {
		this.stddev = stddev;
	}

	public BigDecimal getPctl20() {
		return pctl20;
	}

	public void setPctl20(BigDecimal pctl20) {
		this.pctl20 = pctl20;
	}

	public BigDecimal getPctl40() {
		return pctl40;
	}

	public void setPctl40(BigDecimal pctl40) {
		this.pctl40 = pctl40;
	}

	public BigDecimal getPctl60() {
		return pctl60;
	}

	public void setPctl60(BigDecimal pctl60) {
		this.pctl60 = pctl60;
	}

	public BigDecimal getPctl80() {
		return pctl80;
	}

	public void setPctl80(BigDecimal pctl80) {
		this.pctl80 = pctl80;
	}

	public int getReadingcount() {
		return readingcount;
	}

	public void setReadingcount(int readingcount) {
		this.readingcount = readingcount;
	}

	public Date getReadingday() {
		return readingday;
	}

	public void setReadingday(Date readingday) {
		this.readingday = readingday;
	}
}
