package com.jalmefen.sensors.ipaddress;

import java.util.regex.Pattern;

/**
 * Checks that a text is an IPv4 address in dotted decimal form (four numbers 0 to 255).
 */
public class IPAddressValidator {

	/**
	 * Octets match 250-255, 200-249, 100-199 or 0-99, so a leading zero such as 01 never matches.
	 */
	private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";

	private static final Pattern IPADDRESS_PATTERN = Pattern.compile(
			OCTET + "\\." + OCTET + "\\." + OCTET + "\\." + OCTET);

	public boolean validate(String ipAddress) {
		return ipAddress != null && IPADDRESS_PATTERN.matcher(ipAddress.trim()).matches();
	}

}
