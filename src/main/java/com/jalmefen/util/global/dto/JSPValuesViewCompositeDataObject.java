/*
 * Bundles one brick with a list of its values, an ADC mapper and two counts for a values view. The
 * displayed count is derived from the list each time it is read, while totalcount is whatever the
 * caller last set.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.List;

public class JSPValuesViewCompositeDataObject implements Serializable {
	
	private static final long serialVersionUID = 2282526834326504069L;
	
	private long countofvaluesdispl = 0;
	
	private long totalcount = 0;

	private BricksDataObject brick = null;
	
	private List<BricksValueDataObject> values = null;
	
	private ADCMapperDataObject adcMapper = null;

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
	 * Recomputes from the list on every call and overwrites any value given to the setter: a list
	 * of 25 values gives 25, and a null list gives 0.
	 */
	public long getCountofvaluesdispl() {
		
		if (this.values != null) {
			this.countofvaluesdispl = this.values.size();
		}
		else {
			this.countofvaluesdispl = 0;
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

	public ADCMapperDataObject getAdcMapper() {
		return adcMapper;
	}

	public void setAdcMapper(ADCMapperDataObject adcMapper) {
		this.adcMapper = adcMapper;
	}

}
