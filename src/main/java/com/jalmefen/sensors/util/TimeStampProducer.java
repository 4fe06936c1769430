package com.jalmefen.sensors.util;

import com.jalmefen.exceptions.BadDataInputRuntimeException;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeStampProducer {

	
	
	/**
	 * returns a timestamp  in the format yyyy-MM-dd HH:mm:ss for UTC
	 * 
	 * @return
	 */
	public static String createTimestampWithTimeZoneUTC(){
		return createTimestampWithTimeZone("UTC");
	}
	
	/**
	 * returns a timestamp  in the format yyyyMMdd_HH_mm_ss_SSS for UTC, usable in file and folder names
	 * 
	 * @return
	 */
	public static String createTimestampWithTimeZoneUTCForFileName(){
		return createTimestampWithTimeZone("UTC", "yyyyMMdd_HH_mm_ss_SSS");
	}
	
	/**
	 * returns a timestamp  in the format yyyy-MM-dd HH:mm:ss
	 * 
	 * @param timeZone
	 * @return
	 */
	public static String createTimestampWithTimeZone(String timeZone){
		if ((timeZone == null)||timeZone.isEmpty()){
			throw new BadDataInputRuntimeException("ERROR: THE TIMEZONE CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE UTC");
		}
		
		TimeZone utc = TimeZone.getTimeZone(timeZone);
		Calendar calendar = Calendar.getInstance(utc);
		// The Calendar zone does not change the instant in millis; the zone only takes effect
		// through the formatter below.
		Timestamp tsnow = new Timestamp(calendar.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Unknown zone ids are mapped to GMT by TimeZone.getTimeZone, not rejected.
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		String retval = sdf.format(tsnow);
		return retval;
	}
	
	/**
	 * returns a timestamp  in the given format
	 * 
	 * @param timeZone
	 * @param tsformat
	 * @return
	 */
	public static String createTimestampWithTimeZone(String timeZone, String tsformat){
		
		
		if ((timeZone == null)||timeZone.isEmpty()){
			throw new BadDataInputRuntimeException("ERROR: THE TIMEZONE CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE UTC");
		}
		
		if ((tsformat == null)||tsformat.isEmpty()){
			throw new BadDataInputRuntimeException("ERROR: THE timestamp format CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE yyyy-MM-dd HH:mm:ss");
		}
		
		
		TimeZone utc = TimeZone.getTimeZone(timeZone);
		Calendar calendar = Calendar.getInstance(utc);
		Timestamp tsnow = new Timestamp(calendar.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(
				tsformat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		String retval = sdf.format(tsnow);
		return retval;
	}
	
	
	
	/**
	 * returns the current time as a timestamp
	 * 
	 * @param timeZone
	 * @return
	 */
	public static Timestamp createTimestampForTimeZone(String timeZone){
		
		if ((timeZone == null)||timeZone.isEmpty()){
			throw new BadDataInputRuntimeException("ERROR: THE TIMEZONE CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE UTC");
		}
		
		TimeZone utc = TimeZone.getTimeZone(timeZone);
		Calendar calendar = Calendar.getInstance(utc);
		// The zone has no effect on the returned value: a Timestamp holds the same instant for any
		// zone.
		Timestamp tsnow = new Timestamp(calendar.getTimeInMillis());
		return tsnow;
	}
	
	
	/**
	 * formats the given timestamp in the given format for the given time zone
	 * 
	 * @param timeZone
	 * @param timestampstrformat
	 * @param now
	 * @return
	 */
	public static String createTimestampStringForTimeZone( String timeZone, String timestampstrformat , Timestamp now ){
		
		
		if ((timeZone == null)||timeZone.isEmpty()){
			throw new BadDataInputRuntimeException("ERROR: THE TIMEZONE CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE UTC");
		}
		if ((timestampstrformat == null)||timestampstrformat.isEmpty()){
			throw new BadDataInputRuntimeException("ERROR: THE timestamp format CODE IS NULL OR EMPTY - WE EXPECT SOMETHING LIKE yyyy-MM-dd HH:mm:ss");
		}
		
		
		// A new formatter is built on each call, since SimpleDateFormat cannot be shared between
		// threads.
		SimpleDateFormat timeFormat = new SimpleDateFormat( timestampstrformat );
		timeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
		return timeFormat.format(now);
	}
	
	
	
	/**
	 *  strips the fractional seconds from a timestamp that is assumed to be in one of the following formats
	 *  <li>2014-10-31 08:29:25.814
	 *  <li>2014-10-31 08:29:25.81
	 *  <li>2014-10-31 08:29:25.8
	 *  timestamps without a '.' are returned unchanged
	 * 
	 * @param ts 
	 * @return
	 */
	public static synchronized String checkAndModifyTimeStamp(String ts) {
		
		String retVal = ts;
		// A string without a '.' is returned as it is, whatever its length; a null string throws
		// NullPointerException here.
		if(ts.contains(".")){
			
			/*
			 * first  check for 2014-10-31 08:29:25.814
			 */
			if((ts.charAt(ts.length()-4) == '.')&&(ts.length() == 23)){
				// Strips the dot and the three digits after it, so "2014-10-31 08:29:25.814" (23
				// chars) becomes "2014-10-31 08:29:25" (19 chars).
				retVal = ts.substring(0, ts.length()-4);
			} else if((ts.charAt(ts.length()-3) == '.')&&(ts.length() == 22)){
				retVal = ts.substring(0, ts.length()-3);
			} else if((ts.charAt(ts.length()-2) == '.')&&(ts.length() == 21)){
				retVal = ts.substring(0, ts.length()-2);
			} else {
				// Any other position of the '.' or any other length ends here, so callers get an
				// exception instead of a partly stripped value.
				throw new RuntimeException("ERROR: TIMESTAMP ["+ts+"] EXPECTED TO BE IN FORMAT [2014-10-31 08:29:25.814] BUT IS NOT");
			}
		} else {
			retVal = ts;
		}
		
		return retVal;
	}
	
	
	
	
	/**
	 * transforms a UTC timestamp
	 * into a timestamp in wall clock time
	 * 
	 * @param timestamp
	 * @return
	 */
	public static  String transfromUTCTimeStampToWallClockTimestamp( String timestamp ){
		
		if ((timestamp == null)||timestamp.isEmpty()){
			throw new BadDataInputRuntimeException("ERROR: THE timestamp IS NULL OR EMPTY - WE EXPECT A TIMESTAMP IM FORMAT yyyy-MM-dd hh:mm:ss.SSS");
		}
		String retval = "";
		SimpleDateFormat sdf = null;
		/*
		 *  the parse format is chosen by the length of the timestamp
		 */
		if (timestamp.length() == "yyyy-MM-dd hh:mm:ss.SSS".length()){
			sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS") ;
		} else if (timestamp.length() == "yyyy-MM-dd hh:mm:ss".length()){
			sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
		} else {
			// Lengths other than 23 and 19 must carry one to three fractional digits, or
			// checkAndModifyTimeStamp throws.
			timestamp = checkAndModifyTimeStamp(timestamp);
			sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
		}

		try {
			// The input is read as UTC; Timestamp.toString then renders it in the JVM default
			// zone, which is what makes it wall clock time.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date parsedDate = sdf.parse(timestamp);
			
			Timestamp timestampObj = new Timestamp(parsedDate.getTime());
			retval = timestampObj.toString();
		} catch (ParseException e) {
			// On a parse failure the stack trace is printed and the empty string is returned, not
			// an exception.
			e.printStackTrace();
		}
		
		return retval;
	}
	
	
	
	/**
	 * 
	 * transforms a UTC timestamp
	 * into a timestamp in base station time
	 * @param timestamp
	 * @return
	 */
	public static String transfromUTCTimeStampToBaseStationTimestamp(String timestamp) {
		
		if ((timestamp == null)||timestamp.isEmpty()){
			throw new BadDataInputRuntimeException("ERROR: THE timestamp IS NULL OR EMPTY - WE EXPECT A TIMESTAMP IM FORMAT yyyy-MM-dd hh:mm:ss.SSS");
		}

		String retval = "";
		SimpleDateFormat sdf = null;
		if (timestamp.length() == "yyyy-MM-dd hh:mm:ss.SSS".length()){
			sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS") ;
		} else if (timestamp.length() == "yyyy-MM-dd hh:mm:ss".length()){
			sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
		} else {
			timestamp = checkAndModifyTimeStamp(timestamp);
			sdf =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
		}
		try {
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date parsedDate = sdf.parse(timestamp);
			
			GregorianCalendar greg = new GregorianCalendar();
			greg.setTimeZone(TimeZone.getTimeZone("UTC"));
			greg.setTimeInMillis(parsedDate.getTime());
			// Changing the calendar zone keeps the same instant in millis, so the Timestamp below
			// holds the same moment as the parsed UTC value.
			greg.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo")); 
			
			Timestamp timestampObj = new Timestamp(greg.getTimeInMillis());
			
			SimpleDateFormat baseStationFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			baseStationFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
			retval = baseStationFormat.format(timestampObj) + timestampObj.toString().substring(19);
		} catch (ParseException e) {
			// As above, a parse failure yields the empty string.
			e.printStackTrace();
		}
		
		return retval;
	}
	
	
	
	   
}
