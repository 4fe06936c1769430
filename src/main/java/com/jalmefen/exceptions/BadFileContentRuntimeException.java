/*
 * Unchecked exception offering three constructors: no arguments, a message, or a message with the
 * underlying exception as cause.
 */
package com.jalmefen.exceptions;

public class BadFileContentRuntimeException  extends RuntimeException {

	private static final long serialVersionUID = 9150125913350545521L;

	public BadFileContentRuntimeException()
	{
		super();
	}
	
	public BadFileContentRuntimeException(String info)
	{
		super(info);
	}

	public BadFileContentRuntimeException(String info, Exception ex)
	{
		super(info, ex);
	}
	
	
}
