/*
 * Pairs a brick id with a value count as a serializable bean; the one-argument constructor sets
 * only the count and leaves id null until setId is called.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

/**
 * A brick id and how many values it holds.
 */
public class ValueCountOfBrickDataObject implements Serializable {

	private static final long serialVersionUID = 2874503784562619484L;

	private String id;
	private long count;

	public ValueCountOfBrickDataObject() {
	}

	public ValueCountOfBrickDataObject(long count) {
		this.count = count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

}
