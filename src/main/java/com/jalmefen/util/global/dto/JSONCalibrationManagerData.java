/*
 * Holds the chart series of one calibration, each a fixed-size table of [x, y] strings kept under
 * its key name. Callers fill the tables cell by cell through setThisDataInArray and read them back
 * through getData. The constructor gives every series the same row count, so rows that are never
 * filled stay null.
 */
package com.jalmefen.util.global.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * The charts of a calibration: per key one series of [x, y] strings of up to size rows, found
 * under that key in data. The KEY_COUNT series is the array getDataCountPerCalibValue() returns.
 */
public class JSONCalibrationManagerData {

	public static final String KEY_READINGVALUE = "readingvalue";
	public static final String KEY_CALIBRATIONVALUE = "calibrationvalue";
	public static final String KEY_DIFFERENCE = "difference";
	public static final String KEY_COUNT = "count";
	public static final String KEY_ERRORSQUARE = "errorsquare";
	public static final String KEY_TIME_SERIES_CALIBRATIONVALUE = "timeseriescalibrationvalue";
	public static final String KEY_TIME_SERIES_READINGVALUE = "timeseriesreadingvalue";
	public static final String KEY_TIME_SERIES_CORRECTION = "timeseriescorrection";
	public static final String KEY_READINGVALUE_RAW = "readingvalueraw";

	/**
	 * Filled in the constructor with one table per key constant; any other key makes
	 * setThisDataInArray fail with a NullPointerException.
	 */
	private Map<String, String[][]> data = new HashMap<String, String[][]>();
	private String label;

	public JSONCalibrationManagerData(String thislabel, int size) {
		this.label = thislabel;
		String[] keys = { KEY_READINGVALUE, KEY_CALIBRATIONVALUE, KEY_DIFFERENCE, KEY_COUNT,
				KEY_ERRORSQUARE, KEY_TIME_SERIES_CALIBRATIONVALUE, KEY_TIME_SERIES_READINGVALUE,
				KEY_TIME_SERIES_CORRECTION, KEY_READINGVALUE_RAW };
		for (int i = 0; i < keys.length; i++) {
			// Each key gets its own array; for example, size 5 gives nine separate 5 by 2 tables.
			data.put(keys[i], new String[size][2]);
		}
	}

	public Map<String, String[][]> getData() {
		return data;
	}

	public void setThisDataInArray(String key, int row, int column, String datain) {
		data.get(key)[row][column] = datain;
	}

	public String[][] getDataCountPerCalibValue() {
		return data.get(KEY_COUNT);
	}

	/**
	 * Replaces the count series outright, so its row count may differ from size.
	 */
	public void setDataCountPerCalibValue(String[][] dataCountPerCalibValue) {
		data.put(KEY_COUNT, dataCountPerCalibValue);
	}

	public String getLabel() {
		return label;
	}

}
