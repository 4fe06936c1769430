/*
 * Field-mapped JPA entity: the @Id sits on a field, so each field maps to the column of its name
 * in actionlogt, and uniqueId has no generator, so it must be set before persisting.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One run of a rule's action for a value, with its outcome.
 */
@Entity
@Table(name="actionlogt")
public class Actionlogt implements Serializable {

	private static final long serialVersionUID = 7812161152512311167L;

	@Id
	private String uniqueId;
	/**
	 * The rule, the action and the value are referenced by unique id as plain strings, so no
	 * relation or foreign key is mapped here.
	 */
	private String ruleuniqueId;
	private String actionuniqueId;
	private String valueuniqueId;
	/**
	 * An int rather than a boolean, so the outcome can take more than two codes.
	 */
	private int actionsuccess;
	private Timestamp createdtimestamp;

	/**
	 * JPA needs this no-argument constructor to create instances when it loads rows.
	 */
	public Actionlogt() {
		super();
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getRuleuniqueId() {
		return ruleuniqueId;
	}

	public void setRuleuniqueId(String ruleuniqueId) {
		this.ruleuniqueId = ruleuniqueId;
	}

	public String getActionuniqueId() {
		return actionuniqueId;
	}

	public void setActionuniqueId(String actionuniqueId) {
		this.actionuniqueId = actionuniqueId;
	}

	public String getValueuniqueId() {
		return valueuniqueId;
	}

	public void setValueuniqueId(String valueuniqueId) {
		this.valueuniqueId = valueuniqueId;
	}

	public int getActionsuccess() {
		return actionsuccess;
	}

	public void setActionsuccess(int actionsuccess) {
		this.actionsuccess = actionsuccess;
	}

	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}

	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
}
