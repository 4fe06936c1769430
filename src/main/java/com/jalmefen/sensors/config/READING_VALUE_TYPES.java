package com.jalmefen.sensors.config;

/**
 * One-letter codes marking the unit or kind of a reading value.
 */
public interface READING_VALUE_TYPES {

	public static final String CENTIGRATE              = "C"; //e.g. for temperature sensor
	/**
	 * Same letter as BRICK_PORT_ID_ADC, so the context decides which is meant.
	 */
	public static final String FAHRENHEIT              = "F"; //e.g. for temperature sensor
	public static final String PERCENTAGE              = "P"; //e.g. for humidity sensor
	public static final String IO                      = "I"; //e.g. for digital input sensor
	public static final String EVENT                   = "E"; //e.g. for motion sensor
	
	public static final String ADC                     = "A"; //analog
	
	/**
	 * Names used for analog bricks; three spellings occur as written.
	 */
	public static final String BRICK_ADC               = "ADC";
	public static final String BRICK_AD                = "AD";
	public static final String BRICK_AN                = "AN";
	

	public static final String TEMPERATUE              = "TEMPERATUE";

	
}//end interface
