package com.jalmefen.sensors.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class PasswordDerivatedSymetricEncyptorWithIVTest {

	private static final String MASTER = "test-master-secret";

	// as FTPServerFacade stores a server password (the server's unique id is the IV, the
	// secret goes to the DB in hex) and AbstractFacade reads it back
	@Test
	public void serverPasswordIsStoredAsHexAndReadBack() {
		String serverId = "utilTestFtpServer01";
		String encrypted = PasswordDerivatedSymetricEncyptorWithIV.encriptWithPlaintextPasswordAndIv(MASTER, serverId, "s3cret#Pw");
		String forDB = PasswordDerivatedSymetricEncyptorWithIV.transformStringForDBtoHex(encrypted);
		// The stored form must be whole groups of four lowercase hex digits, so dropping one digit
		// below breaks that and is refused.
		assertTrue(forDB.matches("([0-9a-f]{4})+"), forDB);
		assertFalse(forDB.contains("s3cret"));

		String fromDB = PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(forDB);
		assertEquals("s3cret#Pw", PasswordDerivatedSymetricEncyptorWithIV.decriptWithPlaintextPasswordAndIv(MASTER, serverId, fromDB));
		// another server's id does not read it
		assertNotEquals("s3cret#Pw", PasswordDerivatedSymetricEncyptorWithIV.decriptWithPlaintextPasswordAndIv(MASTER, "otherServer", fromDB));

		// a stored value whose length is no multiple of 4, or an empty one, is refused
		assertThrows(RuntimeException.class, () -> PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(forDB.substring(1)));
		assertThrows(RuntimeException.class, () -> PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(""));
	}

	// the class's own self-test (needs masterpassword in the installed tmor.properties)
	@Test
	public void mainSelfTestPasses() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, so everything main prints is in the buffer before it is read.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			PasswordDerivatedSymetricEncyptorWithIV.main(new String[0]);
		} finally {
			// Restored in finally so that a throwing main does not leave later tests writing into
			// the buffer.
			System.setOut(out);
		}
		// Decoded with the same charset the PrintStream wrote.
		String printed = buffer.toString("UTF-8");
		assertFalse(printed.contains("CAN NOT BE EN-OR-DECRIPTED"), printed);
		assertTrue(printed.contains("[bobsSecret] is BOBS SECRET FROM DB"), printed);
	}

}
