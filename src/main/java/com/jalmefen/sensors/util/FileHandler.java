package com.jalmefen.sensors.util;

import com.jalmefen.exceptions.BadDataInputRuntimeException;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * File operations on absolute paths.
 */
public class FileHandler {

	private static final Logger logger = Logger.getLogger(FileHandler.class);

	// an age is a number followed by its unit: s(econds), m(inutes), h(ours) or d(ays), e.g. "2h"
	private static final Pattern AGE_PATTERN = Pattern.compile("(\\d+)([smhd])");

	/**
	 * copies the file, missing folders of the target are created and an existing target is overwritten
	 */
	public static void copyFile(String sourceAbsPath, String targetAbsPath) {
		try {
			FileUtils.copyFile(new File(sourceAbsPath), new File(targetAbsPath));
		} catch (IOException e) {
			logger.error("ERROR: CAN NOT COPY FILE [" + sourceAbsPath + "] TO [" + targetAbsPath + "] " + e, e);
			throw new RuntimeException("ERROR: CAN NOT COPY FILE [" + sourceAbsPath + "] TO [" + targetAbsPath + "]", e);
		}
	}

	/**
	 * returns false when the file could not be deleted, e.g. when it does not exist
	 */
	public static boolean deleteFile(String absPath) {
		// File.delete also returns false for a folder that is not empty.
		boolean retval = new File(absPath).delete();
		if (!retval) {
			logger.warn("WARN: FILE [" + absPath + "] COULD NOT BE DELETED");
		}
		return retval;
	}

	public static boolean doesFileExist(String absPath) {
		return new File(absPath).exists();
	}

	/**
	 * tells whether the file was last modified longer ago than the given age (e.g. "30m", "2h", "7d");
	 * a file that does not exist counts as old
	 */
	public static boolean isFileOlderThan(String absPath, String age) {
		Matcher m = AGE_PATTERN.matcher(age == null ? "" : age.trim());
		// The whole trimmed text must fit, so "2 h", "1.5h" and "2H" are rejected.
		if (!m.matches()) {
			throw new BadDataInputRuntimeException("ERROR: AGE [" + age + "] IS NOT VALID - WE EXPECT A NUMBER AND A UNIT s, m, h OR d LIKE 2h");
		}
		// No case matches "s", so seconds keep this factor.
		long factor = 1000L;
		switch (m.group(2)) {
			case "m": factor = 60 * 1000L; break;
			case "h": factor = 60 * 60 * 1000L; break;
			case "d": factor = 24 * 60 * 60 * 1000L; break;
			default: break;
		}
		// "2h" gives 2 * 3,600,000 = 7,200,000 ms. A number too long for a long throws
		// NumberFormatException.
		long ageMillis = Long.parseLong(m.group(1)) * factor;
		// lastModified is 0 for a missing file, which is why such a file counts as old. A file
		// exactly ageMillis old is not older.
		return System.currentTimeMillis() - new File(absPath).lastModified() > ageMillis;
	}

}
