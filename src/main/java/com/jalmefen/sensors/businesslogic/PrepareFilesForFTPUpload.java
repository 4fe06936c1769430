/*
 * Generates chart data for published sensor bricks as JSON and JavaScript files in a configured
 * upload folder, and pushes the files that changed to remote servers over SFTP. The two public
 * entry points load server records with their bricks and probe the server once per brick. For each
 * reachable pair they call createFilesIn, which runs prepareHistogram before prepChartWrapper, and
 * hand the produced names to transferFilesToFTPServer. That step compares each file with the copy
 * kept in the brick's newest timestamped subfolder of the upload folder, sends only differing
 * files through JSch, and copies sent or unchanged files into a new subfolder for the next
 * comparison. Folder locations come from ServerEnvironmentSingleton; deleteFilesOlderThanFromDir
 * prunes old entries separately.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksHistoValueFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.FTPServerFacade;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.sensors.adc.ADCDataMapperSingleton;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.ipaddress.IPAddressObserverSingleton;
import com.jalmefen.sensors.json.TransformDataToJsonFileFormat;
import com.jalmefen.sensors.util.FileHandler;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.comperator.FileCreatedTimeStampComperator;
import com.jalmefen.util.global.comperator.FileCreatedTimeStampNewestFirstComperator;
import com.jalmefen.util.global.dto.ADCMapperDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataPublishedOnFTPServer;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueStatistic01BucketDataObejct;
import com.jalmefen.util.global.dto.BricksValueStdDevDataObject;
import com.jalmefen.util.global.dto.FTPServerBrickListDataObject;
import com.jalmefen.util.global.dto.HistoGramDataObject;
import com.jalmefen.util.global.dto.HistoGramWrapperDataObject;
import com.jalmefen.util.global.dto.JSONBrickValueDataADCTranslatedTimeSeries;
import com.jalmefen.util.global.dto.JSONBrickValueDataTimeSeries;
import com.jalmefen.util.global.dto.JSONHistgramDataObject;
import com.jalmefen.util.global.dto.JSONHistoricalData;
import com.jalmefen.util.global.dto.JSONSimpleHistgramDataObject;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Class which makes the preparatio of files for loading to the FTP server
 * 
 */
public class PrepareFilesForFTPUpload {

	private static Logger logger = Logger
			.getLogger(PrepareFilesForFTPUpload.class);
	/**
	 * Second, named logger that receives copies of the transfer messages (skips, host mismatches,
	 * successes and failures), so the SFTP outcome can be routed to its own appender.
	 */
	private static Logger loggerFTP = Logger
			.getLogger("ftpTransferLogger");

	/**
	 * 
	 * @return true if we were able to publish; false otherwise
	 */
	public boolean createFilesAndBulishToFTPServer(String cronExpression) {
		// Walks every server returned for the given cron expression and, inside it, every brick
		// that server publishes; for each reachable pair it generates the brick's files and
		// transfers them. An unchecked exception thrown while generating or transferring is not
		// caught here, so it ends the walk for all remaining servers and bricks.
		logger.info("----> PrepareFilesForFTPUpload.createFilesAndBulishToFTPServer("
				+ cronExpression + ")");

		boolean retval = false; // is the result of the method and tells whether
								// we have successfully completed the task

		FTPServerFacade ftps = new FTPServerFacade();
		// The cron expression is handed to the facade to pick the server list; each entry carries
		// the bricks it should publish through getPublishedBricksList.
		ArrayList<FTPServerBrickListDataObject> ftpJobList = ftps
				.findAllFTPServersWihtTheirBricks(cronExpression);

		// a) check which presntation war is deployed
		String docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION
				.trim();
		// isPresentationWarDeployed reads the same DOC_ROOT_PRESENTATION setting and reports
		// whether it names an existing directory; when it does not, the JVM working directory is
		// used instead.
		if (!isPresentationWarDeployed()) {
			// the presentation doc root is not a directory, so we fall back to
			// the working directory
			docroot = System.getProperty("user.dir");
		}

		// Reachability is checked per brick rather than per server, so a server that publishes
		// three bricks is probed three times and can be reached for some of its bricks and skipped
		// for others within one run.
		for (int g = 0; g < ftpJobList.size(); g++) {
			FTPServerBrickListDataObject aServer = ftpJobList.get(g);

			ArrayList<BricksDataPublishedOnFTPServer> pBrickList = aServer
					.getPublishedBricksList();
			for (int h = 0; h < pBrickList.size(); h++) {
				BricksDataPublishedOnFTPServer publishBrick = pBrickList
						.get(h);

				// now we are in the loop with a brick that has the instruction
				// to upload the _histogram and _chartwrapper _js
				// we do the following files
				// a) prepare the Histo
				// b) prepare the chartwrapper

				// ------------------------------------------------------------------------------------------
				// check wether we can connect to the server ...
				boolean canAccess = IPAddressObserverSingleton.getInstance()
						.canConnectToPublishingServer(aServer.getServerip(),
								aServer.getServerurl());
				// Generation happens only after the probe succeeds, so the files of an unreachable
				// server's bricks are neither rebuilt nor copied into a comparison folder in this
				// run.
				if (canAccess) {
					ArrayList<String> createdFiles = createFilesIn(docroot,
							publishBrick);
					transferFilesToFTPServer(aServer, createdFiles,
							publishBrick);
				} else {
					logger.warn("CANT PUBLISH FILES FOR BRICK ["
							+ publishBrick
							+ "] AS NO TEST CONNECTION TO THE REMOTE SERVER ["
							+ aServer.getServerurl()
							+ "] (PING) CAN BE ESTABLISHED - WE SKIP IT");
					loggerFTP
							.warn("CANT PUBLISH FILES FOR BRICK ["
									+ publishBrick
									+ "] AS NO TEST CONNECTION TO THE REMOTE SERVER ["
									+ aServer.getServerurl()
									+ "] (PING) CAN BE ESTABLISHED - WE SKIP IT");
				}
				// ------------------------------------------------------------------------------------------
			}

		}

		logger.info("<---- PrepareFilesForFTPUpload.createFilesAndBulishToFTPServer("
				+ cronExpression + ")");
		return retval;
	}

	/**
	 * 
	 * @return true if we were able to publish; false otherwise
	 */
	public boolean createFilesAndBulishToFTPServer() {
		// Same walk as the cron-driven variant, but the facade is queried without an expression
		// and skip warnings are tagged as manual publishing.
		logger.info("----> PrepareFilesForFTPUpload.createFilesAndBulishToFTPServer()");

		boolean retval = false; // is the result of the method and tells whether
								// we have successfully completed the task

		FTPServerFacade ftps = new FTPServerFacade();
		ArrayList<FTPServerBrickListDataObject> ftpJobList = ftps
				.findAllFTPServersWihtTheirBricks();

		// a) check which presntation war is deployed
		String docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION
				.trim();
		if (!isPresentationWarDeployed()) {
			// the presentation doc root is not a directory, so we fall back to
			// the working directory
			docroot = System.getProperty("user.dir");
		}

		for (int g = 0; g < ftpJobList.size(); g++) {
			FTPServerBrickListDataObject aServer = ftpJobList.get(g);

			ArrayList<BricksDataPublishedOnFTPServer> pBrickList = aServer
					.getPublishedBricksList();
			for (int h = 0; h < pBrickList.size(); h++) {
				BricksDataPublishedOnFTPServer publishBrick = pBrickList
						.get(h);

				// now we are in the loop with a brick that has the instruction
				// to upload the _histogram and _chartwrapper _js
				// we do the following files
				// a) prepare the Histo
				// b) prepare the chartwrapper

				// ------------------------------------------------------------------------------------------
				// check wether we can connect to the server ...
				boolean canAccess = IPAddressObserverSingleton.getInstance()
						.canConnectToPublishingServer(aServer.getServerip(),
								aServer.getServerurl());
				if (canAccess) {
					ArrayList<String> createdFiles = createFilesIn(docroot,
							publishBrick);
					transferFilesToFTPServer(aServer, createdFiles,
							publishBrick);
				} else {
					logger.warn("MANUAL PUBLISHING - CANT PUBLISH FILES FOR BRICK ["
							+ publishBrick
							+ "] AS NO TEST CONNECTION TO THE REMOTE SERVER ["
							+ aServer.getServerurl()
							+ "] (PING) CAN BE ESTABLISHED - WE SKIP IT");
					loggerFTP
							.warn("MANUAL PUBLISHING - CANT PUBLISH FILES FOR BRICK ["
									+ publishBrick
									+ "] AS NO TEST CONNECTION TO THE REMOTE SERVER ["
									+ aServer.getServerurl()
									+ "] (PING) CAN BE ESTABLISHED - WE SKIP IT");
				}
				// ------------------------------------------------------------------------------------------
			}

		}

		logger.info("<---- PrepareFilesForFTPUpload.createFilesAndBulishToFTPServer()");
		return retval;
	}

	private void transferFilesToFTPServer(
			FTPServerBrickListDataObject targetServer,
			ArrayList<String> filesToTransfer,
			BricksDataObject publishBrick) {
		// Order matters here. The previous run's folder must be looked up before
		// prepareTransferredDir creates this run's folder, because the new folder also carries the
		// brick id in its name and, being newest, would otherwise be chosen; it would be empty,
		// every comparison would find no copy and every file would be resent. Names are then
		// stripped to their last path element, since the incoming list mixes full paths and bare
		// names.
		loggerFTP.info("PREPARE FILE TRANSFER OF ["
				+ filesToTransfer.size() + "] DIFFERENT FILES");
		// 1. find the newest directory in the DIR OF WHERE HISTORY FILE ARE
		// on FS
		String nameOfNewestFTPUploaededFOlder = lastCreatedFTPUploadFolderFortBrick(publishBrick);

		// 1.1 create directory into which we transfer the files to
		String trgtDIR = prepareTransferredDir(publishBrick);

		// 2. clean files
		ArrayList<String> cleanFileNames = cleanFileNamesToTransfer(filesToTransfer);

		// 3. transfer files to proper server
		for (int f = 0; f < cleanFileNames.size(); f++) {
			// Paths are rebuilt by appending the bare name to obtainFTPUploadFolder(), so
			// FTP_UPLOAD_FOLDER has to end with a file separator. Each file, sent or not, is
			// followed by a five-second pause, so ten files keep this method busy for at least
			// fifty seconds.
			String fileToSend = cleanFileNames.get(f);
			// 3.1 check if change to the file we send last....
			boolean hasFileChanged = isCurrentFileChangedToPreviousFile(
					nameOfNewestFTPUploaededFOlder, fileToSend);
			// An unchanged file counts as already on the server; a changed one takes the result of
			// the send. Example: a changed file whose send fails leaves isOnServer false and is
			// not copied. The next run's newest folder then holds no copy of it, the comparison
			// reports a change and the file is sent again.
			boolean isOnServer = !hasFileChanged;
			if (hasFileChanged) {
				isOnServer = sendFileToSFTPServer(obtainFTPUploadFolder()
						+ fileToSend, targetServer);

			} else {
				loggerFTP.info("FILE ["
						+ obtainFTPUploadFolder() + fileToSend
						+ "] DID NOT CHANGE - NO TRANSFER TO HOST");
			}

			// The file is copied into this run's folder unless sending it failed. The next run
			// compares against this copy.
			if (isOnServer) {
				// trgtDIR comes back from prepareTransferredDir without a trailing separator,
				// hence the explicit separator between the folder and the name.
				FileHandler
						.copyFile(
								obtainFTPUploadFolder() + fileToSend,
								trgtDIR
										+ System.getProperty("file.separator")
										+ fileToSend);
			}

			// put thread to sleep for 5 seconds
			sleeep(5000);
		}

	}

