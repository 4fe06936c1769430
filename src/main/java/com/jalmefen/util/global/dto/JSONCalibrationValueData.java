package com.jalmefen.util.global.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * The readings of a calibration over time: per key one series of [epoch ms, value] strings,
 * found under that key in data.
 */
public class JSONCalibrationValueData {

	public static final String KEY_READINGVALUE = "readingvalue";
	public static final String KEY_CALIBRATIONVALUE = "calibrationvalue";
	public static final String KEY_ERRORSQUARE = "errorsquare";
	public static final String KEY_DIFFERENCE = "difference";

	private Map<String, String[][]> data = new HashMap<String, String[][]>();

	/**
	 * Every series gets size rows of two columns at once, so each of the four keys is present from
	 * the start and no other key is.
	 */
	public JSONCalibrationValueData(int size) {
		data.put(KEY_READINGVALUE, new String[size][2]);
		data.put(KEY_CALIBRATIONVALUE, new String[size][2]);
		data.put(KEY_ERRORSQUARE, new String[size][2]);
		data.put(KEY_DIFFERENCE, new String[size][2]);
	}

	public Map<String, String[][]> getData() {
		return data;
	}

	/**
	 * A key other than the four constants gets null from the map, so the write throws
	 * NullPointerException; row runs 0 to size-1, column 0-1.
	 */
	public void setThisDataInArray(String key, int row, int column, String datain) {
		data.get(key)[row][column] = datain;
	}

}
