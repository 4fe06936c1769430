/*
 * Builds the chart artifacts for a brick's stored readings: JSON data files of its latest values,
 * and JavaScript chart files made by filling placeholders in templates with a JS-conformed brick
 * id and computed numbers. prepareHistogram is the histogram entry point. Continuous bricks get a
 * frequency histogram and a probability density chart, while "01" bricks get one time-weight chart
 * per distinct reading value, built from the time spans between consecutive readings. Data comes
 * from the brick and brick-value facades and from config properties, and files are written through
 * the inherited helpers for the JS directory, template reading and file preparation.
 * listAllValuesForBrick instead returns the latest values, the total count and an optional ADC
 * mapper in one composite object.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.sensors.adc.ADCDataMapperSingleton;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.json.TransformDataToJsonFileFormat;
import com.jalmefen.sensors.util.FileHandler;
import com.jalmefen.util.global.comperator.ADCMapperComperatorByCalculationorder;
import com.jalmefen.util.global.dto.ADCMapperDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueStatistic01BucketDataObejct;
import com.jalmefen.util.global.dto.BricksValueStdDevDataObject;
import com.jalmefen.util.global.dto.HistoGramDataObject;
import com.jalmefen.util.global.dto.HistoGramWrapperDataObject;
import com.jalmefen.util.global.dto.JSONBrickValueDataADCTranslatedTimeSeries;
import com.jalmefen.util.global.dto.JSONBrickValueDataTimeIDSeries;
import com.jalmefen.util.global.dto.JSONBrickValueDataTimeSeries;
import com.jalmefen.util.global.dto.JSONHistgramDataObject;
import com.jalmefen.util.global.dto.JSONSimpleHistgramDataObject;
import com.jalmefen.util.global.dto.JSPValuesViewCompositeDataObject;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Relies on obtainJSDir, readJSTemplateFile, saveNewJSFile and prepareFile inherited from
 * PrepareView. Every method creates its own facades and serializers, so no per-call state is kept
 * in fields between calls.
 */
@SuppressWarnings("unused")
public class PrepareValuesView extends PrepareView {

	
    private static final long serialVersionUID = -2885549107392852688L;

    private static Logger logger = Logger.getLogger(PrepareValuesView.class);
    
    
    
    /**
     * Creates ChartCreation relevant JS and JSON files for passed Brick
     * @param brickId
     * @return names of the created time weight JS files for 01 bricks, null otherwise
     */
    public ArrayList<String> prepareHistogram(String brickId) {
    	logger.debug("---> prepareHistogram("+brickId+")");
    	
    	// Stays null for continuous bricks. Only the "01" branch returns a list, holding one
    	// time-weight JS file name per distinct reading value.
    	ArrayList<String> retVal = null;
    	
    	BricksFacade bf = new BricksFacade(); 
    	BricksValueFacade bvf = new BricksValueFacade();
    	BricksDataObject bdo = bf.findBrick(brickId);
    	
    	// If findBrick returns null, getBricktype throws NullPointerException here, so the brick
    	// id must exist. Once the first test fails, the else-if condition is always true.
    	if (!bdo.getBricktype().equals("01")) {
			prepareHistogranForContinuousDataSets (bvf, bdo);
			// No need for an array list of files here - return null
    	} else if (bdo.getBricktype().equals("01")) {
			retVal = prepareHistogranFor01DataSets (bvf, bdo);
    	}
   	
    	logger.debug("<--- prepareHistogram("+brickId+")");
    	
    	return retVal;
    }
    
    
    
    /**
     * Checks if the histogram js file needs to be recreated or not
     * @param bdo
     * @return
     */
    private boolean isCalculationNecessary (BricksDataObject bdo) {
    	logger.debug("---> isCalculationNecessary("+bdo+")");
    	
    	// Returns true when there is no histogram JS file yet, or fewer values than the configured
    	// threshold, or a file older than two hours. It returns false only when a file exists, the
    	// count is at or above the threshold and the file is younger.
    	boolean retval = true;
    	
    	String brickid = (new IDGenerator().comformIDToJS(bdo.getUniqueId()));
    	
    	String jsdir = obtainJSDir();
        
        ServerEnvironmentSingleton set = new ServerEnvironmentSingleton();
        // The directory is DOC_ROOT_PRESENTATION plus "js" and a separator, the same one
        // createJSFilesForBrickHistogramList writes to, so the file checked here is the file that
        // method produces.
        String jsDir = new StringBuilder()
        	.append(set.DOC_ROOT_PRESENTATION)
        	.append("js").append(File.separator).toString();
        
        String filepathandname = new StringBuilder()
            .append(jsDir)
            .append("custom_brickvalue_histo_")
            .append(brickid)
            .append(".js")
            .toString();

        boolean fileExists = FileHandler.doesFileExist(filepathandname);
        boolean fileIsOld = false;
        if (fileExists) {
        	
        	BricksValueFacade bf = new BricksValueFacade();
        	Long count = bf.countBrickValueByBrickUniqueID(bdo.getUniqueId());
        	// The threshold is read from the properties file on every call. A missing key depends
        	// on how PropertiesFileReader handles it.
        	long treshhold = PropertiesFileReader.getInstance().getPropertyAsLong("jspvalues.histogram.continuous.datacount.recalc.treshhold");
        	logger.debug(new StringBuilder().append("HISTOGRAM FOR BRICK [")
        		.append(brickid).append("] IN JSPValues HAS [")
        		.append(count).append("] DATA POINTS TRESH HOLD IS [")
        		.append(treshhold).append("] - CHECK CONFIG tmor.properties key jspvalues.histogram.continuous.datacount.recalc.treshhold FOR DATA POINT RECALC TRESHHOLD").toString());
        	// Example with threshold 500: a count of 120 gives true on every call. A count of 800
        	// with a file 30 minutes old gives false. A count of 800 with a file three hours old
        	// gives true.
        	if (count < treshhold) {
        		retval = true;
        		logger.debug(new StringBuilder().append("JSPValues ")
        			.append(" [").append(count).append("]")
        			.append(" DATA POINTS < TRESH HOLD")
        			.append(" [").append(treshhold)
        			.append("]")
        			.append(" RECLAC - CHECK CONFIG tmor.properties key jspvalues.histogram.continuous.datacount.recalc.treshhold FOR DATA POINT RECALC TRESHHOLD").toString());
        	} else {
        		// Check if previous version is older than 2 hours
        		fileIsOld = FileHandler.isFileOlderThan (filepathandname, "2h");
        		if ( fileIsOld ) {
        			logger.debug(new StringBuilder().append("PREVIOUS JS FILE IS OLD")
        				.append(" - RECALC JS FILE FOR HISTOGRAM OF JSPValues WITH")
        				.append(" [").append(count).append("]")
        				.append("").append(" DATA POINTS").toString());
        			retval = true;
        		} else {
        			retval = false;
            		logger.debug(new StringBuilder().append("PREVIOUS JS FILE IS YOUNGER THAN 2h")
    					.append("- DO NOTHING FOR HISTOGRAM OF JSPValues WITH")
    					.append(" [").append(count).append("]")
    					.append("").append(" DATA POINTS").toString());
        		}
        	}
        } else {
        	// no JS file yet
        	retval = true;
        }
    	
    	logger.debug("<--- isCalculationNecessary("+bdo+") retval= "+retval);
    	
    	return retval;
    }
    
    
    
