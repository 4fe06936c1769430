package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * A file or folder name with its distance to the name of a WAR, the smaller the closer.
 */
public class FileNameDistanceToWARName implements Serializable {

	private static final long serialVersionUID = 7068344404983569409L;

	private String filename;
	private int distance;

	/**
	 * There are no setters, so name and distance are fixed after construction.
	 */
	public FileNameDistanceToWARName(String filename, int distance) {
		this.filename = filename;
		this.distance = distance;
	}

	public String getFilename() {
		return filename;
	}

	public int getDistance() {
		return distance;
	}

}
