/*
 * Unchecked exception with a message and optional cause; if thrown inside a ScheduledWorkJob run,
 * it is only caught and logged.
 */
package com.jalmefen.exceptions;

public class DataInconsistentRuntimeException  extends RuntimeException {

	private static final long serialVersionUID = 1520013959780547723L;

	public DataInconsistentRuntimeException()
	{
		super();
	}
	
	public DataInconsistentRuntimeException(String info)
	{
		super(info);
	}

	public DataInconsistentRuntimeException(String info, Exception ex)
	{
		super(info, ex);
	}
	
	
}
