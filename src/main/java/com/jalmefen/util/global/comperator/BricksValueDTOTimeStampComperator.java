/*
 * Sorts brick values by created timestamp using the timestamps' after and before tests, so only a
 * strict ordering changes the result.
 */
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

		// Returns 0 for equal timestamps;
		// newer entries sort first.
		if (item1.getCreatedtimestamp().after(item2.getCreatedtimestamp()) == true ) {
			retval = -1;
		} else if (item1.getCreatedtimestamp().before(item2.getCreatedtimestamp()) == true ) {
			// Reached only when item1 is not after item2; a strictly earlier item1 gives 1 and
			// moves behind the later entry.
			retval = 1;
		}
	
		
		
		return retval;
	}
	

}
