package com.jalmefen.sensors.xbee.facade;

public interface XBeeCommandConstants {
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// DEFINITION OF COMMAND AND COMMAND PAYLOAD FOR DRULE   STRUCTURE
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static final String CMD_TO_BRICK_READ_DRULE     = "readDRULE";
	public static final String CMD_TO_BRICK_WRITE_DRULE     = "writeDRULE";
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// DEFINITION OF COMMAND AND COMMAND PAYLOAD FOR ONE WIRE / MAXIM OW SENSOR
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static final String CMD_TO_BRICK_READOW = "readOW";
	public static final String CMD_FROM_BRICK_READOW = "RDOW";
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// DEFINITION OF COMMAND AND COMMAND PAYLOAD FOR ONE OP3 CHANNEL MEASUREMENT
	/////////////////////////////////////////////////////////////////////////////////////////
	public static final String CMD_TO_BRICK_READOP = "readOP";
	public static final String CMD_FROM_BRICK_READOP = "RDOP";
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// DEFINITION OF COMMAND AND COMMAND PAYLOAD FOR RETRIEVAL OF ADC    one channel command
	/////////////////////////////////////////////////////////////////////////////////////////
	public static final String CMD_TO_BRICK_READADC = "readADC";
	public static final String CMD_FROM_BRICK_READADC = "RADC";
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// DEFINITION OF VERSION   one channel command
	/////////////////////////////////////////////////////////////////////////////////////////
	public static final String CMD_TO_BRICK_READVERSION = "readVERSION";
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// DEFINITION OF PING  one channel command
	/////////////////////////////////////////////////////////////////////////////////////////
	public static final String CMD_TO_BRICK_SEND_PING = "sendPING";
	public static final String CMD_FROM_BRICK_PING = "PING";
	
	
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//  This String needs to be set for hardware commands to BRICKS
	/////////////////////////////////////////////////////////////////////////////////////////
	public static final String MODULE_ADDRESS_BASESTATION	= "BASESTATION";
	
	
	
	/**
	 * Placeholder return value used before the radio module has answered.
	 */
	public static final String RETURN_VALUE_RADIO_MODULE = "NO_RESPONSE_YET";
	
	
	/**
	 * Same string as COMMAND_heartBEAT below; both constants must stay equal if either is changed.
	 */
	public static final String CMD_TO_BRICK_HEARTBEAT = "heartbeat";
	
	/**
	 * Command names sent to a brick; the matching brick reply codes are defined next to each
	 * request where one exists.
	 */
	public static final String CMD_TO_BRICK_SPTB0 = "sendSPTB0";
	public static final String CMD_TO_BRICK_SPTB1 = "sendSPTB1";
	public static final String CMD_TO_BRICK_SLIST = "sendSLIST";
	public static final String CMD_TO_BRICK_PLIST = "sendPLIST";
	
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// DEFINITION OF COMMAND AND COMMAND PAYLOAD FOR FINDALL
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static final String CMD_TO_BRICK_FINDALL = "findall";
	/**
	 * Reply code the brick sends back in answer to findall.
	 */
	public static final String CMD_FROM_BRICK_FINDALL = "ND";
	
	
	
	/**
	 * Interface fields are implicitly public static final, so these are public like the others.
	 */
	final static String CMD_FROM_BRICK_READ_DRULE     = "RDRL";
	final static String CMD_FROM_BRICK_WRITE_DRULE    = "WRDRL";
	
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// DEFINITION OF COMMAND AND COMMAND PAYLOAD FOR HEARTBEAT
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public static final String COMMAND_heartBEAT = "heartbeat";

		

}
