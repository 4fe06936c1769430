/*
 * Constant holder with three string keys whose values equal their own names, plus a Boolean flag
 * boxed as false.
 */
package com.jalmefen.security.shiro;

public interface SECURITY_KEYS {

	public static final String  REQUESTED_REQ                = "REQUESTED_REQ";
	public static final String  REQUESTED_URL                = "REQUESTED_URL";
	public static final String  LOGIN_ATTEMPS                = "LOGIN_ATTEMPS";
	public static final Boolean IS_USER_PERMITTED            = new Boolean(false);

	
	
}
