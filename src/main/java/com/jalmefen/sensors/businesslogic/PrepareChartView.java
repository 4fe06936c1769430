/*
 * Builds per-brick JavaScript chart files and supplies filtered brick lists for chart views. Each
 * file-producing method reads a template from the directory given by the inherited obtainJSDir,
 * substitutes the {IDTOREPLACE} placeholder, and writes the result back to that directory under a
 * brick-specific name through readJSTemplateFile and saveNewJSFile. For historical charts, rows
 * come from BricksHistoValueFacade, are reshaped by TransformDataToJsonFileFormat and serialized
 * with flexjson. That JSON text is then injected into the {MYDATA} placeholder of two templates.
 * The list methods read bricks from BricksFacade and filter them by data type, by status or by
 * whether history records exist.
 */
package com.jalmefen.sensors.businesslogic;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksHistoValueFacade;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.json.TransformDataToJsonFileFormat;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.JSONHistoricalData;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class PrepareChartView extends PrepareView {

   private static final long serialVersionUID = 3352427438586491135L;

   private static Logger logger =
         Logger.getLogger(PrepareChartView.class);
   
	/**
    * File toreplace:
    * custom_timechart_template.js
    * with id 5
    * becomes
    * custom_timechart_5.js
    * @param brickid
    */   
   public void createJSFilesForBricksTimeSeries (String brickid) {
      System.out.println("---> PrepareChartView.createJSFilesForBricksTimeSeries("+brickid+")");
      String templatecontent = readJSTemplateFile(obtainJSDir()+"custom_timechart_template.js");
      // String.replace substitutes every occurrence of the placeholder, not only the first, so the
      // template may use it several times.
      String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);      
      String filepathandname = obtainJSDir()+"custom_timechart_"+brickid+".js";
      saveNewJSFile(filepathandname, newcontent);
      System.out.println("<--- PrepareChartView.createJSFilesForBricksTimeSeries("+brickid+")");
   }  
   
	/**
    * File toreplace:
    * custom_brickvalue_data_zoom_template.js
    * with id 5
    * becomes
    * custom_brickvalue_data_zoom_5.js
    * @param prebrickid
    */   
   public void createJSFilesForZoomBrickValueList (String prebrickid) {
      logger.info("---> PrepareValuesView.createJSFilesForZoomBrickValueList("+prebrickid+")");
      //conform the id so it can be used inside the JS file
      String brickid = new IDGenerator().comformIDToJS(prebrickid);
      logger.info("---> ID used: ["+brickid+"] instead of ["+prebrickid+"] For ZOOMABLE TIME SERIES CHART");
      String templatecontent = readJSTemplateFile(obtainJSDir()+"custom_brickvalue_data_zoom_template.js");
      String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);      
      String filepathandname = obtainJSDir()+"custom_brickvalue_data_zoom_"+brickid+".js";
      saveNewJSFile(filepathandname, newcontent);
      logger.info("<--- PrepareValuesView.createJSFilesForZoomBrickValueList("+prebrickid+")");
   } 
   
   public void createJSFilesForBrickHistoricalData (BricksDataObject brick) {
    System.out.println("---> PrepareChartView.createJSFilesForBrickHistoricalData("+brick+")");
    
    String brickid = brick.getUniqueId();
    
    String templatecontent = null;   
    // Temperature and humidity are matched case-insensitively, while ADC, AN and AD are matched
    // case-sensitively and share the humidity template. Any other type throws before history data
    // is read or any file is written.
    if (brick.getBricktype().equalsIgnoreCase("temperature")) {
    	templatecontent = readJSTemplateFile(obtainJSDir()+"custom_historical_data_zoom_template_temperature.js");
    } else if (brick.getBricktype().equalsIgnoreCase("humidity")) {
    	templatecontent = readJSTemplateFile(obtainJSDir()+"custom_historical_data_zoom_template_humidity.js");      	
    } else if (brick.getBricktype().equals("ADC") || brick.getBricktype().equals("AN") || brick.getBricktype().equals("AD")) {
    	templatecontent = readJSTemplateFile(obtainJSDir()+"custom_historical_data_zoom_template_humidity.js");
    } else {
    	throw new RuntimeException("ERROR: BRICK TYPE OF BRICK ["+brick.getUniqueId()+"] sEEMS NOT TO BE SUPPORTTED - CHECK WETHER ITS A MAX, MIN AVG Brick");
    }
    
    // The history JSON is built once and reused for both the default file and the stddev file.
    String jsontxtdata = readAndTransformHistoricalData(brickid);		
    //STEP 1: create default json
    String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid+"Histo");
    String newcontentwdata = newcontent.replace("{MYDATA}", jsontxtdata);         

    String filepathandname = obtainJSDir()+"custom_historical_data_zoom_template_"+brickid+".js";
    saveNewJSFile(filepathandname, newcontentwdata);
   
    //STEP 2: create stddev version of  json
    templatecontent = readJSTemplateFile(obtainJSDir()+"custom_historical_data_zoom_template_stddev.js");
    newcontent = templatecontent.replace("{IDTOREPLACE}", brickid+"Histo");            
    newcontentwdata = newcontent.replace("{MYDATA}", jsontxtdata);       
    filepathandname = obtainJSDir()+"custom_historical_data_zoom_template_stddev_"+brickid+".js";
    saveNewJSFile(filepathandname, newcontentwdata);
   
    System.out.println("<--- PrepareChartView.createJSFilesForBrickHistoricalData("+brickid+")");
   } 

   /**
    * Loads every history row for the brick, reshapes them into one JSONHistoricalData object and
    * returns it serialized as JSON text.
    */
   private String readAndTransformHistoricalData(String brickid) {
		BricksHistoValueFacade bhvf = new BricksHistoValueFacade();
		List<BricksHistoValueDataObject> arrayList = bhvf.findHistoryDataByBrickUniqueId(brickid);
		JSONHistoricalData formed = TransformDataToJsonFileFormat.transformHistoricalData(arrayList, brickid);
		
		//TRANSFORMS
		JSONSerializer serializer = new JSONSerializer()
				.transform(new DateTransformer("MM-dd-yyyy"), Date.class);
				
		// flexjson serializes collections shallowly unless they are named, so each listed field
		// must be included explicitly to appear in the output. Class metadata is stripped at every
		// level.
		String val = serializer.include("prctl20")
	            .include("prctl40")
	            .include("prctl60")
	            .include("prctl80")
	            .include("prctl50")
	            .include("max")
	            .include("min")
	            .include("avg")
	            .include("count")
	            .include("stddev")
	            .exclude("*.class")
	            .serialize(formed);
		
		// Drops each ",[null,null]" pair from the serialized text. A null pair at the start of an
		// array has no leading comma and therefore stays.
		val = val.replace(",[null,null]", "");	
		
		return val;
   }
      
   /**
    * Keeps only bricks whose isMinMaxAvgBrickDataType is true, in the order the facade returned
    * them.
    */
   public List<BricksDataObject> getMinMaxAvgDataBricksAsObject() {
      List<BricksDataObject> retval = new ArrayList<BricksDataObject>();
      BricksFacade bf = new BricksFacade();
      List<BricksDataObject> bricksname = bf.findAllBricks();
      Iterator<BricksDataObject> brick_it = bricksname.iterator();
      while (brick_it.hasNext()) {
         BricksDataObject obj = brick_it.next();
         if (obj.isMinMaxAvgBrickDataType()) {
            retval.add(obj);
         }
      }
      return retval;
   }
   
   /**
    * Keeps a min/max/avg brick only if its uniqueId appears in the list of bricks with history
    * records. The break stops the scan at the first match, so a brick is added at most once even
    * if the id list has duplicates.
    */
   public List<BricksDataObject> getMinMaxAvgDataBricksWithHistoricalDataAsObject() {
	      List<BricksDataObject> unfiltered = getMinMaxAvgDataBricksAsObject();
	      List<BricksDataObject> retval = new ArrayList<BricksDataObject>();    
	      BricksHistoValueFacade bhvf = new BricksHistoValueFacade();
	      List<String> brickswithExistingData = bhvf.findBricksWithHistoRecords();
	   
	      Iterator<BricksDataObject> unfiltered_it = unfiltered.iterator();
	      while (unfiltered_it.hasNext()) {
	         BricksDataObject obj = unfiltered_it.next();
	         for (int i=0; i<brickswithExistingData.size(); i++) {
	        	 String brickUID = brickswithExistingData.get(i);
	             if (obj.getUniqueId().equals(brickUID)) {
	    	 	  	 retval.add(obj);  //if unique UD from min/max list matches the UID for brick with data in Histo table, then it can be added
	    	 	  	 break; // foundmatch
	             }
	         }
	      }
	      return retval;
   }
   
   /**
    * Copies the facade result into a fresh list, so callers can change the returned list without
    * touching the one the facade returned.
    */
   public List<BricksDataObject> getActiveBricksAsObjects() {
      List<BricksDataObject> retval1 = new ArrayList<BricksDataObject>();
      List<BricksDataObject> retval = new ArrayList<BricksDataObject>();
      BricksFacade bf = new BricksFacade();  
      retval1 = bf.findAllBricksWithStatus(CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE);  //"1" means ACTIVE   
      for (int i=0; i<retval1.size(); i++) {
         BricksDataObject obj = retval1.get(i);
         retval.add(obj);
      }
      return retval;
   }   
   
   /**
    * Applies the same min/max/avg filter as getMinMaxAvgDataBricksAsObject, but with an index
    * loop.
    */
   public List<BricksDataObject> getMinMaxAvgBricksAsObjects() {
      List<BricksDataObject> retval1 = new ArrayList<BricksDataObject>();
      List<BricksDataObject> retval = new ArrayList<BricksDataObject>();
      BricksFacade bf = new BricksFacade();  
      retval1 = bf.findAllBricks();  
      for (int i=0; i<retval1.size(); i++) {
         BricksDataObject obj = retval1.get(i);
         if (obj.isMinMaxAvgBrickDataType()) {
            retval.add(obj);
         }
      }
      return retval;
   }   
   
   /**
    * Narrows the min/max/avg bricks to those whose status equals the active or inactive constant.
    * Bricks with any other status are dropped.
    */
   public List<BricksDataObject> getMinMaxAvgBricksAsObjectsWithStatusActiveInactive() {
      List<BricksDataObject> retval1 = this.getMinMaxAvgBricksAsObjects();
      List<BricksDataObject> retval = new ArrayList<BricksDataObject>();
      for (int i=0; i<retval1.size(); i++) {
         BricksDataObject obj = retval1.get(i);
         if ( (obj.getStatus() == CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE) || (obj.getStatus() == CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE)) {
            retval.add(obj);
         }
      }
      return retval;      
   }
   

   
}
