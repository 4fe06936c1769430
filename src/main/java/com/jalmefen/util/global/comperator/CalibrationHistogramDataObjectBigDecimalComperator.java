/*
 * Sorts calibration histogram entries in ascending order of value, mapping the values' compareTo
 * onto exactly -1, 0 or 1.
 */
package com.jalmefen.util.global.comperator;

import com.jalmefen.util.global.dto.CalibrationHistogramDataObject;

import java.util.Comparator;

public class CalibrationHistogramDataObjectBigDecimalComperator implements Comparator<CalibrationHistogramDataObject> {

	@Override
	public int compare(CalibrationHistogramDataObject item1, CalibrationHistogramDataObject item2) {
		int retval = 0;
		
		if ((item1.getValue().compareTo(item2.getValue())) == 0 ){
			retval = 0;
		} else if((item1.getValue().compareTo(item2.getValue())) < 0 ){
			// A smaller item1 value gives -1, so the smallest value comes first.
			retval = -1;
		} else if((item1.getValue().compareTo(item2.getValue())) > 0 ){
			retval = 1;
		}
		return retval;
	}
	

}
