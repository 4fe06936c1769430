package com.jalmefen.util.global.comperator;

import com.jalmefen.util.global.dto.SensorValueDataObject;

import java.util.Comparator;

public class SensorValueDataObjectTimeStampComperator implements Comparator<SensorValueDataObject>{

	// newest reading first: returns a negative value
	// if item1 was read later than item2
	@Override
	public int compare(SensorValueDataObject item1, SensorValueDataObject item2) {

		int retval=0;

		// item1's lastreading must not be null, or this call throws. Equal timestamps return 0, so
		// a stable sort keeps their order.
		if (item1.getLastreading().compareTo(item2.getLastreading()) == 0) {
			retval = 0;
		} else if (item1.getLastreading().compareTo(item2.getLastreading()) > 0) {
			retval = -1;
		} else if (item1.getLastreading().compareTo(item2.getLastreading()) < 0) {
			retval = 1;
		}


		return retval;
	}

}