    /**
     * Prepares ChartCreation relevant data for a continuous time series
     * @param bvf
     * @param bdo
     */
    private void prepareHistogranForContinuousDataSets (BricksValueFacade bvf, BricksDataObject bdo) {
    	
		/*
		 * This code calculates the VALUES necessary to 
		 * calculate the HISTOGRAM for the brick. The calculation
		 * functionality is encapsulated in the class below.
		 */
		HistogramCalculator calcu = new HistogramCalculator (bdo);
		// The calculator supplies the bins and the maximum bin density. The mean and standard
		// deviation come from separate facade queries and must be set on the wrapper before
		// createJSFilesForBrickProbDensity reads them.
		HistoGramWrapperDataObject histodata = calcu.calcHistogram();
		
		Double avg = bvf.calcAvgBrickValueByBrickUniqueIDImpl(bdo.getUniqueId());
    	histodata.setMean(avg);
		BricksValueStdDevDataObject stddev = bvf.calculateStdDevOfBrickValuesForBrick(bdo.getUniqueId());
		histodata.setStddev(stddev.getStddev());
		
		List<String> jsondata = null;
		// The returned list holds the frequency JSON at index 0 and the density JSON at index 1.
		// Each string was also written to its own JSON data file.
		jsondata = createJsonFileHistogramProbDensityForContinuousData (histodata, bdo);
		
		createJSFilesForBrickHistogramList (bdo.getUniqueId(), jsondata.get(0));
		// The bin size from the same calculator is passed as text and fills the ${binsize}
		// placeholder, so the bar width matches the bins that were computed.
		String barwidth = ""+calcu.getBinzise();
		createJSFilesForBrickProbDensity (bdo.getUniqueId(), histodata, barwidth, jsondata.get(1));
    }
    
    
    
