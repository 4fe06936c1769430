package com.jalmefen.util.global.dto;

/**
 * Rows of [category, density] strings, written to the JSON file as a bare array.
 */
public class JSONSimpleHistgramDataObject {

	private String[][] data;

	public JSONSimpleHistgramDataObject(int size) {
		// All size rows exist from the start. Rows never filled stay [null, null] in the output.
		this.data = new String[size][2];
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

}
