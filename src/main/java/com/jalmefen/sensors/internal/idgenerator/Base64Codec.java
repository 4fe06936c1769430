package com.jalmefen.sensors.internal.idgenerator;

import java.util.Base64;

/**
 * Base64 encoding with the URL and file name safe alphabet ('-' and '_' instead of '+' and '/'),
 * without padding, so the result can be used in URLs, file names and ids.
 */
public class Base64Codec {

	/**
	 * A 16-byte MD5 digest is 128 bits, and 128 / 6 = 21.3, so it encodes to 22 characters.
	 */
	public static byte[] encodeForURL(byte[] data) {
		return Base64.getUrlEncoder().withoutPadding().encode(data);
	}

}
