/*
 * Shared constant values: status codes for actions and bricks, port and type identifiers, text
 * fragments for building or recognising file names, error markers, and property keys. Every field
 * in an interface is implicitly public, static and final, so callers and implementing classes read
 * these values directly without creating an object.
 */
package com.jalmefen.sensors.config;

public interface CONTSTANTINTERFACE {
	/**
	 * Action status is held as the strings "1" and "0", while brick status below uses int codes,
	 * so values from the two groups cannot be compared with each other.
	 */
	public static final String ACTION_STATUS_ACTIVE            = "1";
	public static final String ACTION_STATUS_INACTIVE          = "0";
	
	public static final int DOWNLOAD_PAGESIZE = 500;
	
	/**
	 * Brick status uses the int codes -1, 0 and 1; the negative code for deleted keeps it apart
	 * from both active and inactive.
	 */
	public static final int BRICK_STATUS_DELETED               = -1;
	public static final int BRICK_STATUS_ACTIVE                = 1;
	public static final int BRICK_STATUS_INACTIVE              = 0;
	
	public static final String BRICK_PORT_ID_OW                = "OW";
	public static final String BRICK_PORT_ID_ADC               = "F";
	
	/**
	 * BRICK_TYPE_ADC holds the same text "AD" as READING_VALUE_TYPES.BRICK_AD.
	 */
	public static final String BRICK_TYPE_ADC                  = "AD";
	public static final String BRICK_TYPE_DIGITAL_IO           = "01";
	public static final String BRICK_TYPE_OW_TEMPERA           = "TEMPERATURE";
	
	public static final String BRICK_TYPE_PUSH                 = "push";
	public static final String BRICK_TYPE_PULL                 = "pull";
	public static final String BRICK_TYPE_OUT                  = "out";
	
	public static final String FILENAME_PART_START_FOR_CALIBRATION = "CALIB_PULL_TASKID_";
	public static final String FILENAME_PART_START_FOR_BATCH_PULL = "BATCH_PULL_";
	public static final String FILENAME_PART_DELIMETER_FOR_CALIBRATION = "__BRICKID_";
	public static final String FILENAME_PART_FOR_CALIBRATION = "__CORR_CALIBRATION_";
	
	public static final String FILENAME_PART_FOR_COMMAND                   = "COMMAND_";
	public static final String FILENAME_PART_START_FOR_CONFIG_ASSEMBLER    = "BRICK_CONFIG_ASSEMBLER__";
	public static final String FILENAME_PART_START_FOR_HEARTBEAT           = "HEARTBEAT_";
	public static final String FILENAME_PART_START_FOR_RULEACTION          = "RULEACTION__";
	
	public static final String FILENAME_PART_FOR_UID                   = "_UID_";
	
	public static final String FILENAME_PART_FOR_ND_FINDALL               = "findall";
	public static final String FILENAME_PART_START_DATA_PUSHEVENT         = "data_pushevent_";
	public static final String FILENAME_PART_COMPRESSED                   = "_COMPRESSED";
	public static final String FILENAME_PART_THUMB                        = "_THUMB";
	/**
	 * FILENAME_PART_FOR_CALIBRATION and FILENAME_PART_CALIB_CORR_ID hold the same text, and this
	 * value is a prefix of both, so a search for FILENAME_PART_CORR also matches calibration file
	 * names.
	 */
	public static final String FILENAME_PART_CORR                         = "__CORR_";
	public static final String FILENAME_PART_CALIB_CORR_ID                = "__CORR_CALIBRATION_";
	
	
	public static final String TOO_MANY_TRIES = "TOO_MANY_TRIES";
	public static final String ADDRESS_NOT_FOUND = "ADDRESS_NOT_FOUND";
	public static final String MODULE_ADDRESS_BASESTATION = "BASESTATION";
	
	/**
	 * These four values are base keys that PropertiesFileReader.getProperty rewrites to a .unix or
	 * .win key, so they only resolve through getProperty and not through the typed getters, which
	 * look keys up unchanged.
	 */
	public static final String PROP_KEY_FROM_BRICK_DIR                 = "filetrigger.dir.frombrick";
	public static final String PROP_KEY_TO_BRICK_DIR                   = "filetrigger.dir.tobrick";
	public static final String PROP_KEY_TO_BRICK_PROCESSED_DIR         = "filetrigger.dir.tobrickprocessed";
	public static final String PROP_KEY_TO_BRICK_CONFIG_DIR            = "filetrigger.dir.brickconfig";
	
	
}
