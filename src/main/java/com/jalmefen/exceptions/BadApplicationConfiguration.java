/*
 * Unchecked exception for a broken setup; ServerEnvironmentSingleton throws it when ftpuploadroot
 * lacks the batch folder or the upload folder cannot be created.
 */
package com.jalmefen.exceptions;

public class BadApplicationConfiguration  extends RuntimeException {

	private static final long serialVersionUID = 1520013959780547721L;

	public BadApplicationConfiguration()
	{
		super();
	}
	
	public BadApplicationConfiguration(String info)
	{
		super(info);
	}

	public BadApplicationConfiguration(String info, Exception ex)
	{
		super(info, ex);
	}
	
	
}