    /**
     * Prepares ChartCreation relevant data for a 01 time series
     * @param bvf
     * @param bdo
     */
    private ArrayList<String> prepareHistogranFor01DataSets (BricksValueFacade bvf, BricksDataObject bdo) {
    	
    	ArrayList<String> retVal = new ArrayList<String>();
    	
    	long count = bvf.countBrickValueByBrickUniqueID(bdo.getUniqueId());
    	
    	Collection<BricksValueDataObject> data_l = null;
    	// Up to 1000 values are loaded in full; above that only 1000 are requested. The ratio
    	// later uses the number of values actually loaded.
    	if (count < 1001) {
    		data_l = bvf.findBrickValueByBrickUniqueID(bdo.getUniqueId());
    	} else {
    		data_l = bvf.findBrickValueByBrickUniqueID(bdo.getUniqueId(), 1000);
    	}
    	
    	// Stops here with a RuntimeException if the facade returns no collection; an empty
    	// collection passes and yields no buckets and an empty result list.
    	if (data_l == null) {
    		throw new RuntimeException("ERROR: BRICKSDATAVALUES FRO BRICK ["+bdo.getUniqueId()+"] CAN NOT BE NULL");
    	}
    	
		/*
		 * Prepare the buckets for 0 and 1 rows
		 */
		ArrayList<BricksValueStatistic01BucketDataObejct> buckets = new ArrayList<BricksValueStatistic01BucketDataObejct>();
		// First pass: creates one bucket per distinct integer reading value, in first-seen order.
		// Example: readings 1,0,1,1 give buckets for 1 and then 0. The second pass then always
		// finds a bucket for each value.
		Iterator<BricksValueDataObject> data_l_it = data_l.iterator();
		while (data_l_it.hasNext()) {
			BricksValueDataObject bvdo = data_l_it.next();
			boolean found = false;
			for (BricksValueStatistic01BucketDataObejct aBucket : buckets) {
				if (aBucket.getBucketReadingValue() == bvdo.getReadingvalue().intValue()) {
					found = true;
					break;
				}
			}
			if (!found) {
				BricksValueStatistic01BucketDataObejct newBucket = new BricksValueStatistic01BucketDataObejct(bvdo.getReadingvalue());
				buckets.add(newBucket);
			}
		}
		
		
    	/*
    	 * Iterate through the data and put the time span between
    	 * value N and n+1 into the appropriate bucket for which you
    	 * need pointer to N and pointer to n+1
    	 */
    	long nowTime = System.currentTimeMillis();
    	// dataCount is the number of values actually loaded, at most 1000 here. The pointers hold
    	// the two timestamps whose difference becomes one span.
    	int dataCount = data_l.size();
    	long nPointer = nowTime;
    	long mPointer = nowTime;
    	long betweenPointernm = 0;
    	int bucketClass = -3;
    	
    	// The cast requires the facade to return an ArrayList; any other Collection type throws
    	// ClassCastException here.
    	ArrayList<BricksValueDataObject> data_l_a = (ArrayList<BricksValueDataObject>)data_l;
    	
    	// Each value is charged with the time until the next newer point, with index 0 treated as
    	// the newest. Example: now=10000, timestamps 9000,7000,4000,1000 with readings 1,0,1,0.
    	// n=0 records 1000 for reading 1, n=1 records 7000-4000 for reading 0, and n=2 records
    	// 4000-1000 for reading 1 and ends the loop.
    	for (int n = 0; n < data_l_a.size(); n++) {
    		BricksValueDataObject bdvoN = data_l_a.get(n);
    		// The newest reading is charged with the time from its timestamp up to now, because it
    		// is still the current state.
    		if (n == 0) {
    			logger.info("POS 1 COUNTER ["+n+"]\tTOTAL DATACOUNT ["+dataCount+"]");
    			nPointer = nowTime;
    			mPointer = bdvoN.getCreatedtimestamp().getTime();
    			betweenPointernm = nPointer - mPointer;
    			bucketClass = bdvoN.getReadingvalue().intValue();
    			addTimeSpanToCorrespondingBucket (buckets, betweenPointernm, bucketClass);
    		} else if ((dataCount-n) > 2) {
    			logger.info("POS 2 COUNTER ["+n+"]\tTOTAL DATACOUNT ["+dataCount+"]");
    			nPointer = bdvoN.getCreatedtimestamp().getTime();
    			BricksValueDataObject bdvoM = data_l_a.get(n+1);
    			mPointer = bdvoM.getCreatedtimestamp().getTime();
    			betweenPointernm = nPointer - mPointer;
    			bucketClass = bdvoN.getReadingvalue().intValue();
    			addTimeSpanToCorrespondingBucket (buckets, betweenPointernm, bucketClass);
    		} else if ( (dataCount-n) == 2 ) {
    			logger.info("POS 3 COUNTER ["+n+"]\tTOTAL DATACOUNT ["+dataCount+"]");
    			nPointer = bdvoN.getCreatedtimestamp().getTime();
    			BricksValueDataObject bdvoM = data_l_a.get(n+1);
    			mPointer = bdvoM.getCreatedtimestamp().getTime();
    			betweenPointernm = nPointer - mPointer;
    			bucketClass = bdvoN.getReadingvalue().intValue();
    			addTimeSpanToCorrespondingBucket (buckets, betweenPointernm, bucketClass);
    			addTimeSpanToCorrespondingBucket (buckets, betweenPointernm, bucketClass);
    			break;
    		}
    	}
    	
		
		printOutTimeWeightedStatistics (buckets);
		
		
		// One chart per bucket: calcCategories supplies the categorised spans, which are turned
		// into JSON and embedded into the bucket's own JS file.
		for (int kk = 0; kk < buckets.size(); kk++) {
			BricksValueStatistic01BucketDataObejct aBucket = buckets.get(kk);
			String jsondata = createJsonFileHistogramProbDensityFor01Data (aBucket.calcCategories(), bdo);
			String aBucketValueStr = "VAL_"+aBucket.getBucketReadingValue();
			// The id passed to comformIDToJS is the brick's unique id with "VAL_" and the reading
			// appended. For reading 1 that is uid+"VAL_1", so the files of different readings
			// never collide.
			String filename = "custom_brickvalue_timeweight_"+(new IDGenerator().comformIDToJS(bdo.getUniqueId()+aBucketValueStr))+".js";
			
			// categoryCount is the number of spans in the bucket, and the total is the number of
			// values loaded (up to 1000). Example: 250 spans against 1000 gives 0.2500.
			createJSFilesForBrickTimeWeight (data_l.size(), aBucket.getBucketReadingValue(), bdo.getUniqueId(), aBucket.getTimespanList().size(), jsondata, filename);
			// The caller receives exactly the file names written under obtainJSDir, in bucket
			// order.
			retVal.add(filename);
		}
		
		return retVal;
    }
    
    

    /**
     * Credits a span to the bucket whose integer reading equals bucketClass. The class value is
     * also passed on to the bucket's addTimeSpan.
     */
    private void addTimeSpanToCorrespondingBucket (ArrayList<BricksValueStatistic01BucketDataObejct> buckets, long betweenPointernm, int bucketClass) {
		boolean foundB = false;
		for (BricksValueStatistic01BucketDataObejct aBucket : buckets) {
			if (aBucket.getBucketReadingValue() == bucketClass) {
				foundB = true;
				aBucket.addTimeSpan(betweenPointernm, bucketClass);
				break;
			}
		}
		
		if (!foundB) {
			// Only reachable if a reading had no bucket created in the first pass. With both
			// passes reading the same list, this guards that contract.
			throw new RuntimeException("ERROR: IT SEEMS WE MISSED BUCKET CLASS ["+bucketClass+"] WHEN SETTING UP THE BUCKETS");
		}
    }
    
    
    
    
    /**
     * Diagnostic only: it writes each bucket and at most its first 20 spans to the info log, and
     * changes nothing.
     */
    private void printOutTimeWeightedStatistics (ArrayList<BricksValueStatistic01BucketDataObejct> buckets) {
		for (BricksValueStatistic01BucketDataObejct aBucket : buckets) {
			logger.info(aBucket);
			// Log the first 20 time spans of the bucket
			for (int i = 0; i < aBucket.getTimespanList().size() && i < 20; i++) {
				logger.info("ELEMENT ["+i+"]\tVALUE ["+aBucket.getTimespanList().get(i)+"]");
			}
		}
    }
    
    
    
    /*
     * JSPValues Specials
     */
    
