/*
 * Holds a brick record's address, command, value, correlation ID and timestamp as strings, on top
 * of the fields it inherits, and turns the timestamp string into other forms on demand.
 * getTimestampLong pads the fraction to three digits and parses the string to epoch milliseconds,
 * getTimestampLongStr returns that number as text, and getTimestampasTS parses the same string
 * with Timestamp.valueOf. Each of these three getters recomputes from timestamp and overwrites its
 * stored field, so a value given to the matching setter is replaced on the next read. The copy
 * constructor reads through these getters, so the source's timestamp must already be well formed.
 */
package com.jalmefen.util.global.dto;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class JSPToBrickFileContentDataObject extends BricksValueDataObject {
	
	private static Logger 					logger 				= Logger.getLogger(JSPToBrickFileContentDataObject.class);


	private static final long serialVersionUID = 5936370725518283373L;

	public JSPToBrickFileContentDataObject (){
		
	}
	
	public long getTimestampNowLong() {
		return timestampNowLong;
	}

	public void setTimestampNowLong(long timestampNowLong) {
		this.timestampNowLong = timestampNowLong;
	}

	/**
	 * Copies the inherited fields and this class's own; because getTimestampLong and
	 * getTimestampLongStr parse the source timestamp, copying a source whose timestamp is still
	 * the default empty string throws RuntimeException.
	 */
	public JSPToBrickFileContentDataObject (JSPToBrickFileContentDataObject inputobj){
		this.setAddress (inputobj.getAddress() );
		this.setBrickstuniqueId(inputobj.getBrickstuniqueId());
		this.setCommand(inputobj.getCommand());
		this.setCommmand(inputobj.getCommmand());
		this.setCorrelid(inputobj.getCorrelid());
		this.setCreatedtimestamp(inputobj.getCreatedtimestamp());
		this.setInputtype(inputobj.getInputtype());
		this.setReadingport(inputobj.getReadingport());
		this.setReadingtype(inputobj.getReadingtype());
		this.setReadingvalue(inputobj.getReadingvalue());
		this.setSubaddress(inputobj.getSubaddress());
		this.setTimestamp(inputobj.getTimestamp());
		this.setTimestampLong(inputobj.getTimestampLong());
		this.setTimestampLongStr(inputobj.getTimestampLongStr());
		this.setUniqueId(inputobj.getUniqueId());
		this.setValue(inputobj.getValue());
		this.setXbeeCorrelID(inputobj.getXbeeCorrelID());
		this.setTimestampNowLong(inputobj.getTimestampNowLong());
		
		
	}
	
	private String address 		="";
	private String commmand		="";
	
	private String subaddress = "";
	private String value = "";
	private String correlid = "";
	/**
	 * Expected as yyyy-MM-dd HH:mm:ss with zero to three fraction digits; the timestamp getters
	 * throw on any other form.
	 */
	private String timestamp = "";
	
	private String timestampLongStr ="";
	private long	timestampLong=0L;
	/**
	 * Epoch milliseconds shown by toString; left at 0 it prints as the Timestamp for 0 ms.
	 */
	private long    timestampNowLong=0;

	private Timestamp	timestampasTS;
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCommmand() {
		return commmand;
	}
	public void setCommmand(String commmand) {
		this.commmand = commmand;
	}
	public String getSubaddress() {
		return subaddress;
	}
	public void setSubaddress(String subaddress) {
		this.subaddress = subaddress;
	}
	public String getCorrelid() {
		return correlid;
	}
	public void setCorrelid(String correlid) {
		this.correlid = correlid;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getTimestampLongStr() 		{ 
		
		timestampLongStr=""+getTimestampLong(); 
		
		return timestampLongStr;
	}
	
	public long getTimestampLong() { 
		
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

		  String  	inputString="";
		  

		  // Pads the fraction by string length: 19 chars (no fraction) gets ".000", 20 (trailing
		  // dot) gets "000", and a value ending in ".5" (21 chars) becomes ".500", so the
		  // pattern's .SSS always sees three digits.
		  if (timestamp.length()==19) 		inputString=		timestamp+".000"; //if no msec are in, then we append ".000"
		  else if  (timestamp.length()==20) inputString=timestamp+"000";
		  else if  (timestamp.length()==21) inputString=timestamp+"00";
		  else if  (timestamp.length()==22) inputString=timestamp+"0";
		  else if  (timestamp.length()==23) inputString=timestamp;
		  else {
			  // Any other length, including the default empty string, is logged and then rejected.
			  logger.error ("ERROR: PROBLEMS WITh THE TIMESTAMP FORMAT - EXPECTED THIS FROMAT yyyy-MM-dd HH:mm:ss.SSS BUT RECEIVED ["+timestamp+"] WITH LENGTH ["+timestamp.length()+"] BUT WE ONLY PROCESS 19 DIGITS OR 23!!!");
			  throw new RuntimeException ("ERROR: PROBLEMS WITh THE TIMESTAMP FORMAT - EXPECTED THIS FROMAT yyyy-MM-dd HH:mm:ss.SSS BUT RECEIVED ["+timestamp+"] WITH LENGTH ["+timestamp.length()+"] BUT WE ONLY PROCESS 19 DIGITS OR 23!!!");
			
		  }
		  
		  try {
				
			  // Parsed in the JVM's default time zone, so the same string can give different
			  // milliseconds on machines set to different zones.
			  Date date = sdf.parse(inputString);
	
		      timestampLong = date.getTime();
		        
			} catch (ParseException e) {
				e.printStackTrace();
				logger.error(e);
				
				throw new RuntimeException ("ERROR: WE TRIED TO PARSE THE FOLLOWING TIME STAMP ["+inputString+"] BUT WE FAILED - CHECK FORMAT OF TIMESTAMP - MUST BE yyyy-MM-dd HH:mm:ss.SSS", e);
			}
		  
		return timestampLong;
	}
	
	public void setTimestampLong(long timestampLong) {
		this.timestampLong = timestampLong;
	}
	
	
	public void setTimestampLongStr(String timestampLongStr) {
		this.timestampLongStr = timestampLongStr;
	}

	/**
	 * parses the timestamp string into a Timestamp and caches it
	 */
	public Timestamp getTimestampasTS() {
		
		if (timestamp==null || timestamp.isEmpty()) throw new RuntimeException ("ERROR: WE WANT TO HAVE THE TIMESTAMP FROM THE PARSED STRING - BUT THIS ONE IS EMPTY OR NULL!!!");
	 
		
		// Timestamp.valueOf accepts the string with or without a fraction and throws
		// IllegalArgumentException on other forms; the result replaces any value set through
		// setTimestampasTS.
		Timestamp retval = Timestamp.valueOf(timestamp);
		
		this.timestampasTS=retval;
		
		
		return timestampasTS;
	}

	public void setTimestampasTS(Timestamp timestampasTS) {
		this.timestampasTS = timestampasTS;
	}
	
	@Override
	public String toString(){
		return ""+getCorrelid()+"\t"+getTimestamp()+"\t"+new Timestamp(getTimestampNowLong());
	}
	
}
