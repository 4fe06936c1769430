/*
 * Hibernate entity for table dummyvaluestddevt holding one float standard deviation per string id.
 */
package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "dummyvaluestddevt")
public class Dummyvaluestddevt implements Serializable {

	private static final long serialVersionUID = 7599167120559006490L;

	@Id
	private String id;

	private float stddev;

	/**
	 * Prints as ID= id, a tab, then = and the value; an unset instance gives ID= null and 0.0.
	 */
	public String toString(){
		String retVal="";
		retVal = "ID= " + this.getId() + "\t= " + this.getStddev();
		return retVal;
	}
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public float getStddev() {
		return stddev;
	}

	public void setStddev(float stddev) {
		this.stddev = stddev;
	}
}
