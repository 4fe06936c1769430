/*
 * Sorts brick file content entries newest first by their long timestamp value.
 */
package com.jalmefen.util.global.comperator;

import com.jalmefen.util.global.dto.JSPToBrickFileContentDataObject;

import java.util.Comparator;

public class JSPToBrickFileContentDataObjectComperator implements Comparator<JSPToBrickFileContentDataObject> {

	@Override
	public int compare(JSPToBrickFileContentDataObject item1, JSPToBrickFileContentDataObject item2) {
		int retval = 0;
		
		// The sign of the difference is reversed: item1 at 500 against item2 at 300 gives 200, so
		// retval -1 places item1 first.
		if ((item1.getTimestampLong() - item2.getTimestampLong()) == 0 ){
			retval = 0;
		} else if((item1.getTimestampLong() - item2.getTimestampLong()) > 0 ){
			retval = -1;
		} else if((item1.getTimestampLong() - item2.getTimestampLong()) < 0 ){
			retval = 1;
		}
		
		return retval;
	}
	

}
