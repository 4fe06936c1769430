package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

/**
 * A row of the view brickandvaluev: one stored value joined to its brick, read only. toString
 * gives the line of the data download file.
 */
@Entity
@Immutable
@Table(name = "brickandvaluev")
public class Brickandvaluev implements Serializable {

	private static final long serialVersionUID = 9112161152512311197L;

	@Id
	private String uniqueId;
	private String bricksuniqueId;
	private String brickuniqueid;
	private String userdescription;
	private String brickportid;
	private String bricktype;
	private String readingtype;
	private BigDecimal readingvalue;
	private BigDecimal translatedvalue;
	private int inputtype;
	private Timestamp createdtimestamp;

	public String toString() {
		// The fields are tab-separated, eleven per line, and a null field prints as "null".
		// Changing the order changes the layout of the download file.
		return uniqueId + "\t" + bricksuniqueId + "\t" + brickuniqueid + "\t" + userdescription + "\t" + brickportid + "\t" + bricktype
				+ "\t" + readingtype + "\t" + readingvalue + "\t" + translatedvalue + "\t" + inputtype + "\t" + createdtimestamp;
	}
}
