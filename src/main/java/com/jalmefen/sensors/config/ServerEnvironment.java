/*
 * Works out how the web application is served: determineApplicationPath takes the last folder of
 * the configured docroot, read through PropertiesFileReader, and determinePortNumber asks the
 * platform MBean server for HTTP/1.1 Connector MBeans and reduces their ports to one string. Both
 * methods are static and keep no state beyond the logger.
 */
package com.jalmefen.sensors.config;

import com.jalmefen.exceptions.BadApplicationConfiguration;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.Query;

import org.apache.log4j.Logger;

public class ServerEnvironment {
	private static Logger logger  = Logger.getLogger(ServerEnvironment.class);
	
	public static synchronized String determineApplicationPath() {
		String retval     = "";
		
		
		// 'docroot' is rewritten to 'docroot.unix' or 'docroot.win', and a missing entry throws
		// before any splitting.
		String docrootConfig = PropertiesFileReader.getInstance().
											getProperty("docroot");
		
		String[] apppathall = new String[0];
		// A backslash wins when both separators appear, and a value with neither gives ''. E.g.
		// '/var/lib/tomcat/webapps/sensors' yields 'sensors'; a trailing '/' changes nothing
		// because split drops trailing empty strings.
		if (docrootConfig.contains("\\")){
			apppathall = docrootConfig.split("[\\\\]"); 
		}else if (docrootConfig.contains("/")){
			apppathall = docrootConfig.split("[/]"); 
		}
		
		if (apppathall.length > 0){
			retval   = apppathall[apppathall.length-1];
		}else{
			retval   = "";
		}
		
		
		
		return retval;
	}

	public static String determinePortNumber(){
       ArrayList<String> endPoints = new ArrayList<String>();
       ArrayList<String> hosts     = new ArrayList<String>();
       
	   try {
	    	MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
	        Set<ObjectName> objs = mbs.queryNames(new ObjectName("*:type=Connector,*"), 
	        		                              Query.match(Query.attr("protocol"), 
	        		                              Query.value("HTTP/1.1")));
	        
	        // Each connector is paired with every address of the local host name, so one connector
	        // on a host with two addresses gives two endpoints with the same port.
	        String hostname = InetAddress.getLocalHost().getHostName();
	        InetAddress[] addresses = InetAddress.getAllByName(hostname);
	        
	        for (Iterator<ObjectName> i = objs.iterator(); i.hasNext();) {
	            ObjectName obj = i.next();
	            String scheme = mbs.getAttribute(obj, "scheme").toString();
	            String port = obj.getKeyProperty("port");
	        	for (InetAddress addr : addresses) {
	        		String host = addr.getHostAddress();
	        		String ep = scheme + "://" + host + ":" + port;
	        		endPoints.add(ep);
	        		hosts.add(host);
	        	} 
	        }
	    }catch (Exception rex){
	    	logger.error("ERROR: WHILe DETERMINING THE PORT NUMBEr UNDER WHICH THE APP RUNS CREATED AN EXCPETION ["+rex+"]",rex);
	    	throw new BadApplicationConfiguration("CAN NOT DETERMINE THE PORT NUMBER UNDEr WHICH THE APP IS RUNNING",rex);
	    }       
       
		ArrayList<String> consensusPort = new ArrayList<String>();
		for (int i=0;i<endPoints.size();i++){
			String endpoint = endPoints.get(i); 
			String[] endpointparts = endpoint.split(":");
			int le = endpointparts.length;
			if (le > 0){
				String port = endpointparts[le-1];
				consensusPort.add(port);
			}
		}
		
		String returnPort = "";
		if (consensusPort.size() > 1){
			for (int g=0;g<consensusPort.size();g++){
				String gg = consensusPort.get(g); 
				for (int j=g;j<consensusPort.size();j++){
					String jj = consensusPort.get(j);
					if (gg.equals(jj)){
						returnPort = gg;
					} else if ( (gg.equals("")) || (jj.equals(""))){
						if ((gg.equals("80")) || (jj.equals("80"))){
							returnPort="80";
							break;
						}
					}
				}
			}
			return returnPort;
		}else if (consensusPort.size() == 1){
			returnPort = consensusPort.get(0);
		}else if (consensusPort.size() == 0){
			returnPort = "80";
		}
		
		
		return returnPort;
	}
}