    /**
     * Returns a list of the most recent values (count as
     * defined in config) for the passed brick
     * 
     * @param brickuid
     * @return
     */
    public JSPValuesViewCompositeDataObject listAllValuesForBrick (String brickuid) {
    	logger.debug("--> PrepareValuesView.listAllValuesForBrick()");
    	
    	JSPValuesViewCompositeDataObject retval = new JSPValuesViewCompositeDataObject();
    	
    	PropertiesFileReader prop = PropertiesFileReader.getInstance();
        // The list length comes entirely from the config key. The value is passed as the limit to
        // the facade query at the next step.
        int length = prop.getPropertyAsInt("jspvalues.bricklatestXvaluesList.listlength");
    	logger.debug("CONFIG jspvalues.bricklatestXvaluesList.listlength= "+length+"\tdefault: 5000");
    	
    	BricksFacade bf = new BricksFacade(); 
    	BricksDataObject bdo = bf.findBrick (brickuid);
    	
    	// A missing brick is reported as a RuntimeException carrying the id rather than returned
    	// as an empty result.
    	if (bdo != null) {
    		BricksValueFacade bvf = new BricksValueFacade();
    		// totalcount counts every stored value of the brick, while values holds only the query
    		// limited to length, so the two can differ.
    		Long totalcount = bvf.countBrickValueByBrickUniqueID (bdo.getUniqueId());
        	// The cast requires the facade to return an ArrayList; any other list type throws
        	// ClassCastException.
        	List<BricksValueDataObject> values = (ArrayList<BricksValueDataObject>)bvf.findBrickValueByBrickUniqueID (bdo.getUniqueId(), length);
        	
        	retval.setBrick(bdo);
        	retval.setValues(values);
        	retval.setTotalcount(totalcount);
        	
        	// Only the bricktypes A, AD, AN and ADC look up an ADC mapper. For every other type
        	// setAdcMapper is never called.
        	if (bdo.getBricktype().equals("A") || bdo.getBricktype().equals("AD") || bdo.getBricktype().equals("AN") || bdo.getBricktype().equals("ADC")) {
        		// Add ADCMapper into result struct if it exists
        		ArrayList<ADCMapperDataObject> mappersForBrick = ADCDataMapperSingleton.getInstance().getMappersForBrick(bdo);
        		// With several mappers, the list is sorted by the calculation-order comparator and
        		// the first one is used. A single mapper is used as is, and none leaves the mapper
        		// null with a warning.
        		if (mappersForBrick.size() > 1) {
        			// sort by calculation order and take the first mapper
        			Collections.sort(mappersForBrick, new ADCMapperComperatorByCalculationorder());
        			retval.setAdcMapper(mappersForBrick.get(0));
        		} else if (mappersForBrick.size() == 1){
        			retval.setAdcMapper(mappersForBrick.get(0));
        		} else {
        			// No mapper defined - leave the mapper empty
        			logger.warn("WARN: NOT ADC MAPPER WAS DEFINED FRO BRICK WITH ID ["+bdo.getUniqueId()+"]");
        			retval.setAdcMapper(null);
    			}
    		}
    	} else {
    		throw new RuntimeException("ERROR: BRICK CAN NOT BE NULL - CHECK DB FOR BRICK WITH TECH ID ["+brickuid+"]");
    	}
    	
    	logger.debug("<-- PrepareValuesView.listAllValuesForBrick()");
    	
    	return retval;
    }
    
    
    
    public void createJSFilesForBrickValueList (String prebrickid) {
    	logger.info("---> PrepareValuesView.createJSFilesForBrickValueList("+prebrickid+")");
    	
    	// Every JS artifact uses the conformed id, both inside the file and in its name, so the
    	// page can reference it by the same key.
    	String brickid = (new IDGenerator().comformIDToJS(prebrickid));
    	logger.info("---> ID used: ["+brickid+"] instead of ["+prebrickid+"]");
    	
    	String templatecontent = readJSTemplateFile (obtainJSDir()+"custom_brickvalue_template.js");
    	// String.replace substitutes every occurrence of {IDTOREPLACE} in the template, not just
    	// the first.
    	String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
    	String filepathandname = obtainJSDir()+"custom_brickvalue_"+brickid+".js";
    	
    	saveNewJSFile(filepathandname, newcontent);
    	
    	logger.info("<--- PrepareValuesView.createJSFilesForBrickValueList("+prebrickid+")");
    }
    
    
    
    /**
     * Same template pattern as createJSFilesForBrickValueList, but with the zoomable time-series
     * template and output name.
     */
    public void createJSFilesForZoomBrickValueList (String prebrickid) {
    	logger.info("---> PrepareValuesView.createJSFilesForZoomBrickValueList("+prebrickid+")");
    	
    	String brickid = (new IDGenerator().comformIDToJS(prebrickid));
    	logger.info("---> ID used: ["+brickid+"] instead of ["+prebrickid+"] For ZOOMABLE TIME SERIES CHART");
    	
    	String templatecontent = readJSTemplateFile (obtainJSDir()+"custom_brickvalue_data_zoom_template.js");
    	String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
    	String filepathandname = obtainJSDir()+"custom_brickvalue_data_zoom_"+brickid+".js";
    	
    	saveNewJSFile(filepathandname, newcontent);
    	
    	logger.info("<--- PrepareValuesView.createJSFilesForZoomBrickValueList("+prebrickid+")");
    }
    
    
	
    /**
     * Same pattern again, using the ADC zoom template, whose output matches the data written by
     * createJsonFileBrickValueADC.
     */
    public void createJSFilesForZoomBrickValueADCList (String prebrickid) {
    	logger.info("---> PrepareValuesView.createJSFilesForZoomBrickValueADCList("+prebrickid+")");
    	
    	String brickid = (new IDGenerator().comformIDToJS(prebrickid));
    	logger.info("---> ID used: ["+brickid+"] instead of ["+prebrickid+"] For ZOOMABLE TIME SERIES CHART");
    	
    	String templatecontent = readJSTemplateFile (obtainJSDir()+"custom_brickvalue_adc_data_zoom_template.js");
    	String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
    	String filepathandname = obtainJSDir()+"custom_brickvalue_adc_data_zoom_"+brickid+".js";
    	
    	saveNewJSFile(filepathandname, newcontent);
    	
    	logger.info("<--- PrepareValuesView.createJSFilesForZoomBrickValueADCList("+prebrickid+")");
    }
    
    
    
