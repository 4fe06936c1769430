/*
 * Encrypts and decrypts strings with AES, using a key and IV derived by hashing a password and an
 * IV phrase, and turns ciphertext text into hex and back so it can be stored. Both public encrypt
 * and decrypt methods check their inputs, hash both values with hashPassWord, and hand the results
 * to the private AES helpers. Decryption only works when it gets exactly the same password and IV
 * phrase that encryption used. The main method is a demo that runs round trips through these paths
 * and prints the results.
 */
package com.jalmefen.sensors.util;

import com.jalmefen.exceptions.BadDataInputRuntimeException;
import com.jalmefen.sensors.config.PropertiesFileReader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.net.util.Base64;

public class PasswordDerivatedSymetricEncyptorWithIV {

	/**
	 * CBC with PKCS5 padding always yields whole 16-byte blocks, and at least one block even for
	 * empty input.
	 */
	private static final String AES_TECHNIQUE = "AES/CBC/PKCS5PADDING";

	public static final String UNIQUE_ID_ABSENT = "01234567890ABCEDF";


	/**
	 * Demo: one round trip, then one for each prefix length of a longer string, then storage as
	 * hex using the masterpassword property.
	 */
	public static void main(String[] args) throws NoSuchAlgorithmException{

		String propertiesFilePassword = "THisIsTHePasswordInTHeProperyFile";

		String sourceString = "THis needs to be encrypted#3öäç5:9)(_ANdItrCanBeVeeeeeeryLog"
				+ "With#45674";
		String encrString = encriptWithPlaintextPasswordAndIv("ThisIsTHePassword", "sampleivsampleiv", sourceString);
		String decrString = decriptWithPlaintextPasswordAndIv("ThisIsTHePassword", "sampleivsampleiv", encrString);
		System.out.println("ORG: " + sourceString + "\t\tSECRET: " 
				+ encrString + "\t\tDECRYPTED: " + decrString);

		//NOW TEST ALL SIZES OF ENCRYPTION
		sourceString = "THis needs to be encrypted#3öäç5:9)(_ANdItrCanBeVeeeeeeryLogWith#45674"
				+ "#######################################4444444444444444444444444444444"
				+ "666666666666666666666";
		
		String toEncript = "";
		
		// Prefixes run from length 0 to length minus 1. For ASCII text, 0 to 15 bytes pad to 16
		// bytes, which is 24 Base64 chars, and 16 bytes pad to 32 bytes, which is 44 chars.
		for (int i=0; i<sourceString.length(); i++) {
			toEncript = sourceString.substring(0, i);

			encrString = encriptWithPlaintextPasswordAndIv(propertiesFilePassword, "sampleivsampleiv", toEncript);
			decrString = decriptWithPlaintextPasswordAndIv(propertiesFilePassword, "sampleivsampleiv", encrString);
			if (decrString.equals(toEncript)) {
				System.out.println("[" + toEncript.length() + "]\t["
						+ encrString.length() + "]\t\tSECRET: " + encrString);
			} else {
				System.out.println("[" + toEncript + "] CAN NOT BE EN"
						+ "-OR-DECRIPTED PROPERLY");
			}
		}

		System.out.println("--------------------------------------------------------------"
				+ "----------------------------------------------------------");

		String master = PropertiesFileReader.getInstance().getProperty("masterpassword");
		String encrypted = encriptWithPlaintextPasswordAndIv(master, "hmvtdK0L7pvoTRKO4Zen1P", "bobsSecret");

		char aPos;
		String hex;
		String encryptedForDB = "";
		String plainTextFTPPassword;
		// Inline copy of transformStringForDBtoHex, printing each char and its code.
		for (int g=0; g<encrypted.length(); g++) {
			aPos = encrypted.charAt(g);
			hex = String.format("%04x", (int)aPos);
			System.out.println("[" + aPos + "] " + hex);

			encryptedForDB += hex;
		}
		System.out.println("FOR DB: [" + encryptedForDB + "]");

		// test of string 2 hex method

		System.out.println("FOR DB: [" + transformStringForDBtoHex(encrypted) + "]");

		plainTextFTPPassword = decriptWithPlaintextPasswordAndIv(master, "hmvtdK0L7pvoTRKO4Zen1P", encrypted);
		System.out.println("[" + plainTextFTPPassword + "] is BOBS SECRET");

		// Hex decoding gives back the exact Base64 text, so this must print the same plaintext as
		// the decryption on the line above.
		String secretDecodedFromDB = transformDBHexToString(encryptedForDB);
		plainTextFTPPassword = decriptWithPlaintextPasswordAndIv(master, "hmvtdK0L7pvoTRKO4Zen1P", secretDecodedFromDB);
		System.out.println("[" + plainTextFTPPassword + "] is BOBS SECRET FROM DB");


	}

	/**
	 * Each UTF-16 char becomes four lowercase hex digits, so the output is four times the input
	 * length. For example, "Ab" becomes "00410062".
	 */
	public static synchronized String transformStringForDBtoHex(String secret){

		char aPos;
		String hex;
		String encryptedForDB = "";
		for (int g=0; g<secret.length(); g++) {
			aPos = secret.charAt(g);
			hex = String.format("%04x", (int)aPos);
			
			encryptedForDB += hex;
		}
		return encryptedForDB;

	}

