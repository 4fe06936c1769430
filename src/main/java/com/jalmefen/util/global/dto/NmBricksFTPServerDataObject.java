/*
 * Links a brick to an FTP server by string ids and adds an int file-set type, a cron schedule
 * string and a colour code. The copy constructor goes through the setters, so the colour code is
 * upper-cased on the way in. toString reports only the three ids.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class NmBricksFTPServerDataObject implements Serializable {

	private static final long serialVersionUID = 2258359824953772210L;

	private String uniqueId;

	private String bricksuniqueId;

	private String ftpserveruniqueId;

	private int typeoffileset;

	private String cronschedule;

	private String colorcode;

	public NmBricksFTPServerDataObject() {
	}

	/**
	 * Copies all six fields; because setColorcode upper-cases its argument, a source with a null
	 * colour code makes this constructor throw NullPointerException.
	 */
	public NmBricksFTPServerDataObject(NmBricksFTPServerDataObject nm) {
		super();
		
		this.setBricksuniqueId(nm.getBricksuniqueId());
		this.setFtpserveruniqueId(nm.getFtpserveruniqueId());
		this.setUniqueId(nm.getUniqueId());
		this.setTypeoffileset(nm.getTypeoffileset());
		this.setCronschedule(nm.getCronschedule());
		this.setColorcode(nm.getColorcode());
	}
	
	public String getBricksuniqueId() {
		return bricksuniqueId;
	}

	public void setBricksuniqueId(String bricksuniqueId) {
		this.bricksuniqueId = bricksuniqueId;
	}


	@Override
	public String toString() {
		return "" + this.uniqueId + "\tBRICK: " + this.bricksuniqueId
		    + "\tFTPServer: " + this.ftpserveruniqueId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getFtpserveruniqueId() {
		return ftpserveruniqueId;
	}

	public void setFtpserveruniqueId(String ftpserveruniqueId) {
		this.ftpserveruniqueId = ftpserveruniqueId;
	}

	public int getTypeoffileset() {
		return typeoffileset;
	}

	public void setTypeoffileset(int typeoffileset) {
		this.typeoffileset = typeoffileset;
	}

	public String getCronschedule() {
		return cronschedule;
	}

	public void setCronschedule(String cronschedule) {
		this.cronschedule = cronschedule;
	}

	public String getColorcode() {
		return colorcode;
	}

	public void setColorcode(String colorcode) {
		// Upper-cases before storing, so "red" becomes "RED"; null input throws
		// NullPointerException.
		colorcode = colorcode.toUpperCase();
		this.colorcode = colorcode;
	}

}
