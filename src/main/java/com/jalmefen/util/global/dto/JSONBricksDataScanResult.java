package com.jalmefen.util.global.dto;

/**
 * Bricks found only in the database or only on a module, as rows of
 * [brick unique id, brick type, brick port id] strings.
 */
public class JSONBricksDataScanResult {

	private String[][] data;

	public JSONBricksDataScanResult(int size) {
		// Every cell is null until set; a size of 0 gives an empty array.
		this.data = new String[size][3];
	}

	public String[][] getData() {
		return data;
	}

	/**
	 * A row outside 0 to size-1 or a column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	public void setDataInArray(int row, int column, String datain) {
		this.data[row][column] = datain;
	}

}
