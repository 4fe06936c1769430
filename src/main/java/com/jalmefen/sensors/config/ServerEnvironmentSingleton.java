package com.jalmefen.sensors.config;

import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.util.global.comperator.FileCreatedTimeStampComperator;

import java.io.File;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * The folders of the running environment, both ending with a file separator:
 * <li>DOC_ROOT_PRESENTATION the doc root of the deployed presentation war (property docroot)
 * <li>FTP_UPLOAD_FOLDER the folder in which the files to publish are prepared (property ftpuploadroot)
 */
public class ServerEnvironmentSingleton {

	/**
	 * Created lazily by getInstance; the synchronized getter makes sure only one instance is built
	 * and logged.
	 */
	private static ServerEnvironmentSingleton instance = null;

	private static final Logger logger = Logger.getLogger(ServerEnvironmentSingleton.class);

	public String DOC_ROOT_PRESENTATION;

	public String FTP_UPLOAD_FOLDER;

	public ServerEnvironmentSingleton() {
		// withSeparator makes the doc root always end with File.separator, so callers append file
		// names directly, e.g. docroot + "data.json".
		DOC_ROOT_PRESENTATION = withSeparator(PropertiesFileReader.getInstance().getProperty("docroot"));
		FTP_UPLOAD_FOLDER = obtainFTPUploadFolder();
	}

	public static synchronized ServerEnvironmentSingleton getInstance() {
		if (instance == null) {
			instance = new ServerEnvironmentSingleton();
			logger.info("ServerEnvironmentSingleton DOC_ROOT_PRESENTATION [" + instance.DOC_ROOT_PRESENTATION
					+ "] FTP_UPLOAD_FOLDER [" + instance.FTP_UPLOAD_FOLDER + "]");
		}
		return instance;
	}

	private static String withSeparator(String dir) {
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		return dir;
	}

	/**
	 * ftpuploadroot must contain the batch folder (TMOR_BATCH on Linux, SENSORS_BATCH on Windows).
	 * Of the folders beside it whose name starts with that name the youngest is taken (there may be
	 * several with different time stamps), then the rest of the path; the folder is created if missing.
	 */
	private String obtainFTPUploadFolder() {
		String ftpuploaddir = PropertiesFileReader.getInstance().getProperty("ftpuploadroot");
		String lookFor = PropertiesFileReader.isRunEnvLinux() ? "TMOR_BATCH" : "SENSORS_BATCH";

		int pos = ftpuploaddir.indexOf(lookFor);
		// Below 1 rejects both a missing batch name (-1) and one at position 0, where the base
		// folder before it would be empty.
		if (pos < 1) {
			throw new BadApplicationConfiguration("ERROR: ProperTY ftpuploadroot [" + ftpuploaddir
					+ "] CONTAINS NO " + lookFor + " - BUT IS EXPECTED ");
		}
		// The base folder is everything before the batch name, e.g. "/srv/ftp/TMOR_BATCH/out"
		// gives "/srv/ftp/".
		File baseDir = new File(ftpuploaddir.substring(0, pos));
		// listFiles returns null when baseDir is not a readable directory, hence the null check
		// below.
		File[] batchDirs = baseDir.listFiles(f -> f.isDirectory() && f.getName().startsWith(lookFor));
		if (batchDirs == null || batchDirs.length == 0) {
			throw new BadApplicationConfiguration("ERROR: ProperTY ftpuploadroot [" + ftpuploaddir
					+ "] POINTS TO [" + baseDir + "] WHICH DOES NOT CONTAIN ANY DIRECTORY WITH " + lookFor + " IN NAME");
		}
		// oldest first, so the last one is the youngest
		Arrays.sort(batchDirs, new FileCreatedTimeStampComperator());

		// The rest is what follows the first separator after the batch name, e.g.
		// "/srv/ftp/TMOR_BATCH/out/x" gives "out/x"; the batch folder name in the property is
		// replaced by the youngest match.
		int restPos = ftpuploaddir.indexOf(File.separator, pos);
		String restPath = restPos < 0 ? "" : ftpuploaddir.substring(restPos + 1);
		File uploadDir = new File(batchDirs[batchDirs.length - 1], restPath);
		// An existing folder is kept; otherwise mkdirs must succeed or configuration fails.
		if (!uploadDir.isDirectory() && !uploadDir.mkdirs()) {
			throw new BadApplicationConfiguration("ERROR: CAN NOT CREATE THE FTP UPLOAD FOLDER [" + uploadDir + "]");
		}
		return withSeparator(uploadDir.getPath());
	}

}
