package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One bin per distinct reading value: the value as label and how often it occurs.
 */
public class HistoGramSimpleDataObject implements Serializable {

	private static final long serialVersionUID = 3432845935967356089L;

	private BigDecimal binlabel;
	private int count;

	public HistoGramSimpleDataObject() {
	}

	/**
	 * Copies label and count; the count of the copy changes on its own afterwards.
	 */
	public HistoGramSimpleDataObject(HistoGramSimpleDataObject hsdo) {
		this.setBinlabel(hsdo.getBinlabel());
		this.setCount(hsdo.getCount());
	}

	public BigDecimal getBinlabel() {
		return binlabel;
	}

	public void setBinlabel(BigDecimal binlabel) {
		this.binlabel = binlabel;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