	private boolean isCurrentFileChangedToPreviousFile(
			String nameOfNewestFTPUploaededFOlder, String fileToCompare) {
		// Reports a change unless the kept copy and the new file both exist as regular files with
		// equal length and equal MD5 text. These cases all leave the default true, so the file is
		// sent: a null folder (no earlier run) or null name, a missing kept copy, a missing new
		// file, and any exception during the comparison. Empty strings instead raise
		// BadApplicationConfiguration, which leaves this method and the transfer loop.
		logger.info("---> PrepareFilesForFTPUpload.isCurrentFileChangedToPreviousFile( "
				+ nameOfNewestFTPUploaededFOlder
				+ ", "
				+ fileToCompare
				+ ")");
		boolean retval = true;
		// if either param is null, the fileToCompare does not exist
		// if nameOfNewestFTPUploaededFOlder does not exist it is possible, we
		// run the first time and invoked with null argument, in this case we
		// return TRUE, to indicate the file did chage!
		if (nameOfNewestFTPUploaededFOlder != null && fileToCompare != null) {
			// if we have null, we return later the retval
			if ((nameOfNewestFTPUploaededFOlder.isEmpty())
					|| (fileToCompare.isEmpty())) {
				// we can not do anything - should not occur
				logger.error("ERROR: PASSED ON PARAMETERS ARE EMPTY - THIS IS NOT CORRECT - CHECK nameOfNewestFTPUploaededFOlder ANd fileToCompare");
				throw new BadApplicationConfiguration(
						"ERROR: PASSED ON PARAMETERS ARE EMPTY - THIS IS NOT CORRECT - CHECK nameOfNewestFTPUploaededFOlder ANd fileToCompare");
			} else {
				try {
					// The kept copy lives one level down: upload folder + subfolder name +
					// separator + file name, e.g. "/up/" + "B1__ts" + "/" + "a.js" gives
					// "/up/B1__ts/a.js".
					String preFileName = obtainFTPUploadFolder()
							+ nameOfNewestFTPUploaededFOlder
							+ System.getProperty("file.separator")
							+ fileToCompare;
					File previousFile = new File(preFileName);
					if (!previousFile.exists() || previousFile.isDirectory()) {
						logger.info("File comparison does not work as file ["
								+ preFileName
								+ "] DOES NOT EXIST. IT MIGHT WE RUN THE FIRST TIME");
					} else {
						// we do the comparison
						String newlyCreated = obtainFTPUploadFolder()
								+ fileToCompare;
						File newlyCFile = new File(newlyCreated);

						if (newlyCFile.exists() && !newlyCFile.isDirectory()) {

							long lengthNew = newlyCFile.length();
							long lengthPre = previousFile.length();
							// Lengths are compared first because that is cheap: different lengths
							// decide the result without hashing, and only equal lengths lead to
							// reading both files for MD5. Equal lengths with different hashes keep
							// the default true.
							if (lengthNew == lengthPre) {
								String md5New = md5HashOfFile(newlyCreated);
								String md5previous = md5HashOfFile(preFileName);
								if (md5New.compareTo(md5previous) == 0) {
									retval = false;
								}
							} else {
								retval = true;
							}
						} else {
							logger.error("ERROR: File comparison of file ["
									+ preFileName + "] and [" + newlyCreated
									+ "] NOT POSSIBLE AS THE LATTER DOES NOT EXIST!!!");
						}
					}
				} catch (Exception ex) {
					// The exception is only logged; retval keeps its default of true, so an
					// unreadable pair is treated as changed and resent.
					logger.error(
							"ERROR: FTPUPLoad File comparison of file ["
									+ fileToCompare
									+ "] and with older SubDir["
									+ nameOfNewestFTPUploaededFOlder
									+ "] NOT POSSIBLE AS EXCEPTION OCCURED", ex);

					ex.printStackTrace();
				}
			}
		}
		logger.info("<--- PrepareFilesForFTPUpload.isCurrentFileChangedToPreviousFile( "
				+ nameOfNewestFTPUploaededFOlder
				+ ", "
				+ fileToCompare
				+ ") return= " + retval);
		return retval;
	}

	private String md5HashOfFile(String filename) {
		// Reads the whole file into a String with IOUtils.toString using the platform default
		// charset, turns it back into bytes with the same default and digests those bytes with
		// MD5, so both files of a comparison go through the same conversion. On any exception the
		// error is logged and the empty default is returned.
		String retval = "";

		try {
			FileInputStream fInputStream = new FileInputStream(filename);

			String asStream = IOUtils.toString(fInputStream);
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.reset();
			m.update(asStream.getBytes());
			byte[] digest = m.digest();
			BigInteger bigInt = new BigInteger(1, digest);
			// A BigInteger built with signum 1 treats the digest as positive, and toString(16)
			// drops leading zeros: a digest starting with byte 0x0a prints 31 hex digits, and the
			// loop below pads it back to 32 so that equal digests give equal text.
			String hashtext = bigInt.toString(16);
			// Now we need to zero pad it if you actually want the full 32
			// chars.
			while (hashtext.length() < 32) {
				hashtext = "0" + hashtext;
			}
			retval = hashtext;
			return retval;
		} catch (Exception es) {
			logger.error("ERROR: MD5 calc can not work for file ["
					+ filename + "] AS an EXCEPTION occured",
					es);
		}
		return retval;
	}

	private String lastCreatedFTPUploadFolderFortBrick(BricksDataObject bdo) {
		// Scans only the direct children of the upload folder and keeps the directories whose name
		// contains the brick's unique id. It orders them with
		// FileCreatedTimeStampNewestFirstComperator and returns the first one's bare name. When no
		// folder matches it returns null, which isCurrentFileChangedToPreviousFile takes as a
		// first run.
		logger.info("---> PrepareFilesForFTPUpload.lastCreatedFTPUploadFolderFortBrick( "
				+ bdo.getUniqueId() + ")");
		String retval = null;

		String ftpuploadfolder = obtainFTPUploadFolder();
		File file = new File(ftpuploadfolder);
		File[] fileList = file.listFiles();

		List<File> fileListA = Arrays.asList(fileList);
		ArrayList<File> fileListB = new ArrayList<File>();
		// create list of all sub-folders and determine youngtst one ...
		for (int j = 0; j < fileListA.size(); j++) {
			File aFile = fileListA.get(j);
			if (aFile.isDirectory()
					&& aFile.getName()
							.contains(bdo.getUniqueId())) {
				fileListB.add(aFile);
			}
		}
		Collections.sort(fileListB,
				new FileCreatedTimeStampNewestFirstComperator());

		if (fileListB.size() > 0) {
			retval = fileListB.get(0).getName();
		} else {
			retval = null;
		}

		logger.info("<--- PrepareFilesForFTPUpload.lastCreatedFTPUploadFolderFortBrick( "
				+ bdo.getUniqueId() + ") YOUGEST= " + retval);
		return retval;
	}

	private ArrayList<String> cleanFileNamesToTransfer(
			ArrayList<String> filesToTransfer) {
		// Keeps only the text after the last file separator: "/up/custom_x.js" becomes
		// "custom_x.js", and a bare "data_x.json" stays as it is. An input that is empty or
		// consists only of separators yields an empty token; the token is added and then the whole
		// call fails with a RuntimeException.
		ArrayList<String> retval = new ArrayList<String>();

		for (Iterator<String> filesToTransfer_it = filesToTransfer.iterator(); filesToTransfer_it
				.hasNext();) {
			String nextFileName = filesToTransfer_it.next();
			// now we remove all directory information and keep only the part
			// after the last file separator
			StringTokenizer st = new StringTokenizer(nextFileName,
					System.getProperty("file.separator"));

			String lastToken = "";
			// StringTokenizer treats the separator string as a set of delimiter characters and
			// skips empty tokens, so a leading or doubled separator does not produce an empty last
			// token.
			while (st.hasMoreTokens()) {
				lastToken = st.nextToken();
			}
			retval.add(lastToken);
			if (lastToken.isEmpty()) {
				throw new RuntimeException(
						"ERROR: CANT EXTRACT FILE NAME FROm ABSOLUTE PATH OF FILE ["
								+ nextFileName
								+ "] - CHECK FILE SYSTEM LOCATION ["
								+ obtainFTPUploadFolder() + "]");
			}
		}

		return retval;
	}

	private String prepareTransferredDir(BricksDataObject publishBrick) {
		// Builds uploadFolder + uniqueId + "__" + UTC timestamp, e.g. "/up/B1__<ts>", creates that
		// single directory level when it is missing and returns the path without a trailing
		// separator. The boolean result of mkdir is ignored; only a SecurityException is logged.
		String ftpuploaddirroot = obtainFTPUploadFolder();

		String ts = TimeStampProducer
				.createTimestampWithTimeZoneUTCForFileName();
		String targetDir = ftpuploaddirroot + publishBrick.getUniqueId() + "__"
				+ ts;
		// try to create this folder
		File f = new File(targetDir);
		if (!f.exists() || !f.isDirectory()) {
			try {
				f.mkdir();
			} catch (SecurityException se) {
				logger.error("ERROR: CAN NOT CREATE UPLOADED DIR IN THE FTP UPLOAD FOLDER ["
						+ targetDir + "]");
			}
		}

		return targetDir;
	}

	private ArrayList<String> createFilesIn(String directory,
			BricksDataPublishedOnFTPServer brickToPublish) {
		// Histogram files are produced first because their names are handed to prepChartWrapper as
		// jsFileListWhen01. The returned list mixes full paths and bare names, which
		// transferFilesToFTPServer normalizes.
		ArrayList<String> retVal = new ArrayList<String>();

		ArrayList<String> probHistoFiles = prepareHistogram(brickToPublish);
		retVal.addAll(probHistoFiles);

		ArrayList<String> dataCharts = prepChartWrapper(brickToPublish,
				probHistoFiles);
		retVal.addAll(dataCharts);

		return retVal;
	}

	protected ArrayList<String> prepChartWrapper(
			BricksDataPublishedOnFTPServer brickToPublish,
			ArrayList<String> jsFileListWhen01) {
		ArrayList<String> retVal = new ArrayList<String>();
		// Dispatches on isADCType: ADC bricks get the two-series JSON and the ADC zoom template,
		// all others the single-series files.
		if (!brickToPublish.isADCType()) {
			retVal = prepChartNonADC(brickToPublish, jsFileListWhen01);
		} else {
			// ------------ADC BRICK ------------------------
			retVal = prepChartADC(brickToPublish, jsFileListWhen01);
		}

		return retVal;
	}

	private ArrayList<String> prepChartNonADC(
			BricksDataPublishedOnFTPServer brickToPublish,
			ArrayList<String> jsFileListWhen01) {
		// Builds, in order, the values JSON file (bare name), the list chart script, the zoom
		// chart script and, for any type other than "01", the historical chart script, and returns
		// only these names. The JSON file and each of the two chart scripts run their own database
		// query for the recent values.
		String brickuniqueId = brickToPublish.getUniqueId();
		ArrayList<String> retVal = new ArrayList<String>();

		// prepare JSON files
		String jsonFile = createJsonFileBrickValue(brickToPublish);
		retVal.add(jsonFile);

		// prepare JS files
		String jsFile = createJSFilesForBrickValueList(brickToPublish); // Charts
		retVal.add(jsFile);
		jsFile = createJSFilesForBrickValueZoomList(brickToPublish); // ZoomCharts
		retVal.add(jsFile);
		// a 01 brick has no historical chart (it keeps no daily history)
		if (!brickToPublish.getBricktype().equals("01")) {
			// createJSFilesForBrickHistoricalData accepts only the temperature, humidity and ADC
			// type names and throws a RuntimeException for any other type. That exception is not
			// caught on the way up and ends the publishing run.
			String historcalDataFile = createJSFilesForBrickHistoricalData(brickToPublish);
			retVal.add(historcalDataFile);
		}

		// now create the JS HREF declerations for the ..._chartwrapper.html
		// content file
		String jsfilename = "<script src=\"js/custom_brickvalue_"
				+ new IDGenerator().comformIDToJS(brickuniqueId)
				+ ".js\"></script>";
		ArrayList<String> jsfilenames = new ArrayList<String>();
		jsfilenames.add(jsfilename);

		jsfilename = "<script src=\"js/custom_brickvalue_histo_"
				+ new IDGenerator().comformIDToJS(brickuniqueId)
				+ ".js\"></script>";
		jsfilenames.add(jsfilename);

		jsfilename = "<script src=\"js/custom_brickvalue_probabilitydensity_"
				+ new IDGenerator().comformIDToJS(brickuniqueId)
				+ ".js\"></script>";
		jsfilenames.add(jsfilename);

		jsfilename = "<script src=\"js/custom_brickvalue_timeweight_"
				+ new IDGenerator().comformIDToJS(brickuniqueId)
				+ ".js\"></script>";
		jsfilenames.add(jsfilename);

		if (jsFileListWhen01 != null) {
			for (int ii = 0; ii < jsFileListWhen01.size(); ii++) {
				String filenameFromList = jsFileListWhen01.get(ii);
				jsfilename = "<script src=\"js/" + filenameFromList
						+ "\"></script>";
				jsfilenames.add(jsfilename);
			}
		}

		return retVal;
	}

