package com.jalmefen.util.global.dto;

/**
 * An (S)FTP server on its way to the database; here password is the plain text, which the facade
 * encrypts before storing.
 */
public class FTPServerUpdateObject extends FTPServerDataObject {

	/**
	 * Adds no fields; only the meaning of password differs from the parent.
	 */
	private static final long serialVersionUID = 3150906332511859939L;

}
