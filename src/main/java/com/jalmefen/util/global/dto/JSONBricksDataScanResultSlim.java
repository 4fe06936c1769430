package com.jalmefen.util.global.dto;

/**
 * A brick found only in the database (source "DB") or only on a module (source "MODULE").
 */
public class JSONBricksDataScanResultSlim {

	private String brickuniqueid;
	private String bricktype;
	private String source;

	/**
	 * There are no setters, so all three values are fixed after construction.
	 */
	public JSONBricksDataScanResultSlim(String brickuniqueid, String bricktype, String source) {
		this.brickuniqueid = brickuniqueid;
		this.bricktype = bricktype;
		this.source = source;
	}

	public String getBrickuniqueid() {
		return brickuniqueid;
	}

	public String getBricktype() {
		return bricktype;
	}

	public String getSource() {
		return source;
	}

}
