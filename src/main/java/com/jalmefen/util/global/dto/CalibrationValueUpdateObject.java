package com.jalmefen.util.global.dto;

/**
 * A calibration reading on its way to the database.
 */
public class CalibrationValueUpdateObject extends CalibrationValueDataObject {

	private static final long serialVersionUID = 5934640329461639666L;

	/**
	 * Leaves every field null and type 0, as the parent does.
	 */
	public CalibrationValueUpdateObject() {
		super();
	}

}
