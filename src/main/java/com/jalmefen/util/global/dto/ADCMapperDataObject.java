/*
 * Holds one mapper record as a serializable bean: identifiers, a BigDecimal y range (min_y,
 * max_y), several string and int settings, and a list of ADCValueXYDataObject points. Callers fill
 * it through the setters or the id constructor and read the points through getDatapoints. No
 * method here checks, orders or relates the values.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class ADCMapperDataObject implements Serializable {
	private static final long serialVersionUID = 3952720192432611262L;

	private String uniqueId;
	private String bricksuniqueId;
	private String sensorname;
	private String connectedto;
	private String description;
	private BigDecimal min_y;
	private BigDecimal max_y;
	private String readingtype;
	private String colorcode;
	private int iterpolation;
	private int calculationorder;
	private int status;
	
	
	private String brickLabel;
	
	/**
	 * Starts as an empty list, so getDatapoints returns a non-null list until setDatapoints
	 * replaces it. setDatapoints keeps the given reference, so later changes the caller makes to
	 * that list show up here, and passing null makes getDatapoints return null.
	 */
	private ArrayList<ADCValueXYDataObject> datapoints = new  ArrayList<ADCValueXYDataObject>();
	
	
	public ArrayList<ADCValueXYDataObject> getDatapoints() {
		return datapoints;
	}
	public void setDatapoints(ArrayList<ADCValueXYDataObject> datapoints) {
		this.datapoints = datapoints;
	}
	
	public ADCMapperDataObject(){
		//defaults
	}
	
	/**
	 * Runs the no-argument constructor first, which adds nothing beyond the field initializers,
	 * and then stores the id. Every other field keeps its Java default of null or 0, and the point
	 * list stays empty.
	 */
	public ADCMapperDataObject(String uniqueid){
		this();
		this.uniqueId = uniqueid;
	}
	
	
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getBricksuniqueId() {
		return bricksuniqueId;
	}
	public void setBricksuniqueId(String bricksuniqueId) {
		this.bricksuniqueId = bricksuniqueId;
	}
	public String getSensorname() {
		return sensorname;
	}
	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}
	public String getConnectedto() {
		return connectedto;
	}
	public void setConnectedto(String connectedto) {
		this.connectedto = connectedto;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public BigDecimal getMin_y() {
		return min_y;
	}
	public void setMin_y(BigDecimal min_y) {
		this.min_y = min_y;
	}
	public BigDecimal getMax_y() {
		return max_y;
	}
	public void setMax_y(BigDecimal max_y) {
		this.max_y = max_y;
	}
	public String getReadingtype() {
		return readingtype;
	}
	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}
	public String getColorcode() {
		return colorcode;
	}
	public void setColorcode(String colorcode) {
		this.colorcode = colorcode;
	}
	public int getIterpolation() {
		return iterpolation;
	}
	public void setIterpolation(int iterpolation) {
		this.iterpolation = iterpolation;
	}
	public int getCalculationorder() {
		return calculationorder;
	}
	public void setCalculationorder(int calculationorder) {
		this.calculationorder = calculationorder;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getBrickLabel() {
		return brickLabel;
	}
	public void setBrickLabel(String brickLabel) {
		this.brickLabel = brickLabel;
	}
	
}