	/**
	 * Inverse of transformStringForDBtoHex: "00410062" is read in four-digit chunks and gives
	 * "Ab". Any non-hex digit makes parseInt throw NumberFormatException.
	 */
	public static synchronized String transformDBHexToString(String hexString){
		int i;
		String strDBFromHex = "";
		if (hexString != null && !hexString.isEmpty()) {
			if (hexString.length() % 4 == 0) {
				// every character is encoded as 4 hex digits
				for (int g=0; g<hexString.length(); g+=4) {
					String chunk = hexString.substring(g, g+4);
					i=Integer.parseInt(chunk,16);
					String character = Character.toString((char)i);
					strDBFromHex += character;
				}
			} else {
				throw new RuntimeException("ERROR: HEX String MUST BE A MULTIPLE OF 4 - BUT HAS LENGTH OF [" + hexString.length() + "]");
			}

		} else {
			throw new RuntimeException("ERROR: HEX String is empty or NULL!!");
		}
		return strDBFromHex;
	}


	/**
	 * The IV is derived from ivPlain, so the same three inputs always give the same ciphertext.
	 * The password is checked before the IV, and a null or empty value throws
	 * BadDataInputRuntimeException.
	 */
	public synchronized static String encriptWithPlaintextPasswordAndIv(String plainPassword, String ivPlain, String toBeSecret) {

		String encripted = "";
		String passwordUsed = "";
		String ivUsed = "";

		if (plainPassword != null && !plainPassword.isEmpty()) {

			if (ivPlain != null && !ivPlain.isEmpty()) {

				// ENCRYPT
				try {
					// hash only password
					passwordUsed = hashPassWord(plainPassword).substring(0, 16);
					// do hash on iv
					ivUsed = hashPassWord(ivPlain).substring(0, 16);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				encripted = encryptUsingAES(passwordUsed, ivUsed, toBeSecret);

			} else {
				throw new BadDataInputRuntimeException("ERROR: IV IS EMPTY OR NULL");
			}

		} else {
			throw new BadDataInputRuntimeException("ERROR: PLAINPASSWORD IS EMPTY OR NULL");
		}

		return encripted;		

	}

	/**
	 * Mirrors the encrypt method step by step, so both must hash and truncate in the same way. If
	 * the cipher throws, decryptUsingAES prints it and returns null.
	 */
	public synchronized static String decriptWithPlaintextPasswordAndIv(String plainMasterPassword, String ivPlain, String encriptedSecret) {

		String decrypted = "";
		String passwordUsed = "";
		String ivUsed = "";

		if (plainMasterPassword != null && !plainMasterPassword.isEmpty()) {

			if (ivPlain != null && !ivPlain.isEmpty()) {

				// DECRYPT
				try {
					// hash only password
					passwordUsed = hashPassWord(plainMasterPassword).substring(0, 16);
					// do hash on iv
					ivUsed = hashPassWord(ivPlain).substring(0, 16);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				decrypted = decryptUsingAES(passwordUsed, ivUsed, encriptedSecret);

			} else {
				throw new BadDataInputRuntimeException("ERROR: IV IS EMPTY OR NULL");
			}

		} else {
			throw new BadDataInputRuntimeException("ERROR: PLAINPASSWORD IS EMPTY OR NULL");
		}

		return decrypted;		

	}



	/**
	 * The digest covers the bytes of the input in the platform default charset. The 32-byte result
	 * always encodes to 44 chars, since 11 groups of 4 end with one '='.
	 */
	public static String hashPassWord(String passwdPLain) throws NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		messageDigest.update(passwdPLain.getBytes());
		String encryptedString2 = new String(org.apache.commons.net.util.Base64.encodeBase64(messageDigest.digest()));

		return encryptedString2;
	}


	private synchronized static String encryptUsingAES(String passwordUsed, String ivUsed, String sourceString) {
		String encryptedString = null;

		try {
			// The IV and the key must each be exactly 16 bytes here, or init rejects them.
			IvParameterSpec iv = new IvParameterSpec(ivUsed.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(passwordUsed.getBytes("UTF-8"), "AES");

			Cipher cipher = Cipher.getInstance(AES_TECHNIQUE);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

			// The plaintext is encoded with the default charset, and the decrypt helper decodes it
			// with the default charset too, so a round trip holds only under one charset.
			byte[] encrypted = cipher.doFinal(sourceString.getBytes());
			encryptedString = org.apache.commons.net.util.Base64.encodeBase64String(encrypted);			
		} catch (Exception ex) {
			// Any failure is printed and null is returned instead of throwing.
			ex.printStackTrace();
		}
		return encryptedString;
	}

	private synchronized static String decryptUsingAES(String key, String initVector, String encryptedString) {
		String decryptedString = null;
		try {
			IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

			Cipher cipher = Cipher.getInstance(AES_TECHNIQUE);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

			// The Base64 text is decoded back to the raw cipher blocks before decrypting.
			byte[] original = cipher.doFinal(org.apache.commons.net.util.Base64.decodeBase64(encryptedString));

			decryptedString = new String(original);	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return decryptedString;
	}

}
