package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A histogram of a brick's values: the bins plus mean, standard deviation and the largest bin
 * count, which the chart templates show.
 */
public class HistoGramWrapperDataObject implements Serializable {

	private static final long serialVersionUID = 7309798543651638603L;

	private ArrayList<HistoGramDataObject> datapoints = new ArrayList<HistoGramDataObject>();
	/**
	 * A Double, so it is null until set, while stddev and maxbincountdensity start at 0.
	 */
	private Double mean;
	private float stddev;
	private int maxbincountdensity;

	/**
	 * Returns the live list, so bins added to it show up in the wrapper.
	 */
	public List<HistoGramDataObject> getDatapoints() {
		return datapoints;
	}

	/**
	 * Replaces the whole list; bins held through the old list are no longer seen.
	 */
	public void setDatapoints(ArrayList<HistoGramDataObject> datapoints) {
		this.datapoints = datapoints;
	}

	public Double getMean() {
		return mean;
	}

	public void setMean(Double mean) {
		this.mean = mean;
	}

	public float getStddev() {
		return stddev;
	}

	public void setStddev(float stddev) {
		this.stddev = stddev;
	}

	public int getMaxbincountdensity() {
		return maxbincountdensity;
	}

	public void setMaxbincountdensity(int maxbincountdensity) {
		this.maxbincountdensity = maxbincountdensity;
	}

}
