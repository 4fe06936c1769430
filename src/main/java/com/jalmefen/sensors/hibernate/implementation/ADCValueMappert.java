package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entity mapped to table adcvaluemappert; one row per mapper, keyed by uniqueId and read and
 * written by Hibernate through the getters and setters below.
 */
@Entity
@Table(name="adcvaluemappert")
public class ADCValueMappert implements Serializable{
	
	
	/**
	 * Same value as in ADCValuexyDataPointst and NmBrickAdcmappert; each class serializes on its
	 * own, so a change here only breaks reading older streams of this class.
	 */
	private static final long serialVersionUID = 2280582852287469223L;

	/**
	 * Primary key; it is never generated here, so the caller must set it before the entity is
	 * saved.
	 */
	@Id
	private String uniqueId ;
	private String sensorname;
	private String connectedto;
	private String description;
	/**
	 * min_y and max_y are BigDecimal so the bounds keep their exact decimal scale; both start
	 * null.
	 */
	private BigDecimal min_y; 
	private BigDecimal max_y;
	private String readingtype;
	private String colorcode;
	/**
	 * Field, getter and setter share this spelling, so the property name Hibernate uses is
	 * iterpolation; renaming only one of them breaks the mapping.
	 */
	private int iterpolation;
	private int calculationorder;
	/**
	 * The int fields default to 0 when a row is built without setting them.
	 */
	private int status;

	
	
	

	
	/****  GETTER + SETTER **************************************************************************************************************/
	
	
	
	
	
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the uniqueId
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * @param uniqueId the uniqueId to set
	 */
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * @return the sensorname
	 */
	public String getSensorname() {
		return sensorname;
	}

	/**
	 * @param sensorname the sensorname to set
	 */
	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}

	/**
	 * @return the connectedto
	 */
	public String getConnectedto() {
		return connectedto;
	}

	/**
	 * @param connectedto the connectedto to set
	 */
	public void setConnectedto(String connectedto) {
		this.connectedto = connectedto;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the min_y
	 */
	public BigDecimal getMin_y() {
		return min_y;
	}

	/**
	 * @param min_y the min_y to set
	 */
	public void setMin_y(BigDecimal min_y) {
		this.min_y = min_y;
	}

	/**
	 * @return the max_y
	 */
	public BigDecimal getMax_y() {
		return max_y;
	}

	/**
	 * @param max_y the max_y to set
	 */
	public void setMax_y(BigDecimal max_y) {
		this.max_y = max_y;
	}

	/**
	 * @return the readingtype
	 */
	public String getReadingtype() {
		return readingtype;
	}

	/**
	 * @param readingtype the readingtype to set
	 */
	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}

	/**
	 * @return the colorcode
	 */
	public String getColorcode() {
		return colorcode;
	}

	/**
	 * @param colorcode the colorcode to set
	 */
	public void setColorcode(String colorcode) {
		this.colorcode = colorcode;
	}

	/**
	 * @return the iterpolation
	 */
	public int getIterpolation() {
		return iterpolation;
	}

	/**
	 * @param iterpolation the iterpolation to set
	 */
	public void setIterpolation(int iterpolation) {
		this.iterpolation = iterpolation;
	}

	/**
	 * @return the calculationorder
	 */
	public int getCalculationorder() {
		return calculationorder;
	}

	/**
	 * @param calculationorder the calculationorder to set
	 */
	public void setCalculationorder(int calculationorder) {
		this.calculationorder = calculationorder;
	}


	
	
}
