/*
 * Checks IDGenerator's three kinds of id: request ids, whose checksum must catch a changed digit,
 * and general and correlation ids, which must be unique and made of letters and digits only.
 */
package com.jalmefen.sensors.internal.idgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class IDGeneratorTest {

	@Test
	public void requestIdCarriesAChecksumThatFindsTampering() {
		IDGenerator gen = new IDGenerator();
		for (int i = 0; i < 50; i++) {
			String id = gen.createRequestID();
			// A request id is 18 digits and passes its own check.
			assertTrue(id.matches("\\d{18}"), id);
			assertTrue(gen.isRequestIDValid(id), id);

			// one digit of the number or of the checksum changed
			for (int pos : new int[] { 0, 1, 9, 17 }) {
				// Adds one modulo 10 to the digit at positions 0, 1, 9 and 17 (a 9 becomes 0), so
				// each tampered id differs in exactly one digit and must fail the check.
				char changed = (char) ('0' + (id.charAt(pos) - '0' + 1) % 10);
				String tampered = id.substring(0, pos) + changed + id.substring(pos + 1);
				assertFalse(gen.isRequestIDValid(tampered), tampered);
			}
		}
		// Null, an id of 17 digits and one whose 18th character is not a digit are all refused.
		assertFalse(gen.isRequestIDValid(null));
		assertFalse(gen.isRequestIDValid("12345678901234567"));
		assertFalse(gen.isRequestIDValid("12345678901234567a"));
	}

	// ids name JSON and JS files and JS variables: letters and digits only
	@Test
	public void idsAreUniqueAndUsableInFileAndScriptNames() {
		IDGenerator gen = new IDGenerator("seed");
		String id = gen.getNewID();
		assertTrue(id.matches("[A-Za-z0-9]{22}"), id);
		assertNotEquals(id, gen.getNewID());

		String correlId = gen.createCorrelationID();
		assertTrue(correlId.matches("[A-Za-z0-9]{8}"), correlId);
		// nibbleCorrelID on an 8-character correlation id returns 8 characters.
		assertEquals(8, IDGenerator.nibbleCorrelID(correlId).length());
	}

}
