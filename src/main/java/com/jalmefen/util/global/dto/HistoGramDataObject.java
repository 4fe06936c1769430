package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * One bin of a histogram: its number, its label as a value and as a category text, how many
 * values fell in it (starting at 0) and its probability density.
 */
public class HistoGramDataObject implements Serializable {

	private static final long serialVersionUID = 8433842778449451877L;

	private int binnumber;
	private double binlabel;
	private String binLabelAsCategory;
	/**
	 * Changes only by one through incrementCount(); there is no setter.
	 */
	private int count = 0;
	/**
	 * Stays 0.0 until setProbdensity() is called.
	 */
	private double probdensity;

	public HistoGramDataObject(int binnumber, double binlabel, String binLabelAsCategory) {
		this.binnumber = binnumber;
		this.binlabel = binlabel;
		this.binLabelAsCategory = binLabelAsCategory;
	}

	/**
	 * Not synchronized; only one thread at a time should count into a bin.
	 */
	public void incrementCount() {
		this.count++;
	}

	public int getBinnumber() {
		return binnumber;
	}

	public double getBinlabel() {
		return binlabel;
	}

	public String getBinLabelAsCategory() {
		return binLabelAsCategory;
	}

	public void setBinLabelAsCategory(String binLabelAsCategory) {
		this.binLabelAsCategory = binLabelAsCategory;
	}

	public int getCount() {
		return count;
	}

	public double getProbdensity() {
		return probdensity;
	}

	public void setProbdensity(double probdensity) {
		this.probdensity = probdensity;
	}

}
