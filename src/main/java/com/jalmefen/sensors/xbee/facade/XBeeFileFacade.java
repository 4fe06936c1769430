/*
 * Sends commands to XBee radio bricks by writing one tab-separated command line per file into the
 * directory named by the property filetrigger.dir.tobrick, using FileMonitorSingleton. The public
 * send and read methods check the radio address and turn it into the 39-character comma-separated
 * hex form. They then pick the given correlation id or make a new one, and pass everything to
 * writeFile or the rule overload of writeCommandFile, which build the file name and the line. The
 * request methods clear the filetrigger.dir.brickconfig directory, send a request, and poll that
 * directory with growing sleeps until answer files appear. They then keep only the answer lines or
 * file names that match the correlation id. The only field is the static logger, and every
 * directory path is read from PropertiesFileReader on each call.
 */
package com.jalmefen.sensors.xbee.facade;

import com.jalmefen.exceptions.BadDataInputRuntimeException;
import com.jalmefen.exceptions.FeatureNotYetSupportedRuntimeException;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.filetrigger.FileMonitorSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.util.FileHandler;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.dto.BrickDirectRuleDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Works without instance state, so one instance can serve many callers. The two file-parsing
 * helpers are synchronized on the instance, so two threads parsing answers through the same
 * instance run one at a time.
 */
