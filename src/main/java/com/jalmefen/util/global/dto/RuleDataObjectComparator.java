/*
 * Orders RuleDataObject instances by their rule level, for use in sorting a list of rules. It
 * compares the levels directly instead of subtracting them, so large or negative levels cannot
 * overflow the result.
 */
package com.jalmefen.util.global.dto;

import java.util.Comparator;

public class RuleDataObjectComparator implements Comparator<RuleDataObject>{

	// sorts rules by rule level, highest level first
	@Override
	public int compare(RuleDataObject rule1, RuleDataObject rule2) {
		// Example: levels 5 and 2 give -1, so the level-5 rule is placed before the level-2 rule;
		// equal levels give 0 and keep their relative order under a stable sort.
		long level1 = rule1.getRulelevel();
        long level2 = rule2.getRulelevel();
         
        int retval = 0;
        
        if(level1 > level2){
        	retval = -1;
        }else if(level1 < level2){
        	retval = 1;
        }else if(level1 == level2){
        	retval = 0;
        }
        return retval;
	}

}