	private ArrayList<String> prepChartADC(
			BricksDataPublishedOnFTPServer brickToPublish,
			ArrayList<String> jsFileListWhen01) {
		// The ADC JSON helper returns a two-element list: the file's full path at index 0 and the
		// serialized series at index 1. The JSON is reused for the zoom script instead of querying
		// again, while the list chart still queries through createJsonDataForBrickValue. The
		// historical script is built for every ADC brick, with no "01" check.
		String brickuniqueId = brickToPublish.getUniqueId();
		ArrayList<String> retVal = new ArrayList<String>();
		String jsFile;
		// prepare JSON files
		ArrayList<String> jsonFileAndData = createJsonFileBrickValueADC(brickToPublish
				.getUniqueId()); // first entry is the file, second the JSON data
		retVal.add(jsonFileAndData.get(0));

		// prepare JS files
		jsFile = createJSFilesForBrickValueList(brickToPublish); // Charts
		retVal.add(jsFile);
		jsFile = createJSFilesForZoomBrickValueADCList(brickToPublish,
				jsonFileAndData.get(1)); // ZoomCharts
		retVal.add(jsFile);
		String historcalDataFile = createJSFilesForBrickHistoricalData(brickToPublish);
		retVal.add(historcalDataFile);

		// now create the JS HREF declerations for the ..._chartwrapper.html
		// content file
		String jsfilename = "<script src=\"js/custom_brickvalue_"
				+ new IDGenerator().comformIDToJS(brickuniqueId)
				+ ".js\"></script>";
		ArrayList<String> jsfilenames = new ArrayList<String>();
		jsfilenames.add(jsfilename);

		jsfilename = "<script src=\"js/custom_brickvalue_histo_"
				+ new IDGenerator().comformIDToJS(brickuniqueId)
				+ ".js\"></script>";
		jsfilenames.add(jsfilename);

		jsfilename = "<script src=\"js/custom_brickvalue_probabilitydensity_"
				+ new IDGenerator().comformIDToJS(brickuniqueId)
				+ ".js\"></script>";
		jsfilenames.add(jsfilename);

		jsfilename = "<script src=\"js/custom_brickvalue_timeweight_"
				+ new IDGenerator().comformIDToJS(brickuniqueId)
				+ ".js\"></script>";
		jsfilenames.add(jsfilename);

		if (jsFileListWhen01 != null) {
			for (int ii = 0; ii < jsFileListWhen01.size(); ii++) {
				String filenameFromList = jsFileListWhen01.get(ii);
				jsfilename = "<script src=\"js/" + filenameFromList
						+ "\"></script>";
				jsfilenames.add(jsfilename);
			}
		}

		return retVal;
	}

	private String createJSFilesForBrickValueList(
			BricksDataPublishedOnFTPServer brickToPublish) {
		// Fills the list chart template: {IDTOREPLACE} takes the JS-conformed id and
		// {DATA_BRICKVALUES_JSON} the serialized recent values, and String.replace substitutes
		// every occurrence. The script is written to the upload folder and its full path returned.
		logger.info("---> PrepareFilesForFTPUpload.createJSFilesForPushBrickRealTimeTimeSeries("
				+ brickToPublish + ")");
		String prebrickid = brickToPublish.getUniqueId();
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		logger.info("---> ID used: [" + brickid + "] instead of [" + prebrickid
				+ "]");

		String templatecontent = readJSTemplateFile(obtainJSDir()
				+ "custom_brickvalue_ftp_template.js");
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
		// createJsonDataForBrickValue already removes ",[null,null]" pairs, so the second removal
		// below finds none in its output.
		String jsonData = createJsonDataForBrickValue(brickToPublish);
		// clean frm trailing comma...
		String jsonDataCleaned = jsonData.replace(",[null,null]", "");

		String newcontentwithjson = newcontent.replace("{DATA_BRICKVALUES_JSON}", jsonDataCleaned);
		String filepathandname = obtainFTPUploadFolder()
				+ "custom_brickvalue_ftp_" + brickid + ".js";
		saveNewJSFile(filepathandname, newcontentwithjson);
		logger.info("<--- PrepareFilesForFTPUpload.createJSFilesForPushBrickRealTimeTimeSeries("
				+ brickToPublish + ")");
		return filepathandname;
	}

	private String createJSFilesForBrickValueZoomList(
			BricksDataPublishedOnFTPServer brickToPublish) {

		// Same steps as createJSFilesForBrickValueList, with the zoom template and the output name
		// custom_brickvalue_zoom_ftp_<id>.js; the values are queried again here rather than
		// shared.
		logger.info("---> PrepareFilesForFTPUpload.createJSFilesForBrickValueZoomList("
				+ brickToPublish + ")");
		String prebrickid = brickToPublish.getUniqueId();
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		logger.info("---> ID used: [" + brickid + "] instead of [" + prebrickid
				+ "]");

		String templatecontent = readJSTemplateFile(obtainJSDir()
				+ "custom_brickvalue_zoom_ftp_template.js");
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);

		String jsonData = createJsonDataForBrickValue(brickToPublish);
		// clean frm trailing comma...
		String jsonDataCleaned = jsonData.replace(",[null,null]", "");

