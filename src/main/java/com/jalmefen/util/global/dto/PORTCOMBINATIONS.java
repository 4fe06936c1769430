/*
 * Maps a numbered port combination to the sensor type found on port A or port B. Each instance
 * fills its own lookup table in the constructor, and GETPORTCOMBINATION reads one cell from it
 * using the combination number as the row and the port letter as the column. Rows 1 to 12 have
 * TEMPERATURE on port A, rows 13 to 24 HUMIDITY and rows 25 to 36 HALL, and within each block of
 * twelve port B runs through the listed types.
 */
package com.jalmefen.util.global.dto;

public final class PORTCOMBINATIONS {
	/**
	 * Allows rows 0 to 998, but only rows 1 to 36 are filled; a lookup of any other row in range
	 * returns null.
	 */
	private String[][] COMBINATIONS = new String[999][2];
	
	/**
	 * Column indexes into the table; the lookup reads them when it is called.
	 */
	public static int PORTA = 0;
	public static int PORTB = 1;

	
	public PORTCOMBINATIONS() {
		COMBINATIONS[1][PORTA] = "TEMPERATURE";
		COMBINATIONS[1][PORTB] = "TEMPERATURE";
		COMBINATIONS[2][PORTA] = "TEMPERATURE";
		COMBINATIONS[2][PORTB] = "HUMIDITY";
		COMBINATIONS[3][PORTA] = "TEMPERATURE";
		COMBINATIONS[3][PORTB] = "HALL";
		COMBINATIONS[4][PORTA] = "TEMPERATURE";
		COMBINATIONS[4][PORTB] = "ACCELERATION";
		COMBINATIONS[5][PORTA] = "TEMPERATURE";
		COMBINATIONS[5][PORTB] = "PRESSURE";
		COMBINATIONS[6][PORTA] = "TEMPERATURE";
		COMBINATIONS[6][PORTB] = "LIGHT";
		COMBINATIONS[7][PORTA] = "TEMPERATURE";
		COMBINATIONS[7][PORTB] = "OTHER1";
		COMBINATIONS[8][PORTA] = "TEMPERATURE";
		COMBINATIONS[8][PORTB] = "OTHER2";
		COMBINATIONS[9][PORTA] = "TEMPERATURE";
		COMBINATIONS[9][PORTB] = "OTHER2";
		COMBINATIONS[10][PORTA] = "TEMPERATURE";
		COMBINATIONS[10][PORTB] = "OTHER3";
		COMBINATIONS[11][PORTA] = "TEMPERATURE";
		COMBINATIONS[11][PORTB] = "OTHER4";
		COMBINATIONS[12][PORTA] = "TEMPERATURE";
		COMBINATIONS[12][PORTB] = "OTHER5";
		COMBINATIONS[13][PORTA] = "HUMIDITY";
		COMBINATIONS[13][PORTB] = "TEMPERATURE";
		COMBINATIONS[14][PORTA] = "HUMIDITY";
		COMBINATIONS[14][PORTB] = "HUMIDITY";
		COMBINATIONS[15][PORTA] = "HUMIDITY";
		COMBINATIONS[15][PORTB] = "HALL";
		COMBINATIONS[16][PORTA] = "HUMIDITY";
		COMBINATIONS[16][PORTB] = "ACCELERATION";
		COMBINATIONS[17][PORTA] = "HUMIDITY";
		COMBINATIONS[17][PORTB] = "PRESSURE";
		COMBINATIONS[18][PORTA] = "HUMIDITY";
		COMBINATIONS[18][PORTB] = "LIGHT";	
		COMBINATIONS[19][PORTA] = "HUMIDITY";
		COMBINATIONS[19][PORTB] = "OTHER1";
		COMBINATIONS[20][PORTA] = "HUMIDITY";
		COMBINATIONS[20][PORTB] = "OTHER2";
		COMBINATIONS[21][PORTA] = "HUMIDITY";
		COMBINATIONS[21][PORTB] = "OTHER2";
		COMBINATIONS[22][PORTA] = "HUMIDITY";
		COMBINATIONS[22][PORTB] = "OTHER3";
		COMBINATIONS[23][PORTA] = "HUMIDITY";
		COMBINATIONS[23][PORTB] = "OTHER4";
		COMBINATIONS[24][PORTA] = "HUMIDITY";
		COMBINATIONS[24][PORTB] = "OTHER5";
		COMBINATIONS[25][PORTA] = "HALL";
		COMBINATIONS[25][PORTB] = "TEMPERATURE";
		COMBINATIONS[26][PORTA] = "HALL";
		COMBINATIONS[26][PORTB] = "HUMIDITY";
		COMBINATIONS[27][PORTA] = "HALL";
		COMBINATIONS[27][PORTB] = "HALL";
		COMBINATIONS[28][PORTA] = "HALL";
		COMBINATIONS[28][PORTB] = "ACCELERATION";
		COMBINATIONS[29][PORTA] = "HALL";
		COMBINATIONS[29][PORTB] = "PRESSURE";
		COMBINATIONS[30][PORTA] = "HALL";
		COMBINATIONS[30][PORTB] = "LIGHT";	
		COMBINATIONS[31][PORTA] = "HALL";
		COMBINATIONS[31][PORTB] = "OTHER1";
		COMBINATIONS[32][PORTA] = "HALL";
		COMBINATIONS[32][PORTB] = "OTHER2";
		COMBINATIONS[33][PORTA] = "HALL";
		COMBINATIONS[33][PORTB] = "OTHER2";
		COMBINATIONS[34][PORTA] = "HALL";
		COMBINATIONS[34][PORTB] = "OTHER3";
		COMBINATIONS[35][PORTA] = "HALL";
		COMBINATIONS[35][PORTB] = "OTHER4";
		COMBINATIONS[36][PORTA] = "HALL";
		COMBINATIONS[36][PORTB] = "OTHER5";
	
		
		
		
		
		}

	/**
	 * Example: GETPORTCOMBINATION(15, "B") selects column 1 of row 15 and returns "HALL". A
	 * combination number below 0 or above 998 throws ArrayIndexOutOfBoundsException.
	 */
	public String GETPORTCOMBINATION(int portcombi, String portid){
		String retval = "";
		// Starts at 0, so a null or empty port id reads the port A column without an error.
		int port = 0;
		if(portid != null && portid.isEmpty() == false){
			
		
			  // The match is case-sensitive, so "a" or "b" reaches the exception below.
			  if(portid.equals("A"))
			  {
				  port = PORTA;
			  }
			  else if(portid.equals("B"))
			  {
				  port = PORTB;
			  }
			  else
			  {
				  throw new RuntimeException("ERROR: PORTID IS SUPPOSED TO BE A or B BUT NOT [" + portid + "]" );
			  }
		}
		retval = COMBINATIONS[portcombi][port];
		
		return retval;
	}
	
	


}
