/*
 * Reads configuration values from a properties file whose fixed path depends on whether the JVM's
 * file separator contains a backslash. Callers get the shared object through getInstance and then
 * call getProperty or one of the typed getters. Each lookup reads the whole file again, so an
 * edited file takes effect on the next call. getProperty rewrites a fixed set of base keys to
 * their .unix or .win variant, trims the value and throws when it is missing, while the typed
 * getters use the given key as it is. get3LetterTimeZoneCode builds on getProperty to turn the
 * configured zone ID into a short zone name.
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

	/**
	 * Created lazily by getInstance; the class has no instance fields, so every value comes from
	 * the file at the moment of the call.
	 */
	public static PropertiesFileReader instance = null;
	
	private static  final Logger logger = Logger.getLogger(PropertiesFileReader.class);
	/**
	 * Named logger kept apart from the class logger; a missing key is reported at fatal level to
	 * both.
	 */
	private static  final Logger loggerfile = Logger.getLogger("requestLogger");
	
	
	private final static String LINUX_PROPERTY_PATH   = "/usr/share/tomcat/lib/tmor.properties";
	private final static String WINDOWS_PROPERTY_PATH  = "C:\\apache-tomcat-8.0.43\\lib\\tmor.properties";
	
	
	
	public  static PropertiesFileReader getInstance() {
		
		if (instance == null) {
			instance = new PropertiesFileReader();
			logger.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
			logger.info("PropertiesFileReader New Instance with FilePath WINDOWS: "+WINDOWS_PROPERTY_PATH);
			logger.info("PropertiesFileReader New Instance with FilePath LINUX:   "+LINUX_PROPERTY_PATH);
			logger.info("------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------");
			
		}//end if
		
		return instance;
	}
	
	
	private        Properties readPropertiesFile() {
		Properties properties = null;
		
		if (isRunEnvLinux() == true) {
			properties = readPropertiesFile(LINUX_PROPERTY_PATH);
		} else {
			properties = readPropertiesFile(WINDOWS_PROPERTY_PATH);
		}
		
		return properties;
	}
	

	public static synchronized boolean isRunEnvLinux() {
		boolean retval = false;
		
		String fileseperator = System.getProperty("file.separator");
		
		// A separator of "/" gives true and "\" gives false; any separator without a backslash
		// counts as Linux.
		if (fileseperator.contains("\\") == true) { //ACHTUNG \\ ist ein escaped backslash
			retval = false;
		} else {
			retval = true;
		}
		
		return retval;
	}
	
	private synchronized Properties readPropertiesFile(String filename) {
		Properties props = new Properties();
		
		// try-with-resources closes the stream. An IOException is only printed and an empty
		// Properties is returned, so getProperty then throws for every key and the typed getters
		// fail to parse.
		try (FileInputStream in = new FileInputStream(filename)) { 
			props.load(in); 
		} catch (IOException ex) { 
			ex.printStackTrace(); 
		}
		return props;
	}
	
	public  String getProperty(String key) {
		String retval = "";
		
		// key must not be null. Twelve base keys are swapped for an OS-specific variant, e.g.
		// "docroot" becomes "docroot.unix" on Linux and "docroot.win" otherwise; every other key
		// is looked up unchanged.
		if (key.equals("docroot") == true) {
			if (isRunEnvLinux() == true) {
				key = "docroot.unix";
			} else {
				key = "docroot.win";
			}
			
		} else if (key.equals("systemiphostnamestatusfile.dir") == true) {
			if (isRunEnvLinux() == true) {
				key = "systemiphostnamestatusfile.dir.unix";
			} else {
				key = "systemiphostnamestatusfile.dir.win";
			}
			
		} else if (key.equals("ftpuploadroot") == true) {
			if (isRunEnvLinux() == true) {
				key = "ftpuploadroot.unix";
			} else {
				key = "ftpuploadroot.win";
			}
		} else if (key.equals("filetrigger.dir.frombrick") == true) {
			if (isRunEnvLinux() == true) {
				key = "filetrigger.dir.frombrick.unix";
			} else {
				key = "filetrigger.dir.frombrick.win";
			}
		} else if (key.equals("filetrigger.dir.tobrick") == true) {
			if (isRunEnvLinux() == true) {
				key = "filetrigger.dir.tobrick.unix";
			} else {
				key = "filetrigger.dir.tobrick.win";
			}
		} else if (key.equals("filetrigger.dir.tobrickprocessed") == true) {
			if (isRunEnvLinux() == true) {
				key = "filetrigger.dir.tobrickprocessed.unix";
			} else {
				key = "filetrigger.dir.tobrickprocessed.win";
			}
		} else if (key.equals("filetrigger.dir.brickconfig") == true) {
			if (isRunEnvLinux() == true) {
				key = "filetrigger.dir.brickconfig.unix";
			} else {
				key = "filetrigger.dir.brickconfig.win";
			}
		} else if (key.equals("comport") == true) {
			if (isRunEnvLinux() == true) {
				key = "comport.unix";
			} else {
				key = "comport.win";
			}
		} else if (key.equals("log4jxbeeconfig") == true) {
			if (isRunEnvLinux() == true) {
				key = "log4jxbeeconfig.unix";
			} else {
				key = "log4jxbeeconfig.win";
			}
		} else if (key.equals("pic.dir") == true) {
			if (isRunEnvLinux() == true) {
				key = "pic.dir.unix";
			} else {
				key = "pic.dir.win";
			}
		} else if (key.equals("pi.temperaturesensor.root.dir") == true) {
			if (isRunEnvLinux() == true) {
				key = "pi.temperaturesensor.root.dir.unix";
			} else {
				key = "pi.temperaturesensor.root.dir.win";
			}
		} else if (key.equals("xbeestatusfiles.dir") == true) {
			if (isRunEnvLinux() == true) {
				key = "xbeestatusfiles.dir.unix";
			} else {
				key = "xbeestatusfiles.dir.win";
			}
		}
		
		Properties props = readPropertiesFile();
		retval = props.getProperty(key);
		
		// A missing key is logged to both loggers and raised as an unchecked exception, so callers
		// never receive null; the message shows the rewritten key, e.g. docroot.win.
		if (retval == null) {
			logger.fatal("ERROR: THE KEY ["+key+"] IS NOT YET SUPPORTED OR NOT PROPERLY CONFIGURED IN THE lib/tmor.properties FILE - THE VALUE FOR THIS KEY IS NULL!!! ");
			loggerfile.fatal("ERROR: THE KEY ["+key+"] IS NOT YET SUPPORTED OR NOT PROPERLY CONFIGURED IN THE lib/tmor.properties FILE - THE VALUE FOR THIS KEY IS NULL!!! ");
			throw new FeatureNotYetSupportedRuntimeException("ERROR: THE KEY ["+key+"] IS NOT YET SUPPORTED OR NOT PROPERLY CONFIGURED IN THE lib/tmor.properties FILE - THE VALUE FOR THIS KEY IS NULL!!! ");
		}
		
		retval = retval.trim();
		return retval;
	}
	
	public long getPropertyAsLong(String key) {
		String preRetval = "";
		long retval = 0;
		
		Properties props = readPropertiesFile();
		preRetval = props.getProperty(key);
		// No OS rewrite and no trim here: the Long constructor parses the raw text, so " 42" or a
		// missing key throws NumberFormatException.
		retval = new Long(preRetval);
		
		return retval;
	}
	
	public int getPropertyAsInt(String key) {
		String preRetval = "";
		int retval = 0;
		
		Properties props = readPropertiesFile();
		preRetval = props.getProperty(key).trim();
		// trim runs on the looked-up value, so a missing key throws NullPointerException; intValue
		// keeps only the low 32 bits, e.g. 4294967297 becomes 1.
		retval = new Long(preRetval).intValue();
		
		return retval;
	}
	
	public boolean getPropertyAsBoolean(String key) {
		String preRetval = "";
		boolean retval = false;
		
		Properties props = readPropertiesFile();
		preRetval = props.getProperty(key);
		// The Boolean constructor yields true only for "true" in any letter case, so a missing
		// key, "yes" or "true " with a trailing space all give false.
		retval = new Boolean(preRetval);
		
		return retval;
	}
	
	public String get3LetterTimeZoneCode() {
		Date date = new Date();
		String timezoneShortName = "";
		
		// getProperty already throws on a missing key and trims the value, so this check only
		// catches an empty value.
		String timezoneLongName = getProperty("timezone");
		
		if (timezoneLongName==null || timezoneLongName.isEmpty()) {
			throw new BadApplicationConfiguration("ERROR: CAN NOT READ timezone PROPERTY - ITS null or empty");
		}
		
	  String[] TimeZoneIds = TimeZone.getAvailableIDs();

	  // Scans every available ID for an exact, case-sensitive match with the configured value. The
	  // short display name uses the default locale and whether the zone is in daylight time at
	  // this moment, so one ID such as "Europe/Berlin" can give different abbreviations in winter
	  // and summer.
	  for (int i = 0; i < TimeZoneIds.length; i++) 
		{
		  TimeZone tz = TimeZone.getTimeZone(TimeZoneIds[i]);
	    String tzName = tz.getDisplayName(tz.inDaylightTime(date), TimeZone.SHORT);
	    
	    if (timezoneLongName.equals(TimeZoneIds[i])) {
	    	timezoneShortName = tzName;
	    	break;
	    }
		}//end for 
	  
	  // An ID that matched nothing leaves the name empty, and it is rejected here.
	  if (timezoneShortName==null || timezoneShortName.isEmpty()) {
			throw new BadApplicationConfiguration("ERROR: THE short timezone name is NULL or EMPTY - IT SHOULD BE A 3 or 4 letter code like MESZ, CET");
		}
	  
	  // Names that are not 3 or 4 characters long, such as offset forms like "GMT+03:00", are
	  // rejected.
	  if (timezoneShortName.length()!=3 && timezoneShortName.length()!=4) {
			throw new BadApplicationConfiguration("ERROR: THE short timezone name ["+timezoneShortName+"] DOES NOT MAKE SENSE - IT SHOULD BE A 3 or 4 letter code like MESZ, CET");
		}
	  
	  
	  return timezoneShortName;
		
	}//end method

}//END CLASS
