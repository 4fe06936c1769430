/*
 * Unchecked exception with a message and optional cause; the two-argument constructor accepts an
 * Exception, not an Error, as its cause.
 */
package com.jalmefen.exceptions;

public class FeatureNotYetSupportedRuntimeException  extends RuntimeException {

	private static final long serialVersionUID = 1520013959780547724L;

	public FeatureNotYetSupportedRuntimeException()
	{
		super();
	}
	
	public FeatureNotYetSupportedRuntimeException(String info)
	{
		super(info);
	}

	public FeatureNotYetSupportedRuntimeException(String info, Exception ex)
	{
		super(info, ex);
	}
	
	
}
