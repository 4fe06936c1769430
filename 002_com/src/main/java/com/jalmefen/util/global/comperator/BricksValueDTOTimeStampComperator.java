package com.jalmefen.util.global.comperator;

import com.jalmefen.util.global.dto.BricksValueDataObject;

import java.util.Comparator;

/**
 * comapre on timestamps 
 * 
 *
 */
public class BricksValueDTOTimeStampComperator implements Comparator<BricksValueDataObject> {

	@Override
	public int compare(BricksValueDataObject item1, BricksValueDataObject item2) {
		int retval = 0;

		// Never returns 0, even for equal timestamps, so the order is not symmetric for ties;
		// newer entries sort first.
		if (item1.getCreatedtimestamp().after(item2.getCreatedtimestamp()) == true ) {
			retval = -1;
		} else {
			retval = 1;
		}
	
		
		
		return retval;
	}
	

}
