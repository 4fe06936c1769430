package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Links a brick to an ADCValueMappert by their ids, stored as plain strings. Duplicate pairs are
 * not prevented here.
 */
@Entity
@Table(name="nmBrickAdcmappert")
public class NmBrickAdcmappert implements Serializable {

	private static final long serialVersionUID = 2280582852287469223L;

	/**
	 * Primary key, assigned by the caller.
	 */
	@Id
	private String uniqueId ;
    private String bricksuniqueId ;
    private String adcvaluemapperuniqueId;
	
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
	 * @return the bricksuniqueId
	 */
	public String getBricksuniqueId() {
		return bricksuniqueId;
	}
	
	/**
	 * @param bricksuniqueId the bricksuniqueId to set
	 */
	public void setBricksuniqueId(String bricksuniqueId) {
		this.bricksuniqueId = bricksuniqueId;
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

    
}
