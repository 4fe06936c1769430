/*
 * Lists and reads temperature sensors on a Linux one-wire bus through the files under
 * /sys/bus/w1/devices, and adds four fixed ADC channel names to the sensor list. The constructor
 * decides once, from the file separator, whether the real bus is read or simulated results are
 * returned, and both public methods branch on that flag. readSensorList yields the IDs that
 * readSensorValueWithID expects, since each ID names a folder under the devices path. Readings
 * come back in a BaseStationDTO whose valid flag, ID and value are filled in as the files are
 * parsed.
 */
package com.jalmefen.sensors.config;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.log4j.Logger;

public class BaseStationSensor {
	
	private static final Logger logger = Logger.getLogger(BaseStationSensor.class);
	/**
	 * Set only by the constructor; when false, both public methods skip the filesystem and return
	 * fixed or random data.
	 */
	private boolean isUnixFileSystem = false;

	/**
	 * A separator of "/" selects real reads, "\\" selects simulation with a warning, and any other
	 * separator throws a RuntimeException, so no instance exists in that case.
	 */
	public BaseStationSensor() {
		
		if ("/".equals(System.getProperty("file.separator"))){
			isUnixFileSystem = true;
			logger.info("WE ARE RUNNING ON THE TARGET LINUX SYSTEM");
		} else {
			if ("\\".equals(System.getProperty("file.separator"))) {
				isUnixFileSystem = false;
				logger.warn("WARN: WE ARE NOT RUNNING ON THE TARGET LINUX SYSTEM - THERE ARE NO MEANINGFUL RESULTS");
			} else {
				throw new RuntimeException("ERROR: EXPCETED TO BE UNIX OR NON UNIX FILESYSTEM - BUT WE GOT ["+System.getProperty("file.separator") +"]");
			}
		}

	}

	/**
	 * Real or simulated sensor IDs come first, then ADC0 to ADC3, which every path appends. On a
	 * missing bus directory the list holds only the four ADC names.
	 */
	public ArrayList<String> readSensorList() {
		logger.info("-----> BaseStationSensor.readSensorList()");
		ArrayList<String> retVal = new ArrayList<String>();
		if (isUnixFileSystem){
			
			if (doesOneWireDirectoryExist()){
		        if (doesOneWireDevicesExist()){

		    		File devices = new File("/sys/bus/w1/devices");        		
		    		File[] fileArray = devices.listFiles();
		    		if (fileArray.length!=0){
			    		for (int i = 0; i < fileArray.length; i++) {
			    			File afile = fileArray[i];
			    			// the bus master entry is not a sensor
			    			if (afile.getName().equalsIgnoreCase("w1_bus_master1")){
			    				continue;
			    			}	    			
			    			
			    			// Only entries with the "28-" prefix are kept; any other name except
			    			// the bus master is logged and dropped.
			    			if (afile.getName().startsWith("28-")){
			    				retVal.add(afile.getName());
			    			} else {
			        			logger.error("ERROR: PATH /sys/bus/w1/devices CONTAINS FILE ["+afile.getName()+"] THAT IS NOT KNOWN - IS IT A DALLAS ONE WIRE TEMPERATURE SENSOR DS18B20");
			    			}
			    		}
		    		} else {
		    			logger.info("NO TEMPERATURE SENSOR CONNCETED TO THE BASIS STATION");
		    		}

		        } else {
	    			logger.warn("WARNING: IT SEEMS THE PATH /sys/bus/w1/devices DOES NOT EXIST - CHECK /boot/config.txt FILE");
		        }
			} else {
				logger.warn("WARNING: IT SEEMS THE PATH /sys/bus/w1 DOES NOT EXIST - ONE WIRE CONFIGURATION ON BASIS STATION IS NOT CORRECT - CHECK /boot/config.txt FILE");
			}

		} else {
			logger.warn("WARN: WE ARE NOT RUNNING ON THE TARGET LINUX SYSTEM - THERE ARE NO MEANINGFUL RESULTS - ADDING ARTIFICAL 28-000004475b0d AND 28-00000460d5b1");
			// Fixed IDs returned in this order when not on Linux, so callers get three sensor
			// entries plus the ADC names.
			retVal.add("28-000004475b0d");
			retVal.add("28-00000460d5b1");
			retVal.add("28-00000460dnew");
		}
		
		// we add the ADC channels
		retVal.add("ADC0");
		retVal.add("ADC1");
		retVal.add("ADC2");
		retVal.add("ADC3");

		// Builds a tab-separated copy of the list only for the exit log line.
		String printoutSensorlist = "";
		for (int h=0; h<retVal.size();h++){
			printoutSensorlist = printoutSensorlist +"\t"+retVal.get(h);
		}
		logger.info("<----- BaseStationSensor.readSensorList() SIZE= ["+retVal.size()+"]"+printoutSensorlist);

		return retVal;

	}

