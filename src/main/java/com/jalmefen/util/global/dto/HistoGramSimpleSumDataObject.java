/*
 * Extends a simple histogram entry with two long counters that start at 0 and change only through
 * their setters or the public fields.
 */
package com.jalmefen.util.global.dto;

public class HistoGramSimpleSumDataObject extends HistoGramSimpleDataObject {

	
	private static final long serialVersionUID = 1725689809244396476L;
	public long sumCountFromLowToHigh = 0;
	public long sumCountFromHighToLow = 0;
	
	/**
	 * The counters are not taken from hsdo; they stay 0 until set.
	 */
	public HistoGramSimpleSumDataObject(HistoGramSimpleDataObject hsdo) {
		super(hsdo);
		
	}
	public long getSumCountFromLowToHigh() {
		return sumCountFromLowToHigh;
	}
	public void setSumCountFromLowToHigh(long sumCountFromLowToHigh) {
		this.sumCountFromLowToHigh = sumCountFromLowToHigh;
	}
	public long getSumCountFromHighToLow() {
		return sumCountFromHighToLow;
	}
	public void setSumCountFromHighToLow(long sumCountFromHighToLow) {
		this.sumCountFromHighToLow = sumCountFromHighToLow;
	}
	
	
	/**
	 * Only the bin label, a tab and the two counters are printed; other inherited fields are not
	 * shown.
	 */
	@Override
	public String toString() {
		return(this.getBinlabel()+"\t"+"HistoGramSimpleSumDataObject [sumCountFromLowToHigh=" + sumCountFromLowToHigh
				+ ", sumCountFromHighToLow=" + sumCountFromHighToLow + "]");
	}
	
	

}
