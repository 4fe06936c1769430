package com.jalmefen.sensors.ipaddress;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Parses one tab-separated line of system_ip_hostname.log into a time and a connect status.
 */
public class HostNameIPAddressLogEntryDTO {
	
	private Timestamp time=null;
	private String timeStr="";
	//THE ENTRY AFTER THE TIME: [IP] TAB [HOST NAME] TAB STATUS
	private String entry="";
	
	//TELS IF ENTRY IS A SUCCESS CONNECT (TRUE) OR A FAILED CONNECT (FALSE)
	private boolean isSuccessConnect=false;
	
	private static final Logger logger=Logger.getLogger(HostNameIPAddressLogEntryDTO.class);
	
	
	public HostNameIPAddressLogEntryDTO(String wholeLine){
		logger.info("-----> HostNameIPAddressLogEntryDTO.HostNameIPAddressLogEntryDTO("+wholeLine+")");
		
		String[] parts=wholeLine.split("\t");
		
		// Entries are written as [time] TAB [ip] TAB [host] TAB status (appendStatusToFile), so they have
		// at least 3 tab-separated parts.
		if(parts.length<3){
			// A line with fewer than 3 tab-separated parts is skipped silently when it is longer
			// than 43 characters; time then stays null and timeStr stays empty.
			if(wholeLine.length()>43){
				//longer lines without 3 elements are skipped
						
			}else{
				// Shorter lines without 3 tab-separated parts are treated as corrupt and throw.
				logger.error("ERROR: READING LOGFILE system_ip_hostname.log - ENTRY ["+wholeLine+"] DOES NOT HAVE 3 ELEMENTS");	
				throw new RuntimeException("ERROR: READING LOGFILE system_ip_hostname.log - ENTRY ["+wholeLine+"] DOES NOT HAVE 3 ELEMENTS");
			}
						
		}else{
			String time=parts[0].replace("[","").replace("]","");
			String status=parts[1];
			
			timeStr=time;
			entry=wholeLine.substring(parts[0].length()+1);
			
			//PARSE THE TIME TO TIME OBJECT			
			try{
				// Needs exactly the pattern yyyy-MM-dd HH:mm:ss.SSS; any parse failure is rethrown
				// without its cause.
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	            Date parsedDate=dateFormat.parse(time);
	            
	            Timestamp timestamp=new Timestamp(parsedDate.getTime());
	            
	            this.time=timestamp;
	            
			}catch(Exception e){
				throw new RuntimeException("ERROR: READING XBEE STATUS LOG FILE - ENTRY ["+wholeLine+"] WITH PART ["+time+"] CAN NOT BE PARSED TO TIMESTAP");
			}
			
			//DETERMINE SUCCESS STATUS CONNECT OR NOT
			if(status.contains("FAILED")){
				isSuccessConnect=false;
			}else if(status.contains("CONNECTED")){
				isSuccessConnect=true;
			}
			
		}
		
		logger.info("<----- HostNameIPAddressLogEntryDTO.HostNameIPAddressLogEntryDTO("+wholeLine+")");
	}

	public Timestamp getTime(){
		return time;
	}

	public String getTimeStr(){
		return timeStr;
	}

	public String getEntry(){
		return entry;
	}

}
