/*
 * Sorts histogram bins in ascending order of label using the labels' compareTo, and rejects
 * duplicate labels.
 */
package com.jalmefen.util.global.comperator;

import com.jalmefen.util.global.dto.HistoGramSimpleDataObject;

import java.util.Comparator;

public class HistoGramSimpleDataObjectLabelComperator implements Comparator<HistoGramSimpleDataObject> {

	@Override
	public int compare(HistoGramSimpleDataObject item1, HistoGramSimpleDataObject item2) {
		int retval = 0;
		
		if ((item1.getBinlabel().compareTo(item2.getBinlabel())) == 0 ){
			// Equal labels throw a RuntimeException that names the label, so sorting bins that
			// share a label stops with that exception instead of ordering them.
			throw new RuntimeException("ERROR: THERE CAN NOT BE TWO BINS WITHG SAME LABEL - EACH LABEL NEEDS TO BE UNIQUE - CHECK DOUBLE VALUE ["+item1.getBinlabel()+"]");
		} else if((item1.getBinlabel().compareTo(item2.getBinlabel())) < 0 ){
			retval = -1;
		} else if((item1.getBinlabel().compareTo(item2.getBinlabel())) > 0 ){
			retval = 1;
		}
	
		return retval;
	}
	

}
