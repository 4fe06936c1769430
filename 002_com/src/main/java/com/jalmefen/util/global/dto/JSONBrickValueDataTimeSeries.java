package com.jalmefen.util.global.dto;

/**
 * Holds one chart series: rows of [x, y] strings plus a label and a color picked from the reading
 * type.
 */
public class JSONBrickValueDataTimeSeries {
	
	//"data": [["data1",100], ["data2",130], ["data3",20], ["data4",50]],
	private String[][] data=null; 
	/**
	 * Fixed-size buffers, all allocated up front; resizeDataArray points data at the smallest one
	 * that fits.
	 */
	private String[][]		data25 = new String[25][2];
	private String[][]		data50 = new String[50][2];
	private String[][]		data100 = new String[100][2];
	private String[][]		data200 = new String[200][2];
	private String[][]		data400 = new String[400][2];
	private String[][]		data600 = new String[600][2];
	private String[][]		data1000 = new String[1000][2];
	private String[][]		data1500 = new String[1500][2];
	private String[][]		data2000 = new String[2000][2];
	private String[][]		data2500 = new String[2500][2];
	private String[][]		data3000 = new String[3000][2];
	private String[][]		data4000 = new String[4000][2];
	private String[][]		data10000 = new String[10000][2];
	private String[][]		data30000 = new String[30000][2];
	
	private String label="MY Label";
	private String color="#FF0F2F";
	private int datasetsize=0;
	
	/**
	 * The reading type must be non-empty, or colorChart throws before the label is set.
	 */
	public JSONBrickValueDataTimeSeries(int datasize, String readingtype, String thislabel){
		resizeDataArray(datasize);
		
		colorChart(readingtype);
		
		this.label=thislabel; //for example: label: "Press " +'\u2103',
	}
	
	/**
	 * Matching ignores case; any type not listed falls back to the default color, so only null or
	 * empty input fails.
	 */
	private void colorChart(String readingtype) {
		
		if (readingtype == null || readingtype. isEmpty()) throw new RuntimeException("ERROR: DATACONSISTENCY - TYPE OF CAN NOT BE NULL OR EMPTY!! CHECK TABLE bricksdatavaluet or bricksvaluet FOR EMPTY READINGTYPE COLUMN");
	
		if 		(readingtype.equalsIgnoreCase("temperature"))	color="#335CFF"; //blue
		else if (readingtype.equalsIgnoreCase("humidity"))		color="#61DFFF";
		else if	(readingtype.equalsIgnoreCase("hall"))			color="#FCA8FF";
		else if	(readingtype.equalsIgnoreCase("acceleration"))	color="#FF0F0F";
		else if	(readingtype.equalsIgnoreCase("pressure"))		color="#6B2C14"; //brown
		else if	(readingtype.equalsIgnoreCase("light"))			color="#E5F233"; //yellow
		else													color="#49374A";
	}


	/**
	 * Picks the first bucket whose bound is strictly above datasize, e.g. 100 gives data200 and 25
	 * gives data50. Sizes of 30000 or more still get the 30000-row buffer; fill loops stop at
	 * its end.
	 */
	private void resizeDataArray(int datasize) {
		datasetsize=datasize;
		
		if 		(datasize<25) 		this.data=data25;
		else if (datasize<50) 		this.data=data50;
		else if (datasize<100) 		this.data=data100;
		else if (datasize<200) 		this.data=data200;
		else if (datasize<400) 		this.data=data400;
		else if (datasize<600) 		this.data=data600;
		else if (datasize<1000) 	this.data=data1000;
		else if (datasize<1500) 	this.data=data1500;
		else if (datasize<2000) 	this.data=data2000;
		else if (datasize<2500) 	this.data=data2500;
		else if (datasize<3000) 	this.data=data3000;
		else if (datasize<4000) 	this.data=data4000;
		else if (datasize<10000) 	this.data=data10000;
		else 						this.data=data30000;
	}

	@SuppressWarnings("unused")
	private JSONBrickValueDataTimeSeries(){
	}
	
	public String[][] getData() {
		return data;
	}
	/**
	 * Replaces the buffer but leaves datasetsize alone, so the column fill below still stops at
	 * the old size.
	 */
	public void setData(String[][] data) {
		this.data =data;
	}
	public void setDataInArray(int idx0, int idx1, String data) {
		this.data[idx0][idx1] =data;
	}
	/**
	 * Here idx0 is the column and the loop index is the row. Each call fills the next empty cell
	 * in that column, so calling it for column 0 then column 1 builds rows in order. When every
	 * row up to datasetsize (or the buffer end) is full, the value is dropped without notice.
	 */
	public void setDataInArray(int idx0, String data) {
		//grab the first row whose cell in column idx0 is empty
		
		for (int idx1=0; idx1<datasetsize && idx1<this.data.length; idx1++){
			String item=this.data[idx1][idx0];
			if (item==null){
				this.data[idx1][idx0] =data;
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
}
