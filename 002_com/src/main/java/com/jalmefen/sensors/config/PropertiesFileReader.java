/*
 * Reads settings from the application's properties file, choosing a Linux or Windows path by the
 * platform's file separator, and returns values as trimmed strings, longs, ints, booleans or a
 * short time zone code. Each getter reloads the whole file from disk, so nothing is cached and
 * edits to the file are seen on the next lookup. Only getProperty maps platform-dependent keys to
 * a '.unix' or '.win' variant; the typed getters use the key as given.
 */
package com.jalmefen.sensors.config;

import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.exceptions.FeatureNotYetSupportedRuntimeException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class PropertiesFileReader {

public static PropertiesFileReader instance    = null;

private static final Logger logger             = Logger.getLogger(PropertiesFileReader.class);
private static final Logger loggerfile         = Logger.getLogger("requestLogger");

private static final String  	LINUX_PROPERTY_PATH   = "/usr/share/tomcat/lib/tmor.properties";
private static final String  	WINDOWS_PROPERTY_PATH = "C:\\apache-tomcat-8.0.43\\lib\\tmor.properties";


/**
 * returns the shared instance of this reader
 */
public static PropertiesFileReader getInstance () {
 // The first call creates the instance and logs both candidate file paths; later calls return that
 // same object.
 if (PropertiesFileReader.instance == null) {
  PropertiesFileReader.instance = new PropertiesFileReader();
  logger.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
  logger.info("PropertiesFileReader New Instance with FilePath WINDOWS: "+WINDOWS_PROPERTY_PATH);
  logger.info("PropertiesFileReader New Instance with FilePath LINUX:   "+LINUX_PROPERTY_PATH);
  logger.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
 }
 return (PropertiesFileReader.instance);
}


private Properties readPropertiesFile() {
  Properties properties = null;
	
   
  if (isRunEnvLinux()){
	      properties = readPropertiesFile(LINUX_PROPERTY_PATH);
   } else{
	      properties = readPropertiesFile(WINDOWS_PROPERTY_PATH);
   }
   return properties;
}
	

/**
 * Any separator without a backslash counts as Linux, so every non-Windows system reads the Linux
 * path and the '.unix' keys.
 */
public static synchronized boolean  isRunEnvLinux(){
	  
  boolean retval     =  false;
  String fileseperator   =  System.getProperty("file.separator");
  if (fileseperator.contains("\\")){
	  retval = false;
  }else{
	 retval  = true; 
  }
		  
  return retval;
  
}
	

	
private synchronized Properties readPropertiesFile(String filename) {
  
  Properties props  = new Properties();
  // try-with-resources closes the stream; an IOException is only printed, so a missing or
  // unreadable file yields empty Properties and shows up later as missing keys.
  try (FileInputStream in = new FileInputStream(filename)) {
      props.load(in);
   } catch (IOException ex) {
      ex.printStackTrace();
   }
   return props;
}

public String getProperty(String key) {
	
 String retval  = "";
 
 // Only the keys in this chain get a platform suffix, e.g. 'comport' becomes 'comport.unix' on
 // Linux and 'comport.win' on Windows; any other key is looked up unchanged.
 if  (key.equals("docroot")) {
		 		 if (isRunEnvLinux()){
		 			 key = "docroot.unix";
		 		 }else{
		 			 key = "docroot.win";
		 		 }
 }else if ( key.equals(CONTSTANTINTERFACE.PROP_KEY_FROM_BRICK_DIR)    ){
			         if (isRunEnvLinux()){
			        	 key = CONTSTANTINTERFACE.PROP_KEY_FROM_BRICK_DIR + ".unix";
			         }else{
			        	 key = CONTSTANTINTERFACE.PROP_KEY_FROM_BRICK_DIR + ".win";
			         }
 }else if ( key.equals(CONTSTANTINTERFACE.PROP_KEY_TO_BRICK_DIR)    ){
			         if (isRunEnvLinux()){
			        	 key = CONTSTANTINTERFACE.PROP_KEY_TO_BRICK_DIR + ".unix";
			         }else{
			        	 key = CONTSTANTINTERFACE.PROP_KEY_TO_BRICK_DIR + ".win";
			        
			         }
 }else if ( key.equals(CONTSTANTINTERFACE.PROP_KEY_TO_BRICK_PROCESSED_DIR)    ){
			         if (isRunEnvLinux()){
			        	 key = CONTSTANTINTERFACE.PROP_KEY_TO_BRICK_PROCESSED_DIR + ".unix";
			         }else{
			        	 key = CONTSTANTINTERFACE.PROP_KEY_TO_BRICK_PROCESSED_DIR + ".win";
			         }
 }else if ( key.equals(CONTSTANTINTERFACE.PROP_KEY_TO_BRICK_CONFIG_DIR)    ){
			         if (isRunEnvLinux()){
			        	 key = CONTSTANTINTERFACE.PROP_KEY_TO_BRICK_CONFIG_DIR + ".unix";
			         }else{
			        	 key = CONTSTANTINTERFACE.PROP_KEY_TO_BRICK_CONFIG_DIR + ".win";
			        
			         }
 }else if ( key.equals("comport")  ) {
		         if (isRunEnvLinux()){
		        	 key = "comport" + ".unix";
		         }else{
		        	 key = "comport" + ".win";
		        
		         }
 } else if ( key.equals("log4jxbeeconfig")) {
        	 if (isRunEnvLinux()){
	        	 key = "log4jxbeeconfig" + ".unix";
        	 }else{
	        	 key = "log4jxbeeconfig" + ".win";
        	 }
 } else if ( key.equals("pic.dir")) {
    	 if (isRunEnvLinux()){
        	 key = "pic.dir" + ".unix";
    	 }else{
        	 key = "pic.dir" + ".win";
    	 }
 } else if ( key.equals("pi.temperaturesensor.root.dir")) {
	 	 if (isRunEnvLinux()){
	     	 key = "pi.temperaturesensor.root.dir" + ".unix";
	 	 }else{
	    	 key = "pi.temperaturesensor.root.dir" + ".win";
		 }
 } 
 
 
	
  Properties props  = readPropertiesFile();
  retval  = props.getProperty(key);
  
  // A key absent from the file, including a rewritten one such as 'docroot.win', is logged to both
  // loggers and thrown as a runtime exception instead of being returned as null.
  if (retval == null){
	  
	  logger.fatal("ERROR: THE KEY ["+key+"] IS NOT YET SUPPORTED OR NOT PROPERLY CONFIGURED IN THE lib/tmor.properties FILE - THE VALUE FOR THIS KEY IS NULL!!! ");
	  loggerfile.fatal("ERROR: THE KEY ["+key+"] IS NOT YET SUPPORTED OR NOT PROPERLY CONFIGURED IN THE lib/tmor.properties FILE - THE VALUE FOR THIS KEY IS NULL!!! ");
	  throw new FeatureNotYetSupportedRuntimeException("ERROR: THE KEY ["+key+"] IS NOT YET SUPPORTED OR NOT PROPERLY CONFIGURED IN THE lib/tmor.properties FILE - THE VALUE FOR THIS KEY IS NULL!!! ");
	  
  }
  
  // Properties.load keeps trailing spaces on a value, so trimming here turns 'COM3 ' into 'COM3'.
  retval = retval.trim();
  
  return retval;
}

public long  getPropertyAsLong(String key) {
	
 String preRetval  = "";
 long      retval  = 0;
  
 Properties props  = readPropertiesFile();
 preRetval  = props.getProperty(key);
  
 // No key mapping or trimming here: a missing key passes null to the Long constructor and a value
 // with trailing spaces does not parse, both ending in NumberFormatException.
 retval  = new Long(preRetval);
  
 return retval;
}

public int  getPropertyAsInt(String key) {
	
 String preRetval  = "";
 int        retval = 0;
  
 Properties props  = readPropertiesFile();
 preRetval  = props.getProperty(key);
 preRetval  = preRetval.trim();
 // A missing key throws NullPointerException at the trim above; the value is parsed as a long and
 // then narrowed, so 4294967297 becomes 1 instead of failing.
 retval     = new Long(preRetval).intValue();
  
 return retval;
}

public boolean  getPropertyAsBoolean(String key) {
	
 String  preRetval  = "";
 boolean retval = false;
  
 Properties props  = readPropertiesFile();
 preRetval  = props.getProperty(key);
 
 // Boolean(String) is true only for 'true' in any letter case; a missing key, another word or an
 // untrimmed 'true ' all give false.
 retval  = new Boolean(preRetval);
  
 return retval;
}

public String  get3LetterTimeZoneCode(){
	
	  Date date = new Date();
	  String timezoneShortName        = "";
	  // getProperty already throws on a missing key and trims the value, so the check below only
	  // catches an empty setting.
	  String timezoneLongName          = getProperty("timezone");

	  
	  if ( (timezoneLongName == null) || (timezoneLongName.isEmpty() ) ){
		  throw new BadApplicationConfiguration("ERROR: CAN NOT READ timezone PROPERTY - ITS null or empty"); 
	  }
	  
	  // Looks for the exact configured zone ID and takes its short name in the default locale,
	  // using the daylight-saving name if today falls in it; with an English locale
	  // 'Europe/Berlin' gives 'CET' in winter and 'CEST' in summer.
	  String[] TimeZoneIds = TimeZone.getAvailableIDs();
	  for (int i = 0; i < TimeZoneIds.length; i++) {
		     TimeZone tz          = TimeZone.getTimeZone(TimeZoneIds[i]);
		     String tzName        = tz.getDisplayName(tz.inDaylightTime(date), TimeZone.SHORT);

		     if (timezoneLongName.equals(TimeZoneIds[i])){
		    	timezoneShortName = tzName; 
		    	break;
		     }
	     }
	  
	  if ( (timezoneShortName == null) || (timezoneShortName.isEmpty() ) ){
		  throw new BadApplicationConfiguration("ERROR: THE short timezone name is NULL or EMPTY - IT SHOULD BE A 3 or 4 letter code like MESZ, CET"); 
	  }
	  // Only 3- or 4-letter names pass, so a zone whose short name is an offset form such as
	  // 'GMT+03:00' is rejected.
	  if ((timezoneShortName.length() == 3 ) ||(timezoneShortName.length() == 4 ) ){	 
	  
	  }else{
		  throw new BadApplicationConfiguration("ERROR: THE short timezone name ["+timezoneShortName+"] DOES NOT MAKE SENSE - IT SHOULD BE A 3 or 4 letter code like MESZ, CET"); 
		  
	  }
	  
	 return  timezoneShortName;  
	  
}




}
