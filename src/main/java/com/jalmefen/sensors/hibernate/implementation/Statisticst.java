/*
 * Hibernate entity for table statisticst holding, for one ofdate, an average, a maximum and a
 * minimum as BigDecimal under a string id.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="statisticst")
public class Statisticst implements Serializable {

	private static final long serialVersionUID = 1912161152512311127L;

	@Id
	private String id;
	
	//id ofdate averages max min
	
	private Date ofdate;
	private BigDecimal averages;
	private BigDecimal max;
	private BigDecimal min;
	

	public Statisticst(){
		
	}
	/**
	 * Chained through this(), so any setup added to the no-argument constructor, which JPA uses
	 * when loading rows, also runs here before the id is set.
	 */
	public Statisticst(String uniqueid){
		this();
		this.id=uniqueid;
	}
	
	/**
	 * Prints id, averages, max and min separated by tabs, with a space after the second tab;
	 * ofdate is left out.
	 */
	public String toString(){
		String retVal="";
		retVal="UNIQUEID= "+this.getId() + "\t" + this.getAverages() 
		+ "\t " + this.getMax() + "\t" + this.getMin();
		return retVal;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getOfdate() {
		return ofdate;
	}

	public void setOfdate(Date ofdate) {
		this.ofdate = ofdate;
	}

	public BigDecimal getAverages() {
		return averages;
	}

	public void setAverages(BigDecimal averages) {
		this.averages = averages;
	}

	public BigDecimal getMax() {
		return max;
	}

	public void setMax(BigDecimal max) {
		this.max = max;
	}

	public BigDecimal getMin() {
		return min;
	}

	public void setMin(BigDecimal min) {
		this.min = min;
	}
	
}
