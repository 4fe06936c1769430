package com.jalmefen.util.global.dto;

/**
 * One statistic (for example MAX) of a brick as rows of [day epoch ms, value] strings.
 */
public class JSONStatisticsData {

	private String[][] data;
	private String label;

	public JSONStatisticsData(String thislabel, int size) {
		this.data = new String[size][2];
		this.label = thislabel;
	}

	public String[][] getData() {
		return data;
	}

	/**
	 * Writes by position and overwrites any earlier value. row runs 0 to size-1, column 0-1.
	 */
	public void setDataInArray(int row, int column, String datain) {
		this.data[row][column] = datain;
	}

	public String getLabel() {
		return label;
	}

}