public class XBeeFileFacade {

	
	/**
	 * Shared by all instances; every public method logs its entry and exit through it.
	 */
	private static Logger logger = Logger.getLogger(XBeeFileFacade.class);
	
	
	
	
	/**
	 * Send SPT Command to set the selected out port to the given value  
	 * parameters.xbeeAddress GIVES ME THE RADIO ADDRESS of SPECIFIC COORDINATOR / END Device
	 */
	public String sendSetOutPutPort(String xbeeAddress, String portAddress, String value){
		// Validation runs first, and each failure is logged and then thrown as
		// BadDataInputRuntimeException. The xbeeAddress is written into the file as given, without
		// the conversion the other senders do. When the method returns, the result is always the
		// empty string.
		String retval = "";
		int valAsInt= -1;
		
		if(xbeeAddress == null || xbeeAddress.isEmpty()){
			logger.error("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
		}
		
		if(portAddress == null || portAddress.isEmpty()){
			logger.error("ERROR: PARAMETER portAddress IS NULL OR EMPTY - BUT WE EXPECTED A VALUE LIKE B0 or B1");
			throw new BadDataInputRuntimeException("ERROR: PARAMETER portAddress IS NULL OR EMPTY - BUT WE EXPECTED A VALUE LIKE B0 or B1");
		}	
		
		if(value == null || value.isEmpty()){
			logger.error("ERROR: PARAMETER VALUE IS NULL OR EMPTY - BUT WE EXPECTED A VALUE OF 0 or 1");
			throw new BadDataInputRuntimeException("ERROR: PARAMETER VALUE IS NULL OR EMPTY - BUT WE EXPECTED A VALUE OF 0 or 1");
		}
		try{
            // Parsing through BigDecimal accepts decimals, and intValue truncates toward zero, so
            // "1.7" becomes 1 and "0.4" becomes 0. A non-numeric string such as "on" raises
            // NumberFormatException here.
            valAsInt= new BigDecimal(value).intValue();
            }
            catch(NumberFormatException nfe){
                 logger.error("ERROR: PARAMETER VALUE ["+value +"] IS NOT A NUMBER");
			throw new BadDataInputRuntimeException("ERROR: PARAMETER VALUE ["+value +"] IS NOT A NUMBER");
            }
		
		
		
		
		// This id belongs to the set command only; the follow-up RDOP command on each branch gets
		// its own fresh id.
		String correlId=createCorrelationId();
		

		
		
		if(portAddress.equals("B0")){
			writeCommandFile(xbeeAddress, "sendSPTB0", ""+valAsInt, correlId);
			// The RDOP command is written a second later, so the read of the out ports comes after
			// the set command.
			sleepSomeTime(1000);
			
			
			// re-read the out ports after setting the value
			String correlId2=createCorrelationId();
			writeCommandFile(xbeeAddress, "RDOP", "_", correlId2);
			
		}else if (portAddress.equals("B1")){
			writeCommandFile(xbeeAddress, "sendSPTB1", ""+valAsInt, correlId);
			
			sleepSomeTime(1000);
			
			// re-read the out ports after setting the value
			String correlId2=createCorrelationId();
			writeCommandFile(xbeeAddress, "RDOP", "_", correlId2);
			
		}else if (portAddress.equals("B2")){
			writeCommandFile(xbeeAddress, "sendSPTB2", ""+valAsInt, correlId);
			throw new FeatureNotYetSupportedRuntimeException("TODO: sendSPTB0 AND sendSPTB1 - are IMPLEMENTED - BUT NOT THIS ONE");
		}else if (portAddress.equals("B3")){
			writeCommandFile(xbeeAddress, "sendSPTB3", ""+valAsInt, correlId);
			throw new FeatureNotYetSupportedRuntimeException("TODO: sendSPTB0 AND sendSPTB1 - are IMPLEMENTED - BUT NOT THIS ONE");
		}else{
			throw new FeatureNotYetSupportedRuntimeException("TODO: THIS ONE ["+portAddress+"] IS NOT YEt IMPLEMENTED CVF1");
		}
		return retval;

	}
	
	
	
	/**
	 * Send PING Command to the given radio address
	 * parameters.xbeeAddress GIVES ME THE RADIO ADDRESS of SPECIFIC COORDINATOR / END Device
	 */
	public String sendPING(String xbeeAddress, String correlationID){
		
		// Calls with an empty correlation id get a generated one, so every ping file carries some
		// id.
		logger.info("---> sendPING("+xbeeAddress+", "+correlationID+")");
		
		String retval ="";
		
		if(xbeeAddress == null || xbeeAddress.isEmpty()){
			logger.error("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
		}

		// The address is normalized in three cases. "0013a200400a4a0a" has no underscore and 16
		// characters, so it is converted. "0013a200400a4a0a_ADC1" has 16 characters before the
		// underscore, so only that prefix is converted. Any other input is kept as is and must
		// already pass the length check below.
		int pos_ = xbeeAddress.indexOf("_");
		if(pos_ < 0){
			if(xbeeAddress.length() == 16){
				xbeeAddress = this.obtainXBeeAddress(xbeeAddress);
			}
			
		}else{
			String cutoffPOrt = xbeeAddress.substring(0, pos_);
			if(cutoffPOrt.length() == 16){
				xbeeAddress = this.obtainXBeeAddress(cutoffPOrt);
			}			
		}
		
		// The reference string is 39 characters long: eight "0x" pairs of 4 characters make 32,
		// plus 7 commas. Only the length is compared, not the characters.
		if(xbeeAddress.length() != "0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91".length()){
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress ["+xbeeAddress +"] HAS THE WRONG LENGTH OF ["+xbeeAddress.length()+"]- BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS WITH THE LENGTH OF ["+"0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91".length()+ "] IN THE FORMAT 0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91 !!!");
		}
		
		String correlId=null;
		if(correlationID == null || correlationID.isEmpty() ){
			correlId=createCorrelationId();
		}else{
			correlId  = correlationID;
		}
		
		
		// The ping has no parameter, so "_" is sent in its place.
		writeCommandFile(xbeeAddress, "sendPING", "_", correlId);
		
		logger.info("<--- sendPING("+xbeeAddress+", "+correlationID+")");
		return retval;
	}
	
	
	
	/**
	 * Send RADC Command for a BrickUniqueID like 0013a200400a4a0a_ADC1
	 */
	public String sendRADC(String brickUniqueID) {

		// Unlike the other senders, bad input is only logged here and the method returns the empty
		// string instead of throwing. Exceptions thrown by the three-argument overload still reach
		// the caller.
		logger.info("---> sendRADC("+brickUniqueID+")");
		
		String retVal ="";
		
		if(brickUniqueID == null || brickUniqueID.isEmpty() ){
			logger.error("ERROR: THE PROVIDED BRICK UNIQUE ID IS EMPTY OR NULL BUT WE EXPECTED A VALUE SIMILAR TO  0013a200400a4a0a_ADC1");
			logger.info("<--- sendRADC("+brickUniqueID+")");
			return retVal;
		}
		
		// The id must be exactly 21 characters and contain "_ADC". For example,
		// "0013a200400a4a0a_ADC1" is 16 hex characters, plus "_ADC", plus one digit.
		if(!(brickUniqueID.length() == "0013a200400a4a0a_ADC1".length() && brickUniqueID.contains("_ADC"))){
			logger.error("ERROR: THE PROVIDED BRICK UNIQUE ID ["+brickUniqueID +"] HAS NOT THE RIGHT SIZE OR IS MISSIONG THE _ADC FORMAT - WE EXPECTED SOMETHING LIKE THIS 0013a200400a4a0a_ADC1");
			logger.info("<--- sendRADC("+brickUniqueID+")");
			return retVal;
		}
		
		
		int index = brickUniqueID.indexOf("_ADC");
		// Only the single character after "_ADC" is taken, so the ADC number can range from 0 to
		// 9. For "0013a200400a4a0a_ADC1", index is 16, adcNumberStr is "1" and radioId is
		// "0013a200400a4a0a".
		String adcNumberStr = brickUniqueID.substring(index+4, index+5);
		String radioId = brickUniqueID.substring(0,index);
		int adcNumber =-1;
		String correlId=createCorrelationId();
		
		
		
		try{
			// A non-digit such as "_ADCx" fails here and is only logged, so the result stays the
			// empty string.
			adcNumber= new Integer(adcNumberStr);
			retVal = this.sendRADC(radioId, correlId , adcNumber);
		}catch(NumberFormatException ex){
			  logger.error("ERROR: THE PROVIDED BRICK UNIQUE ID ["+brickUniqueID +"] DOES NOT PROVIDE A PORT NUMBER AFTER _ADC - WE EXPECTED 1, 2, 3, x, BUT RECEIVED ["+adcNumberStr+"] - WE EXPECTED SOMETHING LIKE THIS 0013a200400a4a0a_ADC1");
		}
		
		logger.info("<--- sendRADC("+brickUniqueID+")");
		return retVal;
	}
	
	
	
	
	/**
	 * Send RADC Command as batch pull file with the given correlationID  
	 * parameters.xbeeAddress GIVES ME THE RADIO ADDRESS of SPECIFIC COORDINATOR / END Device
	 * parameters.adcPort  between 0-255
	 */
	public String sendRADC(String xbeeAddress, String correlationID, int adcPort) {

		
		// Reads go out as BATCH_PULL__ files rather than COMMAND__ files. The port is
		// range-checked before the address, so a bad port fails first even when the address is
		// also bad.
		logger.info("---> sendRADC("+xbeeAddress+", "+correlationID+", "+adcPort+")");
		
		String retval ="";
		
		if(adcPort < 0 || adcPort > 255){
			logger.error("ERROR: VALUE OF adcPort ["+adcPort +"] IS OUTSIDE THE RANGE OF 0-255");
			throw new BadDataInputRuntimeException("ERROR: VALUE OF adcPort ["+adcPort +"] IS OUTSIDE THE RANGE OF 0-255");
		}
		
		if(xbeeAddress == null || xbeeAddress.isEmpty()){
			logger.error("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
		}

		int pos_ = xbeeAddress.indexOf("_");
		if(pos_ < 0){
			if(xbeeAddress.length() == 16){
				xbeeAddress = this.obtainXBeeAddress(xbeeAddress);
			}
			
		}else{
			String cutoffPOrt = xbeeAddress.substring(0, pos_);
			if(cutoffPOrt.length() == 16){
				xbeeAddress = this.obtainXBeeAddress(cutoffPOrt);
			}			
		}
		
		if(xbeeAddress.length() != "0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91".length()){
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress ["+xbeeAddress +"] HAS THE WRONG LENGTH OF ["+xbeeAddress.length()+"]- BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS WITH THE LENGTH OF ["+"0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91".length()+ "] IN THE FORMAT 0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91 !!!");
		}
		
		
	
		

		String correlId=null;
		if(correlationID == null || correlationID.isEmpty() ){
			correlId=createCorrelationId();
		}else{
			correlId  = correlationID;
		}
		
		
		// The port number travels as decimal text, for example 3 becomes "3".
		writeBatchPullFile(xbeeAddress,"readADC", ""+adcPort, correlId);
		
		logger.info("<--- sendRADC("+xbeeAddress+", "+correlationID+", "+adcPort+")");
		return retval;
	}
	
	/**
	 * Send readOW Command as batch pull file for a BrickUniqueID like 0013a20040a09940_28F97009060000D5
	 * (radio address, "_" and the id of the 1-Wire temperature sensor on that radio); answered by RDOW
	 */
	public String sendReadOW(String brickUniqueID) {

		// The id must have its first "_" at index 16 and at least one character after it. For
		// "0013a20040a09940_28F97009060000D5", the radio part is the first 16 characters and the
		// sensor id is everything after the underscore. A null id is logged and answered with the
		// empty string.
		logger.info("---> sendReadOW("+brickUniqueID+")");
		
		String retVal ="";
		
		if(brickUniqueID == null || brickUniqueID.indexOf("_") != 16 || brickUniqueID.length() < 18){
			logger.error("ERROR: THE PROVIDED BRICK UNIQUE ID ["+brickUniqueID +"] IS NOT IN THE FORMAT 0013a20040a09940_28F97009060000D5 - RADIO ADDRESS _ ONE WIRE SENSOR ID");
			logger.info("<--- sendReadOW("+brickUniqueID+")");
			return retVal;
		}
		
		// The result of the conversion is always 39 characters, so this method skips the length
		// check that the other senders do.
		String xbeeAddress = this.obtainXBeeAddress(brickUniqueID.substring(0, 16));
		String oneWireID = brickUniqueID.substring(17);
		writeBatchPullFile(xbeeAddress,"readOW", oneWireID, createCorrelationId());
		
		logger.info("<--- sendReadOW("+brickUniqueID+")");
		return retVal;
	}
	
	/**
	 * Send RADC Command to read the BaseStation ADC 
	 * corrlId goes in for future matching 
	 */
	public String sendReadCoordiADC(String correlationID) {

		
		// No address is checked or converted here, because the fixed address BASESTATION is used.
		logger.info("---> sendReadCoordiADC("+correlationID+")");
		
		String retval ="";
		
		//THE BRICK ADDRESS BASESTATION MEANS THE COMMAND WILL BE SENT TO THE BASE STATION (=LocalXBee = LocalCoordinator)
		String xbeeAddress = "BASESTATION";
	
		
		String correlId=null;
		if(correlationID == null || correlationID.isEmpty() ){
			correlId=createCorrelationId();
		}else{
			correlId  = correlationID;
		}
		// The empty parameter becomes "_" inside writeFile.
		writeBatchPullFile(xbeeAddress,"readCoordiADC", "", correlId);
		
		logger.info("<--- sendReadCoordiADC("+correlationID+")");
		return retval;
	}
	
	
	/**
	 * Follows the same address and correlation steps as sendPING, then writes a readDRULE command
	 * whose parameter is the rule id as decimal text, for example 4 becomes "4".
	 */
	public String readDRULE(String xbeeAddress, String correlationID, int ruleID){
		
		logger.info("---> readDRULE("+xbeeAddress+", "+correlationID+", "+ruleID+")");
		
		String retval ="";
		
		if(xbeeAddress == null || xbeeAddress.isEmpty()){
			logger.error("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
		}

		int pos_ = xbeeAddress.indexOf("_");
		if(pos_ < 0){
			if(xbeeAddress.length() == 16){
				xbeeAddress = this.obtainXBeeAddress(xbeeAddress);
			}
			
		}else{
			String cutoffPOrt = xbeeAddress.substring(0, pos_);
			if(cutoffPOrt.length() == 16){
				xbeeAddress = this.obtainXBeeAddress(cutoffPOrt);
			}			
		}
		
		if(xbeeAddress.length() != "0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91".length()){
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress ["+xbeeAddress +"] HAS THE WRONG LENGTH OF ["+xbeeAddress.length()+"]- BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS WITH THE LENGTH OF ["+"0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91".length()+ "] IN THE FORMAT 0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91 !!!");
		}
		
		String correlId=null;
		if(correlationID == null || correlationID.isEmpty() ){
			correlId=createCorrelationId();
		}else{
			correlId  = correlationID;
		}
		
		
		writeCommandFile(xbeeAddress, "readDRULE", ""+ruleID, correlId);
		
		logger.info("<--- readDRULE("+xbeeAddress+", "+correlationID+", "+ruleID+")");
		return retval;
	}
	
	/**
	 * Follows the same address and correlation steps as sendPING, then uses the rule overload of
	 * writeCommandFile. dataToWrite must not be null, because its getters are called there to
	 * build the parameter.
	 */
	public String writeDRULE(String xbeeAddress, String correlationID, BrickDirectRuleDataObject dataToWrite ){
		
		logger.info("---> writeDRULE("+xbeeAddress+", "+correlationID+", "+dataToWrite+")");
		
		String retval ="";
		
		if(xbeeAddress == null || xbeeAddress.isEmpty()){
			logger.error("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
		}

		int pos_ = xbeeAddress.indexOf("_");
		if(pos_ < 0){
			if(xbeeAddress.length() == 16){
				xbeeAddress = this.obtainXBeeAddress(xbeeAddress);
			}
			
		}else{
			String cutoffPOrt = xbeeAddress.substring(0, pos_);
			if(cutoffPOrt.length() == 16){
				xbeeAddress = this.obtainXBeeAddress(cutoffPOrt);
			}			
		}
		
		if(xbeeAddress.length() != "0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91".length()){
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress ["+xbeeAddress +"] HAS THE WRONG LENGTH OF ["+xbeeAddress.length()+"]- BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS WITH THE LENGTH OF ["+"0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91".length()+ "] IN THE FORMAT 0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91 !!!");
		}
		
		String correlId=null;
		if(correlationID == null || correlationID.isEmpty() ){
			correlId=createCorrelationId();
		}else{
			correlId  = correlationID;
		}
		
		
		writeCommandFile(xbeeAddress, "writeDRULE", dataToWrite, correlId);
		
		logger.info("<--- writeDRULE("+xbeeAddress+", "+correlationID+", "+dataToWrite+")");
		return retval;
	}
	
	
	/**
	 * Follows the same address and correlation steps as sendPING and writes a readVERSION command
	 * with the parameter "none". requestBrickVersion calls it, then watches for the answer file
	 * that carries the same correlation id.
	 */
	public String readVERSION(String xbeeAddress, String correlationID){
		
		logger.info("---> readVERSION("+xbeeAddress+", "+correlationID+")");
		
		String retval ="";
		
		if(xbeeAddress == null || xbeeAddress.isEmpty()){
			logger.error("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress IS NULL OR EMPTY - BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS");
		}

		int pos_ = xbeeAddress.indexOf("_");
		if(pos_ < 0){
			if(xbeeAddress.length() == 16){
				xbeeAddress = this.obtainXBeeAddress(xbeeAddress);
			}
			
		}else{
			String cutoffPOrt = xbeeAddress.substring(0, pos_);
			if(cutoffPOrt.length() == 16){
				xbeeAddress = this.obtainXBeeAddress(cutoffPOrt);
			}			
		}
		
		if(xbeeAddress.length() != "0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91".length()){
			throw new BadDataInputRuntimeException("ERROR: PARAMETER xbeeAddress ["+xbeeAddress +"] HAS THE WRONG LENGTH OF ["+xbeeAddress.length()+"]- BUT WE EXPECTED A 64 BIT XBEE RADIO ADDRESS WITH THE LENGTH OF ["+"0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91".length()+ "] IN THE FORMAT 0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91 !!!");
		}
		
		String correlId=null;
		if(correlationID == null || correlationID.isEmpty() ){
			correlId=createCorrelationId();
		}else{
			correlId  = correlationID;
		}
		
		
		writeCommandFile(xbeeAddress, "readVERSION", correlId);
		
		logger.info("<--- readVERSION("+xbeeAddress+", "+correlationID+")");
		return retval;
	}
	
	
	/**
	 * Commands that take no argument go through here, and the file gets the literal parameter
	 * "none".
	 */
	private String writeCommandFile(String xbeeAddress,String command, String correlId){
		return writeCommandFile(xbeeAddress, command, "none", correlId);
	}
		
	/**
	 * Direct commands are written with the file-name prefix "COMMAND__", while batch reads use
	 * "BATCH_PULL__".
	 */
	private String writeCommandFile(String xbeeAddress,String command, String cmdPara, String correlId){
		
		String retval = writeFile(xbeeAddress, command, cmdPara, correlId, "COMMAND__");
		return retval;
	}
	
	private String writeBatchPullFile(String xbeeAddress,String command, String cmdPara, String correlId){
		String retval = writeFile(xbeeAddress, command, cmdPara, correlId, "BATCH_PULL__");
		return retval;
	}

	/**
	 * The filename parameter holds only the prefix and is then extended. For example, the prefix
	 * "COMMAND__", address A and correlation id C give "COMMAND__A__CORR_C__<new id>.txt". The
	 * directory property is joined to that name by plain string concatenation, so it must already
	 * end with a path separator. The method returns the full path it wrote.
	 */
	private String writeFile(String xbeeAddress, String command, String cmdPara, String correlId, String filename) {
		String retval = "";
		FileMonitorSingleton fm = FileMonitorSingleton.getInstance();
		
		String buid = xbeeAddress;
		String selectedcommand = command;
		String parameter = cmdPara;
		// A null or empty parameter is replaced by "_", so the line always has five non-empty
		// tab-separated fields.
		if(parameter == null || parameter.isEmpty()){
			parameter = "_";
		}
		
		filename = filename+buid + "__CORR_"+correlId+"__"+new IDGenerator().getNewID()+".txt";
		String pathfilename = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");

		pathfilename = pathfilename + filename;
		
		logger.info("send command by writing file into  "+pathfilename);
	
		
		String tsnowstr = TimeStampProducer.createTimestampWithTimeZoneUTC();
		System.out.println("tsnowstr "+tsnowstr);
		
		// The line holds five fields in this order: address, command, parameter, correlation id,
		// and UTC timestamp.
		String content=buid+"\t"+selectedcommand+"\t"+parameter+"\t"+correlId+"\t"+tsnowstr;
		

		retval = pathfilename;
		fm.createFileAsEvent(pathfilename, content);
		return retval;
	}
	
	/**
	 * Builds the same kind of file as writeFile with the fixed prefix "COMMAND__". The difference
	 * is that the parameter is the eight rule fields joined by tabs, in the order ruleId, event,
	 * compvaluea, compvalueow, operation, action, actionvalue, status. The written line therefore
	 * has twelve tab-separated fields instead of five.
	 */
	private String writeCommandFile(String xbeeAddress, String command, BrickDirectRuleDataObject ruleDataToWrite, String correlId){
		String retval ="";
		
		FileMonitorSingleton fm = FileMonitorSingleton.getInstance();
		
		String filename = "COMMAND__";
		String buid = xbeeAddress;
		String selectedcommand = command;
		String parameter = ruleDataToWrite.getRuleId()+"\t"+ruleDataToWrite.getEvent()+"\t"+ruleDataToWrite.getCompvaluea()+"\t"+ruleDataToWrite.getCompvalueow()+"\t"+ruleDataToWrite.getOperation()+"\t"+ruleDataToWrite.getAction()+"\t"+ruleDataToWrite.getActionvalue()+"\t"+ruleDataToWrite.getStatus();

		if(parameter == null || parameter.isEmpty()){
			parameter = "_";
		}
		filename = filename+buid + "__CORR_"+correlId+"__"+new IDGenerator().getNewID()+".txt";
		String pathfilename = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");

		pathfilename = pathfilename + filename;
		
		logger.info("send command by writing file into  "+pathfilename);
	
		
		String tsnowstr = TimeStampProducer.createTimestampWithTimeZoneUTC();
		System.out.println("tsnowstr "+tsnowstr);
		
		String content=buid+"\t"+selectedcommand+"\t"+parameter+"\t"+correlId+"\t"+tsnowstr;
		

		retval = pathfilename;
		fm.createFileAsEvent(pathfilename, content);
		return retval;
	}
	
	
	
	/**
	 * Builds a new list and returns it with no elements, whatever address is passed.
	 */
	public ArrayList<BricksUpdateObject> readBrickPorts(String xbeeaddr){
		ArrayList<BricksUpdateObject> retval = new ArrayList<BricksUpdateObject>();
		
		
		return retval;
	}
	
	
	
	
	
	/**
	 * Sensors are requested first with SLIST and out ports second with PLIST, each under its own
	 * correlation id. Each request clears the brick config directory before it starts, so the
	 * sensor answers are parsed into memory before the port request deletes their files. The worst
	 * case is about two polling rounds of 25 seconds each, plus the pauses.
	 */
	public ArrayList<BricksUpdateObject> requestBrickSensorsAndPorts(String xbeeaddr){
		logger.info("----> XBeeFileFacade.requestBrickSensorsAndPorts("+xbeeaddr+")");
		String correlId=createCorrelationId();
		logger.info("WE USE THIS CORRELID ["+correlId +"] FOR RADIO REQUEST");

		ArrayList<BricksUpdateObject> retval = new ArrayList<BricksUpdateObject>();
		ArrayList<BricksUpdateObject> inSensors = sendReqBrickSensorsAndWaitForResponse(xbeeaddr, correlId);
		this.sleepSomeTime(1000);
		correlId=createCorrelationId();
		ArrayList<BricksUpdateObject> outPorts = sendReqBrickPortsAndWaitForResponse(xbeeaddr, correlId);
		this.sleepSomeTime(1000);

		retval.addAll(inSensors);
		retval.addAll(outPorts);
		String resStr = "";
		// Builds a tab-separated list of the unique ids, used only for the exit log line.
		for (int k = 0; k < retval.size(); k++) {
			resStr = resStr +"\t"+retval.get(k).getBrickuniqueid();
		}
		logger.info("<---- XBeeFileFacade.requestBrickSensorsAndPorts("+xbeeaddr+") SIZE = ["+retval.size()+"] "+resStr);
		
		return retval;
	}
	
	
	
	/**
	 * Sends the findall command with the fixed brick id "SOMEBRICKID" and the parameter
	 * "_No_Param_", so it needs no address. No answer is awaited. The file name has the form
	 * "COMMAND___findall___CORR_<id>__<new id>.txt", with the command in place of an address.
	 */
	public void requestScanForBrickRadios(){
		logger.info("----> XBeeFileFacade.requestScanForBricks()");
		FileMonitorSingleton fm = FileMonitorSingleton.getInstance();
		
		String filename = "COMMAND__";
		String buid = "SOMEBRICKID";
		String selectedcommand = "findall";
		String parameter = "_No_Param_";
	
		String correlId=createCorrelationId();
		
		filename = filename+"_"+selectedcommand +"_"+ "__CORR_"+correlId+"__"+new IDGenerator().getNewID()+".txt";
		String pathfilename = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");

		pathfilename = pathfilename + filename;
		
		logger.debug("send command by writing file into  "+pathfilename);
	
		
		String tsnowstr = TimeStampProducer.createTimestampWithTimeZoneUTC();
		logger.debug("tsnowstr "+tsnowstr);
		
		String content=buid+"\t"+selectedcommand+"\t"+parameter+"\t"+correlId+"\t"+tsnowstr;
		

		fm.createFileAsEvent(pathfilename, content);
		logger.info("<---- XBeeFileFacade.requestScanForBricks()");
	}
	
	/**
	 * Delegates to the shared request-and-poll routine with the command sendSLIST.
	 */
	private ArrayList<BricksUpdateObject> sendReqBrickSensorsAndWaitForResponse(String xbeeaddr, String correlId) {
		logger.debug("----> XBeeFileFacade.sendReqBrickSensorsAndWaitForResponse("+xbeeaddr+", "+correlId+")");
		ArrayList<BricksUpdateObject> retval = new  ArrayList<BricksUpdateObject>();
		retval=assembleCommandAndWaitForReponse("sendSLIST",xbeeaddr, correlId);
		logger.debug("<---- XBeeFileFacade.sendReqBrickSensorsAndWaitForResponse("+xbeeaddr+", "+correlId+") SIZE ["+retval.size()+"]");
		return retval;
	}

	/**
	 * The steps must run in this order: clear the brick config directory, write a
	 * BRICK_CONFIG_ASSEMBLER__ request, count the files, poll for growth, then parse. xbeeaddr
	 * must have at least 16 characters, because obtainXBeeAddress takes its first 16. The
	 * parameter is "-". When no file appears, an empty list is returned.
	 */
	private ArrayList<BricksUpdateObject> assembleCommandAndWaitForReponse(String selectedcommand, String xbeeaddr, String correlId) {
		ArrayList<BricksUpdateObject> retval = new ArrayList<BricksUpdateObject>();
		
		String pathbrickconfig= deleteFilesInBrickConfigFolder();
		FileMonitorSingleton fm = FileMonitorSingleton.getInstance();
		
		String filename = "BRICK_CONFIG_ASSEMBLER__";
		String buid = this.obtainXBeeAddress(xbeeaddr);
		String parameter = "-";
	
		
		filename = filename+buid + "__CORR_"+correlId+"__"+new IDGenerator().getNewID()+".txt";
		String pathfilename = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");

		pathfilename = pathfilename + filename;
		
		
		String tsnowstr = TimeStampProducer.createTimestampWithTimeZoneUTC();
		logger.debug("tsnowstr "+tsnowstr);
		
		String content=buid+"\t"+selectedcommand+"\t"+parameter+"\t"+correlId+"\t"+tsnowstr;
		

		fm.createFileAsEvent(pathfilename, content);
		
		// NOW MONITOR THE DIR WHERE THE FILES GET PUT INTO
		File bConfig = new File(PropertiesFileReader.getInstance().getProperty("filetrigger.dir.brickconfig"));
		// The count is taken after the directory was cleared, so any answer file arriving from
		// this point on raises it. listFiles returns null for a missing directory, which would
		// fail on .length.
		File[] brickConfigFiles = bConfig.listFiles();
		int numberOfFiles= brickConfigFiles.length;
		logger.debug("["+numberOfFiles+"] FILES COUNTED IN DIRECTORY ["+bConfig+"]");
		// We sleep a while and wait for the assemble configs -> if this does not happen we return an empty array
		// we stop at the first
		int numberOfFilesNew = 0;
		boolean isNewfilesAdded= false;
		// There are five attempts, each sleeping 3000 + l*1000 ms: 3, 4, 5, 6 and 7 seconds, about
		// 25 seconds in total. The loop stops at the first attempt where the count has grown.
		for (int l = 0; l < 5; l++) {
			this.sleepSomeTime(3000+l*1000);
			logger.debug("sleep Some time and wait for files");
			pathbrickconfig = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.brickconfig");
			bConfig = new File(pathbrickconfig);
			brickConfigFiles = bConfig.listFiles();
			numberOfFilesNew = brickConfigFiles.length;
			if(numberOfFilesNew > numberOfFiles){
				logger.debug("AFTER SOME SLEEPING ["+numberOfFilesNew+"] FILES FOUND WHERE WE HAD ONLY ["+numberOfFiles+"] BEFORE" );
				numberOfFiles=numberOfFilesNew;
				isNewfilesAdded=true;
				break;
			}
		}
		
		if(isNewfilesAdded){
			// wait that brick finished to create all files
			this.sleepSomeTime(5000);
			// After the extra 5-second wait, every file in the directory is parsed, not only the
			// new ones. Lines whose correlation id does not match give no objects.
			brickConfigFiles = bConfig.listFiles();
			numberOfFiles = brickConfigFiles.length;
				
				
			for (int k = 0; k < brickConfigFiles.length; k++) {
				File parseThis = brickConfigFiles[k];
				ArrayList<BricksUpdateObject>  partResult = this.readFileAndReturnDataObject(parseThis, correlId);
				retval.addAll(partResult);
			}
		}else{
			logger.warn("WARN: NO NEW FILES ADDED TO THE DIRECTORY ["+pathbrickconfig+"] - RETURN EMPTY RESULT ARRAY - CHECK MAYBE RADIO MODULE IS NOT ON");
		}
			
		return retval;
	}
	
	
	/**
	 * An interrupt is printed and swallowed, so the sleep can end early and the calling method
	 * goes on as if the full time had passed.
	 */
	private void sleepSomeTime(long ms){
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Takes the first 16 hex characters and formats them as eight "0x" pairs joined by commas. For
	 * example, "0013a20040d46566" becomes "0x00,0x13,0xa2,0x00,0x40,0xd4,0x65,0x66", which is 39
	 * characters. Input shorter than 16 characters throws StringIndexOutOfBoundsException.
	 */
	private String obtainXBeeAddress(String shortXbeeAddr){
		String retval = "0x";
		// input should be sth like: 0013a20040d46566
		// needed format looks like: 0x00,0x13,0xa2,0x00,0x40,0xa4,0xd7,0x91
		String brick = shortXbeeAddr.substring(0,16);
		for (int i = 0; i < 8; i++) {
			String piece = brick.substring((2*i),2*i+2);
			// Adds the ",0x" joiner after each of the first seven pairs; the eighth pair ends the
			// string.
			if(i<7){
				piece = (piece+ ",0x");
			}
			retval = retval + piece;
		}
		
		return retval;
	}
	
	
	/**
	 * Clears the brick config directory, counts its files, sends readVERSION, waits 3 seconds,
	 * then polls with the same five growing sleeps. It returns the version text when an answer
	 * file names this correlation id, or "NOW_VERSION_NUMBER_ANSWER_RECEIVED_FROM_BRICK" when
	 * files arrived but none matched. When nothing arrived at all, it returns the empty string. An
	 * invalid address makes readVERSION throw before any waiting starts.
	 */
	public String requestBrickVersion(String xbeeaddr){
		logger.info("----> XBeeFileFacade.requestBrickVersion("+xbeeaddr+")");
		
		String retVal="";
		String correlID=createCorrelationId();
		File bConfig = new File(PropertiesFileReader.getInstance().getProperty("filetrigger.dir.brickconfig"));
		String pathbrickconfig= deleteFilesInBrickConfigFolder();
		File[] brickConfigFiles = bConfig.listFiles();
		int numberOfFiles= brickConfigFiles.length;
		this.readVERSION(xbeeaddr, correlID);
		this.sleepSomeTime(3000);
		// NOW MONITOR THE DIR WHERE THE FILES GET PUT INTO
	
		// We sleep a while and wait for the answer files
		// we stop at the first
		boolean isNewfilesAdded= false;
		for (int l = 0; l < 5; l++) {
			this.sleepSomeTime(3000+l*1000);
			logger.debug("sleep Some time and wait for files");
			pathbrickconfig = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.brickconfig");
			bConfig = new File(pathbrickconfig);
			brickConfigFiles = bConfig.listFiles();
			int numberOfFilesNew = brickConfigFiles.length;
			if(numberOfFilesNew > numberOfFiles){
				logger.debug("AFTER SOME SLEEPING ["+numberOfFilesNew+"] FILES FOUND WHERE WE HAD ONLY ["+numberOfFiles+"] BEFORE" );
				numberOfFiles=numberOfFilesNew;
				isNewfilesAdded=true;
				break;
			}
		}
		
		if(isNewfilesAdded){
			// wait that brick finished to create all files
			this.sleepSomeTime(500);
			// Unlike the config request, only files whose name contains the exact correlation id
			// are parsed, and the first one found is used.
			brickConfigFiles = bConfig.listFiles();
			numberOfFiles = brickConfigFiles.length;
			
			boolean versionAnswerWithCorrelIdExists = false;
			for (int k = 0; k < brickConfigFiles.length; k++) {
				File parseThis = brickConfigFiles[k];
				if(parseThis.getName() != null && !parseThis.getName().isEmpty() && parseThis.getName().contains(correlID)){
					retVal = this.readVersionFileAndReturnDataObject(parseThis, correlID);
					

					versionAnswerWithCorrelIdExists =true;
					
					// MOVE SOURCE FILE TO PROCESSED FOLDER
					File toBrickFolder = new File(PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick"));
					// The outgoing command file with the same correlation id is copied into the
					// processed directory and then deleted from the to-brick directory. Only the
					// first matching file is moved, and the processed directory path must end with
					// a separator.
					File[] allFilesInToBrick = toBrickFolder.listFiles();
					for (int g = 0; g < allFilesInToBrick.length; g++) {
						File aFiule = allFilesInToBrick[g];
						if(aFiule.isFile()){
							if(aFiule.getName().contains(correlID)){
								 String targetFile = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrickprocessed")+ aFiule.getName();
								FileHandler.copyFile(aFiule.getAbsolutePath(), targetFile);
								FileHandler.deleteFile(aFiule.getAbsolutePath());
								break;
							}
						}						
					}
					
					break;
				}
			}
			if(!versionAnswerWithCorrelIdExists){
				logger.warn("WARN: NO FILE WITH CORREL ID["+correlID+"] WAS FOUND IN ["+pathbrickconfig+"] FROM BRICK ["+xbeeaddr+"] - CHECK MAYBE RADIO MODULE IS NOT ON");
				retVal = "NOW_VERSION_NUMBER_ANSWER_RECEIVED_FROM_BRICK";
			}			
			
		}else{
			logger.warn("WARN: NO NEW FILES ADDED TO THE DIRECTORY ["+pathbrickconfig+"] - RETURN EMPTY RESULT ARRAY - CHECK MAYBE RADIO MODULE IS NOT ON");
		}
		
		logger.info("<---- XBeeFileFacade.requestBrickVersion("+xbeeaddr+") VERION= "+retVal);
		return retVal;
	}
	
	/**
	 * Each line is passed to processLine together with the correlation id, and the list from that
	 * call becomes the result. When an IOException occurs, it is printed and the list from the
	 * last line read is returned. The reader is closed in finally even when reading fails.
	 */
	private synchronized ArrayList<BricksUpdateObject> readFileAndReturnDataObject(File parseThis, String correlid){
		logger.debug("----> XBeeFileFacade.readFileAndReturnDataObject("+parseThis+", "+correlid+")");
		BufferedReader br = null;
		ArrayList<BricksUpdateObject> retVal = new ArrayList<BricksUpdateObject>();
		try {
			String sCurrentLine;
			br = new BufferedReader(new FileReader(parseThis.getAbsolutePath()));
			while ((sCurrentLine = br.readLine()) != null) {
				retVal = processLine(sCurrentLine, correlid);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		logger.debug("<---- XBeeFileFacade.readFileAndReturnDataObject("+parseThis+", "+correlid+")");
		return retVal;
	}
	
	
	/**
	 * Each line is passed to processLineVersionRequest together with the correlation id, and the
	 * string from that call becomes the result. When an IOException occurs, it is printed and the
	 * last value read is returned.
	 */
	private synchronized String readVersionFileAndReturnDataObject(File parseThis, String correlid){
		logger.debug("----> XBeeFileFacade.readVersionFileAndReturnDataObject("+parseThis+", "+correlid+")");
		BufferedReader br = null;
		String retVal = "";
		try {
			String sCurrentLine;
			br = new BufferedReader(new FileReader(parseThis.getAbsolutePath()));
			while ((sCurrentLine = br.readLine()) != null) {
				retVal = processLineVersionRequest(sCurrentLine, correlid);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		logger.debug("<---- XBeeFileFacade.readVersionFileAndReturnDataObject("+parseThis+", "+correlid+")");
		return retVal;
	}
	

	
	/**
	 * A line is expected to hold at least these tab-separated fields: brick address, SLIST or
	 * PLIST, an id shown in error messages, the port letter, and the port digits. Lines that do
	 * not match the correlation id, or that have another type, give an empty list. An empty
	 * correlid fails at the substring call below.
	 */
	private static ArrayList<BricksUpdateObject> processLine(String currentLine, String correlid) {
		ArrayList<BricksUpdateObject> retVal = new ArrayList<BricksUpdateObject>();
		// match on the correlation id without its last character
		String truncatedCorrelID= correlid.substring(0, correlid.length()-1);
		  // The regex splits on each tab and drops the spaces around it, so "a \t B\t 012" becomes
		  // ["a", "B", "012"].
		  List<String> items = Arrays.asList(currentLine.split("\\s*\t\\s*"));
		
		boolean isCorrelIDcontained = false;
		for(int i=0;i<items.size();i++){
			String element = items.get(i);
			// Matching is by containment, so with the id "XYZ7" any field containing "XYZ" counts,
			// including one carrying "XYZ8".
			if(element.contains(truncatedCorrelID)){
				isCorrelIDcontained=true;
				break;
			}
		}
		
		String portletter= "";
		
		if(isCorrelIDcontained){
			if(items.get(1).equals("SLIST") || items.get(1).equals("PLIST")){
				portletter= items.get(3);
				if(portletter.equals("A") || portletter.equals("B") || portletter.equals("C") || portletter.equals("D") || portletter.equals("E") || portletter.equals("F")){
					String portnumbers=items.get(4);
				
					if(portnumbers.length() == 0 || portnumbers.isEmpty()){
						throw new RuntimeException("ERROR: FOR PORTNUMBERS WE EXPECTED SOMETHING LIKE - 12345670 - BUT NOT ["+portnumbers+"] ITS EMPTY - check file with CorrelID ["+items.get(2)+"]");
					}
					
					// Each digit produces one object. For the letter B with digits "01", the
					// objects B0 and B1 are created, both with "out" and type "01".
					for (int p=0;p<portnumbers.length();p++){
						String portnumber=portnumbers.substring(p,p+1);
						try{
							int checknumber = new Integer(portnumber);
							// This RuntimeException is not a NumberFormatException, so the catch
							// below does not wrap it; it reaches the caller unchanged.
							if(checknumber < 0 || checknumber > 7){
								throw new RuntimeException("ERROR: PORTNUMBER ["+portnumber+"] NOT A VALID NUMBER It MUST BE 0,1,2,3,4,5,6,7 - check file with CorrelID ["+items.get(2)+"]");
							}
							
							BricksUpdateObject newone = new BricksUpdateObject(items.get(0), portletter+portnumber);
							newone.setBrickportid(portletter+portnumber);
							
							// Letters are mapped as follows: A, D and E are push with type 01, F
							// is pull with type AD, and B is out with type 01. The letter C passes
							// the check above but has no branch here, so it reaches the final else
							// and throws.
							if(portletter.equals("A")){
								newone.setPushpull("push");
								newone.setBricktype("01");
							}else if(portletter.equals("D")){
								newone.setPushpull("push");
								newone.setBricktype("01");
							}else if(portletter.equals("E")){
								newone.setPushpull("push");
								newone.setBricktype("01");
							}else if(portletter.equals("F")){
								newone.setPushpull("pull");
								newone.setBricktype("AD");
								// F ports get a unique id built from the beautified brick address
								// plus "_ADC" and the digit, for example address X and digit 2
								// give "X_ADC2". This matches the form that sendRADC(String)
								// parses.
								String mockBrickUniqueID = (newone.beautifyBrickAddress( items.get(0)  ))+"_ADC"+portnumber;
								
								newone.setBrickuniqueid(mockBrickUniqueID);
							}else if(portletter.equals("B")){
								newone.setPushpull("out");
								newone.setBricktype("01");
							}else if(portletter.equals("OW")){
								throw new RuntimeException("ERROR: PORTNUMBER ["+portnumber+"] AND LETTER ["+portletter+"] NOT A VALID - check file with CorrelID ["+items.get(2)+"]");
							}else{
								throw new RuntimeException("ERROR: PORTNUMBER ["+portnumber+"] AND LETTER ["+portletter+"] NOT SUPPORTED YET - PROGRAM IT!!! - check file with CorrelID ["+items.get(2)+"]");
							}
							retVal.add(newone);
						}catch(NumberFormatException ex){
							throw new RuntimeException("ERROR: PORTNUMBER ["+portnumber+"] NOT A VALID NUMBER - check file with CorrelID ["+items.get(2)+"]");
						}
					}
					
				}else if(portletter.equals("OW")){
					// A one-wire line yields one TEMPERATURE object whose id is the sensor address
					// from the fifth field, with port id "OW" and pull mode.
					String owaddress=items.get(4);
					BricksUpdateObject newOWone = new BricksUpdateObject(items.get(0), owaddress);
					newOWone.setBricktype("TEMPERATURE");
					newOWone.setBrickportid("OW");
					newOWone.setPushpull("pull");
					retVal.add(newOWone);
				}
				else{
					throw new RuntimeException("ERROR: FOR PORT WE EXPECTED SOMETHING LIKE - A, B, C OR OW - BUT NOT ["+portletter+"] CHECK brickConfig folder file with CorrelID ["+items.get(2)+"]");
					
				}
			}			
		}		
		
		return retVal;
	}

	
	
	/**
	 * A version answer is a line whose second field is RVERSI and whose fourth field holds the
	 * version, matched against the correlation id in the same way as processLine. Any other line
	 * returns the empty string.
	 */
	private static String processLineVersionRequest(String currentLine, String correlid) {
		String retVal = "";
		// match on the correlation id without its last character
		String truncatedCorrelID= correlid.substring(0, correlid.length()-1);
	  List<String> items = Arrays.asList(currentLine.split("\\s*\t\\s*"));
	
	boolean isCorrelIDcontained = false;
	for(int i=0;i<items.size();i++){
		String element = items.get(i);
		if(element.contains(truncatedCorrelID)){
			isCorrelIDcontained=true;
			break;
		}
	}
	
	String verionRaw= "";
	
	if(isCorrelIDcontained){
		if(items.get(1).equals("RVERSI")){
			verionRaw= items.get(3);
			if(verionRaw == null || verionRaw.isEmpty()){
				throw new RuntimeException("ERROR: FOR PORT WE EXPECTED SOMETHING LIKE - A, B, C OR OW - BUT NOT ["+verionRaw+"] CHECK brickConfig folder file with CorrelID ["+items.get(2)+"]");				
			}
			
			try{
				// only validates that the version is a number
				new BigDecimal(verionRaw);
				// The raw text is returned, not the parsed number, so "2.10" stays "2.10". Text
				// such as "v2" fails to parse and is rethrown as a RuntimeException.
				retVal = verionRaw;
			}catch (NumberFormatException ex){
				throw new RuntimeException("ERROR: THE VERSION NUMBER ["+verionRaw+"] PROVIDED IN brickConfig folder IN file with CorrelID ["+items.get(2)+"] IS NOt VALID - WE EXPECT SOMETHING LIKE 1.0, 2.1, 9.9");
			}
			
			
			
		}
	}
		

	return retVal;
}
	
	
	/**
	 * Every entry listed in the brick config directory is deleted, and the results of delete are
	 * not checked. A non-empty subdirectory is left in place, because File.delete does not remove
	 * non-empty directories. Returns the directory path read from the properties.
	 */
	private String deleteFilesInBrickConfigFolder() {
		String pathbrickconfig = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.brickconfig");
		File bConfig = new File(pathbrickconfig);
		File[] brickConfigFiles = bConfig.listFiles();
		// clean up to have a clean beginn
		for(int i=0;i<brickConfigFiles.length;i++){
			File aOldFile = brickConfigFiles[i].getAbsoluteFile();
			aOldFile.delete();
		}
		return pathbrickconfig;
	}
	
	
	
	/**
	 * Delegates to the shared request-and-poll routine with the command sendPLIST, so its answers
	 * are PLIST lines.
	 */
	private ArrayList<BricksUpdateObject> sendReqBrickPortsAndWaitForResponse(String xbeeaddr, String correlId) {
		logger.debug("----> XBeeFileFacade.sendReqBrickPortsAndWaitForResponse("+xbeeaddr+", "+correlId+")");
		ArrayList<BricksUpdateObject> retval = new ArrayList<BricksUpdateObject>();
		retval=assembleCommandAndWaitForReponse("sendPLIST",xbeeaddr, correlId);
		logger.debug("<---- XBeeFileFacade.sendReqBrickPortsAndWaitForResponse("+xbeeaddr+", "+correlId+")");
		
		return retval;
	}

	/**
	 * Uses a new IDGenerator on every call. Every command file and answer match in this class
	 * depends on the id it returns.
	 */
	private String createCorrelationId(){
		String retval ="";
		
		retval = new IDGenerator().createCorrelationID();
				
		return retval;
	}
	
}
