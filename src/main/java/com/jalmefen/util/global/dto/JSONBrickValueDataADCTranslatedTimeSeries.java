/*
 * Holds one labelled, coloured series of string rows with two cells each, plus a y-axis number, a
 * unit and a min/max range. Construction runs resizeDataArray first, which points data at one of
 * sixteen preallocated buckets with more rows than the requested size. It then sets the colour
 * from a type name through colorChart, or from a hex code checked against a pattern. Rows are
 * filled through setDataInArray, by position or by appending to a column, and the grid is read
 * back with getData.
 */
package com.jalmefen.util.global.dto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSONBrickValueDataADCTranslatedTimeSeries{
	
	private String data[][] = null;
	
	/**
	 * Each bucket is allocated by its field initialiser at object creation, even though
	 * resizeDataArray selects only one.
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
	 * Bounds the append loop below instead of the bucket length, so rows past it stay null.
	 */
	private int datasetsize = 0;
	
	private String label = "MY Label";
	private String color = "#FF0F2F";
	private String measureunit = "TC";
	private int measureminvalue = -55;
	/**
	 * These defaults remain unless the seven-argument constructor overrides them; it does not
	 * check that min is below max.
	 */
	private int measuremaxvalue = 125;
	
	private int yaxis = 2;
	
	public JSONBrickValueDataADCTranslatedTimeSeries(int size, String type, String thislabel, int axisNumber){
		
		resizeDataArray(size);	
		colorChart(type);
		this.label = thislabel;
		this.yaxis = axisNumber;
		
	}
	
	public JSONBrickValueDataADCTranslatedTimeSeries(int size, String type, String thislabel, int axisNumber, String unit, int min, int max) {
		
		resizeDataArray(size);	
		colorChart(type);
		this.label = thislabel;
		this.yaxis = axisNumber;
		
		this.measureunit = unit;
		this.measureminvalue = min;
		this.measuremaxvalue = max;
	}
	
	public JSONBrickValueDataADCTranslatedTimeSeries(String colorcode, int size, String thislabel){
		
		resizeDataArray(size);
		
		if( colorcode != null && !colorcode.isEmpty() ){

			if (!colorcode.startsWith("#") ){
				colorcode = "#" + colorcode;
			}
			
			colorcode = colorcode.toLowerCase();
			
			// Input is first given a '#' and lowercased, so "FF0F2F" is tested as "#ff0f2f". Only
			// 3, 6 or 8 hex digits match; "#abcd" throws.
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
	 * Known types map case-insensitively to fixed colours. An unknown 7-character value starting
	 * with '#' is kept as given, unchecked. Any other value falls back to a default colour. A null
	 * or empty type throws, which aborts construction.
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
	 * Selects the first bucket with more rows than size: 0 to 24 gives 25 rows, 399 gives 400, 400
	 * gives 600. Any size of 100000 or more shares the 1000000-row bucket.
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
	private JSONBrickValueDataADCTranslatedTimeSeries(){
		
		// Prevent instantiation with an empty constructor
	}

	/**
	 * Hands out the internal array itself, so changes by the caller are seen here.
	 */
	public String[][] getData() {
		return data;
	}

	public void setData(String[][] data) {
		this.data = data;
	}
	
	/**
	 * The row must be below the bucket length and the column 0 or 1, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void setDataInArray(int row, int column, String datain){
		this.data[row][column] = datain;
	}

	/**
	 * Scans rows 0 to datasetsize - 1 of one column and fills the first null cell. Once all those
	 * rows are filled, further values are silently dropped. A cell set to null stays free for the
	 * next append.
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

	public String getMeasureunit() {
		return measureunit;
	}

	public void setMeasureunit(String measureunit) {
		this.measureunit = measureunit;
	}

	public int getMeasureminvalue() {
		return measureminvalue;
	}

	public void setMeasureminvalue(int measureminvalue) {
		this.measureminvalue = measureminvalue;
	}

	public int getMeasuremaxvalue() {
		return measuremaxvalue;
	}

	public void setMeasuremaxvalue(int measuremaxvalue) {
		this.measuremaxvalue = measuremaxvalue;
	}
	
}
