/*
 * Single-letter string codes that tag the kind of a sensor reading, such as the two temperature
 * scales, percentage, IO, event and ADC.
 */
package com.jalmefen.sensors.config;

public interface READING_VALUE_TYPES {
	
	
    // Measuring types for Onewire sensors
	public static final String CENTIGRATE                     = "C";	
	public static final String FAHRENHEIT                     = "F";	
   
	public static final String PERCENTAGE                     = "P";
 
	public static final String IO                             = "I";
	public static final String EVENT                          = "E";
    public static final String ADC                            = "A";

}
