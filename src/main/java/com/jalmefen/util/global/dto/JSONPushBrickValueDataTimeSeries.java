package com.jalmefen.util.global.dto;

import java.util.ArrayList;

/**
 * The values of a push brick as rows of [epoch ms, reading] strings. The rows grow as values
 * come, so the JSON holds only filled rows.
 */
public class JSONPushBrickValueDataTimeSeries {

	private ArrayList<String[]> rows = new ArrayList<String[]>();

	public JSONPushBrickValueDataTimeSeries() {
	}

	public String[][] getData() {
		// A fresh outer array on each call, holding the row arrays themselves. Writing into a
		// returned row changes this object.
		return rows.toArray(new String[rows.size()][]);
	}

	/**
	 * Fills the first empty cell of the column, adding a row when every row has one.
	 */
	public void setDataInArray(int column, String datain) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i)[column] == null) {
				rows.get(i)[column] = datain;
				return;
			}
		}
		// Only the given column is set. The other stays null until a later call for that column
		// fills it.
		String[] row = new String[2];
		row[column] = datain;
		rows.add(row);
	}

}
