/*
 * Prepares a brick's readings for a zoomable chart with marking. It summarizes one brick by id:
 * how many readings it has and when its oldest and newest readings were stored. It writes the
 * readings as paged JSON files, adding extra points at value changes for type "01" bricks, and
 * creates one script per page from the zoom-marking template. The JSON names follow the same
 * pattern as in PrepareDataMngmntAdjustReadingValues, and the scripts are written under different
 * names. recalcHistoricalData turns the given id into a unique id and then rebuilds the history
 * for one day. Each method creates its own facade objects.
 */
package com.jalmefen.sensors.businesslogic;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.exceptions.BadDataInputRuntimeException;
import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.json.TransformDataToJsonFileFormat;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataObjectForPartialDeletingDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.JSONBrickValueDataTimeIDSeries;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PrepareDataMngmntDeletePartlyChart extends PrepareView {

    private static final   long serialVersionUID = -2885549107392852688L;
    
    private static Logger logger = Logger.getLogger(PrepareDataMngmntDeletePartlyChart.class);

    /*
     * von Controller anhand der Auswahl aufgerufen, liefert zur Anzeige des Sensorwertebereichs <br>
     * die folgenden Daten: <br>
     * 
     * Techn. ID <br>
     * Anz. Readings <br>
     * älteste Sensor-Wert Uhrzeit <br>
     * neuste Sensor-Wert Uhrzeit <br>
     */
    public BricksDataObjectForPartialDeletingDataObject readBrick(String brickTechId) {
        // Returns the summary for one brick, found by its unique id: the number of readings and
        // the timestamps of its newest and oldest readings. Any failure throws
        // BadDataInputRuntimeException, so the result is never null.
        logger.info("----> PrepareDataMngmntDeletePartly.readBrick(" + brickTechId + ")");
        
        // Null and empty ids are rejected before the database is queried.
        if (null == brickTechId || brickTechId.isEmpty()) throw new BadDataInputRuntimeException("ERROR: THE SUBMITTED BRICK ID IS EMPTY OR NULL");
        
        BricksDataObjectForPartialDeletingDataObject retval = null;
        
        BricksFacade bf = new BricksFacade();
        BricksDataObject theBricks = bf.findBrickByUniqueId( brickTechId );
        if (null == theBricks) throw new BadDataInputRuntimeException("ERROR: THE SUBMITTED BRICK ID ["+ brickTechId +
                                                                "] IS NOT FOUND IN DB - WE ABORT THIS PROCESS - RESTART");
        
        BricksValueFacade bvf = new BricksValueFacade();
        
        BricksDataObjectForPartialDeletingDataObject compBrick = new BricksDataObjectForPartialDeletingDataObject( theBricks );
        long count = bvf.countBrickValueByBrickUniqueID(theBricks.getUniqueId());
        compBrick.setDatacount( count );
        
        // A brick with readings still gets both timestamps: a null newest or oldest record becomes
        // the epoch timestamp of 0 ms.
        if (count > 0) {
            BricksValueDataObject lastReading = bvf.findLastBrickValueForBrick(theBricks.getUniqueId());
            BricksValueDataObject firstReading = bvf.findBrickValueOldestByBrickUniqueID(theBricks.getUniqueId());
            if( null==lastReading) {
                compBrick.setCreatedtimestampNewest(new Timestamp(0L));
            }
            else {
                compBrick.setCreatedtimestampNewest(lastReading.getCreatedtimestamp());
            }
            if( null==firstReading) {
                compBrick.setCreatedtimestampFirst(new Timestamp(0L));
            }
            else {
                compBrick.setCreatedtimestampFirst(firstReading.getCreatedtimestamp());
            }
            retval = compBrick;
        }
        else {
            // A brick with no stored readings aborts the request.
            throw new BadDataInputRuntimeException("ERROR: THE SUBMITTED BRICK ID ["+ brickTechId +
                            "] DOES NOT HOLD ANY DATA - WE ABORT THIS PROCESS - RESTART");
        }
        
        logger.info("<---- PrepareDataMngmntDeletePartly.readBrick(" + brickTechId + ") retval= " + retval); return retval;
    }

    
    /**
     * Exports the readings in pages of at least DOWNLOAD_PAGESIZE, since a smaller configured
     * value is raised to it. Files are numbered 0 to rounds, and the method returns rounds, the
     * last index.
     */
    public int createJsonFileBrickValueWithIDS(String brickId, int length) {
        logger.info("----> PreparePartlyDeleteChart.createJsonFileBrickValueWithIDS()");
        
        Calendar startCal = java.util.Calendar.getInstance();
        java.util.Date lastdate = new java.sql.Date(startCal.getTime().getTime());
        String strdate = lastdate.toString();
        
        strdate = strdate + " 00:00:00.0";
        Timestamp tm = new Timestamp(System.currentTimeMillis());
        strdate = tm.toString();
        
        // Daten aufnehmen
        BricksValueFacade bvf = new BricksValueFacade();
        BricksFacade bf = new BricksFacade();

        BricksDataObject bdo = bf.findBrick(brickId);
        
        String val="";
        
        // wir lesen seitenweise - mindestens 500 pro Page
        int prePagesize =  PropertiesFileReader.getInstance().getPropertyAsInt("preparedatadownload.pagingsize");;
        if (prePagesize < CONTSTANTINTERFACE.DOWNLOAD_PAGESIZE) prePagesize = CONTSTANTINTERFACE.DOWNLOAD_PAGESIZE;
        int pagesize = prePagesize;
        int rounds = length / pagesize;
        
        String filename=null;
        
        // The integer division drops the remainder, and the extra pass picks it up. For example,
        // length 1700 with page size 500 gives rounds 3 and pages starting at 0, 500, 1000 and
        // 1500.
        for (int i = 0; i < rounds + 1; i++) {
            logger.info(i +  " ----------------------------------------------------------------------------------------------------------------------------------------------------");
            // Jetzt paging mitteilen
            int startpos = pagesize * i;
            val = readPage(brickId, bvf, bdo, startpos, pagesize);
            
            // The page index in this name matches the {PAGE} value written into the chart script
            // with the same index.
            filename = "data_brickvalues_with_ids_" + i + "_" +brickId + ".json";
            writeJSONFile(brickId, val, filename, i);
        }
        
        logger.info("<---- PreparePartlyDeleteChart.createJsonFileBrickValueWithIDS()");
        
        return rounds;
    }
    
    
    /**
     * Writes one page through the inherited prepareFile. An IOException is printed and swallowed,
     * so the remaining pages are still written.
     */
    private void writeJSONFile(String brickId, String val, String filename, int index) {
        BufferedWriter bw;
        try {
            bw = prepareFile( filename);
            bw.write(val);
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    
    private String readPage(String brickId, BricksValueFacade bvf, BricksDataObject bdo, int startpos, int pagesize) {
        // The loop below inserts into this page list, so the list returned for this page must
        // allow additions.
        List<BricksValueDataObject> datatoplot = (List<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueIDPageing(brickId, startpos, pagesize);
        
        if (bdo.getBricktype().equals("01")) {
            // datenlücke wieder schliessen  
            // nur notwendig, wenn vorher kein reading abgelegt wurde 
            for( int j = datatoplot.size()-1 ; j > -1 ; j--  ) {
                BricksValueDataObject older = datatoplot.get(j);
                if ( j != 0   ){
                    BricksValueDataObject newer = datatoplot.get(j-1);
                    
                    if (newer.getReadingvalue().compareTo(older.getReadingvalue()) != 0){
                        Timestamp nextts =  newer.getCreatedtimestamp();
                        BricksValueDataObject inject = new BricksValueDataObject(older);
                        inject.setCreatedtimestamp(new Timestamp(nextts.getTime() - 10));
                        datatoplot.add(j,inject );
                    }
                }
            }
        }

        List<JSONBrickValueDataTimeIDSeries> jsonformwewant = TransformDataToJsonFileFormat.transformWithID(datatoplot,bdo);

        // Date fields are written as MM-dd-yyyy, and class properties are left out of the output.
        JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
        String val = serializer.include("data").include("label").include("lines").exclude("*.class").serialize(jsonformwewant);
        // Only ",[null,null,null]" is removed, so an empty triple that opens an array is kept.
        val = val.replace(",[null,null,null]", ""); // leere Datenpunkte entfernen
        
        return val;
    }
    
    
    /**
     * Writes one script for each index from 0 to pageCount, using the zoom-marking template with
     * the id and the page index filled in. The output file names include both values.
     */
    public void createJSFilesForZoomMarkingBrickValueList(String prebrickid, int pageCount) {
        logger.info("---> PrepareValuesView.createJSFilesForZoomMarkingBrickValueList(" + prebrickid + ")");
        IDGenerator idgen = new IDGenerator();
        // The conformed id is used only inside the scripts and their names; the JSON files keep
        // the raw id.
        String brickid = idgen.comformIDToJS(prebrickid);
        logger.info("---> ID used: [" + brickid + "] instead of [" + prebrickid + "] For ZOOMABLE TIME SERIES CHART WITH MARKING");
        
        for (int i = 0; i < pageCount +1 ; i++) {
            // ** Herausfinden des Templates
            String filepathandname = new ServerEnvironmentSingleton().DOC_ROOT_PRESENTATION + "js" + File.separator +  "custom_brickvalue_data_zoom_marking_template.js";
            // The template is read again on each pass, so every page starts from unmodified
            // template text.
            String templatecontent = readJSTemplateFile(filepathandname);

            // ID einsetzen
            String idChanged = templatecontent.replace("{IDTOREPLACE}" , brickid);
            String newcontent = idChanged.replace("{PAGE}", ""+i);
            
            // js-Datei wegschreiben
            filepathandname = new ServerEnvironmentSingleton().DOC_ROOT_PRESENTATION + "js" + File.separator +  "custom_brickvalue_data_zoom_marking_" + i + "_" + brickid + ".js";

            saveNewJSFile(filepathandname,newcontent);
        }
        
        logger.info("<--- PrepareValuesView.createJSFilesForZoomMarkingBrickValueList(" + prebrickid + ")");
    }


    /**
     * *****************************************************************************************
     * obtain reading day (yyyy-MM-dd) from Brickvalue
     * ****************************************************************************************
     * @param bvdo
     * @return
     */
    public String obtainReadingDaysFromBrickValue(BricksValueDataObject bvdo) {
        // Returns the creation day of the reading as yyyy-MM-dd, computed in the JVM default time
        // zone. A reading whose timestamp is null fails at getTime.
        logger.info("----> PreparePartlyDeleteChart.obtainReadingDaysFromBrickValues()");
        
        String retval = "";
        java.sql.Timestamp ts = bvdo.getCreatedtimestamp();
        Date sqlDayDate = new Date(ts.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        retval = format.format(sqlDayDate);
        
        logger.info("<---- PreparePartlyDeleteChart.obtainReadingDaysFromBrickValues() retval= " + retval);  
        return retval;
    }


    
    /**
     * *****************************************************************************************
     * Bricks Recalc  of ConsolidatedData Or HistoricalData
     * ****************************************************************************************
     * @param day
     * @param brickId
     * @return
     */

    public int recalcHistoricalData(String day, String brickId) {
        logger.info("----> PreparePartlyDeleteChart.recalcHistoricalData(" + day + ", "+ brickId +")");
        
        // The return value stays -1 on every path. Lookup errors are reported only as exceptions.
        int retval = -1;
        
        // The id is normalized before the history for the given day is produced.
        brickId = obtainTechIdIfLabelIsGiven(brickId);
        DataHistoryProducer dhp = new DataHistoryProducer();
        dhp.produceHistorySingleDay(day, brickId);
        
        logger.info("<---- PreparePartlyDeleteChart.recalcHistoricalData(" + day + ", "+ brickId +")");  
        return retval;
    }
    
    /**
     * *****************************************************************************************
     * read unique brick id for label
     * ****************************************************************************************
     * @param techOrLabel
     * @return
     */
    private String obtainTechIdIfLabelIsGiven(String techOrLabel) {
    	// Returns the unique id of the single brick found by findBrickByBrickUniqueId. If that
    	// lookup finds nothing, the argument itself must be an existing unique id and is returned
    	// as given. More than one hit, or no brick under either lookup, throws
    	// DataInconsistentRuntimeException.
    	String retval = techOrLabel;
    	
    	// nur ID Vorhanden, so soll bleiben
    	// mit dem Label soll die ID ermittelt werden
        BricksFacade bf = new BricksFacade();
        List<BricksDataObject> bList = bf.findBrickByBrickUniqueId(techOrLabel);
        if( null != bList && ! bList.isEmpty()) {
        	if (bList.size() != 1) {
        		throw new DataInconsistentRuntimeException("ERROR: FOUND ["+ bList.size() +"] BRICKS WITH LABEL ["+ techOrLabel +"] - EXPECTED 0 or 1 FINDING - CHECK CONTENT IN TABLE brickst");
        	}
        	
        	// * 1 Finding
            retval = bList.iterator().next().getUniqueId();
        }
        else {
        	// 1 Finding
        	BricksDataObject finding = bf.findBrickByUniqueId( techOrLabel  );
            if (null == finding) {
            	throw new DataInconsistentRuntimeException("ERROR: FOUND NO BRICK WITH TECH ID ["+ techOrLabel +"] - EXPECTED 1 FINDING - CHECK CONTENT IN TABLE brickst");
            }
        }
        
        return retval;
    }
}
