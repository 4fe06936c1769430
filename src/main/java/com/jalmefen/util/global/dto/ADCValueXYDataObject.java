/*
 * Holds one entry of the kind stored in ADCMapperDataObject's point list: an int range from low_x
 * to high_x, a BigDecimal output_y, a formula string and two id strings. Nothing checks that low_x
 * does not exceed high_x.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class ADCValueXYDataObject implements Serializable {

	private static final long serialVersionUID = 3656734010019370690L;

	
	private String uniqueId;
	private String adcvaluemapperuniqueId;
	private int low_x;
	private int high_x;
	private BigDecimal output_y;
	private String formulae;
	
	public ADCValueXYDataObject(){/*defaults */}
	
	public ADCValueXYDataObject(String uniqueid){
		this();
		this.uniqueId = uniqueid;
	}
	
	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getAdcvaluemapperuniqueId() {
		return adcvaluemapperuniqueId;
	}
	public void setAdcvaluemapperuniqueId(String adcvaluemapperuniqueId) {
		this.adcvaluemapperuniqueId = adcvaluemapperuniqueId;
	}
	public int getLow_x() {
		return low_x;
	}
	public void setLow_x(int low_x) {
		this.low_x = low_x;
	}
	public int getHigh_x() {
		return high_x;
	}
	public void setHigh_x(int high_x) {
		this.high_x = high_x;
	}
	public BigDecimal getOutput_y() {
		return output_y;
	}
	public void setOutput_y(BigDecimal output_y) {
		this.output_y = output_y;
	}
	public String getFormulae() {
		return formulae;
	}
	public void setFormulae(String formulae) {
		this.formulae = formulae;
	}

	
	/**
	 * Joins the six fields with tabs in declaration order, and null fields print as the text null.
	 * For example, a new object gives the six values null, null, 0, 0, null, null.
	 */
	public String toString(){
		return new StringBuilder(getUniqueId()+"").append("\t").append(getAdcvaluemapperuniqueId()).append("\t")
	       .append(getLow_x()).append("\t").append(getHigh_x()).append("\t").append(getOutput_y())
	       .append("\t").append(getFormulae()).toString();
	}

}
