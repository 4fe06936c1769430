package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bins of one calibration histogram, in the order they are shown.
 */
public class CalibrationHistogramWrapperDataObject implements Serializable {

	private static final long serialVersionUID = 2240414932444907780L;

	private ArrayList<CalibrationHistogramDataObject> data = new ArrayList<CalibrationHistogramDataObject>();

	/**
	 * Returns the live list; bins are added to it directly, since there is no setter.
	 */
	public ArrayList<CalibrationHistogramDataObject> getData() {
		return data;
	}

}
