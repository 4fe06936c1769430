/*
 * Sorts sensor values newest first by last reading; compare maps the readings' compareTo to -1, 0
 * or 1 and logs each call at debug level.
 */
package com.jalmefen.util.global.comperator;

import com.jalmefen.util.global.dto.SensorValueDataObject;

import java.util.Comparator;

import org.apache.log4j.Logger;

public class SensorValueDataObjectTimeStampComperator implements Comparator<SensorValueDataObject> {
	private static Logger logger = Logger
			.getLogger(SensorValueDataObjectTimeStampComperator.class);

	@Override
	public int compare(SensorValueDataObject item1, SensorValueDataObject item2) {
		int retval = 0;
		
		// The sign is reversed: a later item1 reading gives a positive compareTo and retval -1, so
		// item1 sorts ahead.
		if ((item1.getLastreading().compareTo(item2.getLastreading())) == 0 ){
			retval = 0;
		} else if((item1.getLastreading().compareTo(item2.getLastreading())) > 0 ){
			retval = -1;
		} else if((item1.getLastreading().compareTo(item2.getLastreading())) < 0 ){
			retval = 1;
		}
		
		logger.debug("compare("+item1.getLastreading() +","+item2.getLastreading() +") RET= "+retval);

		logger.debug("compare("+item1.getLastreading() +","+item2.getLastreading() +") RET= "+retval);
		
		return retval;
	}
	

}
