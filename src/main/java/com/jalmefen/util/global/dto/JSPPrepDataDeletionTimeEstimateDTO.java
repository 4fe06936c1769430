/*
 * Carries a record count together with a start and an end for a deletion estimate, held either as
 * Timestamps or as ready-made display strings. Each constructor fills only one of these two forms.
 * The other form keeps its defaults: empty strings for the readable pair, null for the Timestamps.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

public class JSPPrepDataDeletionTimeEstimateDTO implements Serializable {

	private static final long serialVersionUID = -2684751479265993101L;

	private String startDateReadable = "";
	private String endDateReadable = "";
	/**
	 * Starts at -1; only the count-taking constructors and setCount change it.
	 */
	private long count = -1;

	private Timestamp startDate = null;
	private Timestamp endDate = null;

	public JSPPrepDataDeletionTimeEstimateDTO() {
	}

	/**
	 * Sets only the count; both date forms stay at their defaults, so toString prints empty
	 * readable dates and null Timestamps.
	 */
	public JSPPrepDataDeletionTimeEstimateDTO(long datacount) {
		super();
		this.count = datacount;
	}

	public JSPPrepDataDeletionTimeEstimateDTO(long datacount, Timestamp startDate, Timestamp endDate) {
		super();
		this.count = datacount;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	/**
	 * Stores the strings as given, with no parsing; startDate and endDate remain null.
	 */
	public JSPPrepDataDeletionTimeEstimateDTO(long datacount, String startDateStr, String endDateStr) {
		super();
		this.count = datacount;
		this.startDateReadable = startDateStr;
		this.endDateReadable = endDateStr;
	}

	@Override
	public String toString() {
		return "JSPPrepDataDeletionTimeEstimateDTO [startDateReadable=" + startDateReadable + ", endDateReadable="
				+ endDateReadable + ", count=" + count + ", startDate=" + startDate + ", endDate=" + endDate + "]";
	}

	public String getStartDateReadable() {
		return startDateReadable;
	}

	public void setStartDateReadable(String startDateReadable) {
		this.startDateReadable = startDateReadable;
	}

	public String getEndDateReadable() {
		return endDateReadable;
	}

	public void setEndDateReadable(String endDateReadable) {
		this.endDateReadable = endDateReadable;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public Timestamp getEndDate() {
		return endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

}
