/*
 * Extends BricksDataObject with three extra strings for FTP publishing, each starting as an empty
 * string instead of null. The copy constructor copies only the parent's fields and leaves these
 * three empty.
 */
package com.jalmefen.util.global.dto;

public class BricksDataPublishedOnFTPServer extends BricksDataObject {
	
	
	private static final long serialVersionUID = 1301228768304239631L;
	private String nmuniqueId = "";
	private String ftpcronschedule = "";
	private String colorcode = "";
	
	

	public BricksDataPublishedOnFTPServer() {
		super();
	}
	public BricksDataPublishedOnFTPServer(BricksDataObject bdo){
		super(bdo);
	}
	
	
	
	public String getFtpcronschedule() {
		return ftpcronschedule;
	}
	/**
	 * Stores the argument as given, so null replaces the empty default.
	 */
	public void setFtpcronschedule(String ftpchronschedule) {
		this.ftpcronschedule = ftpchronschedule;
	}
	public String getColorcode() {
		return colorcode;
	}
	public void setColorcode(String colorcode) {
		this.colorcode = colorcode;
	}
	public String getNmuniqueId() {
		return nmuniqueId;
	}
	public void setNmuniqueId(String nmuniqueId) {
		this.nmuniqueId = nmuniqueId;
	}


}
