package com.jalmefen.util.global.dto;

/**
 * How many values one brick collected per day, as rows of [day epoch ms, count] strings.
 */
public class JSONDailyDataPointsCollected {

	private String[][] data;
	private String label;

	/**
	 * All size rows start as null pairs. Each column fills in call order on its own, so a day
	 * pairs with the count written in the same turn.
	 */
	public JSONDailyDataPointsCollected(String thislabel, int size) {
		this.data = new String[size][2];
		this.label = thislabel;
	}

	public String[][] getData() {
		return data;
	}

	/**
	 * Fills the first empty cell of the column; once the column is full the value is dropped.
	 */
	public void setDataInArray(int column, String datain) {
		for (int i = 0; i < data.length; i++) {
			if (data[i][column] == null) {
				data[i][column] = datain;
				break;
			}
		}
	}

	public String getLabel() {
		return label;
	}

}
