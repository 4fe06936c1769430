package com.jalmefen.util.global.comperator;

import com.jalmefen.util.global.dto.FileNameDistanceToWARName;

import java.util.Comparator;

public class FileNameDistanceSmallestFirstComperator implements Comparator<FileNameDistanceToWARName>{

	// sort order of distance is from smallest to highest

	// this returns negative value
	// if item1 is smaller than item2
	@Override
	public int compare(FileNameDistanceToWARName item1, FileNameDistanceToWARName item2) {

		int retval=0;
		int itL1 = item1.getDistance();
		int itL2 = item2.getDistance();

		// Comparing by branches rather than itL1 - itL2 keeps widely apart distances from
		// overflowing and flipping the order.
		if (itL1 == itL2) {
			retval = 0;
		} else if (itL1 < itL2) {
			retval = -1;
		} else{
			retval = 1;
		}

		return retval;
	}

}
