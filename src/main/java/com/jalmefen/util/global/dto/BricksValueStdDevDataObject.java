/*
 * Serializable holder of a unique id and a float standard deviation; toString prints the standard
 * deviation twice, tab-separated, and leaves out the id.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class BricksValueStdDevDataObject implements Serializable{
	
	private static final long serialVersionUID = -6706725856710063112L;
	
	private String uniqueId;
	
	private float stddev;
	
	public String toString(){
		return  stddev +  "\t" + stddev;
	}
	
	

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public float getStddev() {
		return stddev;
	}

	public void setStddev(float stddev) {
		this.stddev = stddev;
	}

}
