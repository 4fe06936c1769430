/*
 * Holds the data for one view entry: a brick together with its list of values and two counts, one
 * for how many values are shown and one for the total. The shown count is derived from the values
 * list each time it is read, while the total count is stored exactly as it was set, so the two can
 * differ, for example when only part of all values is loaded.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.List;

public class JSPValuesViewCompositeDataObject implements Serializable{

	private static final long				  serialVersionUID = 2282526834326504069L;
	/**
	 * Used only as a cache: its getter overwrites it from the list size, so any value given to the
	 * setter is lost on the next read.
	 */
	private long 						      countofvaluesdispl	 = 0; 
	/**
	 * Not linked to the values list; it stays 0 until the setter is called.
	 */
	private long 						      totalcount		 = 0; 
	private BricksDataObject       			  brick			 = null;
	private List<BricksValueDataObject>		  values		 = null;
	
	
	
		public BricksDataObject getBrick() {
			return brick;
		}
		public void setBrick(BricksDataObject brick) {
			this.brick = brick;
		}
		
		
		public List<BricksValueDataObject> getValues() {
			return values;
		}
		public void setValues(List<BricksValueDataObject> values) {
			this.values = values;
		}
		/**
		 * Recomputes the count on every call: a list of 3 values gives 3, and a null list gives 0,
		 * whatever was stored before.
		 */
		public long getCountofvaluesdispl() {
			if(this.values != null){
				countofvaluesdispl = values.size();
			}else{
				countofvaluesdispl = 0;
			}
			
			return countofvaluesdispl;
		}
		public void setCountofvaluesdispl(long countofvaluesdispl) {
			this.countofvaluesdispl = countofvaluesdispl;
		}
		public long getTotalcount() {
			return totalcount;
		}
		public void setTotalcount(long totalcount) {
			this.totalcount = totalcount;
		}

	
}
