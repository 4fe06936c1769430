package com.jalmefen.util.global.dto;

/**
 * One histogram series: rows of [bin, value] strings plus a label and a colour picked from the
 * reading type. An empty type (an empty histogram) keeps the default colour.
 */
public class JSONHistgramDataObject {

	private String[][] data;
	private String label;
	/**
	 * This colour stays only for a null or empty type. Any other type not listed below gets
	 * "#49374A".
	 */
	private String color = "#FF0F2F";

	public JSONHistgramDataObject(int size, String type, String thislabel) {
		this.data = new String[size][2];
		this.label = thislabel;

		if (type == null || type.isEmpty())		return;
		// Matching ignores case, so "Temperature" and "TEMPERATURE" get the same colour.
		if 		(type.equalsIgnoreCase("temperature"))	color = "#335CFF";
		else if (type.equalsIgnoreCase("humidity"))		color = "#61DFFF";
		else if (type.equalsIgnoreCase("hall"))			color = "#FCA8FF";
		else if (type.equalsIgnoreCase("acceleration"))	color = "#FF0F0F";
		else if (type.equalsIgnoreCase("pressure"))		color = "#6B2C14";
		else if (type.equalsIgnoreCase("light"))		color = "#E5F233";
		else											color = "#49374A";
	}

	public String[][] getData() {
		return data;
	}

	/**
	 * Fills the first empty cell of the column; once the column is full the value is dropped.
	 */
	public void setDataInArray(int column, String datain) {
		// Each column fills independently in call order. A bin and its value share a row only when
		// both columns are written the same number of times.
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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
