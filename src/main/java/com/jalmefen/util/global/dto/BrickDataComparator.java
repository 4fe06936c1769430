/*
 * Orders BricksDataObject items by status, highest status first.
 */
package com.jalmefen.util.global.dto;

import java.util.Comparator;

public class BrickDataComparator  implements Comparator <BricksDataObject> {

	/**
	 * Returns -1 when first has the higher status, so with statuses 5 and 2 the 5 sorts ahead;
	 * equal statuses give 0.
	 */
	public int compare(BricksDataObject first, BricksDataObject second) {
        
		long status1 = first.getStatus();
        long status2 = second.getStatus();
        
        int retval=0;
        if ( status1>status2 ) {
            retval=-1;
        } else if ( status1<status2 ) {
            retval=1;
        } else if ( status1==status2 ) {
            retval=0;
        }
        return retval;
	}
}
