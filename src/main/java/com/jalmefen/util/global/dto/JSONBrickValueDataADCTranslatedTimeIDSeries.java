/*
 * Holds one labelled, coloured series of string rows with three cells each, plus a y-axis number,
 * a unit and a min/max range. Each constructor first calls resizeDataArray, which points data at
 * one of sixteen preallocated buckets with more rows than the requested size. It then sets the
 * colour, either through colorChart from a type name or from a checked hex code. Callers fill
 * cells with setDataInArray, by explicit position or by appending to a column, and read the grid
 * back with getData.
 */
package com.jalmefen.util.global.dto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSONBrickValueDataADCTranslatedTimeIDSeries{
	
	private String data[][] = null;
	
	/**
	 * Field initialisers allocate every bucket when the object is created, before any constructor
	 * body runs, whichever one resizeDataArray later selects.
	 */
	private String data25[][] = new String[25][3];
	private String data50[][] = new String[50][3];
	private String data100[][] = new String[100][3];
	private String data200[][] = new String[200][3];
	private String data400[][] = new String[400][3];
	private String data600[][] = new String[600][3];
	
	private String data1000[][] = new String[1000][3];
	private String data1500[][] = new String[1500][3];
	private String data2000[][] = new String[2000][3];
	private String data2500[][] = new String[2500][3];
	
	private String data3000[][] = new String[3000][3];
	private String data4000[][] = new String[4000][3];
	private String data10000[][] = new String[10000][3];
	
	private String data30000[][] = new String[30000][3];
	private String data100000[][] = new String[100000][3];
	private String data1000000[][] = new String[1000000][3];
	
	/**
	 * Requested row count; it, not the bucket length, bounds the append loop in
	 * setDataInArray(column, datain).
	 */
	private int datasetsize = 0;
	
	private String label = "MY Label";
	private String color = "#FF0F2F";
	private String measureunit = "TC";
	private int measureminvalue = -55;
	private int measuremaxvalue = 125;
	
	/**
	 * Default of 2 stays when the colour-code constructor is used, since only the other two
	 * constructors set yaxis.
	 */
	private int yaxis = 2;
	
	public JSONBrickValueDataADCTranslatedTimeIDSeries(int size, String type, String thislabel, int axisNumber){
		
		resizeDataArray(size);	
		colorChart(type);
		this.label = thislabel;
		this.yaxis = axisNumber;
		
	}
	
	public JSONBrickValueDataADCTranslatedTimeIDSeries(int size, String type, String thislabel, int axisNumber, String unit, int min, int max) {
		
		resizeDataArray(size);	
		colorChart(type);
		this.label = thislabel;
		this.yaxis = axisNumber;
		
		this.measureunit = unit;
		this.measureminvalue = min;
		this.measuremaxvalue = max;
	}
	
	public JSONBrickValueDataADCTranslatedTimeIDSeries(String colorcode, int size, String thislabel){
		
		resizeDataArray(size);
		
		if( colorcode != null && !colorcode.isEmpty() ){

			if (!colorcode.startsWith("#") ){
				colorcode = "#" + colorcode;
			}
			
			colorcode = colorcode.toLowerCase();
			
			// The '#' prefix and lowercasing above let "FF0F2F" become "#ff0f2f" and match;
			// exactly 3, 6 or 8 hex digits pass, so "abcd" ("#abcd", four digits) throws below.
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
	 * Matches the type case-insensitively to a fixed colour. Any other 7-character value starting
	 * with '#' is stored as given, without a hex check and without lowercasing. Anything else gets
	 * the fallback colour, for example "#12ab".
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
	 * Picks the first bucket whose row count exceeds size: 24 gives 25 rows, 25 gives 50, 120
	 * gives 200. Any size of 100000 or more gets the 1000000-row bucket, and a negative size gets
	 * the 25-row one.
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
	private JSONBrickValueDataADCTranslatedTimeIDSeries(){
		
		// Prevent instantiation with an empty constructor
	}

	/**
	 * Returns the live array, not a copy, so caller writes change this series; unfilled cells are
	 * null.
	 */
	public String[][] getData() {
		return data;
	}

	/**
	 * datasetsize is left unchanged, so the append loop still scans that many rows of the new
	 * array.
	 */
	public void setData(String[][] data) {
		this.data = data;
	}
	
	public void setDataInArray(int row, int column, String datain){
		this.data[row][column] = datain;
	}

	/**
	 * Each column fills independently: the value goes into the first null cell among rows 0 to
	 * datasetsize - 1. With datasetsize 3, appending "a", "b", "c", "d" to column 0 fills rows 0
	 * to 2 and drops "d" without error. A datasetsize of 0 or less stores nothing.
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
