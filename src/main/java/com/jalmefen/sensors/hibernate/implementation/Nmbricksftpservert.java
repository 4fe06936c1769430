package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.log4j.Logger;

/**
 * Links a brick to an FTP server with a file set type, a cron schedule and a colour.
 */
@Entity
@Table(name = "nmbricksftpservert")
public class Nmbricksftpservert implements Serializable {

	private static final long serialVersionUID = 7934443252512339127L;
	// log4j
	private static Logger logger 							 = Logger.getLogger(Nmbricksftpservert.class);
	
	@Id
	private String uniqueId;
	private String bricksuniqueId;
	private String ftpserveruniqueId;
	private int typeoffileset;
	private String cronschedule;
	private String colorcode;

	/**
	 * Hibernate needs a no-argument constructor.
	 */
	public Nmbricksftpservert() {
		super();
	}

	// clone properties from another object
	public Nmbricksftpservert(final Nmbricksftpservert copy) {
		// colorcode is not copied, so the copy has a null colorcode.
		this.uniqueId = copy.getUniqueId();
		this.bricksuniqueId = copy.getBricksuniqueId();
		this.ftpserveruniqueId = copy.getFtpserveruniqueId();
		this.typeoffileset = copy.getTypeoffileset();
		this.cronschedule = copy.getCronschedule();
	}

	/**
	 * @return the typeoffileset
	 */
	public int getTypeoffileset() {
		return typeoffileset;
	}

	/**
	 * @param typeoffileset
	 *            the typeoffileset to set
	 */
	public void setTypeoffileset(int typeoffileset) {
		this.typeoffileset = typeoffileset;
	}

	/**
	 * @return the uniqueId
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * @param uniqueId
	 *            the uniqueId to set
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
	 * @param bricksuniqueId
	 *            the bricksuniqueId to set
	 */
	public void setBricksuniqueId(String bricksuniqueId) {
		this.bricksuniqueId = bricksuniqueId;
	}

	/**
	 * @return the ftpserveruniqueId
	 */
	public String getFtpserveruniqueId() {
		return ftpserveruniqueId;
	}

	/**
	 * @param ftpserveruniqueId
	 *            the ftpserveruniqueId to set
	 */
	public void setFtpserveruniqueId(String ftpserveruniqueId) {
		this.ftpserveruniqueId = ftpserveruniqueId;
	}

	/**
	 * @return the cronschedule
	 */
	public String getCronschedule() {
		return cronschedule;
	}

	/**
	 * @param cronschedule
	 *            the cronschedule to set
	 */
	public void setCronschedule(String cronschedule) {
		this.cronschedule = cronschedule;
	}
	
	/**
	 * Two null ids count as equal; one null and one set count as different. A null argument
	 * throws.
	 */
	public boolean hasSameFTPServerId (Nmbricksftpservert toCompare) {
		boolean retval = true;
		if (toCompare == null){
			throw new RuntimeException ("ERROR: Nmbricksftpservert toComapre is Null - DATA INconsistent");
		}
		// none of them has an ftpuniqueid 
		if (toCompare.getFtpserveruniqueId() ==null && this.getFtpserveruniqueId() == null){
			retval = true;
		} 
		else {
			// none of them is null 
			if (toCompare.getFtpserveruniqueId() !=null && this.getFtpserveruniqueId() != null){
				if (toCompare.getFtpserveruniqueId().equals(this.getFtpserveruniqueId())){
					retval = true;
				}
				else {
					retval = false;
				}				
			}				
			// one of them is null 
			else {
				retval = false;
			}
		}
		return retval;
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
		// expects a 6 digit RGB hex code, optionally with a leading '#', which is stripped
		if (colorcode != null && !colorcode.isEmpty()) {
			// "#A1B2C3" is stored as "A1B2C3". Only the length is checked, not whether the
			// characters are hex digits. Other lengths throw RuntimeException.
			if (colorcode.startsWith("#")) {
				String colorcodeTrunk = colorcode.substring(1, colorcode.length());
				if (colorcodeTrunk.length() == 6) {
					this.colorcode = colorcodeTrunk;
				} 
				else {
					throw new RuntimeException("ERROR: COLORCODE [" + colorcodeTrunk
							+ "] MUST HAVE A LENGTH OF 6 DIGITS - WITH PRECEEDING # 7");
				}
			} 
			else {
				if (colorcode.length() == 6) {
					this.colorcode = colorcode;
				} else {
					throw new RuntimeException("ERROR: COLORCODE [" + colorcode
							+ "] MUST HAVE A LENGTH OF 6 DIGITS - WITH PRECEEDING # 7");
				}
			}

		} else {
			logger.warn ("WARN: COLORCODE CAN NOT BE NULL OR EMPTY - SET IT TO #335CFF");
			// The value stored differs from the one in the warning message.
			this.colorcode = "D35CBB";
		}

	}


	
	
	


}
