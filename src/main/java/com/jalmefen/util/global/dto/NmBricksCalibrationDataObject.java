/*
 * Links one brick to one calibration by their id strings, with its own unique id for the link
 * itself. A copy constructor makes a new object with the same three ids, and toString prints them
 * in one tab-separated line.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class NmBricksCalibrationDataObject implements Serializable{

	
	
	
	
	private static final long serialVersionUID = 2258359824953772210L;
	
	/**
	 * Has no default, so it stays null until set, and toString then prints "null".
	 */
	private String uniqueId;
	
	private	String    bricksuniqueId;
	private String    calibrationuniqueId;
	
	
	
	
	public NmBricksCalibrationDataObject() {
		
	}
	
	/*
	 * this constructor is use to copy an existing object
	 */
	public NmBricksCalibrationDataObject(NmBricksCalibrationDataObject nmbcdo) {
		// Copies the three strings through the setters. A null argument gives a
		// NullPointerException on the first getter call.
		this.setBricksuniqueId(nmbcdo.getBricksuniqueId());
		this.setCalibrationuniqueId(nmbcdo.getCalibrationuniqueId());
		this.setUniqueId(nmbcdo.getUniqueId());
	}


	public String getBricksuniqueId() {
		return bricksuniqueId;
	}

	public void setBricksuniqueId(String bricksuniqueId) {
		this.bricksuniqueId = bricksuniqueId;
	}

	public String getCalibrationuniqueId() {
		return calibrationuniqueId;
	}

	public void setCalibrationuniqueId(String calibrationuniqueId) {
		this.calibrationuniqueId = calibrationuniqueId;
	}
	
	@Override
	public String toString() {
		// Example: ids "L1", "B7" and "C2" give "L1", a tab, "BRICK: B7", a tab, then
		// "CALIBRATION: C2".
		String returnstring = uniqueId + "\t" + "BRICK: " + bricksuniqueId + "\t" + "CALIBRATION: " + calibrationuniqueId;
		return returnstring;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	
}
