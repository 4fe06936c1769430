/*
 * Unchecked exception with an optional message and cause, thrown here when a mapper formula's
 * numbers cannot be parsed.
 */
package com.jalmefen.exceptions;

public class BadDataRuntimeException  extends RuntimeException {

	private static final long serialVersionUID = 1520013959780547721L;

	public BadDataRuntimeException()
	{
		super();
	}
	
	public BadDataRuntimeException(String info)
	{
		super(info);
	}

	public BadDataRuntimeException(String info, Exception ex)
	{
		super(info, ex);
	}
	
	
}
