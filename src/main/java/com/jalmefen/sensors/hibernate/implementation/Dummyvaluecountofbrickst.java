package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Result shape of the value-count named queries: a count per String key. Never written.
 */
@Entity
@Table(name = "dummyvaluecountofbrickst")
public class Dummyvaluecountofbrickst implements Serializable {

	private static final long serialVersionUID = 9012161152512311187L;

	@Id
	private String id;
	/**
	 * This field is filled directly. Because it is a primitive long, a NULL count cannot be loaded
	 * into it.
	 */
	private long count;

	public String getId() {
		return id;
	}

	public long getCount() {
		return count;
	}
}
