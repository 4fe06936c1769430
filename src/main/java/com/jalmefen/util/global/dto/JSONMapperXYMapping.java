package com.jalmefen.util.global.dto;

/**
 * The curve of an ADC mapper as rows of [adc value, output y] strings, with the y range and the
 * unit. A 10-bit ADC gives at most 1024 points of two rows each; unfilled rows stay null.
 */
public class JSONMapperXYMapping {

	/**
	 * 2048 rows is 1024 points of two rows each. Rows past the last one written stay null.
	 */
	private String[][] data = new String[2048][2];
	private String label = "ADC mapping";
	/**
	 * yaxis is always 1; there is no setter.
	 */
	private int yaxis = 1;
	private String min_y;
	private String max_y;
	private String measureunit;

	public JSONMapperXYMapping() {
	}

	public String[][] getData() {
		return data;
	}

	/**
	 * Writes by position and overwrites any earlier value. row runs 0-2047, column 0-1.
	 */
	public void setDataInArray(int row, int column, String datain) {
		this.data[row][column] = datain;
	}

	public String getLabel() {
		return label;
	}

	public int getYaxis() {
		return yaxis;
	}

	public String getMin_y() {
		return min_y;
	}

	public void setY_min(String min_y) {
		this.min_y = min_y;
	}

	public String getMax_y() {
		return max_y;
	}

	public void setY_max(String max_y) {
		this.max_y = max_y;
	}

	public String getMeasureunit() {
		return measureunit;
	}

	public void setMeasureunit(String measureunit) {
		this.measureunit = measureunit;
	}

}
