package com.jalmefen.sensors.businesslogic;

import com.jalmefen.sensors.config.ServerEnvironmentSingleton;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Writes the small status files in the doc root which the web pages poll:
 * <li>data_indexcounter.json {"indexcounter":N,"timestamp":millis} - N grows by one for every processed brick file
 * <li>data_downloadprogress.json - the progress of the download of all data (PrepareDataDownload)
 */
public class JSONFileUpdate {

	public static final String INDEX_COUNTER_FILE = "data_indexcounter.json";

	public static final String DOWNLOAD_PROGRESS_FILE = "data_downloadprogress.json";

	private static final Logger logger = Logger.getLogger(JSONFileUpdate.class);

	public JSONFileUpdate() {
	}

	/**
	 * increments the counter in the index counter file; a missing or unreadable file starts again at 1
	 */
	public void updateIndexCounterJSONFile() {
		// The file name is appended directly, so DOC_ROOT_PRESENTATION must end with a path
		// separator.
		incrementIndexCounter(new File(ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION + INDEX_COUNTER_FILE));
	}

	// static synchronized, since every caller has its own instance
	private static synchronized void incrementIndexCounter(File file) {
		// Stays 0 when the file is missing or unreadable, so the written counter is 1.
		long counter = 0;
		if (file.exists()) {
			try {
				Map<String, Object> previous = new JSONDeserializer<Map<String, Object>>()
						.deserialize(FileUtils.readFileToString(file, StandardCharsets.UTF_8));
				// A missing or non-numeric "indexcounter" throws here and is caught below, so the
				// counter restarts.
				counter = ((Number) previous.get("indexcounter")).longValue();
			} catch (Exception e) {
				logger.error("ERROR: CAN NOT READ THE INDEX COUNTER FROM [" + file + "] - START AGAIN " + e);
			}
		}
		// LinkedHashMap keeps the keys in the order put, so the file reads indexcounter before
		// timestamp.
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("indexcounter", counter + 1);
		content.put("timestamp", System.currentTimeMillis());
		writeJSONFile(file, content);
	}

	/**
	 * writes the download progress: round current of total rounds of the download into filename
	 * started at started; status and errorcount are written as given (PrepareDataDownload passes 1 and 0)
	 */
	public void updateDownloadProgressCounterJSONFile(int status, int errorcount, int total, int current,
			Timestamp started, String filename) {
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("status", status);
		content.put("errorcount", errorcount);
		content.put("total", total);
		content.put("current", current);
		// A null start time is written as JSON null instead of failing.
		content.put("started", started == null ? null : started.getTime());
		content.put("filename", filename);
		writeJSONFile(new File(ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION + DOWNLOAD_PROGRESS_FILE), content);
	}

	/**
	 * Write errors are only logged; callers go on as if the file had been written.
	 */
	private static void writeJSONFile(File file, Map<String, Object> content) {
		try {
			// The whole file is replaced on every call.
			FileUtils.writeStringToFile(file, new JSONSerializer().serialize(content), StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.error("ERROR: CAN NOT WRITE [" + file + "] " + e, e);
		}
	}

}
