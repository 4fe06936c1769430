package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable config for one port. Strings default to empty, the bounds to null, and the pin to
 * -1.
 */
public class BrickConfigDataObject implements Serializable  {	

	private static final long serialVersionUID = 3310519729421233260L;
	
	private String version = "";
	private String portname = "";
	private String portdirection = "";
	private String porttype = "";
	/**
	 * Null means no bound was set; toString then prints "null".
	 */
	private BigDecimal allowedminvalue = null;
	private BigDecimal allowedmaxvalue = null;
	/**
	 * -1 marks a pin that was never assigned, because valid pins are not negative.
	 */
	private int icpin = -1;

	
	public String toString(){
		return getVersion()+"\t"+getPortname()+"\t"+getPortdirection()+"\t"+getPorttype()+"\t"+getIcpin()+"\t"+getAllowedminvalue()+"\t"+getAllowedmaxvalue();
	}


	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}


	/**
	 * @return the portname
	 */
	public String getPortname() {
		return portname;
	}


	/**
	 * @param portname the portname to set
	 */
	public void setPortname(String portname) {
		this.portname = portname;
	}


	/**
	 * @return the portdirection
	 */
	public String getPortdirection() {
		return portdirection;
	}


	/**
	 * @param portdirection the portdirection to set
	 */
	public void setPortdirection(String portdirection) {
		this.portdirection = portdirection;
	}


	/**
	 * @return the porttype
	 */
	public String getPorttype() {
		return porttype;
	}


	/**
	 * @param porttype the porttype to set
	 */
	public void setPorttype(String porttype) {
		this.porttype = porttype;
	}


	/**
	 * @return the allowedminvalue
	 */
	public BigDecimal getAllowedminvalue() {
		return allowedminvalue;
	}


	/**
	 * @param allowedminvalue the allowedminvalue to set
	 */
	public void setAllowedminvalue(BigDecimal allowedminvalue) {
		this.allowedminvalue = allowedminvalue;
	}


	/**
	 * @return the allowedmaxvalue
	 */
	public BigDecimal getAllowedmaxvalue() {
		return allowedmaxvalue;
	}


	/**
	 * @param allowedmaxvalue the allowedmaxvalue to set
	 */
	public void setAllowedmaxvalue(BigDecimal allowedmaxvalue) {
		this.allowedmaxvalue = allowedmaxvalue;
	}


	/**
	 * @return the icpin
	 */
	public int getIcpin() {
		return icpin;
	}


	/**
	 * @param icpin the icpin to set
	 */
	public void setIcpin(int icpin) {
		this.icpin = icpin;
	}

}