    /**
     * Creates JavaScript files for pre-defineds bricks. Will create the Chart that lists the brick
     * values.
     * 
     * Reads template from custom_brickvalue_histo_template.js and replaces {IDTOREPLACE} with ["bricks]-[id]"
     * 
     * @param prebrickid
     * @param jsondata
     */
    private void createJSFilesForBrickHistogramList (String prebrickid, String jsondata) {
    	logger.info("---> PrepareValuesView.createJSFilesForPushBrickRealTimeTimeSeries("+prebrickid+")");
    	
    	String brickid = (new IDGenerator().comformIDToJS(prebrickid));
    	logger.info("---> ID used: ["+brickid+"] instead of ["+prebrickid+"]");
    	
    	String jsdir = obtainJSDir();
        
        ServerEnvironmentSingleton set = new ServerEnvironmentSingleton();
        // The path is built from DOC_ROOT_PRESENTATION exactly as in isCalculationNecessary, so
        // this write refreshes the file that method checks for age.
        String jsDir = new StringBuilder()
        	.append(set.DOC_ROOT_PRESENTATION)
        	.append("js").append(File.separator).toString();
    	
    	String templatecontent = readJSTemplateFile (jsDir+"custom_brickvalue_histo_template.js");
    	String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
        // The id is replaced first and the JSON inserted second, so the inserted JSON text is
        // never scanned for {IDTOREPLACE}.
        String jsoninit = newcontent.replace("${jsondata}", jsondata);
    	String filepathandname = jsDir+"custom_brickvalue_histo_"+brickid+".js";
    	
    	saveNewJSFile(filepathandname, jsoninit);
    	
    	logger.info("<--- PrepareValuesView.createJSFilesForPushBrickRealTimeTimeSeries("+prebrickid+")");
    }
    
    
    
    /**
     * Creates JavaScript files for pre-defineds bricks. Will create the Chart that lists the brick
     * values.
     * 
     * Reads template from custom_brickvalue_probabilitydensity_template.js and replaces {IDTOREPLACE} with ["bricks]-[id]"
     * 
     * @param prebrickid
     * @param histodata
     * @param barwidth
     * @param jsondata
     */
    private void createJSFilesForBrickProbDensity (String prebrickid, HistoGramWrapperDataObject histodata, String barwidth, String jsondata) {
    	logger.info("---> PrepareValuesView.createJSFilesForPushBrickRealTimeTimeSeries("+prebrickid+")");
    	
    	String brickid = (new IDGenerator().comformIDToJS(prebrickid));
    	logger.info("\tID used: ["+brickid+"] instead of ["+prebrickid+"]");
    	
    	String jsdir = obtainJSDir();
    	
        ServerEnvironmentSingleton set = new ServerEnvironmentSingleton();
        String jsDir = new StringBuilder()
        	.append(set.DOC_ROOT_PRESENTATION)
        	.append("js").append(File.separator).toString();
    	
    	String templatecontent = readJSTemplateFile (jsDir+"custom_brickvalue_probabilitydensity_template.js");
    	
    	String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
    	
    	// "%.2f%n" rounds to two decimals and appends a line separator. The line-break characters
    	// are stripped, and a locale comma becomes a dot for JavaScript. Example: a mean of 12.345
    	// gives "12.35"; in a comma locale "12,35" also becomes "12.35".
    	String avg = String.format("%.2f%n", histodata.getMean()).replace("\r", "").replace("\n", "").replace(",", ".");
    	String newcontent_avg = newcontent.replace("${avg}", avg);
    	
    	// "%.2g" keeps two significant digits. Example: 0.04567 gives "0.046", while 1234.5 gives
    	// "1.2e+03" because it reaches 10 to the precision and switches to scientific notation.
    	String stddev = String.format("%.2g%n", histodata.getStddev()).replace("\r", "").replace("\n", "").replace(",", ".");
    	String newcontent_stddev = newcontent_avg.replace("${stddev}", stddev);
    	
    	// Multiplying by 1.0 makes the value a double, which the %g conversion requires.
    	String maxdensi_yaxis = String.format("%.2g%n", histodata.getMaxbincountdensity()*1.0).replace("\r", "").replace("\n", "").replace(",", ".");
    	String newcontent_maxdensi = newcontent_stddev.replace("${maxdensi}", maxdensi_yaxis);
    	String newcontent_maxdensi2 = newcontent_maxdensi.replace("${binsize}", barwidth);
        String newcontent_json = newcontent_maxdensi2.replace("${jsondata}", jsondata);
    	
        System.out.println(jsDir);
        // The chart file is named custom_brickvalue_probabilitydensity_ plus the conformed id plus
        // ".js".
        String filepathandname = jsDir+"custom_brickvalue_probabilitydensity_"+brickid+".js";
    	
    	saveNewJSFile(filepathandname, newcontent_json);
    	
    	logger.info("<--- PrepareValuesView.createJSFilesForPushBrickRealTimeTimeSeries("+prebrickid+")");
    }
    
    
    
