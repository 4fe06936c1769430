/*
 * Serializable record of how many data points one brick has on one date, with a description and a
 * second brick identifier. isSimilar matches two records on date and brick id only and ignores the
 * count. The flexjson annotation on getId keeps the id out of JSON produced by that library.
 */
package com.jalmefen.util.global.dto;

import flexjson.JSON;

import java.io.Serializable;
import java.sql.Date;

/**
 * HOLDS THE SUM (COUNT) OF DATAPOINTS OF ONE BRICK FOR A DATE
 */
public class BricksValueSumDataObject  implements Serializable{
	
	private static final long serialVersionUID = 5390785230443772271L;

	private String id;
	
	private Date dateofvalue;
	
	
	private int counted;
	
	private String description;
	
	private String bricktechid;
	
	private String brickid;

	public Date getDateofvalue() {
		return dateofvalue;
	}

	public void setDateofvalue(Date dateofvalue) {
		this.dateofvalue = dateofvalue;
	}
	
	 public boolean isSimilar(BricksValueSumDataObject compareTo){
	    	
	    	boolean retval = true;
	    	
	    	// compareTo on the dates compares their millisecond values, so the two dates must
	    	// carry the same time. This record's date and brick id must be non-null.
	    	if (this.dateofvalue.compareTo(compareTo.getDateofvalue())==0) {
	    	    retval = true;
	    	    
	    	    if(this.getBrickid().equals(compareTo.getBrickid())) {
	    	    	retval = true;
	    	    } else {
	    	    	retval = false;
	    	    }
	    	    
	    	} else {
	    		retval = false;
	    	}
	    		
	    	return retval;
	    }

	@JSON(include=false)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCounted() {
		return counted;
	}

	public void setCounted(int counted) {
		this.counted = counted;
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
	
	public String toString(){
		String retVal = "";
		
		retVal = "Dateofvalue= " + this.getDateofvalue() + "\tCOUNT =" + this.getCounted() +
				"\tDESCX =" + this.getDescription() + "\tBRICKID =" + this.getBrickid();
		
		return retVal;
	}
	

}
