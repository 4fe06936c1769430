/*
 * Hibernate entity for table rulet, describing one rule against a brick: an operation name with up
 * to two BigDecimal operands valuea and valueb, a level, a trigger method code and a creation
 * time. Fields given initial values keep them on every new instance until a setter or a load from
 * the database replaces them.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "rulet")
public class Rulet implements Serializable {
	private static final long serialVersionUID = -1369322411033702921L;
	
	@Id
	private String uniqueId;
	/**
	 * Any Rulet created in code and saved without calling setBricksuniqueId carries this fixed
	 * string as its brick key.
	 */
	private String bricksuniqueId="90000000030AM1_47";
	private int rulelevel=0;
	private String ruledescription;
	/**
	 * New rules default to the operation "exists" and, from the line above, to level 0.
	 */
	private String operation="exists";
	private BigDecimal valuea;
	private BigDecimal valueb;
	private int triggermethod;
	private java.sql.Timestamp createdtimestamp;
	
	
	public Rulet(){
		
	}
	/**
	 * Sets only the key; every other field keeps the defaults declared above.
	 */
	public Rulet(String uniqueid){
		this();
		this.uniqueId=uniqueid;
	}
	
	/**
	 * Lists id, brick key, operation, valuea and description separated by tabs; valueb, rulelevel,
	 * triggermethod and createdtimestamp are not shown.
	 */
	public String toString(){
		String retVal="";
		retVal="ID= "+this.getUniqueId() +"\tbrickuniqueid= " + this.getBricksuniqueId() + "\t" 
			+ this.getOperation() +"\t" + this.getValuea() + "\t"
			+ this.getRuledescription();
		return retVal;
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
	public int getRulelevel() {
		return rulelevel;
	}
	public void setRulelevel(int rulelevel) {
		this.rulelevel = rulelevel;
	}
	public String getRuledescription() {
		return ruledescription;
	}
	public void setRuledescription(String ruledescription) {
		this.ruledescription = ruledescription;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public BigDecimal getValuea() {
		return valuea;
	}
	public void setValuea(BigDecimal valuea) {
		this.valuea = valuea;
	}
	public BigDecimal getValueb() {
		return valueb;
	}
	public void setValueb(BigDecimal valueb) {
		this.valueb = valueb;
	}
	public int getTriggermethod() {
		return triggermethod;
	}
	public void setTriggermethod(int triggermethod) {
		this.triggermethod = triggermethod;
	}
	public java.sql.Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(java.sql.Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
}