    private void createJSFilesForBrickTimeWeight (int totalDatacount, int category, String prebrickid, int categoryCount, String jsondata, String targetFileName) {
        logger.info("---> PrepareValuesView.createJSFilesForBrickTimeWeight("+prebrickid+")");
        
        String brickid = (new IDGenerator().comformIDToJS(prebrickid));
        logger.info("\tID used: ["+brickid+"] instead of ["+prebrickid+"]");
        
        String templatecontent = readJSTemplateFile (obtainJSDir()+"custom_brickvalue_timeweight_template.js");
        String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
        
        // DECIMAL32 keeps seven significant digits, which avoids the ArithmeticException a
        // non-terminating quotient such as 1/3 would raise without a MathContext. Example: 250
        // spans over 1000 values gives 0.25, formatted as "0.2500".
        BigDecimal res = new BigDecimal(categoryCount).divide( new BigDecimal(totalDatacount), MathContext.DECIMAL32);
        String ratioCatToTotalStr = formatNumberToRatio(res);

        String newcontent_category = newcontent.replace("${BucketCategory}", category+"");
        
        String newcontent_catTotalCount = newcontent_category.replace("${TotalCount}", totalDatacount+"");
        String newcontent_catTotCatCount = newcontent_catTotalCount.replace("${CategoryCount}", categoryCount+"");
        String newcontent_catTotCatCountRatio = newcontent_catTotCatCount.replace("${CategoryRatio}", ratioCatToTotalStr+"");
        // The brick key is the target file name without its prefix and ".js" suffix, so the value
        // in ${BrickKey} matches the file the chart lives in.
        String brickKey = generateKeyFromJSFileName (targetFileName);
        String newcontent_catTotCatCountRatioBK = newcontent_catTotCatCountRatio.replace("${BrickKey}", brickKey+"");
        String newcontent_json = newcontent_catTotCatCountRatioBK.replace("${jsondata}", jsondata);
        
        
        // targetFileName is the same name prepareHistogranFor01DataSets adds to its result, so the
        // caller's list points at this file.
        String filepathandname = obtainJSDir()+targetFileName;
        
        saveNewJSFile(filepathandname, newcontent_json);
        
        logger.info("<--- PrepareValuesView.createJSFilesForBrickTimeWeight("+prebrickid+")");
    }
   
    
    
    /**
     * Create a ratio string with 4 digits after the decimal point, truncated towards zero.
     * @param res
     * @return
     */
    private String formatNumberToRatio (BigDecimal res) {
    	// ROUND_DOWN truncates instead of rounding. Example: 2/3 under DECIMAL32 is 0.6666667,
    	// which becomes 0.6666, not 0.6667.
    	res = res.setScale(4, BigDecimal.ROUND_DOWN);
    	
    	// A DecimalFormat built with no arguments uses the default locale's symbols, so the
    	// decimal separator follows that locale. Fixing min and max fraction digits at 4 gives
    	// "0.2500" instead of "0.25".
    	DecimalFormat df = new DecimalFormat () ;
    	df.setMaximumFractionDigits(4);
    	df.setMinimumFractionDigits(4);
    	df.setGroupingUsed(false);
    	
    	String ratioCatToTotalStr = df.format(res);
    	
    	return ratioCatToTotalStr;
    }
    
    
 
