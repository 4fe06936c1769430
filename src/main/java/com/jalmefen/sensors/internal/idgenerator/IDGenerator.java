package com.jalmefen.sensors.internal.idgenerator;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * Builds identifiers from a per-instance counter, the current time, a seed, the local IP address
 * and a random number, hashed with MD5 and Base64 encoded for URLs.
 */
public class IDGenerator {
    private String seed;

    private long counter;

    private String ipAddress;

    /**
     * Static, so every instance shares one digest and each constructor call replaces it; the
     * synchronized methods lock only their own instance, not this shared object.
     */
    private static MessageDigest md5;
   
    private static Logger logger=Logger.getLogger(IDGenerator.class);

    public IDGenerator() {   	 
        this(String.valueOf(new Random().nextInt()));
    }
    
    public String toString(){
    	return "IDGenerator - IP: "+ipAddress+"\tcounter: "+counter+"\tMessageDigest: "+md5+"\tSeed: "+seed;
    }
    
    public IDGenerator(String seed) {
        // A null seed throws a NullPointerException here.
        this.seed = seed.trim();
        counter = 0L;

        try {
        	ipAddress = InetAddress.getLocalHost().getHostAddress();
        	md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {       	
            throw new RuntimeException(e);
        } catch (UnknownHostException e) {     
        	//THE LOCAL HOST ADDRESS COULD NOT BE RESOLVED, IN THAT CASE WE JUST TAKE 127.0.0.1
        	logger.error("ERROR: IT SEEMS THERE IS nO INTERENT CONNECTION (NETWORK CABLE PLUGGED IN???) - CHECK "+e);
        	logger.error("ERROR: IT SEEMS THERE IS nO INTERENT CONNECTION - WE USE 127.0.0.1");
        	try {
              	ipAddress="127.0.0.1";
                md5 = MessageDigest.getInstance("MD5");
        	} catch (NoSuchAlgorithmException exc) {
        		throw new RuntimeException(exc);
        	}
         }
    }

    /**
     * produces a new identifier, which is a Base64 encoded MD5 value. Here all different kind o
     * identifier stuff comes together.
     */
    synchronized
    public String getNewID() {
        StringBuffer buffer = new StringBuffer();
        // The counter is pre-incremented so that two calls within the same millisecond still hash
        // different input.
        buffer.append(++counter);
        buffer.append(System.currentTimeMillis());
        buffer.append(seed);
        buffer.append(ipAddress);
        buffer.append(Math.random());

        // getBytes uses the platform default charset, so the same input can hash differently on
        // different platforms.
        byte[] digest = md5.digest(buffer.toString().getBytes());
        byte[] encodedDigest = Base64Codec.encodeForURL(digest);
        String ret=new String(encodedDigest);
        
        String retVal=comformIDToJS(ret);
        
        return retVal;
    }
    
    /**
     * THIS METHODS PRODUCES A 8 CHAR LONG CORREL ID WHICH IS GENERATED AS FOLLOWS:
     * 
     * - GET THE MD VALUE. 
     * - TAKE FROM THAT VALUE 8 CHARS STARTING FROM POS 8 AND REPLACE [ ] _ AND - IN IT. 
     */
    synchronized
    public String createCorrelationID() {    	
        StringBuffer buffer = new StringBuffer();
        buffer.append(++counter);
        buffer.append(System.currentTimeMillis());
        buffer.append(seed);
        buffer.append(ipAddress);
        buffer.append(Math.random());

        byte[] digest = md5.digest(buffer.toString().getBytes());
        byte[] encodedDigest = Base64Codec.encodeForURL(digest);
        String ret=new String(encodedDigest);
        // Spaces are replaced before the substring is taken, so the eight characters never contain
        // a space.
        ret=ret.replace(" ","f");
        
        
        // Needs an encoded digest of at least 16 characters; a 16-byte MD5 digest normally encodes
        // to about 22.
        String retVal2=ret.substring(8,16);
        String retVal=retVal2.replace("[", "x").replace("]", "x").replace("_","8").replace("-","5");
        
        return retVal;
    }
    
    
    /**
     * REQUEST ID FORMAT CURRENT:
     * 
     * 2 CONTROL NUMBERS IN FRONT (ARE A LITTLE CHECKSUM)
     * THEN 16 NUMBERS MADE FROM TWO CORREL IDS
     * 
     * ==> TO ENSURE THE ID WILL CONSIST OF NUMBERS ONLY THE LETTERS ARE CONVERTED WITH convertLettersToNumbers
     * 
     */
    synchronized
    public String createRequestID() {
    	// Two 8-character correlation IDs give 16 characters, which is the minimum checked below.
    	String retVal=createCorrelationID() +createCorrelationID();
    	
    	// Letters become single digits and other characters are kept, so a character that is
    	// neither a letter nor a digit survives here and makes the Long parse fail.
    	String retVal2=convertLettersToNumbers(retVal);
    	
    	if(retVal2.length()<16){
    		throw new RuntimeException("ERROR: ERROR WHILE CREATING THE REQUEST ID - THE LENGTH OF THE BRUTE INPUT MUST 16 CHAR LONG OR LONGER BUt IS ["+retVal2.length()+"] CHECK INPUT VALUE ["+retVal2+"]");
    	}
    	
    	String retVal3=retVal2.substring(0,16);
    	
    	// Sixteen decimal digits always fit in a long (max 9999999999999999 < 2^63).
    	long longval=new Long(retVal3);
    	
    	long modval=longval%97;
    	
    	// The checksum ranges from 2 to 98, so it has at most two digits; for example, a remainder
    	// of 5 gives 93.
    	long checksum=98-modval;
    	String chekSumsTr="";
    	
    	// Single-digit checksums are zero-padded so that the ID is always 18 characters long.
    	if(checksum<10){
    		chekSumsTr="0"+checksum;
    	}else{
    		chekSumsTr=checksum+"";
    	}
    	
    	// Passes only when retVal2 is exactly 16 characters, so a longer converted string throws
    	// here even though the first check allowed it.
    	if((chekSumsTr+retVal2).length()!=18){  		
    		throw new RuntimeException("ERROR: ERROR WHILE CREATING THE REQUEST ID - ITs SUPPOSEd TO BE 18 CHAR LONG BUT IS ["+(chekSumsTr+retVal2).length()+"] CHECK INPUT VALUE ["+retVal2+"]");	
    	}
    	
    	return chekSumsTr+retVal2;
    }
    
    synchronized
    public boolean isRequestIDValid(String requestId) {
    	boolean val=true;
    	if(requestId==null || requestId.isEmpty()){
    		val=false;
    	}else{
    		if(requestId.length()!=18){
    			val=false;
    		}
    	}
    	
    	try{
    		// A null input reaches this parse, which throws NumberFormatException; that exception
    		// is caught, so null still yields false.
    		new Long(requestId);
    	}catch(NumberFormatException nfe){
    		val=false;
    	}
    	if(val==true){
    		String retVal3=requestId.substring(2,18);
        	
        	long longval=new Long(retVal3);
        	
        	long modval=longval%97;
        	
        	long checksum=98-modval;
        	String chekSumsTr="";
        	
        	if(checksum<10){
        		chekSumsTr="0"+checksum;
        	}else{
        		chekSumsTr=checksum+"";
        	}
        	
        	// The checksum is always between 2 and 98, so this branch is never taken.
        	if(chekSumsTr.length()!=2){
        		val=false;
        		System.out.println("ERROR: THE CHECKSUM NEEDS TO BE 2 LENGTH BUT IS ["+(chekSumsTr).length()+"] CHECK THE INPUT VALUE ["+requestId+"]");
        		logger.error("ERROR: THE CHECKSUM NEEDS TO BE 2 LENGTH BUT IS ["+(chekSumsTr).length()+"] CHECK THE INPUT VALUE ["+requestId+"]");
        	}
        	
        	if(val==true && chekSumsTr.equals(requestId.substring(0,2))){
        		val=true;
        	}else{
        		val=false;
        	}
    		
    	}
    	
    	return val;
    }
    
    
    /**
     * REPLACES _ WITH X, - WITH c, [ WITH s AND ] WITH S
     */
    synchronized
    public String comformIDToJS(String ret) {    	
        // The replacements touch only characters outside letters and digits, so they can be
        // applied in any order.
        String retval=ret.replace("_","X").replace("-","c").replace("[","s").replace("]","S");
        
        return retval;
        
    }
    
    /**
     * SAME AS comformIDToJS but undercsoes are maintained
     */
    synchronized
    public String comformIDToJSAllow_(String ret) {    	
        String retval=ret.replace("-","c").replace("[","s").replace("]","S");
        
        return retval;
        
    }
    
    
    /**
     * CONVERT A STRING TO AN OTHER STRING. THE LOWER CASED letters in idToConvertLetterToInts are converted as follows,
     * ALL OTHER CHARS ARE KEPT:
     * 
     * "a" replace with number 1
     *	"b" replace with number 2
     *	"c" replace with number 0
     *	"d" replace with number 4
     *	"e" replace with number 9
     *	"f" replace with number 6
     *	"g" replace with number 7
     *	"h" replace with number 8
     *	"i" replace with number 9
     *	"j" replace with number 0
     *	"k" replace with number 1
     *	"l" replace with number 2
     *	"m" replace with number 3
     *	"n" replace with number 4
     *	"o" replace with number 5
     *	"p" replace with number 6
     *	"q" replace with number 7
     *	"r" replace with number 8
     *	"s" replace with number 9
     *	"t" replace with number 0
     *	"u" replace with number 1
     *	"v" replace with number 2
     *	"w" replace with number 3
     *	"x" replace with number 4
     *	"y" replace with number 5
     *	"z" replace with number 6
     *	      
     */
    private String convertLettersToNumbers(String idToConvertLetterToInts) {
    	// Uppercase letters are lowered first, so they map to the same digits as lowercase ones.
    	String str=idToConvertLetterToInts.toLowerCase();
    	
    	String retval="";
    	
    	Map<Character,Integer> map=new HashMap<Character,Integer>();
    	
    	map.put('a',1);
    	map.put('b',2);
    	map.put('c',0);
    	map.put('d',4);
    	map.put('e',9);
    	map.put('f',6);
    	map.put('g',7);
    	map.put('h',8);
    	map.put('i',9);
    	map.put('j',0);
    	map.put('k',1);
    	map.put('l',2);
    	map.put('m',3);
    	map.put('n',4);
    	map.put('o',5);
    	map.put('p',6);
    	map.put('q',7);
    	map.put('r',8);
    	map.put('s',9);
    	map.put('t',0);
    	map.put('u',1);
    	map.put('v',2);
    	map.put('w',3);
    	map.put('x',4);
    	map.put('y',5);
    	map.put('z',6);
    	
    	for(char c:str.toCharArray()){
    		int code=(int) c;
    		
    		// The range 97 to 122 is 'a' to 'z', and every letter in it has a map entry, so each
    		// letter always yields exactly one digit.
    		if(code>=97 && code<=122){
    			Integer val=map.get(c);
    			
    			if(val!=null){
    				retval+=val;
    			}
    			
    		}else{
    			retval+=c;
    		}
    		
    		
    	}
    	
		return retval;
	}

    
    /**
     * NIBBLES THE CORREL ID:
     * 
     * -  TAKE THE LAST CHAR IN THE CORREL ID AND ADD +1, 
     * THEN BELOW 48 SET IT TO 48, 48 TO 57 IS KEPT, 65 TO 90 IS SET TO 65,
     * ABOVE 90 SET IT TO 48, 58 TO 64 IS SET TO 65
     * THEN ADD IT AS LAST CHAR
     * 
     */
    public synchronized static String nibbleCorrelID(String correlID) {    	   	
    	// Only 8-character IDs are accepted; the last character is replaced using the next
    	// character code.
    	if(correlID.length()!=8){  		
    		throw new RuntimeException("ERROR: THE NIBBLEING OF CORREL ID ["+correlID+"] DID NOT WORK - LENGTH IS NOT THE EXPECTED 8 BUT ["+correlID.length()+"]");	
    	}else{
    		char lastChar=correlID.charAt(7);
    		int nextCode=lastChar;
    		
    		nextCode++;       	
            
            // remove all unwanted chars
    		if(nextCode < 48) 
    			nextCode = 48;
    		else if(nextCode >= 48 && nextCode < 58) {
    			// digits are kept
    		} else if(nextCode >= 58 && nextCode < 65) {
    			nextCode = 65;
    		} else if(nextCode >= 65 && nextCode < 91) {
    			nextCode = 65;
    		} else if(nextCode <= 90) {
    			logger.error("ERROR: THE NIBBLEING OF CORREL ID ["+correlID+"] DID NOT WORK - SOMETHING IS WRONG");
    			throw new RuntimeException("ERROR: THE NIBBLEING OF CORREL ID ["+correlID+"] DID NOT WORK - SOMETHING IS WRONG");
    		} else {
    			nextCode = 48;
    		}
    		
    		correlID=correlID.substring(0, 7);
    		// The result always ends in a digit or 'A'.
    		correlID+=Character.toString((char)nextCode);
        	
        	return correlID;
    	}   	    	        
    }
    
}
