/*
 * Sorts action log entries newest first by the millisecond value of their created timestamp.
 */
package com.jalmefen.util.global.comperator;

import com.jalmefen.util.global.dto.ActionLogDataObject;

import java.util.Comparator;

/**
 * 
 * compares on the timestamp of the createdtimestamp identifier
 * 
 *
 */
public class ActionLogDataObjectComperator implements Comparator<ActionLogDataObject> {

	@Override
	public int compare(ActionLogDataObject item1, ActionLogDataObject item2) {
		int retval = 0;
		
		// The sign of the millisecond difference is reversed: item1 at 2000 against item2 at 1000
		// gives 1000, so retval -1 puts item1 first.
		if ((item1.getCreatedtimestamp().getTime() - item2.getCreatedtimestamp().getTime()) == 0 ){
			retval = 0;
		} else if((item1.getCreatedtimestamp().getTime() - item2.getCreatedtimestamp().getTime()) > 0 ){
			retval = -1;
		} else if((item1.getCreatedtimestamp().getTime() - item2.getCreatedtimestamp().getTime()) < 0 ){
			retval = 1;
		}
		
		
		return retval;
	}
	

}