    public int createJsonFileBrickValue(String brickId) {
		logger.info("----> PrepareValuesView.createJsonFileBrickValue()");
		int retval = 0;
		Calendar startCal = Calendar.getInstance();
		Date lastdate = new java.sql.Date(startCal.getTime().getTime());
		String strdate = lastdate.toString();
		strdate = strdate + " 00:00:00.0";
		Timestamp tm = new Timestamp(System.currentTimeMillis());
		strdate = tm.toString();
		
    	BricksValueFacade bvf = new BricksValueFacade();
    	BricksFacade bf = new BricksFacade();
    	BricksDataObject bdo = bf.findBrick(brickId);
    	
    	PropertiesFileReader prop = PropertiesFileReader.getInstance();
        int length = prop.getPropertyAsInt("jspvalues.jsonlastXBrickValues.listlength");
    	logger.debug("CONFIG jspvalues.jsonlastXBrickValues.listlength= "+length+"\tdefault: 5000");
    	
    	// At most the configured number of values is requested. The returned count is taken before
    	// any step points are injected, so it reflects stored values, not plotted points.
    	List<BricksValueDataObject> datatoplot = (List<BricksValueDataObject>)bvf.findBrickValueByBrickUniqueID(brickId, length);
		retval = datatoplot.size();
		
		/*
		 * For 01 bricks, inject a copy of the older value 10 ms before
		 * each change of the reading value so the plot draws a step.
		 */
		if (bdo.getBricktype().equals("01")) {
			// Walks from the oldest end toward the newest so that each insertion at index i only
			// shifts elements already visited. Example: [1@100, 0@50] gets a copy of 0 at 90,
			// which gives [1@100, 0@90, 0@50].
			for (int i = datatoplot.size()-1; i > -1; i--) {
				BricksValueDataObject older = datatoplot.get(i);
				if (i != 0) {
					BricksValueDataObject newer = datatoplot.get(i-1);
					if (newer.getReadingvalue().compareTo(older.getReadingvalue()) != 0) {
						Timestamp nextts = newer.getCreatedtimestamp();
						// The copy constructor keeps the older reading while only the timestamp
						// moves to 10 ms before the newer point, so the line stays flat and then
						// jumps.
						BricksValueDataObject inject = new BricksValueDataObject (older);
						inject.setCreatedtimestamp(new Timestamp(nextts.getTime() - 10));
						datatoplot.add(i, inject);
					}
				} 
			}
		}
		
		List<JSONBrickValueDataTimeSeries> jsonformwewant = TransformDataToJsonFileFormat.transform(datatoplot, bdo);
		// Output goes to data_brickvalues_ plus the raw brick id plus ".json", through the
		// inherited prepareFile.
		BufferedWriter bw = prepareFile ("data_brickvalues_"+brickId+".json");

		/*
		 * Apply the Flexjson transformer for Date data types before the actual
		 * JSON transformation by Flexjson is called.
		 */
		JSONSerializer serializer = new JSONSerializer()
				.transform(new DateTransformer("MM-dd-yyyy"), Date.class);

		/*
		 * Generate the JSON data.
		 */
		String val = serializer.include("data").include("label").include("lines")
				.exclude("*.class").serialize(jsonformwewant);
		/*
		 * Remove all ",[null,null]" entries that null values leave in the JSON.
		 */
		val = val.replace(",[null,null]", "");
		logger.debug(val);
		// A failed write is only printed; the method still returns the value count.
		try {
			bw.write(val);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		logger.info("<---- PrepareValuesView.createJsonFileBrickValue()");
		return retval;
    }

    
    
    /**
     * Same flow as createJsonFileBrickValue, but transformWithID adds each value's id to every
     * point, so each entry has three elements.
     */
    public int createJsonFileBrickValueWithIDS(String brickId) {
		logger.info("----> PrepareValuesView.createJsonFileBrickValueWithIDS()");
		int retval = 0;
		Calendar startCal = Calendar.getInstance();
		Date lastdate = new java.sql.Date(startCal.getTime().getTime());
		String strdate = lastdate.toString();
		strdate = strdate + " 00:00:00.0";
		Timestamp tm = new Timestamp(System.currentTimeMillis());
		strdate = tm.toString();
		
    	BricksValueFacade bvf = new BricksValueFacade();
    	BricksFacade bf = new BricksFacade();
    	BricksDataObject bdo = bf.findBrick(brickId);
    	
    	PropertiesFileReader prop = PropertiesFileReader.getInstance();
        int length = prop.getPropertyAsInt("jspvalues.jsonlastXBrickValues.listlength");
    	logger.debug("CONFIG jspvalues.jsonlastXBrickValues.listlength= "+length+"\tdefault: 5000");
    	
    	List<BricksValueDataObject> datatoplot = (List<BricksValueDataObject>)bvf.findBrickValueByBrickUniqueID(brickId, length);
		retval = datatoplot.size();
		
		/*
		 * For 01 bricks, inject a copy of the older value 10 ms before
		 * each change of the reading value so the plot draws a step.
		 */
		if (bdo.getBricktype().equals("01")) {
			for (int i = datatoplot.size()-1; i > -1; i--) {
				BricksValueDataObject older = datatoplot.get(i);
				if (i != 0) {
					BricksValueDataObject newer = datatoplot.get(i-1);
					if (newer.getReadingvalue().compareTo(older.getReadingvalue()) != 0) {
						Timestamp nextts = newer.getCreatedtimestamp();
						BricksValueDataObject inject = new BricksValueDataObject (older);
						inject.setCreatedtimestamp(new Timestamp(nextts.getTime() - 10));
						datatoplot.add(i, inject);
					}
				} 
			}
		}
		
		List<JSONBrickValueDataTimeIDSeries> jsonformwewant = TransformDataToJsonFileFormat.transformWithID(datatoplot, bdo);
		BufferedWriter bw = prepareFile ("data_brickvalues_with_ids_"+brickId+".json");

		/*
		 * Apply the Flexjson transformer for Date data types before the actual
		 * JSON transformation by Flexjson is called.
		 */
		JSONSerializer serializer = new JSONSerializer()
				.transform(new DateTransformer("MM-dd-yyyy"), Date.class);

		/*
		 * Generate the JSON data.
		 */
		String val = serializer.include("data").include("label").include("lines")
				.exclude("*.class").serialize(jsonformwewant);
		/*
		 * Remove all ",[null,null,null]" entries that null values leave in the JSON.
		 */
		val = val.replace(",[null,null,null]", "");
		logger.debug(val);
		try {
			bw.write(val);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		logger.info("<---- PrepareValuesView.createJsonFileBrickValueWithIDS()");
		return retval;
    }
    
    
    
    public int createJsonFileBrickValueADC(String brickId) {
		logger.info("----> PrepareValuesView.createJsonFileBrickValueADC()");
		int retval = 0;
		Calendar startCal = Calendar.getInstance();
		Date lastdate = new java.sql.Date(startCal.getTime().getTime());
		String strdate = lastdate.toString();
		strdate = strdate + " 00:00:00.0";
		Timestamp tm = new Timestamp(System.currentTimeMillis());
		strdate = tm.toString();
		
    	BricksValueFacade bvf = new BricksValueFacade();
    	BricksFacade bf = new BricksFacade();
    	BricksDataObject bdo = bf.findBrick(brickId);
    	
    	PropertiesFileReader prop = PropertiesFileReader.getInstance();
        int length = prop.getPropertyAsInt("jspvalues.jsonlastXBrickValues.listlength");
    	logger.debug("CONFIG jspvalues.jsonlastXBrickValues.listlength= "+length+"\tdefault: 5000");
    	
    	List<BricksValueDataObject> datatoplot = (List<BricksValueDataObject>)bvf.findBrickValueByBrickUniqueID(brickId, length);
		retval = datatoplot.size();
		List<JSONBrickValueDataADCTranslatedTimeSeries> jsonformwewant = new ArrayList<JSONBrickValueDataADCTranslatedTimeSeries>();
		
		// Without a final mapper only the raw ADC series, numbered 1, is written. With a mapper,
		// the translated series numbered 2 is added, using the mapper's reading type as unit and
		// its y range.
		ADCMapperDataObject theMapper = ADCDataMapperSingleton.getInstance().getFinalMapperForBrick(brickId);
		if (theMapper == null) {
			List<JSONBrickValueDataADCTranslatedTimeSeries> adcRawData = TransformDataToJsonFileFormat.transformADCValue(datatoplot, bdo, 1);
			jsonformwewant.add(adcRawData.get(0));
		} else {
			List<JSONBrickValueDataADCTranslatedTimeSeries> adcRawData = TransformDataToJsonFileFormat.transformADCValue(datatoplot, bdo, 1);
			String unit = theMapper.getReadingtype();
			// intValue drops any fraction of the mapper's y-axis bounds. Example: 3.9 becomes 3.
			int min = theMapper.getMin_y().intValue();
			int max = theMapper.getMax_y().intValue();
			List<JSONBrickValueDataADCTranslatedTimeSeries> adcTranlatedData = TransformDataToJsonFileFormat.transformADCTranslationData(datatoplot, bdo, 2, unit, min, max);

			jsonformwewant.add(adcRawData.get(0));
			jsonformwewant.add(adcTranlatedData.get(0));
		}
		// The file name has no separator between "ADC" and the id: data_brickvalues_ADC plus the
		// id plus ".json".
		BufferedWriter bw = prepareFile ("data_brickvalues_ADC"+brickId+".json");

		/*
		 * Apply the Flexjson transformer for Date data types before the actual
		 * JSON transformation by Flexjson is called.
		 */
		JSONSerializer serializer = new JSONSerializer()
				.transform(new DateTransformer("MM-dd-yyyy"), Date.class);

		/*
		 * Generate the JSON data.
		 */
		String val = serializer.include("data").include("yaxis").include("label")
				.include("lines").include("min").include("max").include("measureunit")
				.exclude("*.class").serialize(jsonformwewant);
		/*
		 * Remove all ",[null,null]" entries that null values leave in the JSON.
		 */
		val = val.replace(",[null,null]", "");
		logger.debug(val);
		try {
			bw.write(val);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		logger.info("<---- PrepareValuesView.createJsonFileBrickValueADC()");
		return retval;
    }
    
    
    
    private List<String> createJsonFileHistogramProbDensityForContinuousData (HistoGramWrapperDataObject hgwdo, BricksDataObject bdo) {
    	logger.info("----> PrepareValuesView.createJsonFileHistogramProbDensityForContinuousData()");
    	// The cast requires getDatapoints to return an ArrayList; any other list type throws
    	// ClassCastException.
    	ArrayList<HistoGramDataObject> histodata = (ArrayList<HistoGramDataObject>)hgwdo.getDatapoints();
    	
    	ArrayList<String> retval = new ArrayList<String>();
    	
    	List<JSONHistgramDataObject> jsonformwewant = TransformDataToJsonFileFormat.transformHistoGram (histodata, bdo);
    	List<JSONHistgramDataObject> jsonDensity = TransformDataToJsonFileFormat.transformHistoGramToDensity (histodata, bdo);
    	
    	// Writes data_histogram_ plus uid plus ".json" and data_probdensity_ plus uid plus
    	// ".json", and keeps the same JSON strings for embedding into the JS templates.
    	String frequencyjson = writeJsonFile (bdo, jsonformwewant, "data_histogram_");
    	String densityjson = writeJsonFile (bdo, jsonDensity, "data_probdensity_");
    	
    	retval.add(0, frequencyjson);
    	retval.add(1, densityjson);
    	
    	logger.info("<---- PrepareValuesView.createJsonFileHistogramProbDensityForContinuousData()");
    	
    	return retval;
    }
    
    
    
    private String createJsonFileHistogramProbDensityFor01Data (ArrayList<HistoGramDataObject> histodata, BricksDataObject bdo) {
    	logger.info("----> PrepareValuesView.createJsonFileHistogramProbDensityFor01Data()");
    	String retval = "";
    	
    	// Only the first series' data matrix is serialized. The resulting string is what goes into
    	// the bucket's JS file through ${jsondata}.
    	List<JSONSimpleHistgramDataObject> jsonDensity = TransformDataToJsonFileFormat.transformHistoGramToDensityBinLabelAsCategory (histodata, bdo);
    	
    	retval = writeJsonFile (jsonDensity.get(0).getData(), "data_timeweighted_probdensity_"+bdo.getUniqueId()+".json");
    	
    	logger.info("<---- PrepareValuesView.createJsonFileHistogramProbDensityFor01Data()");
    	
    	return retval;
    }
    
    
    
    private String writeJsonFile (BricksDataObject bdo, List<JSONHistgramDataObject> jsonformwewant, String filename) {
    	// The file name is the given prefix plus the brick's unique id plus ".json". The method
    	// returns the same string it writes, even when the write fails.
    	BufferedWriter bw = prepareFile (filename+bdo.getUniqueId()+".json");
		
		/*
		 * Apply the Flexjson transformer for Date data types before the actual
		 * JSON transformation by Flexjson is called.
		 */
		JSONSerializer serializer = new JSONSerializer()
				.transform(new DateTransformer("MM-dd-yyyy"), Date.class);

		/*
		 * Generate the JSON data.
		 */
		String val = serializer.include("data").include("label").include("lines")
				.exclude("*.class").serialize(jsonformwewant);
		/*
		 * Remove all ",[null,null]" entries that null values leave in the JSON.
		 */
		val = val.replace(",[null,null]", "");
		try {
			bw.write(val);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return val;
    }
    
    
    /**
     * This overload serializes the String[][] category matrix directly and takes the full file
     * name from the caller.
     */
    private String writeJsonFile (String[][] cateroriesDataFrequencyDiagram, String filename) {
    	BufferedWriter bw = prepareFile (filename);
		
		/*
		 * Apply the Flexjson transformer for Date data types before the actual
		 * JSON transformation by Flexjson is called.
		 */
		JSONSerializer serializer = new JSONSerializer()
				.transform(new DateTransformer("MM-dd-yyyy"), Date.class);

		/*
		 * Generate the JSON data.
		 */
		String val = serializer.include("lines").exclude("*.class").serialize(cateroriesDataFrequencyDiagram);
		/*
		 * Remove all ",[null,null]" entries that null values leave in the JSON.
		 */
		val = val.replace(",[null,null]", "");
		logger.info( "JSON SERIALIZER VAL= "+val);
		try {
			bw.write(val);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return val;
    }
    
    
    /**
     * Derives the key from a name like "custom_brickvalue_timeweight_<id>.js", which yields
     * "<id>".
     */
    private String generateKeyFromJSFileName (String jsFilename) {
    	int pos = jsFilename.indexOf("custom_brickvalue_timeweight_");
    	
    	String key = "";
    	
    	if (pos < 0) {
    		throw new RuntimeException("ERROR: JS FILE NAME ["+jsFilename+"] SHOULD CONTAIN custom_brickvalue_timeweight_ AS THE TEMPLATE NAME FOR JS FILES THAT DO FREQUEnCY CAHRTS OR 01 BRICKS");
    	}
    	
    	// The substring starts at the prefix length, not at pos, so the name must begin with the
    	// prefix, as the names built in prepareHistogranFor01DataSets do. The final length minus 3
    	// cuts off ".js".
    	pos = "custom_brickvalue_timeweight_".length();
    	key = jsFilename.substring(pos, jsFilename.length()-3);
    	
    	return key;
    }
    
}
