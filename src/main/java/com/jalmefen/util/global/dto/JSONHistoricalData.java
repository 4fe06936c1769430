/*
 * Collects a brick's daily history as ten tables, one per statistic, each with size rows of [x, y]
 * strings. Callers write cells by series name through setThisDataInArray, which maps the name to
 * its field, and read each table through its own getter.
 */
package com.jalmefen.util.global.dto;

import com.jalmefen.exceptions.BadDataRuntimeException;

/**
 * The daily history of a brick: one series of [day epoch ms, value] strings per statistic. The
 * key passed to setThisDataInArray is the name of the series, as in the JSON.
 */
public class JSONHistoricalData {

	private String[][] prctl20;
	private String[][] prctl40;
	private String[][] prctl50;
	private String[][] prctl60;
	private String[][] prctl80;
	private String[][] min;
	private String[][] max;
	private String[][] avg;
	private String[][] count;
	private String[][] stddev;

	/**
	 * All ten tables get the same row count, so row i of every series can hold the same day; cells
	 * never written stay null.
	 */
	public JSONHistoricalData(int size) {
		prctl20 = new String[size][2];
		prctl40 = new String[size][2];
		prctl50 = new String[size][2];
		prctl60 = new String[size][2];
		prctl80 = new String[size][2];
		min = new String[size][2];
		max = new String[size][2];
		avg = new String[size][2];
		count = new String[size][2];
		stddev = new String[size][2];
	}

	public void setThisDataInArray(String key, int row, int column, String datain) {
		String[][] target;
		// Names match exactly, case included: "Avg" is not "avg" and throws, and a null key makes
		// the switch throw a NullPointerException.
		switch (key) {
			case "prctl20":	target = prctl20;	break;
			case "prctl40":	target = prctl40;	break;
			case "prctl50":	target = prctl50;	break;
			case "prctl60":	target = prctl60;	break;
			case "prctl80":	target = prctl80;	break;
			case "min":		target = min;		break;
			case "max":		target = max;		break;
			case "avg":		target = avg;		break;
			case "count":	target = count;		break;
			case "stddev":	target = stddev;	break;
			default:
				throw new BadDataRuntimeException("ERROR: NO HISTORICAL DATA SERIES [" + key + "]");
		}
		// Row and column are not checked here; a row of size or more, or a column other than 0 or
		// 1, throws ArrayIndexOutOfBoundsException.
		target[row][column] = datain;
	}

	public String[][] getPrctl20() {
		return prctl20;
	}

	public String[][] getPrctl40() {
		return prctl40;
	}

	public String[][] getPrctl50() {
		return prctl50;
	}

	public String[][] getPrctl60() {
		return prctl60;
	}

	public String[][] getPrctl80() {
		return prctl80;
	}

	public String[][] getMin() {
		return min;
	}

	public String[][] getMax() {
		return max;
	}

	public String[][] getAvg() {
		return avg;
	}

	public String[][] getCount() {
		return count;
	}

	public String[][] getStddev() {
		return stddev;
	}

}
