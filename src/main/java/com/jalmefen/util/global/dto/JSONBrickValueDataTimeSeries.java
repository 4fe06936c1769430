/*
 * Holds one labelled, coloured series of string rows with two cells each, plus a y-axis number.
 * Each constructor first calls resizeDataArray, which points data at the first of sixteen
 * preallocated buckets with more rows than requested. The colour then comes from colorChart's type
 * mapping or from a hex code checked against a pattern. setDataInArray fills cells by position or
 * by appending per column, and getData exposes the grid.
 */
package com.jalmefen.util.global.dto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSONBrickValueDataTimeSeries{
	
	private String data[][] = null;
	
	/**
	 * Field initialisers create every bucket at object creation, whichever one is later used.
	 */
	private String data25[][] = new String[25][2];
	private String data50[][] = new String[50][2];
	private String data100[][] = new String[100][2];
	private String data200[][] = new String[200][2];
	private String data400[][] = new String[400][2];
	private String data600[][] = new String[600][2];
	
	private String data1000[][] = new String[1000][2];
	private String data1500[][] = new String[1500][2];
	private String data2000[][] = new String[2000][2];
	private String data2500[][] = new String[2500][2];
	
	private String data3000[][] = new String[3000][2];
	private String data4000[][] = new String[4000][2];
	private String data10000[][] = new String[10000][2];
	
	private String data30000[][] = new String[30000][2];
	private String data100000[][] = new String[100000][2];
	private String data1000000[][] = new String[1000000][2];
	
	/**
	 * The append loop stops here rather than at the bucket length.
	 */
	private int datasetsize = 0;
	
	private String label = "MY Label";
	private String color = "#FF0F2F";

	/**
	 * Default of 1 is kept by the three-argument constructors.
	 */
	private int yaxis = 1;
	
	public JSONBrickValueDataTimeSeries(int size, String type, String thislabel){
		
		resizeDataArray(size);	
		colorChart(type);
		this.label = thislabel;
		
	}
	
	public JSONBrickValueDataTimeSeries(int size, String type, String thislabel, int axisNumber){
		
		resizeDataArray(size);	
		colorChart(type);
		this.label = thislabel;
		this.yaxis = axisNumber;
		
	}
	
	public JSONBrickValueDataTimeSeries(String colorcode, int size, String thislabel){
		
		resizeDataArray(size);
		
		if( colorcode != null && !colorcode.isEmpty() ){

			if (!colorcode.startsWith("#") ){
				colorcode = "#" + colorcode;
			}
			
			colorcode = colorcode.toLowerCase();
			
			// The '#' prefix and lowercasing let "FF0F2F" match as "#ff0f2f"; only 3, 6 or 8 hex
			// digits are accepted.
			Pattern colorPattern = Pattern.compile("#([0-9a-f]{3}|[0-9a-f]{6}|[0-9a-f]{8})");
			Matcher m = colorPattern.matcher(colorcode);
			boolean isColor = m.matches();
			
			if( !isColor ){
				throw new RuntimeException("ERROR: THE PROVIDED COLOR CODE [" + colorcode 
										+ "] IS NOT VALID - EXPECT A 6 DIGIT HEX VALUE AS STRING!!!" );
			}else{
				this.color = colorcode;
				this.label = thislabel;
			}
			
		}else{
			throw new RuntimeException("ERROR: THE PROVIDED COLOR CODE IS EMPTY OR NULL!!!" );
		}
		
	}
	
	/**
	 * Types are compared case-insensitively against fixed colours. An unmatched 7-character '#'
	 * value is stored unchecked, other values get a fallback colour, and null or empty throws.
	 */
	private void colorChart(String type){

		if( type != null && !type.isEmpty() ){
			if( type.equalsIgnoreCase("temperature") ){
				this.color = "#" + "335CFF";
			}else if( type.equalsIgnoreCase("humidity") ){
				this.color = "#" + "61DFFF";
			}else if( type.equalsIgnoreCase("hall") ){
				this.color = "#" + "FCA8FF";
			}else if( type.equalsIgnoreCase("acceleration") ){
				this.color = "#" + "FF0F0F";
			}else if( type.equalsIgnoreCase("pressure") ){
				this.color = "#" + "6B2C14";
			}else if( type.equalsIgnoreCase("light") ){
				this.color = "#" + "E5F233";
			}else{
				if( type.length() == 7 && type.startsWith("#") ){
					this.color = type;
				}else{
					this.color = "#" + "49374A";
				}
			}
			
		}else{
			throw new RuntimeException("ERROR: DATACONSISTENCY - TYPE OF CAN NOT BE NULL OR EMPTY!! CHECK TABLE bricksdatavaluet or bricksvaluet FOR EMPTY READINGTYPE COLUMN");
		}
		
	}
	
	/**
	 * Takes the first bucket with more rows than size, so 599 gives 600 and 600 gives 1000. Sizes
	 * of 100000 and above share the 1000000-row bucket.
	 */
	private void resizeDataArray(int size){
		
		this.datasetsize = size;
		
		if( size < 25 ){
			this.data = data25;
		}else if( size < 50 ){
			this.data = data50;
		}else if( size < 100 ){
			this.data = data100;
		}else if( size < 200 ){
			this.data = data200;
		}else if( size < 400 ){
			this.data = data400;
		}else if( size < 600 ){
			this.data = data600;
		}else if( size < 1000 ){
			this.data = data1000;
		}else if( size < 1500 ){
			this.data = data1500;
		}else if( size < 2000 ){
			this.data = data2000;
		}else if( size < 2500 ){
			this.data = data2500;
		}else if( size < 3000 ){
			this.data = data3000;
		}else if( size < 4000 ){
			this.data = data4000;
		}else if( size < 10000 ){
			this.data = data10000;
		}else if( size < 30000 ){
			this.data = data30000;
		}else if( size < 100000 ){
			this.data = data100000;
		}else{
			this.data = data1000000;
		}		

	}
	
	@SuppressWarnings("unused")
	private JSONBrickValueDataTimeSeries(){
		
		// Prevent instantiation with an empty constructor
	}

	/**
	 * Returns the internal array rather than a copy.
	 */
	public String[][] getData() {
		return data;
	}

	public void setData(String[][] data) {
		this.data = data;
	}
	
	public void setDataInArray(int row, int column, String datain){
		this.data[row][column] = datain;
	}

	/**
	 * Fills the first null cell of the column among the first datasetsize rows; a full column
	 * silently drops the value.
	 */
	public void setDataInArray(int column, String datain){
		for(int i = 0; i < datasetsize; i++){
			String existingdata = this.data[i][column];
			if( existingdata == null ){
				this.data[i][column] = datain;
				break;
			}
		}
		
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getYaxis() {
		return yaxis;
	}

	public void setYaxis(int axis) {
		this.yaxis = axis;
	}
	
}
