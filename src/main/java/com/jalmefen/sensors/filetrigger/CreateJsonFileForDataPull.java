/*
 * Builds a JSON file of daily min, max and average statistics for one brick.
 * createMinMaxAvgDataJsonFile reads the window length from the properties and asks
 * getDailyStatDataFromDB for per-day statistics ending today. It turns them into
 * JSONStatisticsData, serializes them with flexjson and writes the text through the writer that
 * prepareFile opens under the presentation doc root. If prepareFile fails, the JSON is still built
 * and logged, but nothing is written.
 */
package com.jalmefen.sensors.filetrigger;

import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.sensors.json.TransformDataToJsonFileFormat;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueStatisiticDataObject;
import com.jalmefen.util.global.dto.JSONStatisticsData;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CreateJsonFileForDataPull {

	private static Logger logger = Logger.getLogger(CreateJsonFileForDataPull.class);

	/**
	 * Creates a file with the min / max and avg data for the last x days (the
	 * window can be configured via the property pullbrickdailystatistics)
	 */
	public void createMinMaxAvgDataJsonFile(BricksDataObject bdo, String jsonfilename) {
		logger.debug("---> CreateJsonFileForDataPull.createMinMaxAvgDataJsonFile()");
		Calendar startCal = Calendar.getInstance();
		// A java.sql.Date is used because its toString gives the yyyy-mm-dd form that
		// getDailyStatDataFromDB extends into a timestamp string.
		Date lastdate = new java.sql.Date(startCal.getTime().getTime());
		int timewindowindays = PropertiesFileReader.getInstance().getPropertyAsInt("pullbrickdailystatistics");
		List<BricksValueStatisiticDataObject> dailyStatData = getDailyStatDataFromDB(bdo.getUniqueId(), lastdate, timewindowindays);
		List<JSONStatisticsData> jsonformwewant = TransformDataToJsonFileFormat.transform(dailyStatData, bdo.getUserdescription());
		BufferedWriter bw = prepareFile(jsonfilename);
		// Every Date in the output is rendered as month-day-year text instead of a number.
		JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		// flexjson serializes collections only when they are named, so data and lines must be
		// included; the class property is dropped from every object.
		String val = serializer.include("data").include("lines").exclude("*.class").serialize(jsonformwewant);
		// Each literal occurrence of the text ",[null,null]" is removed from the serialized
		// string.
		val = val.replace(",[null,null]", ""); // TODO: THIS IS NOT A GOOD
												// SOLUTION - WHY DO I GET NULL
												// VALUES !??!
		logger.debug(val);
		if (bw == null) {
			// prepareFile has already logged why the file could not be opened.
			logger.debug("<--- CreateJsonFileForDataPull.createMinMaxAvgDataJsonFile()");
			return;
		}
		try {
			// bw is non-null here; a failed prepareFile returns above.
			bw.write(val);
			// Closing flushes the buffer; without it the file can stay empty.
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		logger.debug("<--- CreateJsonFileForDataPull.createMinMaxAvgDataJsonFile()");
	}

	/**
	 * Turns the day into a timestamp string, lets the facade compute the statistics for
	 * dailywindow days, logs each entry at trace level and returns the list unchanged.
	 */
	private static List<BricksValueStatisiticDataObject> getDailyStatDataFromDB(String brickname, Date lastdateinclusive,
			int dailywindow) {
		BricksValueFacade bf = new BricksValueFacade();
		String strdate = lastdateinclusive.toString();
		strdate += " 00:00:00.0"; // THIS IS A HACK - made ensure now that we
									// get the full day as well
		List<BricksValueStatisiticDataObject> stats = bf.calculateXDailyStatistics(brickname, strdate, dailywindow);
		Iterator<BricksValueStatisiticDataObject> statsIt = stats.iterator();
		while (statsIt.hasNext()) {
			BricksValueStatisiticDataObject stat = statsIt.next();
			logger.trace(stat);
		}
		return stats;
	}

	/**
	 * Joins doc root and filename with no separator, so the doc root must end in one: "/srv/www/"
	 * plus "stats.json" gives "/srv/www/stats.json". Returns null on IOException.
	 */
	private static BufferedWriter prepareFile(String filename) {
		BufferedWriter bw = null;
		String docroot = "NOT PROPERLY DEFINED YET - CHECK CODE 3234A2";
		try {
			docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
			// A null doc root is only reported; the path then starts with the text "null".
			if (docroot == null) {
				logger.fatal(
						"FATAL: ERROR WHILE TRYING TO OBTAIN PROPERTY docroot FROM FILE tmor.properties - CHECK THE CONFIGURATION PATH FOR THE PROPERTIES");
				System.out.println(
						"FATAL: ERROR WHILE TRYING TO OBTAIN PROPERTY docroot - CHECK THE CONFIGURATION PATH FOR THE PROPERTIES");
			}
			logger.debug("prepareFile(" + filename + ") to: " + docroot + filename);
			File file = new File(docroot + filename);
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter without append truncates an existing file, so each call replaces the
			// previous JSON.
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
		} catch (IOException e) {
			logger.fatal(
					"FATAL: THE PROPERTY docroot In FILE tmor.properties CONTAINS THE FOLLOWING VALUE [" + docroot + "] BUT THE FILE CAN NOT BE CREATED - SOMETHING IS WRONG WITh THE SYSTEM SETUP ON FILE LEVEL",
					e);
			System.out.println(
					"FATAL: THE PROPERTY docroot CONTAINS THE FOLLOWING VALUE [" + docroot + "] BUT THE FILE CAN NOT BE CREATED - SOMETHING IS WRONG WITh THE SYSTEM SETUP ON FILE LEVEL" + e);			
			e.printStackTrace();
		}
		return bw;
	}

}
