/*
 * Gathers and exports a brick's stored sensor readings. It builds a summary of each brick: how
 * many readings it has and when its oldest and newest readings were stored. It writes a brick's
 * readings as paged JSON files and creates one chart script per page from a template.
 * createJsonFileBrickValueWithIDS returns the index of its last page.
 * createJSFilesForZoomMarkingBrickValueList loops from 0 to its pageCount argument inclusive, so
 * the same number gives matching file sets. Before conversion, readPage adds extra points at value
 * changes for bricks of type "01". recalcHistoricalData resolves the id it is given and then
 * reruns the history computation for one day. The class declares no fields beyond its logger, and
 * each method creates its own facade objects.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PrepareDataMngmntAdjustReadingValues extends PrepareView {

    private static final   long serialVersionUID = -2885549107392852688L;
    
    private static Logger logger = Logger.getLogger(PrepareDataMngmntAdjustReadingValues.class);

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
        // Builds the summary for one brick, found by its unique id: the number of readings and the
        // timestamps of the newest and oldest stored reading. Each failure path throws
        // BadDataInputRuntimeException, so the caller gets either a filled object or an exception,
        // never null.
        logger.info("----> PrepareDataMngmntDeletePartly.readBrick(" + brickTechId + ")");
        
        // A null or empty id is rejected before any database access takes place.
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
        
        // If a brick has readings but the newest or oldest record comes back null, that field gets
        // the epoch timestamp (0 ms) instead, so neither display field stays unset.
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
            // A brick with zero readings ends the request with an exception here, while
            // readAllBricks just leaves such bricks out.
            throw new BadDataInputRuntimeException("ERROR: THE SUBMITTED BRICK ID ["+ brickTechId +
                            "] DOES NOT HOLD ANY DATA - WE ABORT THIS PROCESS - RESTART");
        }
        
        logger.info("<---- PrepareDataMngmntDeletePartly.readBrick(" + brickTechId + ") retval= " + retval);  return retval;
    }

    
    /**
     * Writes the brick's readings as JSON, one file per page. It returns rounds, which is the
     * index of the last page written, not the number of files.
     */
    public int createJsonFileBrickValueWithIDS(String brickId, int length) {
        logger.info("----> PrepareDataMngmntAdjustReadingValues.createJsonFileBrickValueWithIDS()");
        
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
        // A configured page size below DOWNLOAD_PAGESIZE is replaced by that constant, so pages
        // never get smaller than it.
        if (prePagesize < CONTSTANTINTERFACE.DOWNLOAD_PAGESIZE) prePagesize = CONTSTANTINTERFACE.DOWNLOAD_PAGESIZE;
        int pagesize = prePagesize;
        int rounds = length / pagesize;
        
        String filename=null;
        
        // The loop makes rounds+1 passes to cover the remainder left by the integer division. With
        // length 1200 and page size 500, rounds is 2 and pages start at 0, 500 and 1000, giving
        // files with indexes 0, 1 and 2. With length 1000, rounds is also 2 and the third page
        // starts at 1000.
        for (int i = 0; i < rounds + 1; i++) {
            logger.info(i +  " ----------------------------------------------------------------------------------------------------------------------------------------------------");
            // Jetzt paging mitteilen
            int startpos = pagesize * i;
            val = readPage(brickId, bvf, bdo, startpos, pagesize);
            
            // The name holds the page index and the raw brick id. The chart scripts use the same
            // index 0..rounds in their own file names.
            filename = "data_brickvalues_with_ids_" + i + "_" +brickId + ".json";
            writeJSONFile(brickId, val, filename, i);
        }
        
        logger.info("<---- PrepareDataMngmntAdjustReadingValues.createJsonFileBrickValueWithIDS()");
        
        return rounds;
    }
    
    
    /**
     * Writes one page string through prepareFile, inherited from PrepareView. An IOException is
     * only printed, so the page loop moves on to the next page and the caller is not told.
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
        // The page is read by offset startpos and size pagesize. The gap filling below inserts
        // into this list, so the returned list must accept additions.
        List<BricksValueDataObject> datatoplot = (List<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueIDPageing(brickId, startpos, pagesize);
        
        if (bdo.getBricktype().equals("01")) {
            // datenlücke wieder schliessen  
            // nur notwendig, wenn vorher kein reading abgelegt wurde 
            for( int j = datatoplot.size()-1 ; j > -1 ; j--  ) {
                BricksValueDataObject older = datatoplot.get(j);
                if ( j != 0   ){
                    BricksValueDataObject newer = datatoplot.get(j-1);
                    
                    // Only neighbours with different reading values get a point inserted between
                    // them; runs of equal values are left as they are.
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

        // Dates are written as MM-dd-yyyy. The data, label and lines properties are included
        // explicitly, and class properties are dropped.
        JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"), Date.class);
        String val = serializer.include("data").include("label").include("lines").exclude("*.class").serialize(jsonformwewant);
        // This is a plain text replace, so it only removes empty triples that follow a comma; a
        // triple at the very start of an array stays.
        val = val.replace(",[null,null,null]", ""); // leere Datenpunkte entfernen
        
        return val;
    }
    
    
    /**
     * Creates pageCount+1 chart scripts, with indexes 0 to pageCount inclusive. Passing the value
     * returned by createJsonFileBrickValueWithIDS gives one script per JSON page. Each pass reads
     * the adjust template, fills in the id and page index, and saves the result in the same js
     * folder.
     */
    public void createJSFilesForZoomMarkingBrickValueList(String prebrickid, int pageCount) {
        logger.info("---> PrepareValuesView.createJSFilesForZoomMarkingBrickValueList(" + prebrickid + ")");
        IDGenerator idgen = new IDGenerator();
        // The scripts use the id returned by comformIDToJS, which may differ from the raw id used
        // in the JSON file names; both forms are logged.
        String brickid = idgen.comformIDToJS(prebrickid);
        logger.info("---> ID used: [" + brickid + "] instead of [" + prebrickid + "] For ZOOMABLE TIME SERIES CHART WITH MARKING");
        
        for (int i = 0; i < pageCount +1 ; i++) {
            // ** Herausfinden des Templates
            String filepathandname = new ServerEnvironmentSingleton().DOC_ROOT_PRESENTATION + "js" + File.separator + "custom_brickvalue_data_zoom_marking_adjust_template.js";
            String templatecontent = readJSTemplateFile(filepathandname);

            // ID einsetzen
            String idChanged = templatecontent.replace("{IDTOREPLACE}" , brickid);
            String newcontent = idChanged.replace("{PAGE}", ""+i);
            
            // js-Datei wegschreiben
            filepathandname = new ServerEnvironmentSingleton().DOC_ROOT_PRESENTATION + "js" + File.separator + "custom_brickvalue_data_zoom_marking_adjust_"+i+"_" + brickid + ".js";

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
        // Formats the reading's creation timestamp as yyyy-MM-dd in the JVM default time zone, so
        // the same instant can fall on a different day on a server in another zone. A null
        // timestamp fails with a NullPointerException at getTime.
        logger.info("----> PrepareDataMngmntAdjustReadingValues.obtainReadingDaysFromBrickValues()");
        
        String retval = "";
        java.sql.Timestamp ts = bvdo.getCreatedtimestamp();
        Date sqlDayDate = new Date(ts.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        retval = format.format(sqlDayDate);
        
        logger.info("<---- PrepareDataMngmntAdjustReadingValues.obtainReadingDaysFromBrickValues() retval= " + retval);  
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
        logger.info("----> PrepareDataMngmntAdjustReadingValues.recalcHistoricalData(" + day + ", "+ brickId +")");
        
        // retval is never changed, so the method always returns -1; failures of the id lookup show
        // up as exceptions instead.
        int retval = -1;
        
        // The id is resolved first, so produceHistorySingleDay receives a unique id even when the
        // argument matched through the list lookup.
        brickId = obtainTechIdIfLabelIsGiven(brickId);
        DataHistoryProducer dhp = new DataHistoryProducer();
        dhp.produceHistorySingleDay(day, brickId);
        
        logger.info("<---- PrepareDataMngmntAdjustReadingValues.recalcHistoricalData(" + day + ", "+ brickId +")");  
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
    	// Resolves the argument in two steps. First, findBrickByBrickUniqueId returns a list, and
    	// a single hit's unique id is returned. With no hit, the argument must itself be an
    	// existing unique id and is returned unchanged. Two or more hits, or no brick at all,
    	// raise DataInconsistentRuntimeException.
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


    /**
     * Builds the same summary as readBrick for every brick, but bricks with no readings are left
     * out instead of raising an exception. If no brick has readings, the list is empty.
     */
    public ArrayList<BricksDataObjectForPartialDeletingDataObject> readAllBricks() {
        logger.info("----> PrepareDataMngmntDeletePartly.readAllBricks()");
        
        ArrayList<BricksDataObjectForPartialDeletingDataObject> retval = new ArrayList<BricksDataObjectForPartialDeletingDataObject>();
        
        BricksFacade bf = new BricksFacade();
        List<BricksDataObject> allBricks = bf.findAllBricks();
        
        BricksValueFacade bvf = new BricksValueFacade();
        
        for (BricksDataObject aBrick: allBricks) {
            BricksDataObjectForPartialDeletingDataObject compBrick = new BricksDataObjectForPartialDeletingDataObject( aBrick );
            long count = bvf.countBrickValueByBrickUniqueID(aBrick.getUniqueId());
            compBrick.setDatacount( count );
            if (count > 0) {
                BricksValueDataObject lastReading = bvf.findLastBrickValueForBrick(aBrick.getUniqueId());
                BricksValueDataObject firstReading = bvf.findBrickValueOldestByBrickUniqueID(aBrick.getUniqueId());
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
                retval.add(compBrick);
            }
        }
        
        logger.info("<---- PrepareDataMngmntDeletePartly.readAllBricks() size= "+ retval.size()); return retval;
    }


}
