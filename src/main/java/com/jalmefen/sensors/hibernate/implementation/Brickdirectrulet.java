/*
 * Holds one row of brickdirectrulet as a mutable bean: the twelve columns each have a field with a
 * plain getter and setter. No method checks, converts or derives a value, so every rule about
 * ranges or formats has to be kept by the callers that fill it.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * JPA entity for table brickdirectrulet: a rule a brick runs itself; field names double as column names.
 */
@Entity
@Table(name = "brickdirectrulet")
public class Brickdirectrulet implements Serializable {
	/**
	 * Changing this number makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 3120549717530436215L;
	/**
	 * "rule" + 2-digit ruleId + "_" + bricksuniqueId + "_" + correlation id, 32 characters.
	 */
	@Id
	private String uniqueId;
	/**
	 * The bare 16-character XBee address of the brick, without the port.
	 */
	private String bricksuniqueId;
	/**
	 * The uniqueId comment above expects this id as two digits, so if uniqueId is built from it,
	 * only values from 0 to 99 keep that 32-character form.
	 */
	private int ruleId;
	private String ruledescription;
	private String event;
	/**
	 * The two comparison columns differ in type: compvaluea holds only whole numbers, while
	 * compvalueow is a BigDecimal that keeps fractions and may be null.
	 */
	private int compvaluea;
	private BigDecimal compvalueow;
	/**
	 * ruleId, compvaluea, operation, actionvalue and status are primitives, so a value that is
	 * never set reads as 0, not null.
	 */
	private int operation;
	private String action;
	private int actionvalue;
	private int status;
	/**
	 * No code here fills it, so it stays null until a caller sets it or Hibernate loads a row.
	 */
	private Timestamp createdtimestamp;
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
	public int getRuleId() {
		return ruleId;
	}
	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}
	public String getRuledescription() {
		return ruledescription;
	}
	public void setRuledescription(String ruledescription) {
		this.ruledescription = ruledescription;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public int getCompvaluea() {
		return compvaluea;
	}
	public void setCompvaluea(int compvaluea) {
		this.compvaluea = compvaluea;
	}
	public BigDecimal getCompvalueow() {
		return compvalueow;
	}
	public void setCompvalueow(BigDecimal compvalueow) {
		this.compvalueow = compvalueow;
	}
	public int getOperation() {
		return operation;
	}
	public void setOperation(int operation) {
		this.operation = operation;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public int getActionvalue() {
		return actionvalue;
	}
	public void setActionvalue(int actionvalue) {
		this.actionvalue = actionvalue;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
}