		String newcontentwithjson = newcontent.replace("{DATA_BRICKVALUES_JSON}", jsonDataCleaned);
		String filepathandname = obtainFTPUploadFolder()
				+ "custom_brickvalue_zoom_ftp_" + brickid + ".js";
		saveNewJSFile(filepathandname, newcontentwithjson);
		logger.info("<--- PrepareFilesForFTPUpload.createJSFilesForBrickValueZoomList("
				+ brickToPublish + ")");
		return filepathandname;
	}

	public String createJSFilesForZoomBrickValueADCList(
			BricksDataPublishedOnFTPServer brickToPublish, String jsonDataCleaned) {
		// Used for ADC bricks. Unlike the non-ADC scripts it does not query values itself but
		// takes the JSON already serialized by createJsonFileBrickValueADC, so the zoom chart and
		// the JSON file carry identical data.
		logger.info("---> PrepareValuesView.createJSFilesForZoomBrickValueADCList("
				+ brickToPublish + ")");
		String retVal = "";

		String prebrickid = brickToPublish.getUniqueId();
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		logger.info("---> ID used: [" + brickid + "] instead of [" + prebrickid
				+ "] For ZOOMABLE TIME SERIES CHART");

		String templatecontent = readJSTemplateFile(obtainJSDir()
				+ "custom_brickvalue_adc_data_zoom_ftp_template.js");
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
		String newcontentwithjson = newcontent.replace("{DATA_BRICKVALUES_JSON}", jsonDataCleaned);
		String filepathandname = obtainFTPUploadFolder()
				+ "custom_brickvalue_adc_data_zoom_ftp_" + brickid + ".js";
		saveNewJSFile(filepathandname, newcontentwithjson);
		retVal = filepathandname;
		logger.info("<--- PrepareValuesView.createJSFilesForZoomBrickValueADCList("
				+ brickToPublish + ")");
		return retVal;
	}

	private String createJsonDataForBrickValue(
			BricksDataPublishedOnFTPServer brickToPublish) {

		// Loads the brick, fetches its latest values up to the configured list length, and inserts
		// step points for "01" bricks. It then converts the values with
		// TransformDataToJsonFileFormat, using the published brick object, and serializes them
		// with flexjson.
		logger.info("----> PrepareFilesForFTPUpload.createJsonDataForBrickValue()");

		String brickId = brickToPublish.getUniqueId();

		Calendar startCal = Calendar.getInstance();
		Date lastdate = new java.sql.Date(startCal.getTime().getTime());
		String strdate = lastdate.toString();
		strdate = strdate + " 00:00:00.0";

		Timestamp tm = new Timestamp(System.currentTimeMillis());
		strdate = tm.toString();

		BricksValueFacade bvf = new BricksValueFacade();
		BricksFacade bf = new BricksFacade();

		BricksDataObject bdo = bf.findBrick(brickId);

		// jspvalues.jsonlastXBrickValues.listlength caps how many values the facade returns.
		int length = PropertiesFileReader.getInstance().getPropertyAsInt(
				"jspvalues.jsonlastXBrickValues.listlength");
		logger.debug("CONFIG jspvalues.jsonlastXBrickValues.listlength= "
				+ length + "\tdefault: 5000");

		List<BricksValueDataObject> datatoplot = (List<BricksValueDataObject>) bvf
				.findBrickValueByBrickUniqueID(brickId, length);

		// in case we have a 01-brick, we do have to
		// check the input list
		// and munge it and introduce another point 10 ms
		// before the next point ONLY WHEN the next
		// point has a different reading value than the
		// current one....
		// this is then used by the JSCHART to render the
		// horizontal line correctly before indicating a
		// change...
		if (bdo.getBricktype().equals("01")) {
			// Index i-1 is treated as newer than index i, and the list is walked from the far end
			// so that inserting at i shifts only entries already visited. Example: [2000 ms value
			// 1, 1000 ms value 0]; at i=1 the values differ, so a copy of the 0 reading stamped
			// 1990 ms is inserted at index 1, giving [2000/1, 1990/0, 1000/0]. The chart then
			// stays flat at 0 up to 1990 ms before stepping to 1. The facade's list is changed in
			// place.
			for (int i = datatoplot.size() - 1; i > -1; i--) {
				BricksValueDataObject older = datatoplot.get(i);
				if (i != 0) {
					BricksValueDataObject newer = datatoplot.get(i - 1);
					if (newer.getReadingvalue().compareTo(
							older.getReadingvalue()) != 0) {
						Timestamp nextts = newer.getCreatedtimestamp();
						BricksValueDataObject inject = new BricksValueDataObject(
								older);
						inject.setCreatedtimestamp(new Timestamp(nextts
								.getTime() - 10));
						datatoplot.add(i, inject);
					}
				}
			}
		}

		List<JSONBrickValueDataTimeSeries> jsonformwewant = TransformDataToJsonFileFormat
				.transform(datatoplot, brickToPublish);
		// flexjson serializes shallowly, so the collection properties data, label and lines are
		// pulled in with include; class properties are dropped, and any Date is written as
		// MM-dd-yyyy.
		JSONSerializer serializer = new JSONSerializer().transform(
				new DateTransformer("MM-dd-yyyy"), Date.class);
		String val = serializer.include("data").include("label")
				.include("lines").exclude("*.class").serialize(jsonformwewant);
		// clean frm trailing comma...
		val = val.replace(",[null,null]", "");

		logger.debug(val);

		logger.info("<---- PrepareFilesForFTPUpload.createJsonDataForBrickValue()");
		return val;
	}

	// ADC Version the original template won't suffice for ADC- two datas two
	// lines

	public ArrayList<String> createJsonFileBrickValueADC(String brickId) {

		// Returns a two-element list: index 0 is the full path of data_brickvalues_ADC<id>.json in
		// the upload folder, index 1 the JSON written into it. With no mapper for the brick only
		// the raw series (row 1) is written. With a mapper, the translated series (row 2) follows
		// it, using the mapper's reading type as unit and its y-range as min and max.
		logger.info("----> PrepareFilesForFTPUpload.createJsonFileBrickValueADC()");
		ArrayList<String> retval = new ArrayList<String>();

		Calendar startCal = Calendar.getInstance();
		Date lastdate = new java.sql.Date(startCal.getTime().getTime());
		String strdate = lastdate.toString();
		strdate = strdate + " 00:00:00.0";

		Timestamp tm = new Timestamp(System.currentTimeMillis());
		strdate = tm.toString();

		BricksValueFacade bvf = new BricksValueFacade();
		BricksFacade bf = new BricksFacade();

		BricksDataObject bdo = bf.findBrick(brickId);

		int length = PropertiesFileReader.getInstance().getPropertyAsInt(
				"jspvalues.jsonlastXBrickValues.listlength");
		logger.debug("CONFIG jspvalues.jsonlastXBrickValues.listlength= "
				+ length + "\tdefault: 5000");

		List<BricksValueDataObject> datatoplot = (List<BricksValueDataObject>) bvf
				.findBrickValueByBrickUniqueID(brickId, length);

		List<JSONBrickValueDataADCTranslatedTimeSeries> jsonformwewant = new ArrayList<JSONBrickValueDataADCTranslatedTimeSeries>();
		// The mapper comes from ADCDataMapperSingleton; a null result means no translation is set
		// up for this brick.
		ADCMapperDataObject theMapper = ADCDataMapperSingleton.getInstance()
				.getFinalMapperForBrick(brickId);

		// in case there is NO ADCMapper assigned, we only
		// provide the first row data (raw data)
		if (theMapper == null) {
			List<JSONBrickValueDataADCTranslatedTimeSeries> adcRawData = TransformDataToJsonFileFormat
					.transformADCValue(datatoplot, bdo, 1);
			jsonformwewant.add(adcRawData.get(0));
		} else {
			List<JSONBrickValueDataADCTranslatedTimeSeries> adcRawData = TransformDataToJsonFileFormat
					.transformADCValue(datatoplot, bdo, 1);
			String unit = theMapper.getReadingtype();
			// intValue truncates the mapper's bounds toward zero, so a range of 0.5 to 3.7 reaches
			// the translation as 0 to 3.
			int min = theMapper.getMin_y().intValue();
			int max = theMapper.getMax_y().intValue();
			List<JSONBrickValueDataADCTranslatedTimeSeries> adcTranlatedData = TransformDataToJsonFileFormat
					.transformADCTranslationData(datatoplot, bdo, 2, unit, min,
							max);
			jsonformwewant.add(adcRawData.get(0));
			jsonformwewant.add(adcTranlatedData.get(0));
		}

		// The returned path and prepareFile both start from obtainFTPUploadFolder(), so they name
		// the same file.
		retval.add(obtainFTPUploadFolder()
				+ "data_brickvalues_ADC" + brickId + ".json");
		BufferedWriter bw = prepareFile("data_brickvalues_ADC" + brickId
				+ ".json");
		JSONSerializer serializer = new JSONSerializer().transform(
				new DateTransformer("MM-dd-yyyy"), Date.class);
		String val = serializer.include("data").include("yaxis")
				.include("label").include("lines").include("min")
				.include("max").include("measureunit").exclude("*.class")
				.serialize(jsonformwewant);
		val = val.replace(",[null,null]", "");

		retval.add(val);

		try {
			bw.write(val);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		logger.info("<---- PrepareFilesForFTPUpload.createJsonFileBrickValueADC()");
		return retval;
	}

	public String createJsonFileBrickValue(
			BricksDataPublishedOnFTPServer brickToPublish) {

		// Writes the same recent values as createJsonDataForBrickValue into
		// data_brickvalues_<id>.json. Unlike it, this method transforms them with the brick record
		// loaded from the database rather than the published brick object, and returns the bare
		// file name, not a path. transferFilesToFTPServer prepends obtainFTPUploadFolder() to
		// reach the file.
		logger.info("----> PrepareFilesForFTPUpload.createJsonFileBrickValue()");
		String retval = "";

		String brickId = brickToPublish.getUniqueId();
		Calendar startCal = Calendar.getInstance();
		Date lastdate = new java.sql.Date(startCal.getTime().getTime());
		String strdate = lastdate.toString();
		strdate = strdate + " 00:00:00.0";

		Timestamp tm = new Timestamp(System.currentTimeMillis());
		strdate = tm.toString();

		BricksValueFacade bvf = new BricksValueFacade();
		BricksFacade bf = new BricksFacade();

		BricksDataObject bdo = bf.findBrick(brickId);

		int length = PropertiesFileReader.getInstance().getPropertyAsInt(
				"jspvalues.jsonlastXBrickValues.listlength");
		logger.debug("CONFIG jspvalues.jsonlastXBrickValues.listlength= "
				+ length + "\tdefault: 5000");

		List<BricksValueDataObject> datatoplot = (List<BricksValueDataObject>) bvf
				.findBrickValueByBrickUniqueID(brickId, length);

		// in case we have a 01-brick, we do have to
		// check the input list
		// and munge it and introduce another point 10 ms
		// before the next point ONLY WHEN the next
		// point has a different reading value than the
		// current one....
		// this is then used by the JSCHART to render the
		// horizontal line correctly before indicating a
		// change...
		if (bdo.getBricktype().equals("01")) {
			// Same step-point insertion as in createJsonDataForBrickValue: a copy of the older
			// reading stamped 10 ms before each change of value.
			for (int i = datatoplot.size() - 1; i > -1; i--) {
				BricksValueDataObject older = datatoplot.get(i);
				if (i != 0) {
					BricksValueDataObject newer = datatoplot.get(i - 1);
					if (newer.getReadingvalue().compareTo(
							older.getReadingvalue()) != 0) {
						Timestamp nextts = newer.getCreatedtimestamp();
						BricksValueDataObject inject = new BricksValueDataObject(
								older);
						inject.setCreatedtimestamp(new Timestamp(nextts
								.getTime() - 10));
						datatoplot.add(i, inject);
					}
				}
			}
		}

		List<JSONBrickValueDataTimeSeries> jsonformwewant = TransformDataToJsonFileFormat
				.transform(datatoplot, bdo);

		// prepareFile creates or truncates the file in the upload folder and returns an open
		// writer, which is closed below after the single write.
		BufferedWriter bw = prepareFile("data_brickvalues_" + brickId + ".json");
		retval = "data_brickvalues_" + brickId + ".json";

		JSONSerializer serializer = new JSONSerializer().transform(
				new DateTransformer("MM-dd-yyyy"), Date.class);
		String val = serializer.include("data").include("label")
				.include("lines").exclude("*.class").serialize(jsonformwewant);
		// The logged JSON still contains the ",[null,null]" pairs that are removed before writing.
		logger.debug(val);
		// clean frm trailing comma...
		val = val.replace(",[null,null]", "");

		try {
			bw.write(val);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		logger.info("<---- PrepareFilesForFTPUpload.createJsonFileBrickValue()");

		return retval;
	}

	private String generateKeyFromJSFileName(String jsFilename) {
		// Expects a name beginning with the marker "custom_brickvalue_timeweight_" (29 characters)
		// and returns what lies between the marker and the final three characters ".js";
		// "custom_brickvalue_timeweight_K.js" gives "K". The cut starts at offset 29 whatever pos
		// is, so the key lines up only when the name begins with the marker, as the names built in
		// prepareHistogranFor01DataSets do.
		int pos = jsFilename
				.indexOf("custom_brickvalue_timeweight_");
		String key = "";
		if (pos < 0) {
			throw new RuntimeException(
					"ERROR: JS FILE NAME ["
							+ jsFilename
							+ "] SHOULD CONTAIN custom_brickvalue_timeweight_ AS THE TEMPLATE NAME FOR JS FILES THAT DO FREQUEnCY CAHRTS OR 01 BRICKS");
		} else {
			pos = "custom_brickvalue_timeweight_".length();
			key = jsFilename.substring(pos, jsFilename.length() - 3);
		}
		return key;
	}

	protected boolean isPresentationWarDeployed() {
		// True only when the trimmed DOC_ROOT_PRESENTATION names an existing directory. A missing
		// path or a regular file gives false, and any exception while checking also yields false.
		boolean retval = false;

		String docroot = null;

		docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION
				.trim();

		if (docroot == null) {
			logger.error("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties WITH PROPERTY docroot");
			throw new RuntimeException(
					"ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties  WITH PROPERTY docroot");
		}
		try {
			File file = new File(docroot);

			if (file.isDirectory()) {
				retval = true;
			}
		} catch (Exception ioe) {
			retval = false;
		}
		return retval;
	}

	private boolean sendFileToSFTPServer(String fileName,
			FTPServerBrickListDataObject targetServer) {
		// Validates the file name and the server, settles the host to connect to and requires a
		// user. It then opens a password-authenticated JSch session and an sftp channel, changes
		// to the server's write path and uploads the local file under its own name. It returns
		// true only when put finishes; connection and transfer errors are logged and give false,
		// while invalid arguments throw.
		logger.info("---> PrepareFilesForFTPUpload.sendFileToSFTPServer ("
				+ fileName + ", " + targetServer + ")");

		if (fileName == null || fileName.isEmpty()) {
			throw new RuntimeException(
					"ERROR: FTP FILETRANSFER NOT POSSIBLE - FILENAME Is EMPTY OR NULL");
		}

		if (targetServer == null) {
			throw new RuntimeException(
					"ERROR: FTP FILETRANSFER NOT POSSIBLE - FTP SERVER Is NULL");
		} else {
			// connection settings of the target server
			String SFTPHOST = targetServer.getServerip(); // host
			// The host defaults to the stored IP; the block below may replace it with an address
			// resolved from the stored URL.
			int SFTPPORT = targetServer.getPort(); // sftp port
			String SFTPUSER = targetServer.getUser(); // username at the server
			String SFTPPASS = targetServer.getPasswordNotEncrypted(); // password
																		// at
																		// the
																		// server
			String SFTPWORKINGDIR = targetServer.getPathtowriteto(); // the
																		// directory
																		// we
																		// write
																		// the
																		// stuff
																		// to

			// now we want to find out the current IP oif the remote server-so
			// this ones DNS resolved
			try {
				// A non-empty stored IP is used as given after trimming. When the IP is null or
				// empty, an empty IP with no URL fails with a RuntimeException; the other
				// combinations fall to the else branch, which resolves the host part of the URL
				// through DNS.
				if (targetServer.getServerip() == null
						|| targetServer.getServerip().isEmpty()) {
					if (targetServer.getServerip() != null
							&& (targetServer.getServerurl() == null || targetServer
									.getServerurl().isEmpty())) {
						// neither an IP address nor a URL is provided
						if (targetServer.getServerip() == null
								|| targetServer.getServerip().isEmpty()
								|| targetServer.getServerurl() == null
								|| targetServer.getServerurl().isEmpty()) {
							throw new RuntimeException(
									"ERROR: FTP FILETRANSFER NOT POSSIBLE - FTP SERVER INFORMATION (IP ADDRESS OR URL) ARE NOT PROVIDED");
						}
						InetAddress address = InetAddress.getByName((new URL(
								targetServer.getServerurl())).getHost());
						SFTPHOST = address.getHostAddress();
						if (!SFTPHOST.equals(targetServer.getServerip().trim())) {
							logger.warn("WARNING: FTP URL ["
									+ targetServer.getServerurl()
									+ "] POINTS TO IP ADDRESS ["
									+ SFTPHOST
									+ "] WHEREAS THE DB HOLDS AS IP ADDRESS ["
									+ targetServer.getServerip()
									+ "] FOR SERVER WITH ID ["
									+ targetServer.getUniqueId()
									+ "] - IP ADDRESS ["
									+ SFTPHOST
									+ "] DERIVED FROM URL IS USED. PLEASE CHECK THE DB ENTRY AND UPDATE THE IP ADDRESS.");
							loggerFTP
									.warn("WARNING: FTP URL ["
											+ targetServer.getServerurl()
											+ "] POINTS TO IP ADDRESS ["
											+ SFTPHOST
											+ "] WHEREAS THE DB HOLDS AS IP ADDRESS ["
											+ targetServer.getServerip()
											+ "] FOR SERVER WITH ID ["
											+ targetServer.getUniqueId()
											+ "] - IP ADDRESS ["
											+ SFTPHOST
											+ "] DERIVED FROM URL IS USED. PLEASE CHECK THE DB ENTRY AND UPDATE THE IP ADDRESS.");
						}
					} else {
						// derive itfrom the URL
						logger.info("IP ADDRESS NOT PROVIDED - LETS USER URL ["
								+ targetServer.getServerurl()
								+ "] TO GET IP ADDRESS OF SERVER");
						InetAddress address = null;

						try {
							address = InetAddress.getByName((new URL(
									targetServer.getServerurl())).getHost());
						} catch (MalformedURLException ex) {
							logger.warn("WARN: WAS NOT ABLE TO GET THE IP ADDRESS FROM THE URL ["
									+ targetServer.getServerurl()
									+ "] TRY WITH REWRITTER URL");

							loggerFTP
									.warn("WARN: WAS NOT ABLE TO GET THE IP ADDRESS FROM THE URL ["
											+ targetServer.getServerurl()
											+ "] TRY WITH REWRITTER URL");
							try {
								if (!targetServer.getServerurl().startsWith(
										"http://")
										&& !targetServer.getServerurl()
												.startsWith("https://")) {
									logger.info("TRY URL http://+["
											+ targetServer.getServerurl()
											+ "] TO OBTAIN THE IP ADDRESS");
									loggerFTP
											.info("TRY URL http://+["
													+ targetServer.getServerurl()
													+ "] TO OBTAIN THE IP ADDRESS");
									address = InetAddress.getByName((new URL(
											"http://" + targetServer.getServerurl()))
											.getHost());
								}
								else
								{
									logger.error("URL ["
											+ targetServer.getServerurl()
											+ "] STARTS WITH http:// or HTTPS:// - SO NOT CLEAR WHY WE CANT OBTAIN THE IP ADDRESS");
								}

							} catch (MalformedURLException exx) {
								logger.error("ERROR: WAS NOT ABLE TO GET THE IP ADDRESS FROM THE URL http://+["
										+ targetServer.getServerurl()
										+ "] In SECOND TRY - GIVE UP");
								loggerFTP
										.error("ERROR: WAS NOT ABLE TO GET THE IP ADDRESS FROM THE URL http://+["
												+ targetServer.getServerurl()
												+ "] In SECOND TRY - GIVE UP");
							}
						}
						// The resolved address replaces the stored IP as the SFTP host.
						SFTPHOST = address.getHostAddress();
					}
				} else {
					logger.info("IP ADDRESS [" + targetServer.getServerip()
							+ "] PROVIDED - LETS CONNECT WITh THIs INFO TO FTP SERVER");
					SFTPHOST = targetServer.getServerip().trim();
				}

			} catch (UnknownHostException e) {
				// A resolution failure is only printed; SFTPHOST then still holds the stored IP
				// value set above, and the connection is attempted with it.
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			// An empty or missing user throws before any connection attempt; the password is not
			// checked here.
			if (targetServer.getUser() == null
					|| targetServer.getUser().isEmpty()) {
				throw new RuntimeException(
						"ERROR: FTP Transfer not possible - USER IS NULL OR EMPTY!!! - CHECK DB ENTRY ["
								+ targetServer.getUniqueId() + "]");
			} else {
				// LETS TRY TO ESTABLISH A CONNECTION WITH THE SERVER
				boolean isSuccess = false;
				Session session = null;
				Channel channel = null;
				ChannelSftp channelSftp = null;
				System.out.println("preparing the host information for sftp.");

				try {
					JSch jsch = new JSch();
					// JSch learns host keys from ~/.ssh/known_hosts when that file exists. With
					// StrictHostKeyChecking set to yes below, a host whose key is not listed there
					// is refused during connect with a JSchException, which the first catch logs
					// and the method turns into false.
					File knownHosts = new File(System.getProperty("user.home"),
							".ssh" + File.separator + "known_hosts");
					// Without a known_hosts file JSch has no stored keys, so with strict checking
					// every host is refused.
					if (knownHosts.isFile()) {
						jsch.setKnownHosts(knownHosts.getAbsolutePath());
					}
					session = jsch.getSession(SFTPUSER, SFTPHOST, SFTPPORT);
					session.setPassword(SFTPPASS);
					Properties config = new Properties();
					config.put("StrictHostKeyChecking", "yes");
					session.setConfig(config);
					session.connect();
					System.out.println("Host connected.");
					channel = session.openChannel("sftp");
					channel.connect();
					System.out.println("sftp channel opened and connected.");
					channelSftp = (ChannelSftp) channel;
					// The remote directory must already exist, because cd does not create it, and
					// a failure lands in the catch blocks. put stores the file under its local
					// name there, replacing a same-named remote file in JSch's default overwrite
					// mode.
					channelSftp.cd(SFTPWORKINGDIR);
					File f = new File(fileName);
					channelSftp.put(new FileInputStream(f), f.getName());
					// Set only after put returns, so any failure in connect, cd or put leaves the
					// result false.
					isSuccess = true;
					System.out.println("File transfered successfully to host.");
					loggerFTP.info("SUCCESSFUL TRANSFER OF FILE ["
							+ fileName + "] TO HOST ["
							+ SFTPHOST + "] WITH USER [" + SFTPUSER
							+ "] TO REMOTE DIRECTORY [" + SFTPWORKINGDIR + "]");
					logger.info("SUCCESSFUL TRANSFER OF FILE ["
							+ fileName + "] TO HOST ["
							+ SFTPHOST + "] WITH USER [" + SFTPUSER
							+ "] TO REMOTE DIRECTORY [" + SFTPWORKINGDIR + "]");

				} catch (JSchException je) {
					System.out
							.println("Exception found while tranfer the response.");

					loggerFTP.error("DOES INTERNET CONNECTION EXSIST? - FAILED TRANSFER OF FILE ["
							+ fileName + "] TO HOST IP ["
							+ SFTPHOST
							+ "] | HOST URL ["
							+ targetServer.getServerurl() + "] WITH USER ["
							+ SFTPUSER + "] TO REMOTE DIRECTORY ["
							+ SFTPWORKINGDIR + "] NOT SUCCESSFUL", je);

					logger.error("DOES INTERNET CONNECTION EXSIST? - FAILED TRANSFER OF FILE ["
							+ fileName + "] TO HOST IP ["
							+ SFTPHOST
							+ "] | HOST URL ["
							+ targetServer.getServerurl() + "] WITH USER ["
							+ SFTPUSER + "] TO REMOTE DIRECTORY ["
							+ SFTPWORKINGDIR + "] NOT SUCCESSFUL", je);

				} catch (Exception ex) {
					System.out
							.println("Exception found while tranfer the response.");

					loggerFTP.error("FAILED TRANSFER OF FILE ["
							+ fileName + "] TO HOST IP ["
							+ SFTPHOST
							+ "] | HOST URL ["
							+ targetServer.getServerurl() + "] WITH USER ["
							+ SFTPUSER + "] TO REMOTE DIRECTORY ["
							+ SFTPWORKINGDIR + "] NOT SUCCESSFUL", ex);

					logger.error("FAILED TRANSFER OF FILE ["
							+ fileName + "] TO HOST IP ["
							+ SFTPHOST
							+ "] | HOST URL ["
							+ targetServer.getServerurl() + "] WITH USER ["
							+ SFTPUSER + "] TO REMOTE DIRECTORY ["
							+ SFTPWORKINGDIR + "] NOT SUCCESSFUL", ex);
				}

				finally {
					// parts of the connection may not exist if connecting failed
					if (channelSftp != null) {
						// Resources are released innermost first: the sftp channel, then the
						// channel, then the session.
						channelSftp.exit();
						System.out.println("sftp Channel exited.");
					}
					if (channel != null) {
						channel.disconnect();
						System.out.println("Channel disconnected.");
					}
					if (session != null) {
						session.disconnect();
						System.out.println("Host Session disconnected.");
					}
				}

				logger.info("<--- PrepareFilesForFTPUpload.sendFileToSFTPServer ("
						+ fileName + ", " + targetServer + ") isSuccessful= " + isSuccess);
				// Returned after the finally block has closed the channel and the session.
				return isSuccess;
			}
		}
	}

	private static void sleeep(long millis) {
		// Sleeps for the given milliseconds and logs the whole seconds actually slept; an
		// interruption is printed and swallowed, so the caller goes on with the next file.
		logger.debug("-----> PrepareFilesForFTPUpload.sleeep()");
		long start = System.currentTimeMillis();
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long end = System.currentTimeMillis();
		// The division keeps the dividend's scale of 0 and rounds with FLOOR, so 5003 ms logs as 5
		// and 4999 ms as 4.
		BigDecimal res = (new BigDecimal(end - start)).divide(new BigDecimal(
				1000), RoundingMode.FLOOR);
		logger.debug("<----- PrepareFilesForFTPUpload.sleeep() \tSLEPT = ["
				+ res + "] s");
	}

	/**
	 * 
	 * @return the js directory below the presentation doc root
	 */
	protected String obtainJSDir() {
		// Plain concatenation, so DOC_ROOT_PRESENTATION must end with a separator: "/srv/pres/"
		// gives "/srv/pres/js/", where the templates are read from.
		String docRoot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;

		String jspath = docRoot + "js" + System.getProperty("file.separator");
		return jspath;
	}

	private synchronized boolean isRunEnvLinux() {
		boolean retval = false;

		// A backslash separator means Windows and gives false; any other separator is taken as
		// Linux. The result only picks the batch-folder marker in obtainFTPUploadFolderxxx.
		String fileseperator = System.getProperty("file.separator");
		if (fileseperator.contains("\\")) {
			retval = false;
		} else {
			retval = true;
		}

		return retval;
	}

	private String obtainFTPUploadFolder() {
		logger.info("-----> PrepareFilesForFTPUpload.obtainFTPUploadFolder()");

		// Returns the configured FTP_UPLOAD_FOLDER unchanged, with no existence check and no
		// separator added. Every path in this class is built by appending a name to this value,
		// and it is fetched again, with info logging, for each path.
		String retval = ServerEnvironmentSingleton.getInstance().FTP_UPLOAD_FOLDER;

		logger.info("<----- PrepareFilesForFTPUpload.obtainFTPUploadFolder() "
				+ retval);

		return retval;
	}

	private String obtainFTPUploadFolderxxx() {
		// Derives an upload folder from the property ftpuploadroot instead of the environment
		// singleton. The text before the marker (TMOR_BATCH on Linux, SENSORS_BATCH otherwise) is
		// the base, and the newest base subdirectory whose name starts with the marker takes its
		// place. The text after the marker is appended to that subdirectory. Example on Linux:
		// "/data/TMOR_BATCH/ftp/" gives base "/data" and rest "/ftp"; with subdirectory
		// "/data/TMOR_BATCH_abc" the result is "/data/TMOR_BATCH_abc/ftp/".
		logger.info("-----> PrepareFilesForFTPUpload.obtainFTPUploadFolder()");
		// get the property ftpuploadroot

		String ftpuploaddir = PropertiesFileReader.getInstance().getProperty(
				"ftpuploadroot");

		String ftpuploaddirTweaked = "";

		// we need to check wether the provided dir is existent
		// and then we need to check WITHIN THIS directory for a sub directory
		// we should have at least 1 sub dir (in our DEVENV we might
		// have N subdirs with different time stamps)

		String restPath = "";
		String ftpuploaddirStartStr = "";
		int pos = -1;
		String lookFor = "";
		if (isRunEnvLinux()) {
			lookFor = "TMOR_BATCH";
		} else {
			lookFor = "SENSORS_BATCH";
		}
		pos = ftpuploaddir.indexOf(lookFor);
		// pos - 1 drops the separator in front of the marker, and the rest stops one character
		// before the end, so the property is expected to end with a separator; its last character
		// is dropped whatever it is and a separator is added back further down.
		if (pos < 0) {
			throw new BadApplicationConfiguration("ERROR: ProperTY ftpuploadroot ["
					+ ftpuploaddir
					+ "] CONTAINS NO "
					+ lookFor
					+ " - BUT IS EXPECTED ");
		} else {
			// we find out the base dir up to the batch dir
			ftpuploaddirStartStr = ftpuploaddir.substring(0, pos - 1);
			logger.debug("ftpuploaddirStartStr ["
					+ ftpuploaddirStartStr + "] WITh INDEX " + pos);
			// since we assume the folder after TMOR_BATCH is a dynamic timestamp dir, 
			// we need to clip it off, too
			restPath = ftpuploaddir.substring(pos + lookFor.length(),
					ftpuploaddir.length() - 1);
			// then we make sure the base dir exists...
			File f = new File(ftpuploaddirStartStr);
			if (!f.exists() || !f.isDirectory()) {
				throw new BadApplicationConfiguration(
						"ERROR: ProperTY ftpuploadroot [" + ftpuploaddir
								+ "] DOES NOT POINT TO A DIRECTORY - IS "
								+ "POINTS TO ["
								+ f + "] WHICH IS NOT A DIRECTORY");
			} else {
				// now we want to iterate through the contents of f and look for
				// the sub directory which starts with the batch dir name
				// we need to consider that there are SEVERAL subdirs existing;
				// we allow several and choose that one which is last after
				// sorting by creation time stamp
				File[] subDirectories = new File(ftpuploaddirStartStr)
						.listFiles(File::isDirectory);
				ArrayList<File> subDirWeLookFor = new ArrayList<File>();
				for (int i = 0; i < subDirectories.length; i++) {
					File aSubDir = subDirectories[i];
					logger.debug("[" + i + "]\t [" + aSubDir + "]");
					if (aSubDir.getName().startsWith(lookFor)) {
						subDirWeLookFor.add(aSubDir);
						logger.debug("[" + i + "]\t [" + aSubDir
								+ "] ADDED TO THE DIR LISt WE LOOK FOR");
					}
				}
				// With several matching subdirectories the list is sorted with
				// FileCreatedTimeStampComperator and the last entry is taken; exactly one match is
				// used directly, and none throws BadApplicationConfiguration.
				if (subDirWeLookFor.size() > 1) {
					// find the youngest dir
					Collections.sort(subDirWeLookFor,
							new FileCreatedTimeStampComperator());

					logger.debug("START SHOW SORTED DIRECTORY LIST WHICH CONTAINS TMOR_BATCH -----------------------------------------------------------------------------------------------------");
					for (int g = 0; g < subDirWeLookFor.size(); g++) {
						logger.debug("[" + g + "]\t ["
								+ subDirWeLookFor.get(g) + "]\t");
					}
					logger.debug("END   SHOW SORTED DIRECTORY LIST WHICH CONTAINS TMOR_BATCH -----------------------------------------------------------------------------------------------------");

					ftpuploaddirTweaked = subDirWeLookFor
							.get(subDirWeLookFor.size() - 1) + restPath;
					logger.debug("MORE THAN ONE DIR WITH " + lookFor
							+ "ftpuploaddirTweaked= " + ftpuploaddirTweaked);

				} else {
					if (subDirWeLookFor.size() == 1) {
						ftpuploaddirTweaked = subDirWeLookFor.get(0) + restPath;
						logger.debug("EXACTLY ONE DIR WITH " + lookFor
								+ "ftpuploaddirTweaked= "
								+ ftpuploaddirTweaked);
					} else {
						throw new BadApplicationConfiguration(
								"ERROR: ProperTY ftpuploadroot ["
										+ ftpuploaddir + "] POINTS TO ["
										+ ftpuploaddirStartStr
										+ "] WHICH DOES NOT CONTAIN "
										+ "ANY DIRECTORY WITH " + lookFor
										+ " IN NAME");
					}
				}

				// Ensures exactly one trailing separator, so callers can append file names
				// directly.
				if (ftpuploaddirTweaked != null
						&& !ftpuploaddirTweaked.isEmpty()) {
					String lastChar = ftpuploaddirTweaked.substring(
							ftpuploaddirTweaked.length() - 1,
							ftpuploaddirTweaked.length());
					if (!lastChar.equalsIgnoreCase(System
							.getProperty("file.separator"))) {
						ftpuploaddirTweaked = ftpuploaddirTweaked
								+ System.getProperty("file.separator");
					}
				}

				// create the upload directory if it does not exist yet
				boolean result = false;

				// mkdir creates only the last level, so the parent folders must exist; result is
				// set once mkdir returns, whatever mkdir reported.
				File f1 = new File(ftpuploaddirTweaked);
				if (!f1.exists() || !f1.isDirectory()) {
					try {
						f1.mkdir();
						result = true;
					} catch (SecurityException se) {
						logger.error("ERROR: CAN NOT CREATE THE FTP UPLOAD FOLDER ["
								+ ftpuploaddirTweaked + "]");
					}
				}
				if (result) {
					logger.debug("CREATED FTP UPLOAD FOLDER ["
							+ ftpuploaddirTweaked + "]");
				} else {
					logger.debug("FTP UPLOAD FOLDER ["
							+ ftpuploaddirTweaked
							+ "] ALREADY EXISTS");
				}
			}
			logger.info("<----- PrepareFilesForFTPUpload.obtainFTPUploadFolder() "
					+ ftpuploaddirTweaked);
			return ftpuploaddirTweaked;
		}
	}

	protected String readJSTemplateFile(String filename) {
		// Reads the template line by line and joins the lines with "\n", so CRLF endings become LF
		// and a final newline is added even when the file has none. An IOException while reading
		// an opened file is printed, and null is returned.
		BufferedReader br = null;
		String everything = null;
		try {
			br = new BufferedReader(new FileReader(filename));

			StringBuilder sb = new StringBuilder();
			String line = br.readLine();

			while (line != null) {
				sb.append(line);
				sb.append("\n");
				line = br.readLine();
			}
			everything = sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return everything;
	}

	protected synchronized void saveNewJSFile(String filepathandname,
			String textToSave) {
		// synchronized locks this instance, so only writes made through the same
		// PrepareFilesForFTPUpload object are serialized.
		File file = new File(filepathandname);
		// The old file is deleted first, so a failed write leaves the file missing and is
		// reported as an exception.
		file.delete();

		try {
			// FileWriter uses the platform default charset. A failure is logged and rethrown as a
			// RuntimeException, which propagates up to the publishing loop.
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(textToSave);
			out.close();
		} catch (IOException e) {
			logger.error("ERROR: WRITING THE FILE ["+ filepathandname +"] RESULTED IN ERROR",e);
			throw new RuntimeException("ERROR: WRITING THE FILE ["+ filepathandname +"] FAILED", e);
		}
	}

	protected BufferedWriter prepareFile(String filename) {
		logger.info("---> PrepareFilesForFTPUpload.prepareFile(" + filename
				+ ")");
		// Opens a writer on uploadFolder + filename, creating the file when absent. FileWriter
		// without the append flag truncates an existing file, so each call starts the JSON file
		// fresh. Errors are logged and null is returned; callers write once and close the writer
		// themselves.
		BufferedWriter bw = null;
		String ftpuploadfolder = null;

		try {
			ftpuploadfolder = obtainFTPUploadFolder();
			logger.trace("prepareFile(" + filename + ") to: " + ftpuploadfolder
					+ filename);

			// re-initialize the json files

			File file = new File(ftpuploadfolder + filename);
			logger.info("does [" + ftpuploadfolder + filename + "] exist?");

			if (!file.exists()) {
				logger.info("[" + ftpuploadfolder + filename
						+ "] does not exist - we create it");
				file.createNewFile();
			}

			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
		} catch (IOException e) {
			logger.error("ERROR: SOME IO EXCPETION THROWN WHEN WRITING FILE ["
					+ ftpuploadfolder + filename
					+ "] - IS THE TMOR_BATCH WAR DEPLOYED?", e);
			e.printStackTrace();
		} catch (Exception e) {
			logger.error("ERROR: SOMETHING ELSE WENT WRONG WHEN WRITING FILE ["
					+ ftpuploadfolder
					+ filename
					+ "] - IS THE TMOR_BATCH WAR DEPLOYED?", e);
			e.printStackTrace();
		}

		logger.info("<--- PrepareFilesForFTPUpload.prepareFile(" + filename
				+ ")");

		return bw;
	}

	private ArrayList<String> prepareHistogranForContinuousDataSets(
			BricksValueFacade bvf, BricksDataPublishedOnFTPServer bdo) {
		// Computes the continuous histogram and returns, in this order: data_histogram_<id>.json
		// and data_probdensity_<id>.json as bare names (appended by writeJsonFile through retVal),
		// then the full paths of the histogram and probability-density scripts.
		ArrayList<String> retVal = new ArrayList<String>();

		HistogramCalculator calcu = new HistogramCalculator(bdo);
		// 3. calculate the histogram
		HistoGramWrapperDataObject histodata = calcu.calcHistogram();
		// 4. set the avg value
		Double avg = bvf.calcAvgBrickValueByBrickUniqueIDImpl(bdo.getUniqueId());
		// The mean and standard deviation come from the value facade over the brick's stored
		// values, not from the histogram bins.
		histodata.setMean(avg);
		// 5. set the stddev
		BricksValueStdDevDataObject stddev = bvf
				.calculateStdDevOfBrickValuesForBrick(bdo.getUniqueId());
		histodata.setStddev(stddev.getStddev());

		// -------------------------------------------------------------------------------
		// prepare the JSON file with DATA
		// -------------------------------------------------------------------------------
		// we get a list with 2 json strings:
		// first is frequency, 2nd is density
		List<String> jsondata = null;
		// jsondata.get(0) is the frequency JSON used by the histogram script, get(1) the density
		// JSON used by the probability-density script.
		jsondata = createJsonFileHistogramProbDensityForContinuousData(
				histodata, bdo, retVal);

		// -------------------------------------------------------------------------------
		// prepare the histogram.js file
		ArrayList<String> jsFileHisto = createJSFilesForBrickHistogramList(
				bdo.getUniqueId(), jsondata.get(0));
		retVal.addAll(jsFileHisto);
		// JS Histogram file created

		// ---------------------------------------------------------------------------------
		// prepare the probdensity.js file
		String barwidth = new StringBuilder().append(calcu.getBinzise())
				.toString();
		// The calculator's bin size, turned to text, is substituted as the bar width.
		ArrayList<String> jsFileProb = createJSFilesForBrickProbDensity(
				bdo.getUniqueId(), histodata, barwidth, jsondata.get(1));
		retVal.addAll(jsFileProb);
		// JS probability density file created

		return retVal;
	}

	private ArrayList<String> prepareHistogranFor01DataSets(
			BricksValueFacade bvf, BricksDataObject bdo) {
		// Treats an "01" brick as a set of discrete states: one bucket per distinct reading value.
		// Each reading is then paired with the time span up to the next newer reading, and that
		// span is added to its value's bucket. One script per bucket is written and the bare
		// script names are returned.
		ArrayList<String> retVal = new ArrayList<String>();

		// check the size of the input data set first
		// we use an initial approach whereby we only read the latest 1000
		// reading values...
		long count = bvf.countBrickValueByBrickUniqueID(bdo.getUniqueId());

		Collection<BricksValueDataObject> data_l = null;
		// The full history is read only for up to 1000 values. Above that, only the latest 1000
		// are used. Note that count keeps the full total; the sampled size is passed as totalDatacount.
		if (count < 1001) {
			data_l = bvf.findBrickValueByBrickUniqueID(bdo.getUniqueId());
		} else {
			data_l = bvf.findBrickValueByBrickUniqueID(bdo.getUniqueId(), 1000);
		}

		if (data_l == null) {
			throw new RuntimeException("ERROR: BRICKSDATAVALUES FRO BRICK ["
					+ bdo.getUniqueId() + "] CAN NOT BE NULL");
		}

		// now read the data and add it to the buckets ....parse the data to the
		// proper bucket
		ArrayList<BricksValueStatistic01BucketDataObejct> buckets = new ArrayList<BricksValueStatistic01BucketDataObejct>();

		// now we create N buckets for each state one bucket
		for (Iterator<BricksValueDataObject> data_l_it = data_l.iterator(); data_l_it
				.hasNext();) {
			BricksValueDataObject bvdo = data_l_it.next();

			boolean found = false;
			// we check whether we already have the bucket for that status
			// represented
			for (BricksValueStatistic01BucketDataObejct aBucket : buckets) {
				// Buckets are matched on the integer part of the reading, so readings are grouped
				// by intValue().
				if (aBucket.getBucketReadingValue() == bvdo.getReadingvalue().intValue()) {
					found = true;
					break;
				}
			}
			if (!found) {
				// create a new bucket
				BricksValueStatistic01BucketDataObejct newBucket = new BricksValueStatistic01BucketDataObejct(
						bvdo.getReadingvalue());
				buckets.add(newBucket);
			}
		}

		// 3.0 initialize pointers and the time counter
		long nowTime = System.currentTimeMillis();

		int dataCount = data_l.size();
		long nPointer = nowTime;
		long mPointer = nowTime;
		long betweenPointernm = 0;
		int bucketClass = -3;

		// The cast requires the facade to return an ArrayList, and the index walk below takes
		// index 0 as the newest reading.
		ArrayList<BricksValueDataObject> data_l_a = (ArrayList<BricksValueDataObject>) data_l;
		// Trace with four readings, newest first, at 40, 30, 20 and 10 s with values a, b, a, b,
		// and now at 50 s. n=0 adds 50-40=10 s to a; n=1 (4-1>2) adds 30-20=10 s to b; n=2
		// (4-2==2) adds 20-10=10 s to a twice and stops. The oldest reading gets no span of its
		// own. For three or more readings the number of spans equals dataCount; two readings give
		// one span.
		for (int n = 0; n < data_l_a.size(); n++) {
			BricksValueDataObject bdvoN = data_l_a.get(n);

			if (n == 0) {
				logger.info("POS 1 COUNTER ["
						+ n + "]\tTOTAL DATACOUNT ["
						+ dataCount + "]");
				nPointer = nowTime;
				mPointer = bdvoN.getCreatedtimestamp().getTime();
				betweenPointernm = nPointer - mPointer;
				bucketClass = bdvoN.getReadingvalue().intValue();
				addTimeSpanToCorrespondingBucket(buckets, betweenPointernm,
						bucketClass);
			} else {
				if (dataCount - n > 2) {
					logger.info("POS 2 COUNTER [" + n
							+ "]\tTOTAL DATACOUNT [" + dataCount + "]");
					nPointer = bdvoN.getCreatedtimestamp().getTime();
					// now get a reference to the M-1 data point
					BricksValueDataObject bdvoM = data_l_a.get(n + 1);
					mPointer = bdvoM.getCreatedtimestamp().getTime();
					betweenPointernm = nPointer - mPointer;
					bucketClass = bdvoN.getReadingvalue().intValue();
					addTimeSpanToCorrespondingBucket(buckets, betweenPointernm,
							bucketClass);
				} else {
					if (dataCount - n == 2) {
						// we need to add 2 entries
						logger.info("POS 3 COUNTER [" + n
								+ "]\tTOTAL DATACOUNT [" + dataCount + "]");
						nPointer = bdvoN.getCreatedtimestamp().getTime();
						// now get a reference to the M-1 data point
						BricksValueDataObject bdvoM = data_l_a.get(n + 1);
						mPointer = bdvoM.getCreatedtimestamp().getTime();
						betweenPointernm = nPointer - mPointer;

						bucketClass = bdvoN.getReadingvalue().intValue();

						addTimeSpanToCorrespondingBucket(buckets,
								betweenPointernm, bucketClass);
						addTimeSpanToCorrespondingBucket(buckets,
								betweenPointernm, bucketClass);
						// For three or more readings, break ends the loop before the final element
						// is reached as n.
						break;
					}
				}
			}

		}

		// now print out the statistics ....
		printOutTimeWeightedStatistics(buckets);

		// For each bucket this writes the JSON of its categories, builds a script name from the
		// brick id and the bucket value, and writes the script. Every bucket writes the same
		// data_timeweighted_probdensity_<id>.json, so after the loop that file holds the last
		// bucket's data; each bucket's data is also embedded in its own script.
		for (int kk = 0; kk < buckets.size(); kk++) {
			BricksValueStatistic01BucketDataObejct aBucket = buckets.get(kk);
			// ---------------------------------------------------------------------------------
			// prepare the density.js file
			// for the bar diagram
			String jsondata = createJsonFileHistogramProbDensityFor01Data(
					aBucket.calcCategories(), bdo);

			// we create one js file for each value which is represented at
			// least once in the data
			String aBucketValueStr = new StringBuilder().append("VAL_")
					.append(aBucket.getBucketReadingValue()).toString();
			// The bucket value is joined to the id before conforming: id + "VAL_1" for reading 1.
			// The name is bare; createJSFilesForBrickTimeWeight writes it under the upload folder,
			// and transferFilesToFTPServer rebuilds the path the same way.
			String filename = "custom_brickvalue_timeweight_"
					+ new IDGenerator().comformIDToJS(bdo.getUniqueId()
							+ aBucketValueStr)
					+ ".js";

			// for each category we create a JS file and we need to ensure
			// we do provide the filenames in the _chartwrapper.js file
			// when providing the chartwrapper ...the filename for the JSFile...
			createJSFilesForBrickTimeWeight(
					dataCount,
					aBucket.getBucketReadingValue(),
					bdo.getUniqueId(),
					aBucket.getTimespanList().size(), jsondata, filename);

			retVal.add(filename);
		}

		return retVal;

	}

	private ArrayList<String> createJSFilesForBrickHistogramList(
			String prebrickid, String jsondata) {
		// Fills the histogram template with the conformed id and the frequency JSON under
		// ${jsondata}, writes custom_brickvalue_histo_<id>.js to the upload folder and returns its
		// full path in a one-element list.
		logger.info("---> PrepareFilesForFTPUpload.createJSFilesForPushBrickRealTimeTimeSeries("
				+ prebrickid + ")");
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		ArrayList<String> retVal = new ArrayList<String>();

		logger.info("---> ID used: [" + brickid + "] instead of [" + prebrickid
				+ "]");

		String templatecontent = readJSTemplateFile(obtainJSDir()
				+ "custom_brickvalue_histo_template.js");
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
		String jsoninit = newcontent.replace("${jsondata}", jsondata);

		String filepathandname = obtainFTPUploadFolder()
				+ "custom_brickvalue_histo_" + brickid + ".js";
		saveNewJSFile(filepathandname, jsoninit);

		retVal.add(filepathandname);

		logger.info("<--- PrepareFilesForFTPUpload.createJSFilesForPushBrickRealTimeTimeSeries("
				+ prebrickid + ")");
		return retVal;
	}

	private ArrayList<String> createJSFilesForBrickProbDensity(String prebrickid,
			HistoGramWrapperDataObject histodata, String barwidth, String jsondata) {
		logger.info("---> PrepareFilesForFTPUpload.createJSFilesForPushBrickRealTimeTimeSeries("
				+ prebrickid + ")");
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		ArrayList<String> retVal = new ArrayList<String>();
		logger.info("\tID used: [" + brickid + "] instead of [" + prebrickid
				+ "]");

		String templatecontent = readJSTemplateFile(obtainJSDir()
				+ "custom_brickvalue_probabilitydensity_template.js");
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);

		// %n adds a line separator that is stripped again, and commas become dots so that locales
		// with a decimal comma still give a JavaScript number: a mean of 3.14159 prints "3,14" in
		// such a locale and is substituted as "3.14".
		String avg = String.format("%.2f%n", histodata.getMean())
				.replace("\r", "").replace("\n", "").replace(",", ".");
		String newcontent_avg = newcontent.replace("${avg}", avg);

		// %.2g keeps two significant digits and switches to scientific notation from 100 on:
		// 0.04567 becomes "0.046" and 123.4 becomes "1.2e+02", both valid JavaScript literals.
		String stddev = String.format("%.2g%n", histodata.getStddev())
				.replace("\r", "").replace("\n", "").replace(",", ".");
		String newcontent_stddev = newcontent_avg.replace("${stddev}", stddev);

		// Multiplying by 1.0 yields a double, which %g requires; the text is then cleaned the same
		// way as the standard deviation.
		String maxdensi_yaxis = String.format("%.2g%n",
				(1.0 * histodata.getMaxbincountdensity())).replace("\r", "")
				.replace("\n", "").replace(",", ".");

		String newcontent_maxdensi = newcontent_stddev.replace("${maxdensi}",
				maxdensi_yaxis);

		// now set the barwidth
		String newcontent_maxdensi2 = newcontent_maxdensi.replace(
				"${binsize}", barwidth);

		String newcontent_json = newcontent_maxdensi2.replace("${jsondata}",
				jsondata);

		String filepathandname = obtainFTPUploadFolder()
				+ "custom_brickvalue_probabilitydensity_" + brickid + ".js";
		saveNewJSFile(filepathandname, newcontent_json);

		retVal.add(filepathandname);

		logger.info("<--- PrepareFilesForFTPUpload.createJSFilesForPushBrickRealTimeTimeSeries("
				+ prebrickid + ")");

		return retVal;
	}

	/**
	 * adds the time span to the bucket of the given class; throws if no such
	 * bucket exists
	 * 
	 * @param buckets
	 * @param betweenPointernm
	 * @param bucketClass
	 */
	private void addTimeSpanToCorrespondingBucket(
			ArrayList<BricksValueStatistic01BucketDataObejct> buckets,
			long betweenPointernm, int bucketClass) {
		// Adds the span to the first bucket whose integer reading equals bucketClass, stopping at
		// that match.
		boolean foundB = false;
		for (BricksValueStatistic01BucketDataObejct aBucket : buckets) {
			if (aBucket.getBucketReadingValue() == bucketClass) {
				foundB = true;
				aBucket.addTimeSpan(betweenPointernm, bucketClass);
				break;
			}
		}
		if (!foundB) {
			throw new RuntimeException("ERROR: IT SEEMS WE MISSED BUCKET CLASS ["
					+ bucketClass + "] WHEN SETTING UP THE BUCKETS");
		}
		
	}

	private List<String> createJsonFileHistogramProbDensityForContinuousData(
			HistoGramWrapperDataObject hgwdo, BricksDataObject bdo,
			ArrayList<String> filenames) {
		logger.info("----> PrepareFilesForFTPUpload.createJsonFileHistogramProbDensityForContinuousData()");

		// The cast requires getDatapoints to return an ArrayList. The frequency and density lists
		// come from the same bins and are written to data_histogram_<id>.json and
		// data_probdensity_<id>.json. Their bare names are appended to the caller's filenames
		// list, and the JSON texts are returned as [frequency, density].
		ArrayList<HistoGramDataObject> histodata = (ArrayList<HistoGramDataObject>) hgwdo
				.getDatapoints();
		ArrayList<String> retval = new ArrayList<String>();

		List<JSONHistgramDataObject> jsonformwewant = TransformDataToJsonFileFormat
				.transformHistoGram(histodata, bdo);
		List<JSONHistgramDataObject> jsonDensity = TransformDataToJsonFileFormat
				.transformHistoGramToDensity(histodata, bdo);

		String frequencyjson = writeJsonFile(bdo, jsonformwewant,
				"data_histogram_", filenames);
		String densityjson = writeJsonFile(bdo, jsonDensity,
				"data_probdensity_", filenames);

		retval.add(0, frequencyjson);
		retval.add(1, densityjson);

		logger.info("<---- PrepareFilesForFTPUpload.createJsonFileHistogramProbDensityForContinuousData()");
		return retval;
	}

	private String writeJsonFile(BricksDataObject bdo,
			List<JSONHistgramDataObject> jsonformwewant, String filename,
			ArrayList<String> filenames) {
		// The file name is prefix + unique id + ".json". The bare name is recorded in filenames so
		// it enters the transfer list, and the serialized text is returned for embedding in
		// scripts.
		BufferedWriter bw = prepareFile(filename + bdo.getUniqueId() + ".json");
		filenames.add(filename + bdo.getUniqueId() + ".json");

		JSONSerializer serializer = new JSONSerializer().transform(
				new DateTransformer("MM-dd-yyyy"), Date.class);
		String val = serializer.include("data").include("label")
				.include("lines").exclude("*.class").serialize(jsonformwewant);

		try {
			bw.write(val);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return val;
	}

	private void createJSFilesForBrickTimeWeight(int totalDatacount,
			int category, String prebrickid, int categoryCount, String jsondata,
			String targetFileName) {
		// Fills the time-weight template with the bucket value, the sample size, the bucket's span
		// count, their ratio, a key taken from the target file name and the bucket's JSON, then
		// writes it under targetFileName in the upload folder.
		logger.info("---> PrepareFilesForFTPUpload.createJSFilesForBrickTimeWeight("
				+ prebrickid + ")");
		String brickid = new IDGenerator().comformIDToJS(prebrickid);
		logger.info("\tID used: [" + brickid + "] instead of [" + prebrickid
				+ "]");

		String templatecontent = readJSTemplateFile(obtainJSDir()
				+ "custom_brickvalue_timeweight_template.js");
		String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);

		// categoryCount is the number of spans in this bucket and totalDatacount is the number of
		// values sampled. The ratio is computed with 7 significant
		// digits. A totalDatacount of 0 would throw on divide.
		BigDecimal res = (new BigDecimal(categoryCount))
				.divide(new BigDecimal(totalDatacount),
						MathContext.DECIMAL32);
		// Example: 3 spans out of 4 samples give 0.75, formatted as "0.7500"; the ratio counts
		// spans, not their durations.
		String ratioCatToTotalStr = formatNumberToRatio(res);

		String newcontent_category = newcontent.replace("${BucketCategory}",
				new StringBuilder().append(category).toString());
		String newcontent_catTotalCount = newcontent_category.replace(
				"${TotalCount}",
				new StringBuilder().append(totalDatacount).toString());
		String newcontent_catTotCatCount = newcontent_catTotalCount.replace(
				"${CategoryCount}",
				new StringBuilder().append(categoryCount).toString());
		String newcontent_catTotCatCountRatio = newcontent_catTotCatCount
				.replace(
						"${CategoryRatio}",
						new StringBuilder().append(ratioCatToTotalStr)
								.toString());

		// The key is the target name without the marker and ".js", that is, the conformed id plus
		// the bucket value.
		String brickKey = generateKeyFromJSFileName(targetFileName);

		// add the UNIQUE brickKey to the file
		String newcontent_catTotCatCountRatioBK = newcontent_catTotCatCountRatio
				.replace("${BrickKey}", new StringBuilder().append(brickKey)
						.toString());

		String newcontent_json = newcontent_catTotCatCountRatioBK.replace(
				"${jsondata}", jsondata);

		// Like the other generated scripts, this one is written to the FTP upload folder. The
		// returned name is bare, without a path.
		String filepathandname = obtainFTPUploadFolder() + targetFileName;
		saveNewJSFile(filepathandname, newcontent_json);

		logger.info("<--- PrepareFilesForFTPUpload.createJSFilesForBrickTimeWeight("
				+ prebrickid + ")");
	}

	private String formatNumberToRatio(BigDecimal res) {
		// Truncates rather than rounds: 2/3, held as 0.6666667, becomes 0.6666. DecimalFormat uses
		// the default locale's symbols, so the decimal separator can be a comma.
		res = res.setScale(4, BigDecimal.ROUND_DOWN);
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(4);
		df.setMinimumFractionDigits(4);
		df.setGroupingUsed(false);
		String ratioCatToTotalStr = df.format(res);
		return ratioCatToTotalStr;
	}

	private String createJsonFileHistogramProbDensityFor01Data(
			ArrayList<HistoGramDataObject> histodata, BricksDataObject bdo) {
		// Serializes the data array of the first transformed entry only, writes it to
		// data_timeweighted_probdensity_<id>.json and returns the JSON for embedding.
		logger.info("----> PrepareFilesForFTPUpload.createJsonFileHistogramProbDensityFor01Data()");

		String retval = "";

		List<JSONSimpleHistgramDataObject> jsonDensity = TransformDataToJsonFileFormat
				.transformHistoGramToDensityBinLabelAsCategory(histodata, bdo);

		retval = writeJsonFile(jsonDensity.get(0).getData(),
				"data_timeweighted_probdensity_" + bdo.getUniqueId() + ".json");

		logger.info("<---- PrepareFilesForFTPUpload.createJsonFileHistogramProbDensityFor01Data()");

		return retval;
	}

	private String writeJsonFile(String[][] cateroriesDataFrequencyDiagram,
			String filename) {
		// Unlike the other writeJsonFile, this one records no file name, so the file it writes is
		// not part of any transfer list.
		BufferedWriter bw = prepareFile(filename);

		JSONSerializer serializer = new JSONSerializer().transform(
				new DateTransformer("MM-dd-yyyy"), Date.class);
		String val = serializer.include("lines").exclude("*.class")
				.serialize(cateroriesDataFrequencyDiagram);

		logger.info("JSON SERIALIZER VAL= " + val);

		try {
			bw.write(val);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * prints out time weighted values
	 * 
	 * @param buckets
	 */
	private void printOutTimeWeightedStatistics(
			ArrayList<BricksValueStatistic01BucketDataObejct> buckets) {
		// Logs each bucket followed by at most its first 20 spans, which keeps the log bounded for
		// long histories.
		for (BricksValueStatistic01BucketDataObejct aBucket : buckets) {
			logger.info(aBucket);
			for (int i = 0; i < aBucket.getTimespanList().size()
					&& i < 20; i++) {
				logger.info("ELEMENT ["
						+ i + "]\tVALUE ["
						+ aBucket.getTimespanList().get(i) + "]");
			}
		}
	}

	public ArrayList<String> prepareHistogram(
			BricksDataPublishedOnFTPServer brick) {
		// Loads the brick from the database to read its type. "01" bricks go to the time-weighted
		// state statistics with the database record; all other types go to the continuous
		// histogram with the published brick object. createFilesIn passes the returned names on as
		// jsFileListWhen01.
		logger.debug("---> PrepareFilesForFTPUpload.prepareHistogram("
				+ brick + ")");
		ArrayList<String> retVal = null;

		String brickId = brick.getUniqueId();

		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();

		BricksDataObject bdo = bf.findBrick(brickId);

		// split here the two different processings
		if (!bdo.getBricktype().equals("01")) {
			retVal = prepareHistogranForContinuousDataSets(bvf, brick);
		} else {
			if (bdo.getBricktype().equals("01")) {
				retVal = prepareHistogranFor01DataSets(bvf, bdo);
			}
		}

		logger.debug("<--- PrepareFilesForFTPUpload.prepareHistogram("
				+ brick + ")");
		return retVal;
	}

	/**
	 * 
	 * @param olderThan
	 *            - e.g. 7d, 14d, 3w
	 * @param directory
	 *            - e.g. c:\
	 * @return the number of deleted files
	 */
	public int deleteFilesOlderThanFromDir(String olderThan, String directory) {
		// Deletes the entries of directory whose last-modified time lies before now minus the
		// given age. The age is a number followed by one unit letter, checked as w/W weeks, then
		// d/D days, then h/H hours. "3w" means 7 × 3 = 21 days of 86,400,000 ms, and "12h" means
		// 12 × 3,600,000 ms. Any other letter, a non-numeric prefix or a negative number throws a
		// RuntimeException.
		logger.info("---> PrepareFilesForFTPUpload.deleteFilesOlderThanFromDir("
				+ olderThan + ", " + directory + ")");
		int retvalCountDel = 0;

		try {

			int daysBack = 1;
			int multiplier = 1;
			int number = -1;
			long basehours = 1000 * 60 * 60 * 24L;

			// Units are found with contains, in the order shown, and the number is everything
			// except the last character.
			if (olderThan.contains("w") || olderThan.contains("W")) {
				multiplier = 7;
			} else {
				if (olderThan.contains("d") || olderThan.contains("D")) {
					multiplier = 1;
				} else {
					if (olderThan.contains("h") || olderThan.contains("H")) {
						basehours = 1000 * 60 * 60L;
					} else {
						logger.error("ERROR: PARAMETER [" + olderThan
								+ "] NOT SUPPORTED - EXPECTED IS 1d, 2D, 3w, 4W");
						throw new RuntimeException("PARAMETER [" + olderThan
								+ "] h or H NOT SUPPORTED");
					}
				}
			}

			try {
				number = new Integer(olderThan.substring(0,
						olderThan.length() - 1));
			} catch (NumberFormatException nfe) {
				logger.error("ERROR: PARAMETER [" + olderThan
						+ "] NOT SUPPORTED - EXPECTED IS 1h, 1d, 2D, 3w, 4W",
						nfe);
				throw new RuntimeException("ERROR: PARAMETER [" + olderThan
						+ "] NOT SUPPORTED - EXPECTED IS 1d, 2D, 3w, 4W", nfe);
			}

			// Zero passes: "0d" sets the cut-off to now, so every entry last modified before the
			// call is removed.
			if (number < 0) {
				logger.error("ERROR: PARAMETER ["
						+ olderThan + "] CAN NOT BE NEGATIVE - EXPECTED IS 0h, 1h, 1d, 2D, 3w, 4W");
				throw new RuntimeException("ERROR: PARAMETER [" + olderThan
						+ "] CAN NOT BE NEGATIVE - EXPECTED IS 1d, 2D, 3w, 4W");
			}

			daysBack = multiplier * number;

			long filecounter = 0;
			long purgeTime = 0;
			long delcounter = 0;
			File dir = new File(directory);
			// If the directory does not exist, nothing is deleted and purgeTime stays 0, so the
			// log shows the start of the epoch as the cut-off.
			if (dir.exists()) {
				File[] listFiles = dir.listFiles();
				filecounter = listFiles.length;

				// everything modified before this point in time is deleted
				purgeTime = System.currentTimeMillis() - (daysBack * basehours);

				for (File listFile : listFiles) {
					// Old directories are removed with all their contents through
					// FileUtils.deleteDirectory but are not counted; only regular files add to the
					// counts. An IOException while deleting a directory ends the loop and is
					// logged below.
					if (listFile.lastModified() < purgeTime) {
						if (listFile.isDirectory()) {
							FileUtils.deleteDirectory(listFile);
						} else if (listFile.isFile()) {
							boolean isDelSuccess = listFile.delete();
							delcounter++;
							retvalCountDel++;
							if (!isDelSuccess) {
								delcounter--;
								logger.error("Unable to delete file: "
										+ listFile);
							}
						}
					}
				}
			}

			DateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			Date deldate = new Date();
			deldate.setTime(purgeTime);

			logger.info("DELETED ["
					+ delcounter + "] FILES FROM TOTAL ["
					+ filecounter + "] THAT WERE OLDER THAN ["
					+ dateFormat.format(deldate) + "] ACCORDING TO PARAMETER ["
					+ olderThan + "]");
		} catch (IOException ex) {
			logger.error("ERROR: ERROR WHILE DELETING FILES", ex);
		}
		logger.info("<--- PrepareFilesForFTPUpload.deleteFilesOlderThanFromDir("
				+ olderThan + ", " + directory + ") COUNT DELETED FILES= " + retvalCountDel);
		return retvalCountDel;
	}

	public String createJSFilesForBrickHistoricalData(BricksDataObject brick) {

		// Picks the historical template by brick type, ignoring case: temperature, humidity, or A,
		// ADC, AD and AN for the ADC template; any other type throws. The same historical JSON
		// fills that template and the stddev template, both keyed with the raw unique id plus
		// "Histo" rather than the JS-conformed id. Both scripts are written, but only the
		// type-specific one's full path is returned.
		logger.info("---> PrepareFilesForFTPUpload.createJSFilesForBrickHistoricalData("
				+ brick + ")");

		String brickid = brick.getUniqueId();

		String retVal = "";
		String templatecontent = null;

		// mapping the brick types to the right historical template
		// ------------------------------------------------------------------------------------------------------------------------------------------------------------
		if (brick.getBricktype().equalsIgnoreCase("temperature")) {
			templatecontent = readJSTemplateFile(obtainJSDir()
					+ "custom_historical_data_zoom_template_temperature.js");
		} else if (brick.getBricktype().equalsIgnoreCase("humidity")) {
			templatecontent = readJSTemplateFile(obtainJSDir()
					+ "custom_historical_data_zoom_template_humidity.js");
		} else if (brick.getBricktype().equalsIgnoreCase("A")
				|| brick.getBricktype().equalsIgnoreCase("ADC")
				|| brick.getBricktype().equalsIgnoreCase("AD")
				|| brick.getBricktype().equalsIgnoreCase("AN")) {
			templatecontent = readJSTemplateFile(obtainJSDir()
					+ "custom_historical_data_zoom_template_adc.js");
		} else {
			// Unsupported Brick Type
			throw new RuntimeException("ERROR: BRICK TYPE OF BRICK ["
					+ brick.getUniqueId()
					+ "] sEEMS NOT TO BE SUPPORTTED - CHECK WETHER ITS A MAX, MIN AVG Brick");
		}
		// ------------------------------------------------------------------------------------------------------------------------------------------------------------

		String jsontxtdata = readAndTransformHistoricalData(brickid);
		String newcontent = templatecontent.replace("{IDTOREPLACE}", new StringBuilder()
				.append(brickid).append("Histo").toString());
		String newcontentwdata = newcontent.replace("{MYDATA}", jsontxtdata);

		String filepathandname = obtainFTPUploadFolder()
				+ "custom_historical_data_zoom_template_" + brickid + ".js";
		saveNewJSFile(filepathandname, newcontentwdata);
		retVal = filepathandname;

		templatecontent = readJSTemplateFile(obtainJSDir()
				+ "custom_historical_data_zoom_template_stddev.js");
		newcontent = templatecontent.replace("{IDTOREPLACE}", new StringBuilder()
				.append(brickid).append("Histo").toString());
		newcontentwdata = newcontent.replace("{MYDATA}", jsontxtdata);
		filepathandname = obtainFTPUploadFolder()
				+ "custom_historical_data_zoom_template_stddev_" + brickid
				+ ".js";
		saveNewJSFile(filepathandname, newcontentwdata);

		logger.info("<--- PrepareFilesForFTPUpload.createJSFilesForBrickHistoricalData("
				+ brickid + ")");
		return retVal;
	}

	private String readAndTransformHistoricalData(String brickid) {
		// Loads all stored history rows for the brick and transforms them. It serializes the
		// prctl20 to prctl80 fields together with max, min, avg, count and stddev, writing Dates
		// as MM-dd-yyyy, and also prints the JSON to standard output.
		BricksHistoValueFacade bhvf = new BricksHistoValueFacade();

		List<BricksHistoValueDataObject> arrayList = bhvf
				.findHistoryDataByBrickUniqueId(brickid);
		JSONHistoricalData formed = TransformDataToJsonFileFormat
				.transformHistoricalData(arrayList, brickid);
		JSONSerializer serializer = new JSONSerializer().transform(
				new DateTransformer("MM-dd-yyyy"), Date.class);
		String val = serializer.include("prctl20").include("prctl40")
				.include("prctl60").include("prctl80").include("prctl50")
				.include("max").include("min").include("avg").include("count")
				.include("stddev").exclude("*.class").serialize(formed);
		System.out
				.println("--------------------------------------------------------------------------");
		System.out.println(val);
		System.out
				.println("--------------------------------------------------------------------------");
		return val;
	}
}
