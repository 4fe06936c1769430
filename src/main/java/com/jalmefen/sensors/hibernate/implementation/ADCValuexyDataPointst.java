package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One x/y data point of an ADCValueMappert, in table adcvaluexydatapointst.
 */
@Entity
@Table(name="adcvaluexydatapointst")
public class ADCValuexyDataPointst implements Serializable{
	
	
	private static final long serialVersionUID = 2280582852287469223L;

	/**
	 * Primary key, assigned by the caller.
	 */
	@Id
	private String uniqueId ;
	/**
	 * Holds the uniqueId of an ADCValueMappert as a plain string, not an entity association, so
	 * nothing here checks that the row exists.
	 */
	private String adcvaluemapperuniqueId;
	/**
	 * low_x and high_x are primitive ints and read as 0 when unset.
	 */
	private int low_x;
	private int high_x;
	private BigDecimal output_y;
	private String formulae;
	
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
	 * @return the adcvaluemapperuniqueId
	 */
	public String getAdcvaluemapperuniqueId() {
		return adcvaluemapperuniqueId;
	}
	
	/**
	 * @param adcvaluemapperuniqueId the adcvaluemapperuniqueId to set
	 */
	public void setAdcvaluemapperuniqueId(String adcvaluemapperuniqueId) {
		this.adcvaluemapperuniqueId = adcvaluemapperuniqueId;
	}
	
	/**
	 * @return the low_x
	 */
	public int getLow_x() {
		return low_x;
	}
	
	/**
	 * @param low_x the low_x to set
	 */
	public void setLow_x(int low_x) {
		this.low_x = low_x;
	}
	
	/**
	 * @return the high_x
	 */
	public int getHigh_x() {
		return high_x;
	}
	
	/**
	 * @param high_x the high_x to set
	 */
	public void setHigh_x(int high_x) {
		this.high_x = high_x;
	}
	
	/**
	 * @return the output_y
	 */
	public BigDecimal getOutput_y() {
		return output_y;
	}
	
	/**
	 * @param output_y the output_y to set
	 */
	public void setOutput_y(BigDecimal output_y) {
		this.output_y = output_y;
	}

	/**
	 * @return the formulae
	 */
	public String getFormulae() {
		return formulae;
	}

	/**
	 * @param formulae the formulae to set
	 */
	public void setFormulae(String formulae) {
		this.formulae = formulae;
	}
	
	
	
}
