package com.jalmefen.util.global.dto;

/**
 * A calibration on its way to the database.
 */
public class CalibrationUpdateObject extends CalibrationDataObject {

	/**
	 * Adds no fields of its own.
	 */
	private static final long serialVersionUID = 2215753964095030052L;

}
