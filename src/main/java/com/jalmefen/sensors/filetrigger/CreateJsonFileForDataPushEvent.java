package com.jalmefen.sensors.filetrigger;

import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.json.TransformDataToJsonFileFormat;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.JSONPushBrickValueDataTimeSeries;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds JSON files for the push-event chart: the values inside the last
 * "pusheventdisplaywindowtime" minutes, plus a second series that carries the newest value forward
 * to now.
 */
public class CreateJsonFileForDataPushEvent implements Serializable {

	private static final long serialVersionUID = -8091356514186367363L;

	private static Logger logger = Logger.getLogger(CreateJsonFileForDataPushEvent.class);

	/**
	 * With exactly one value a second copy is placed at the window start so the series has two
	 * points; any other size is written unchanged.
	 */
	private void create2HoursWindowPushDataJsonFile(String brickuniqueId, String jsonfilename) {
		List<BricksValueDataObject> data = (List<BricksValueDataObject>) readDataTimeWindowFromDB(brickuniqueId);
		if (data.size() == 1) {
			BricksValueDataObject bvdo = data.get(0);
			// duplicate last and give a pseudo time at the start of the window
			BricksValueDataObject end = new BricksValueDataObject(bvdo);
			long window = PropertiesFileReader.getInstance().getPropertyAsLong(
					"pusheventdisplaywindowtime");
			Timestamp now = TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode());
			// The property is in minutes, e.g. 120 gives 120 * 60 * 1000 = 7,200,000 ms before
			// now.
			long windowStartMillis = (now.getTime()) - (window * 60 * 1000);
			end.setCreatedtimestamp(new Timestamp(windowStartMillis));
			data.add(end);
		}
		JSONPushBrickValueDataTimeSeries jsonformwewant = TransformDataToJsonFileFormat
				.transformBrickValuesForPushTimeWindow(data);
		List<JSONPushBrickValueDataTimeSeries> needtobearray = new ArrayList<JSONPushBrickValueDataTimeSeries>();
		needtobearray.add(jsonformwewant);
		BufferedWriter bw = prepareFile(jsonfilename);
		JSONSerializer serializer = new JSONSerializer()
				.transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		String jsonString = serializer.include("data").exclude("*.class")
				.serialize(needtobearray);
		if (bw == null) {
			// prepareFile has already printed why the file could not be opened.
			return;
		}
		try {
			bw.write(jsonString);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file name comes from the brick id made JS-friendly, so several bricks can be shown on
	 * one page without clashing.
	 */
	public void create2HoursWindowPushDataJsonFile(BricksDataObject val) {
		// get data for a defined time window of past and currently received
		String brickuniqueId = val.getUniqueId();
		List<BricksValueDataObject> data = (List<BricksValueDataObject>) readDataTimeWindowFromDB(brickuniqueId);
		List<BricksValueDataObject> expected = new ArrayList<BricksValueDataObject>();
		// Exactly two values fall into no special branch except the final else, which ignores data
		// and reloads the last value from the database.
		if (data.size() > 2) {
			// add future value to force that the line will fill out the screen properly
			expected = createExpectedDataStructure(data);
		} else if (data.size() == 1) {
			BricksValueDataObject bvdo = data.get(0);
			// duplicate last and give a pseudo time at the start of the window
			BricksValueDataObject end = new BricksValueDataObject(bvdo);
			long window = PropertiesFileReader.getInstance().getPropertyAsLong(
					"pusheventdisplaywindowtime");
			Timestamp now = TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode());
			long windowStartMillis = (now.getTime()) - (window * 60 * 1000);
			end.setCreatedtimestamp(new Timestamp(windowStartMillis));
			data.add(end);
			// create expected
			expected = createExpectedDataStructure(bvdo);
		}
		else {
			// this would mean that there are no current values found
			// get the latest known value
			BricksValueFacade bvf = new BricksValueFacade();
			// The result is used without a null check; a brick with no stored value reaches
			// createExpectedDataStructure with null.
			BricksValueDataObject youngest =	bvf.findLastBrickValueForBrick(brickuniqueId);
			// add the timestamp for now for the current value 
 			expected = createExpectedDataStructure(youngest);
		}
		// convert the data to the desired format
		JSONPushBrickValueDataTimeSeries jsonformwewant = TransformDataToJsonFileFormat
				.transformBrickValuesForPushTimeWindow(data);
		// convert the expected as well
		JSONPushBrickValueDataTimeSeries jsonfurture = TransformDataToJsonFileFormat
				.transformBrickValuesForPushTimeWindow(expected);
		List<JSONPushBrickValueDataTimeSeries> needtobearray = new ArrayList<JSONPushBrickValueDataTimeSeries>();
		needtobearray.add(jsonformwewant);
		// Order matters for the reader: index 0 is the measured series, index 1 the projected one.
		needtobearray.add(jsonfurture);
		// change the uniqueid so that we can use it in the js-code
		String filename = "data_pushevent_"
				+ new IDGenerator().comformIDToJS(val.getBrickuniqueid()) + ".json";
		BufferedWriter bw = prepareFile(filename);
		JSONSerializer serializer = new JSONSerializer()
				.transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		String jsonString = serializer.include("data").exclude("*.class")
				.serialize(needtobearray);
		if (bw == null) {
			// prepareFile has already printed why the file could not be opened.
			return;
		}
		try {
			bw.write(jsonString);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Digital variant: values change as steps, so extra points are injected just before each
	 * change to draw vertical edges instead of slopes.
	 */
	public void create2HoursWindowPushDigitalDataJsonFile(BricksDataObject val) {
		
		// get data for a defined time window of past and currently received
		String brickuniqueId = val.getUniqueId();
		List<BricksValueDataObject> data = (List<BricksValueDataObject>) readDataTimeWindowFromDB(brickuniqueId);
		List<BricksValueDataObject> expected = new ArrayList<BricksValueDataObject>();
		if (data.size() > 2) {
			// inject values for those exact positions where the next value varies from the last value
			for (int i = data.size() - 1; i > -1; i--) {
				BricksValueDataObject older = data.get(i);
				
				if (i != 0) {
					BricksValueDataObject newer = data.get(i - 1);
					// Assumes index i-1 is newer than i, that is, the list is ordered newest
					// first.
					if (newer.getReadingvalue().compareTo(older.getReadingvalue()) != 0) {	// differs
						// in this case we need to inject a value with the exactly right
						// time minus x ms for the older value (current) of i
						Timestamp nextts = newer.getCreatedtimestamp();
						BricksValueDataObject inject = new BricksValueDataObject(older);
						// The copy of the old value sits 10 ms before the newer value, e.g. newer
						// at 12:00:00.000 gives an inject at 11:59:59.990.
						inject.setCreatedtimestamp(new Timestamp(nextts.getTime() - 10));
						data.add(i, inject);
					}
				}	
			}
		
			// add future value to force that the line will fill out the screen properly
			expected = createExpectedDataStructure(data);
		} else if (data.size() == 2) {
			// inject a 3.value with more or less the same time as the first one
			Timestamp nextts = data.get(0).getCreatedtimestamp();
			// The copy of the older value (index 1) goes between the two points, 10 ms before the
			// newer one, giving three points.
			BricksValueDataObject inject = new BricksValueDataObject(data.get(1));
			inject.setCreatedtimestamp(new Timestamp(nextts.getTime() - 10));
			data.add(1, inject);
			if (data.size() != 3)
				throw new RuntimeException("ERROR: ARRAY SHOULD BE 3 LONG - BUt IS [" + data.size() + "]");
			// create expected
			expected = createExpectedDataStructure(data.get(0));
		}
		else if (data.size() == 1) {
			BricksValueDataObject bvdo = data.get(0);
			// duplicate last and give a pseudo time at the start of the window
			BricksValueDataObject end = new BricksValueDataObject(bvdo);
			long window = PropertiesFileReader.getInstance().getPropertyAsLong(
					"pusheventdisplaywindowtime");
			Timestamp now = TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode());
			long windowStartMillis = (now.getTime()) - (window * 60 * 1000);
			end.setCreatedtimestamp(new Timestamp(windowStartMillis));
			data.add(end);
			// create expected
			expected = createExpectedDataStructure(bvdo);
		}
		else {
			// this would mean that there are no current values found
			// get the latest known value
			BricksValueFacade bvf = new BricksValueFacade();
			BricksValueDataObject youngest =	bvf.findLastBrickValueForBrick(brickuniqueId);
			// add the timestamp for now for the current value 
 			expected = createExpectedDataStructure(youngest);
		}
		// convert the data to the desired format
		JSONPushBrickValueDataTimeSeries jsonformwewant = TransformDataToJsonFileFormat
				.transformBrickValuesForPushTimeWindow(data);
		// convert the expected as well
		JSONPushBrickValueDataTimeSeries jsonfurture = TransformDataToJsonFileFormat
				.transformBrickValuesForPushTimeWindow(expected);
		List<JSONPushBrickValueDataTimeSeries> needtobearray = new ArrayList<JSONPushBrickValueDataTimeSeries>();
		needtobearray.add(jsonformwewant);
		needtobearray.add(jsonfurture);
		// change the uniqueid so that we can use it in the js-code
		String filename = "data_pushevent_"
				+ new IDGenerator().comformIDToJS(val.getBrickuniqueid()) + ".json";
		BufferedWriter bw = prepareFile(filename);
		JSONSerializer serializer = new JSONSerializer()
				.transform(new DateTransformer("MM-dd-yyyy"), Date.class);
		String jsonString = serializer.include("data").exclude("*.class")
				.serialize(needtobearray);
		if (bw == null) {
			// prepareFile has already printed why the file could not be opened.
			return;
		}
		try {
			bw.write(jsonString);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The projected series is two points: the newest real value and a copy of it stamped now.
	 */
	private List<BricksValueDataObject> createExpectedDataStructure(List<BricksValueDataObject> data) {
		List<BricksValueDataObject> expected = new ArrayList<BricksValueDataObject>();
		// find the youngest value (first or last of the list)
		BricksValueDataObject youngest = getYoungestValue(data);
		BricksValueDataObject future = new BricksValueDataObject(youngest);
		// add the timestamp for now for the future value 
		future.setCreatedtimestamp(TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode()));
		expected.add(youngest);
		expected.add(future);
		return expected;
	}	
	
	/**
	 * Here the given object itself is changed when moved to the window start, so the caller's
	 * instance is changed as well.
	 */
	private List<BricksValueDataObject> createExpectedDataStructure(BricksValueDataObject data) {
		List<BricksValueDataObject> expected = new ArrayList<BricksValueDataObject>();
		BricksValueDataObject youngest = data;
		BricksValueDataObject future = new BricksValueDataObject(youngest);
		// the start of the graph is x minutes earlier than now
		long window = PropertiesFileReader.getInstance().getPropertyAsLong(
				"pusheventdisplaywindowtime");
		Timestamp now = TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode());
		long windowStartMillis = (now.getTime()) - (window * 60 * 1000);
		Timestamp oldestpossibletime = new Timestamp(windowStartMillis);
		// if the value is older than the start of the window, move it to the start of the window
		if (oldestpossibletime.after(youngest.getCreatedtimestamp())) {
			youngest.setCreatedtimestamp(oldestpossibletime);
		}
		// add the timestamp for now for the future value 
		future.setCreatedtimestamp(now);
		expected.add(youngest);
		expected.add(future);
		return expected;
	}


	public void create2HoursWindowPushDataJsonFile(BricksValueDataObject val, String jsonfilename) {
		String brickuniqueId = val.getBrickstuniqueId();
		create2HoursWindowPushDataJsonFile(brickuniqueId, jsonfilename);
	}

	/**
	 * Loads all values for the brick created after now minus the display window; the ordering is
	 * whatever the facade returns.
	 */
	private Collection<BricksValueDataObject> readDataTimeWindowFromDB(
			String brickuniqueId) {
		BricksValueFacade bvf = new BricksValueFacade();
		Timestamp now = calcWindowWithCurrentTimestamp();
		Collection<BricksValueDataObject> retval = bvf
				.findBrickValueForBrickUniqueIDAfterTimestamp(brickuniqueId, now);
		Iterator<BricksValueDataObject> bvl_it = retval.iterator();
		logger.debug("--------------------------------------------------------------------------------------------------------------------------");
		while (bvl_it.hasNext()) {
			logger.debug(bvl_it.next());
		}
		logger.debug("--------------------------------------------------------------------------------------------------------------------------");
		return retval;
	}

	/**
	 * Returns the window start, not now: current time in the configured time zone minus the window
	 * minutes.
	 */
	private Timestamp calcWindowWithCurrentTimestamp() {
		long nowlong = TimeStampProducer.createTimestampForTimeZone(PropertiesFileReader.getInstance().get3LetterTimeZoneCode()).getTime();
		Timestamp now = new Timestamp(nowlong);
		logger.trace("1. ----> " + now + "\t" + now.getTime());
		long window = PropertiesFileReader.getInstance().getPropertyAsLong(
				"pusheventdisplaywindowtime");
		window = window * 60 * 1000;
		now.setTime((nowlong) - window);
		logger.trace("2. ----> " + now + "\t" + now.getTime());
		return now;
	}
	
	private BricksValueDataObject getYoungestValue(List<BricksValueDataObject> datalist) {
		BricksValueDataObject retval = null;
		BricksValueDataObject first = null;
		BricksValueDataObject last = null;
		int size = datalist.size() ;
		first = datalist.get(0);
		last = datalist.get(size - 1);
		// Equal first and last values are treated as an error and throw, so a list with duplicate
		// end entries aborts file creation.
		if (first.isEqual(last)) 
			throw new RuntimeException("ERROR: ITS NOT POSSIBLE TO HAVE TWO DATAVLAUES FOR THE SAME BRICK WITH THE SAME VALUES!!! COMAPRE ["+ first +"] WITH [" + last + "]");
		// Equal timestamps on both ends also throw, so a single-element list always fails here.
		if (first.getCreatedtimestamp().after(last.getCreatedtimestamp()))
			retval = first;
		else if (last.getCreatedtimestamp().after(first.getCreatedtimestamp()))
			retval = last;
		else 
			throw new RuntimeException("ERROR: THIS IS NOT POSSIBLE!!! COMAPRE ["+ first +"] WITH [" + last + "]");
		return retval;
	}
	

	
	/**
	 * Unlike the pull class, a null docroot is not checked; the path is then built with "null" as
	 * prefix. Returns null on IOException; the callers then skip the write.
	 */
	private static BufferedWriter prepareFile(String filename) {
		BufferedWriter bw = null;
		try {
			// get the docroot
			String docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
			System.out.println("prepareFile(" + filename + ") to: " + docroot
					+ filename);
			File file = new File(docroot + filename);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bw;
	}

}