	/**
	 * On Linux, the device folder is located with retries, then its name file is checked against
	 * sid and its w1_slave file is parsed for the reading. Off Linux a random value is returned
	 * and marked valid.
	 */
	public BaseStationDTO readSensorValueWithID(String sid) {
		BaseStationDTO retVal = new BaseStationDTO();

		logger.info("-----> BaseStationSensor.readSensorValueWithID("+sid+")");
		File theDevice = null;
		if (isUnixFileSystem){
			// Up to five attempts one second apart; the loop stops at the first non-null folder.
			int tries = 5;
			for (int i=0; i<tries; i++){
				theDevice = openFile(sid);
				if (theDevice != null){
					break;
				}
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					logger.error("ERROR: WHILE WAITING FOR FILE LOCATION FOR ["+sid+"] NOT TO RETURN NULL WE CATCHED THE FOLLOWING EXCPETION ",e);
				}
			}
			if (theDevice==null){
				logger.warn("WARN: THE FILE LOCATION FOR ["+sid+"] RETURNS NULL - WE DELIVER A RESULT WHICH IS NOT VALID!!");
				retVal.setReadingValueValid(false);
			} else {

				// listFiles returns null if the path is not a readable directory; the result is then
				// marked as not valid and the loop is skipped.
				File[] fileArray = theDevice.listFiles();
				if (fileArray == null){
					logger.warn("WARN: THE DEVICE FOLDER FOR ["+sid+"] CANNOT BE LISTED - WE DELIVER A RESULT WHICH IS NOT VALID!!");
					retVal.setReadingValueValid(false);
					fileArray = new File[0];
				}
				for (int i=0; i<fileArray.length; i++){
					File file = fileArray[i];
					// readFile returns an empty string on failure, so an unreadable name file
					// fails this check and the sensor ID is set to the error text.
					if (file.getName().equalsIgnoreCase("name")){
						String content = readFile("/sys/bus/w1/devices/"+sid+"/name").trim();
						logger.debug("CONTENT OF FILE name = ["+content+"]");
						if (content.trim().equals(sid)){
							retVal.setSensorID(content.trim());
						} else {
							retVal.setSensorID("ERROR: WE WANT TO READ sid = ["+sid+"] BUT READ name FILE CONTENT ["+content.trim()+"]");
							logger.error("ERROR: WE WANT TO READ sid = ["+sid+"] BUT READ name FILE CONTENT ["+content.trim()+"]");
						}
					}
					if (file.getName().equalsIgnoreCase("w1_slave")){
						// we make n tries as loop
						int readTries = 10;
						// Rereads w1_slave up to ten times, sleeping one second whenever the
						// content lacks "YES" or "t="; the first content that has both ends the
						// loop, whether parsing succeeds or not.
						for (int ii=0; ii<readTries; ii++){
							String content = readFile("/sys/bus/w1/devices/"+sid+"/w1_slave");
							logger.debug("READ ATTEMPT NR ["+ii+"] CONTENT OF FILE w1_slave = ["+content+"]");
							// check if we have YES and a temperature reading "t=" in the answer
							if (content.contains("YES") && content.contains("t=")){
								retVal.setReadingValueValid(true);
								// The delimiters are the single characters 't' and '=', not the
								// string "t=", so every 't' in the content also splits a token;
								// exactly three tokens are required.
								StringTokenizer st = new StringTokenizer(content, "t=");
								int tokenCount = st.countTokens();
								if(tokenCount==3){
									String temperature = "";
									try {
										// skip the first two tokens, the third holds the raw temperature
										st.nextToken();
										st.nextToken();
										temperature = st.nextToken();   
										BigDecimal raw = new BigDecimal(temperature.trim());
										// The raw value is in thousandths, e.g. a third token of
										// "21375" gives 21.375, kept to seven significant digits
										// by DECIMAL32.
										BigDecimal calculated = raw.divide(new BigDecimal(1000),  MathContext.DECIMAL32);
										retVal.setReadingValueBD(calculated);
										retVal.setReadingValueStr(calculated.toString());
										break;
									} catch (NumberFormatException nfe){
										logger.error("ERROR: CONVERTING TEMPERATURE ["+temperature+"] TO NUMBER");
										break;
									} catch (Exception oe){
										logger.error("ERROR: OTHER ERROR OCCURED WHILE READING w1_slave FILE",oe);
										break;
									}

								} else {
									logger.error("ERROR: READING FILE [/sys/bus/w1/devices/"+sid+"/w1_slave] EXPECTED 2 TOKENS BUT HAVE ["+tokenCount+"] - CHECK CONTENT ["+content+"]");
									break;
								}


							} else {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException ie) {
									logger.error("ERROR: SLEEP INTERRUPPTED",ie);
								}
							}		
						}
					}
				}
			}
			
		} else {
			logger.warn("WARN: WE ARE NOT RUNNING ON THE TARGET LINUX SYSTEM - THERE ARE NO MEANINGFUL RESULTS");
			logger.warn("WARN: WE RETURN 12.3");
			BigDecimal calculated = new BigDecimal("8.0");
			// nextInt has an exclusive upper bound, so the offset is -1, 0 or 1 and the returned
			// value is 7.0, 8.0 or 9.0.
			int rndnubr = ThreadLocalRandom.current().nextInt(-1, +2);
			calculated = calculated.add(new BigDecimal(rndnubr), MathContext.DECIMAL32);
			retVal.setReadingValueBD(calculated);
			retVal.setReadingValueStr(calculated.toString());
			retVal.setReadingValueValid(true);
		}
		
		logger.info("<----- BaseStationSensor.readSensorValueWithID("+sid+")");

		return retVal;		
	}
	
	/**
	 * Builds the File for the device folder without checking that it exists; the later listFiles
	 * call finds out whether the folder can be read.
	 */
	private File openFile(String sid){
		File theDevice;
		
		try {
			theDevice = new File("/sys/bus/w1/devices/"+sid);		        		
		} catch (NullPointerException ex){
			logger.error("ERROR: READING THE DEVICE= ["+sid+"] ON PATH ["+"/sys/bus/w1/devices/"+"] RETURNS NULL");
			theDevice = null;			
		}
		return theDevice;
	}
	
	/**
	 * Checks existence only, not readability; readSensorList calls this before the devices check.
	 */
	private boolean doesOneWireDirectoryExist(){
		logger.debug("-----> BaseStationSensor.doesOneWireDirectoryExist()");
		boolean retVal = false;
		File w1 = new File("/sys/bus/w1");
		retVal = w1.exists();
		logger.debug("<----- BaseStationSensor.doesOneWireDirectoryExist()");
		return retVal;
	}
	
	
	private boolean doesOneWireDevicesExist(){
		logger.debug("-----> BaseStationSensor.doesOneWireDevicesExist()");
		boolean retVal = false;
		File devices = new File("/sys/bus/w1/devices");
		retVal = devices.exists();
		logger.debug("<----- BaseStationSensor.doesOneWireDevicesExist()");
		return retVal;
	}
	
	/**
	 * Decodes with the platform default charset; on an IOException it logs the error and returns
	 * an empty string instead of throwing, so callers see empty content.
	 */
	private String readFile(String path){
		String retVal = "";
		
		try {
			byte [] encoded = Files.readAllBytes(Paths.get(path));
			retVal = new String(encoded);
		} catch (IOException e) {
			e.printStackTrace();
			logger.error("ERROR: READING FILE ["+Paths.get(path)+"]",e);
		}
		
		return retVal;

	}
	
}
