package com.jalmefen.sensors.xbee.facade;

/**
 * Implementing classes inherit these constants and can use the names without qualifying them.
 */
public interface XBeeCommandConstants {

	// ****************************************************************************
	// THIS CLASS CONTAINS ALL COMMAND VALUES AS CONSTANT STRINGS
	// ****************************************************************************

	// ****************************************************************************
	// TO BRICK TALK SECTION
	// ****************************************************************************

	public static final String CMD_TO_BRICK_READ_DRULE = "readDRULE";
	public static final String CMD_TO_BRICK_WRITE_DRULE = "writeDRULE";

	public static final String CMD_TO_BRICK_READOW = "readOW";
	public static final String CMD_FROM_BRICK_READOW = "RDOW";

	public static final String CMD_TO_BRICK_READOP = "readOP";
	public static final String CMD_FROM_BRICK_READOP = "RDOP";

	public static final String CMD_TO_BRICK_READADC = "readADC";
	public static final String CMD_FROM_BRICK_READADC = "RADC";

	public static final String CMD_TO_BRICK_READCoordinatorADC = "readCoordiADC";
	public static final String CMD_FROM_BRICK_READCoordinatorADC = "RCOORDIADC";

	public static final String  CMD_TO_BRICK_READVERSION = "readVERSION";

	// SENDS A PING TO ALL BRICKS 		
	// THEY RESPOND WITH MAC ADDRESS and PIP Address
	public static final String CMD_TO_BRICK_SEND_PING = "sendPING";
	public static final String CMD_FROM_BRICK_PING = "PING";

	// QUERY ADDRESS IF NO ADDRESS HAS BEEN SENT YET, or BASESTATION ADDRESS HAS BEEN SET YET
	public static final String MODULE_ADDRESS_BASESTATION = "BASESTATION";
	public static final String RETURN_VALUE_RADIO_MODULE = "NO_RESPONSE_YET";

	// DINPUTS MODULE SENDS HEARTBEAT_COMMAND SEQUENTIALLY - NO OTHER MODULE SENDS THIS COMMAND
	public static final String CMD_TO_BRICK_HEARTBEAT = "heartbeat";

	// SENDS SAVED PROFILE TO BASESTATION - THIS IS NOT PERSISTED AND NEEDS
	// TO BE SENT TO BRICK AGAIN AFTER REBOOT
	public static final String CMD_TO_BRICK_SPTB0 = "sendSPTB0";

	// SENDS PROFILE TO BASESTATION AND START MEASUREMENT OF PROFILE
	public static final String CMD_TO_BRICK_SPTB1 = "sendSPTB1";

	// SENDS PING AND GETS EUI (MAC) ADDRESS
	// QUERY EUI ADDRESS EVEN IF ADDRESS HAS ALREADY BEEN SENT
	public static final String CMD_TO_BRICK_SLIST = "sendSLIST";
	public static final String CMD_TO_BRICK_PLIST = "sendPLIST";

	// SENDS A COMMAND TO THE NETWORK BRICK TO SEND A PING TO ALL
	// KNOWN BRICKS TO REPORT THEMSELVES BACK
	public static final String CMD_TO_BRICK_FINDALL = "findall";
	/**
	 * The token for the findall answer is ND, not the command name, so a received value cannot be
	 * matched by reusing the outgoing string.
	 */
	public static final String CMD_FROM_BRICK_FINDALL = "ND";

	public static final String CMD_FROM_BRICK_READ_DRULE = "RDRL";
	public static final String CMD_FROM_BRICK_WRITE_DRULE = "WRDRL";

	/**
	 * This is an alias that holds the same string as CMD_TO_BRICK_HEARTBEAT, so changing that
	 * constant changes this one too.
	 */
	public static final String COMMAND_heartBEAT = CMD_TO_BRICK_HEARTBEAT;


}
