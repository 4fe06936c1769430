package com.jalmefen.util.global.comperator;

import java.io.File;
import java.util.Comparator;

public class FileCreatedTimeStampNewestFirstComperator implements Comparator<File>{

	// newest first: returns a negative value
	// if item1 was modified later than item2
	@Override
	public int compare(File item1, File item2) {

		int retval=0;
		// lastModified() gives 0 for a missing or unreadable file, so such files sort last.
		long itL1 = item1.lastModified();
		long itL2 = item2.lastModified();

		// Explicit branches avoid subtracting the longs, whose difference could not be returned as
		// an int without losing sign.
		if (itL1 == itL2) {
			retval = 0;
		} else if (itL1 > itL2) {
			retval = -1;
		} else {
			retval = 1;
		}


		return retval;
	}

}
