package com.jalmefen.sensors.hibernate.implementation;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Stores the settings for one FTP target, keyed by uniqueId. createdtimestamp stays null until it
 * is set.
 */
@Entity
@Table(name="ftpservert")
public class Ftpservert implements Serializable {

	/**
	 * Equal to the value in BricksValuet; each class serializes separately.
	 */
	private static final long serialVersionUID = 7912121252512312127L;

	@Id
	private String uniqueId;
	private String serverurl;
	private String  serverip;
	/**
	 * port and status are primitives and read as 0 when unset.
	 */
	private int port;
	private String user;
	/**
	 * Kept as a plain String and mapped to a column like every other field.
	 */
	private String password;
	private String pathtowriteto;
	private Timestamp createdtimestamp;
	private int status;
	private String userdescription; 
	
	public Ftpservert () {
		super();
	}
	
	/**
	 * Only uniqueId is filled in; every other field keeps its default.
	 */
	public Ftpservert (String uniqueid) {
		this ();
		this.uniqueId = uniqueid;		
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
	 * @return the serverurl
	 */
	public String getServerurl() {
		return serverurl;
	}

	/**
	 * @param serverurl the serverurl to set
	 */
	public void setServerurl(String serverurl) {
		this.serverurl = serverurl;
	}

	/**
	 * @return the serverip
	 */
	public String getServerip() {
		return serverip;
	}

	/**
	 * @param serverip the serverip to set
	 */
	public void setServerip(String serverip) {
		this.serverip = serverip;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the pathtowriteto
	 */
	public String getPathtowriteto() {
		return pathtowriteto;
	}

	/**
	 * @param pathtowriteto the pathtowriteto to set
	 */
	public void setPathtowriteto(String pathtowriteto) {
		this.pathtowriteto = pathtowriteto;
	}

	/**
	 * @return the createdtimestamp
	 */
	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}

	/**
	 * @param createdtimestamp the createdtimestamp to set
	 */
	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}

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
	 * @return the userdescription
	 */
	public String getUserdescription() {
		return userdescription;
	}

	/**
	 * @param userdescription the userdescription to set
	 */
	public void setUserdescription(String userdescription) {
		this.userdescription = userdescription;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	
}
