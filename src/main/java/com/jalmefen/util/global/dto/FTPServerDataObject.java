/*
 * Carries one (S)FTP server's connection settings as a plain serializable bean: where to connect
 * (URL, IP and port), which user logs in, which folder files go to, plus a status, a creation time
 * and a free description. Each field is set and read only through its own getter and setter, with
 * no checks and no derived values. toString builds its text only from the fields it names.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * An (S)FTP server the data files are published to. password holds the encrypted hex form as
 * stored, passwordNotEncrypted the plain text.
 */
public class FTPServerDataObject implements Serializable {

	/**
	 * Kept fixed so that serialized copies stay compatible; change it only when the serialized
	 * form is meant to break.
	 */
	private static final long serialVersionUID = 1370634409078879034L;

	private String uniqueId;
	private String serverurl;
	private String serverip;
	/**
	 * The port is primitive, so an unset port reads as 0, and toString then shows the address as
	 * ip:0.
	 */
	private int port;
	private String user;
	private String password;
	private String passwordNotEncrypted;
	private String pathtowriteto;
	private Timestamp createdtimestamp;
	/**
	 * Also primitive and 0 until set; nothing here gives meaning to its values.
	 */
	private int status;
	private String userdescription;

	public FTPServerDataObject() {
	}

	/**
	 * Leaves out both password forms.
	 */
	@Override
	public String toString() {
		// A null field prints as the text null; the fields are separated by tabs.
		return "" + this.uniqueId + "\tURL: " + this.serverurl + "\tIP: " + this.serverip + ":" + this.port
		    + "\tUSER: " + this.user + "\tPATH: " + this.pathtowriteto + "\tSTATUS: " + this.status;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getServerurl() {
		return serverurl;
	}

	public void setServerurl(String serverurl) {
		this.serverurl = serverurl;
	}

	public String getServerip() {
		return serverip;
	}

	public void setServerip(String serverip) {
		this.serverip = serverip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordNotEncrypted() {
		return passwordNotEncrypted;
	}

	public void setPasswordNotEncrypted(String passwordNotEncrypted) {
		this.passwordNotEncrypted = passwordNotEncrypted;
	}

	public String getPathtowriteto() {
		return pathtowriteto;
	}

	public void setPathtowriteto(String pathtowriteto) {
		this.pathtowriteto = pathtowriteto;
	}

	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}

	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserdescription() {
		return userdescription;
	}

	public void setUserdescription(String userdescription) {
		this.userdescription = userdescription;
	}

}
