/*
 * Unchecked exception with a message and optional cause; if it is thrown while
 * FromBrickFolderWatcher hands a file on, that file is moved to rejected.
 */
package com.jalmefen.exceptions;

public class BadDataInputRuntimeException  extends RuntimeException {

	private static final long serialVersionUID = 1520013959780547722L;

	public BadDataInputRuntimeException()
	{
		super();
	}
	
	public BadDataInputRuntimeException(String info)
	{
		super(info);
	}

	public BadDataInputRuntimeException(String info, Exception ex)
	{
		super(info, ex);
	}
	
	
}
