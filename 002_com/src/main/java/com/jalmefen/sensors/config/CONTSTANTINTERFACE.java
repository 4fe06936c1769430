package com.jalmefen.sensors.config;

/**
 * This interface is used to place all global Constants inside of it to provide them
 * for the whole application
 * Normally all these constants didn't need to be configured  or changed
 */

public interface   CONTSTANTINTERFACE {
	
	///// Download
	public static final int   DOWNLOAD_PAGESIZE       = 500;
	
	////// Data strings ///////////////////////////////
	public static final String ACTION_STATUS_ACTIVE    = "1";
	/**
	 * Action status travels as a String, "1" for active and "0" for inactive, unlike the int codes
	 * used for brick status below.
	 */
	public static final String ACTION_STATUS_INACTIVE  = "0";
		
	/**
	 * Brick status is an int with three values: -1 deleted, +1 active and 0 inactive, so a check
	 * for "not active" also matches deleted bricks.
	 */
	public static final int    BRICK_STATUS_DELETED    = -1;
	public static final int    BRICK_STATUS_ACTIVE     = +1;
	public static final int    BRICK_STATUS_INACTIVE   = 0;
	
	public static final String BRICK_PORT_ID_OW           = "OW";
		
	public static final String BRICK_TYPE_DIGITAL_IO      = "01";
	public static final String BRICK_TYPE_OW_TEMPERA      = "TEMPERATURE";
	
	public static final String BRICK_TYPE_PUSH            = "push";
	public static final String BRICK_TYPE_PULL            = "pull";
	/**
	 * A brick is either pull or out, so these two types do not both apply to the same brick.
	 */
	public static final String BRICK_TYPE_OUT             = "out";    // a brick has a pull or out 
	
	//// convention on the file name container parts ///////////////////////////////
	public static final String FILENAME_PART_START_FOR_CALIBRATION        = "CALIB_PULL_TASKID_";
	/**
	 * The FILENAME_PART constants are fragments joined into file names, so changing one breaks
	 * matching against files already written with the old value.
	 */
	public static final String FILENAME_PART_START_FOR_BATCH_PULL         = "BATCH_PULL_";
	public static final String FILENAME_PART_DELIMETER_FOR_CALIBRATION    = "__BRICKID_";
	public static final String FILENAME_PART_FOR_CALIBRATION              = "__CORR_CALIBRATION_";
	public static final String FILENAME_PART_FOR_COMMAND                  = "COMMAND_";
	public static final String FILENAME_PART_START_FOR_CONFIG_ASSEMBLER   = "BRICK_CONFIG_ASSEMBLER__";
	public static final String FILENAME_PART_START_FOR_HEARTBEAT          = "HEARTBEAT_";
	public static final String FILENAME_PART_START_FOR_RULEACTION         = "RULEACTION__";

	public static final String FILENAME_PART_FOR_UID                      = "_UID_";
	public static final String FILENAME_PART_FOR_ND_FINDALL               = "findall";


	public static final String FILENAME_PART_START_DATA_PUSHEVENT           = "data_pushevent_";
	/**
	 * Suffix added to a file name for the compressed copy of a file; _THUMB below works the same
	 * way for the thumbnail.
	 */
	public static final String FILENAME_PART_COMPRESSED                     = "_COMPRESSED";
	public static final String FILENAME_PART_THUMB                          = "_THUMB";

	public static final String FILENAME_PART_CORR                    = "__CORR_";     
	/**
	 * This holds the same text as FILENAME_PART_FOR_CALIBRATION; if one is changed, names built
	 * from the other will no longer match.
	 */
	public static final String FILENAME_PART_CALIB_CORR_ID           = "__CORR_CALIBRATION_";     
	//////////////////////////
	
	
	public static final String TOO_MANY_TRIES          = "TOO_MANY_TRIES";
	public static final String ADDRESS_NOT_FOUND       = "ADDRESS_NOT_FOUND";
	
	public static final String MODULE_ADDRESS_BASESTATION                   = "BASESTATION";

	
	
	
	
	
	/////////  Java Properies  lib/tmor.properties //////////////
	
	
	// dir where files are put that originated from a brick
    public static final String PROP_KEY_FROM_BRICK_DIR            = "filetrigger.dir.frombrick";
	// dir where files are put to be read by a brick
    public static final String PROP_KEY_TO_BRICK_DIR              = "filetrigger.dir.tobrick";
    // dir where files are put that origin from the brick and have already been processed
    public static final String PROP_KEY_TO_BRICK_PROCESSED_DIR    = "filetrigger.dir.tobrickprocessed";
	// dir contains files for configuring the brick
    public static final String	PROP_KEY_TO_BRICK_CONFIG_DIR      = "filetrigger.dir.brickconfig";
	

	
	
	
	
	
	
	
	
}
