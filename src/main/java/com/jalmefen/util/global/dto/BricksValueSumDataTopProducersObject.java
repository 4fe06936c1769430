/*
 * Accumulates a data-point total for one brick, together with its description and two identifiers.
 * add grows the total and refuses negative counts. The copy constructor copies all four fields, so
 * adding to the copy leaves the original's total unchanged.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class BricksValueSumDataTopProducersObject  implements Serializable{

	private static final long serialVersionUID = 3805648854384242259L;
	

	/**
	 * Kept as a long, so repeated int counts from add can sum past the int range.
	 */
	private long totalCounted;
	
	private String description;
	
	private String bricktechid;
	
	private String brickid;
	
	public BricksValueSumDataTopProducersObject(){
		this.totalCounted = 0;
	}
	
	public BricksValueSumDataTopProducersObject(BricksValueSumDataTopProducersObject copyconsructor){
		this.totalCounted = copyconsructor.getTotalCounted();
		this.description = copyconsructor.getDescription();
		this.bricktechid = copyconsructor.getBricktechid();
		this.brickid = copyconsructor.getBrickid();
	}

	public long getTotalCounted() {
		return totalCounted;
	}

	public void setTotalCounted(long totalCounted) {
		this.totalCounted = totalCounted;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBricktechid() {
		return bricktechid;
	}

	public void setBricktechid(String bricktechid) {
		this.bricktechid = bricktechid;
	}

	public String getBrickid() {
		return brickid;
	}

	public void setBrickid(String brickid) {
		this.brickid = brickid;
	}
	
	public void add(int count){
		// A negative count throws before the total changes; zero is accepted and leaves the total
		// as it is.
		if(count < 0){
			throw new RuntimeException("ERROR: THE COUNT OF DATAPOINTS CAN " +
					"NOT BE NEGATIVE - CHECK WANTED TO ADD [" + count + "] TO " +
							"ELEMENT [" + this.bricktechid + "]");	
		}
		totalCounted = totalCounted + count;
	}
	
	public String toString(){
		return totalCounted +  "\t" + bricktechid + "\t" + description + "\t" + brickid;
	}
}
