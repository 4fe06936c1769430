/*
 * Sorts files oldest first by last-modified time; File.lastModified returns 0 for a missing file,
 * so such files sort first.
 */
package com.jalmefen.util.global.comperator;

import java.io.File;
import java.util.Comparator;

public class FileCreatedTimeStampComperator implements Comparator<File> {

	@Override
	public int compare(File item1, File item2) {
		int retval = 0;
		
		long itL1 = item1.lastModified();
		long itL2 = item2.lastModified();
		
		if ( itL1 == itL2 ){
			retval = 0;
		} else if ( itL1 > itL2 ){
			retval = 1;
		} else {
			retval = -1;
		}
		return retval;
	}
	

}
