/*
 * A bean for rows shaped like dummysensorlistt, with eleven fields. It has getters and no setters,
 * so the values arrive only when Hibernate fills the fields directly, since the @Id on a field
 * selects field access.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Result shape of the named query callListAllSensorsWithLastValueProcedure: one brick with its
 * newest value. Never written.
 */
@Entity
@Table(name = "dummysensorlistt")
public class Dummysensorlistt implements Serializable {

	private static final long serialVersionUID = 8912161152512311177L;

	@Id
	private String id;
	private String techid;
	private String brickid;
	private String description;
	private String port;
	private String mode;
	private String type;
	/**
	 * val is the brick's number as a BigDecimal and lastreading its Timestamp. Either can be null
	 * if the row has none.
	 */
	private BigDecimal val;
	private Timestamp lastreading;
	private String schedule;
	private String actionrule;

	public String getId() {
		return id;
	}

	public String getTechid() {
		return techid;
	}

	public String getBrickid() {
		return brickid;
	}

	public String getDescription() {
		return description;
	}

	public String getPort() {
		return port;
	}

	public String getMode() {
		return mode;
	}

	public String getType() {
		return type;
	}

	public BigDecimal getVal() {
		return val;
	}

	public Timestamp getLastreading() {
		return lastreading;
	}

	public String getSchedule() {
		return schedule;
	}

	public String getActionrule() {
		return actionrule;
	}
}
