package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksHistoValueFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.exceptions.BadDataInputRuntimeException;
import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.exceptions.FeatureNotYetSupportedRuntimeException;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.util.TimeStampProducer;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataObjectForPartialDeletingDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.HistoGramSimpleDataObject;
import com.jalmefen.util.global.dto.HistoGramSimpleSumDataObject;
import com.jalmefen.util.global.dto.JSPPrepDataDeletionTimeEstimateDTO;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Prepares and carries out partial deletion of sensor ("brick") readings, by time span or by value
 * threshold, and keeps the per-day history records in step with what remains.
 */
public class PrepareDataMngmntDeletePartly {
	private static Logger logger=Logger.getLogger(PrepareDataMngmntDeletePartly.class);
	
	public PrepareDataMngmntDeletePartly() {
		super();
	}
	
	/**
	 * Only bricks with at least one reading are returned, so a brick without data never shows up
	 * as a choice for deletion.
	 */
	public ArrayList<BricksDataObjectForPartialDeletingDataObject> readAllBricks () {
		logger.info("----> PrepareDataMngmntDeletePartly.readAllBricks()");
		ArrayList<BricksDataObjectForPartialDeletingDataObject> retval=new ArrayList<BricksDataObjectForPartialDeletingDataObject>();
		BricksFacade bf = new BricksFacade();
		List<BricksDataObject> allBricks = bf.findAllBricks(); 
		BricksValueFacade bvf=new BricksValueFacade();
		for (BricksDataObject aBrick:allBricks) {
			BricksDataObjectForPartialDeletingDataObject compBrick=new BricksDataObjectForPartialDeletingDataObject(aBrick);
			// The count is taken first so the newest and oldest lookups run only when there is
			// data to find.
			long count=bvf.countBrickValueByBrickUniqueID(aBrick.getUniqueId());
			compBrick.setDatacount(count);
			if (count>0) {
				BricksValueDataObject lastReading=bvf.findLastBrickValueForBrick(aBrick.getUniqueId());
				BricksValueDataObject firstReading=bvf.findBrickValueOldestByBrickUniqueID(aBrick.getUniqueId());
				
				// An epoch timestamp stands in when no newest reading comes back, so the field is
				// never left null for the caller.
				if (lastReading==null) {
					compBrick.setCreatedtimestampNewest(new java.sql.Timestamp(0));;
				} else {
					compBrick.setCreatedtimestampNewest(lastReading.getCreatedtimestamp());
				}
				if (firstReading==null) {
					compBrick.setCreatedtimestampNewest(new java.sql.Timestamp(0));;
				} else {
					compBrick.setCreatedtimestampFirst(firstReading.getCreatedtimestamp());
				}
				retval.add(compBrick);
			}
		}
		
		logger.info("<---- PrepareDataMngmntDeletePartly.readAllBricks() size= "+retval.size());
		return retval;
	}
	
	/**
	 * Unlike readAllBricks, a brick without readings is treated as an error here rather than
	 * silently skipped.
	 */
	public BricksDataObjectForPartialDeletingDataObject readBrick (String brickTechId) {
		logger.info("----> PrepareDataMngmntDeletePartly.readBrick("+brickTechId+")");
		
		// Null and empty ids are rejected before any database lookup is made.
		if ((brickTechId==null) || (brickTechId.isEmpty())) {
			throw new BadDataInputRuntimeException("ERROR: THE SUBMITTED BRICK ID IS EMPTY OR NULL");
		}

		BricksDataObjectForPartialDeletingDataObject retval=null;
		BricksFacade bf = new BricksFacade();
		BricksDataObject theBricks = bf.findBrickByUniqueId(brickTechId); 
		if (theBricks==null) {
			throw new BadDataInputRuntimeException("ERROR: THE SUBMITTED BRICK ID ["+brickTechId+"] " +
					"IS NOT FOUND IN DB - WE ABORT THIS PROCESS - RESTART");
		}
		BricksValueFacade bvf=new BricksValueFacade();
		BricksDataObjectForPartialDeletingDataObject compBrick=new BricksDataObjectForPartialDeletingDataObject(theBricks);
		long count=bvf.countBrickValueByBrickUniqueID(theBricks.getUniqueId());
		compBrick.setDatacount(count);
		// A brick that exists but holds no readings throws below, so a non-null return always has
		// a count above zero.
		if (count>0) {
			BricksValueDataObject lastReading=bvf.findLastBrickValueForBrick(theBricks.getUniqueId());
			BricksValueDataObject firstReading=bvf.findBrickValueOldestByBrickUniqueID(theBricks.getUniqueId());
			
			if (lastReading==null) {
				compBrick.setCreatedtimestampNewest(new java.sql.Timestamp(0));;
			} else {
				compBrick.setCreatedtimestampNewest(lastReading.getCreatedtimestamp());
			}
			if (firstReading==null) {
				compBrick.setCreatedtimestampNewest(new java.sql.Timestamp(0));;
			} else {
				compBrick.setCreatedtimestampFirst(firstReading.getCreatedtimestamp());
			}
			retval=compBrick;
		} else {
			throw new BadDataInputRuntimeException("ERROR: THE SUBMITTED BRICK ID ["+brickTechId+"] " +
					"DOES NOT HOLD ANY DATA - WE ABORT THIS PROCESS - RESTART");
		}
		
		logger.info("<---- PrepareDataMngmntDeletePartly.readBrick("+brickTechId+") retval= "+retval);
		return retval;
	}

	
	public Collection<BricksValueDataObject> readAllBrickValuesOfBrick  (String birckId) {
		logger.info("----> PrepareDataMngmntDeletePartly.readAllBrickValuesOfBrick("+birckId+")");
		Collection<BricksValueDataObject> allValuesForTHisBrick=new ArrayList<BricksValueDataObject>();
		BricksValueFacade bvf=new BricksValueFacade();
		 allValuesForTHisBrick = bvf.findBrickValueByBrickUniqueID(birckId);
		logger.info("<---- PrepareDataMngmntDeletePartly.readAllBrickValuesOfBrick("+birckId+") retval= "+allValuesForTHisBrick.size());
		return allValuesForTHisBrick;
	}
	
	/**
	 * Builds a per-day reading count from all readings of the brick; each day appears once, with a
	 * freshly generated id.
	 */
	public Collection<BricksHistoValueDataObject> readAllBrickValuesOfBrickPerDay  (String birckId) {
		logger.info("----> PrepareDataMngmntDeletePartly.readAllBrickValuesOfBrickPerDay("+birckId+")");
		ArrayList<BricksHistoValueDataObject> retval=new ArrayList<BricksHistoValueDataObject> ();
		Collection<BricksValueDataObject> allValuesForTHisBrick=new ArrayList<BricksValueDataObject>();
		BricksValueFacade bvf=new BricksValueFacade();
		allValuesForTHisBrick = bvf.findBrickValueByBrickUniqueID(birckId);
		
		Iterator<BricksValueDataObject> allValuesForTHisBrick_it=allValuesForTHisBrick.iterator();
		while (allValuesForTHisBrick_it.hasNext()) {
			BricksValueDataObject bvdo = allValuesForTHisBrick_it.next();
			Timestamp ts=bvdo.getCreatedtimestamp();
			// java.sql.Date prints as yyyy-mm-dd in the JVM default time zone, so the day boundary
			// follows that zone and not UTC.
			Date d = new Date(ts.getTime());
			String sqlDayDateStr=d+"";
			boolean foundDay=false;
			// This is a linear scan over the days found so far, so the cost grows with readings
			// times distinct days.
			for (int i=0;i<retval.size();i++) {
				BricksHistoValueDataObject dayElement= retval.get(i);
				String dayElementStr=dayElement.getReadingday()+"";
				// Days are matched by their printed form, which ignores the time of day that the
				// Date still carries.
				if (sqlDayDateStr.equals(dayElementStr)==true) {
					foundDay=true;
					dayElement.setReadingcount(dayElement.getReadingcount()+1);
				}
					
			}
			if (foundDay==false) {
				BricksHistoValueDataObject newEle=new BricksHistoValueDataObject();
				newEle.setReadingday(d);
				newEle.setReadingcount(1);
				newEle.setUniqueId(new IDGenerator().getNewID());
				retval.add(newEle);
			}
		}

		logger.info("<---- PrepareDataMngmntDeletePartly.readAllBrickValuesOfBrickPerDay("+birckId+")" +
				" retval= "+retval.size());
		return retval;
	}

	
	/*
	 * This method counts the data of a sensor in the timespan given by the 2 user inputs.
	 * The inputs are either timestamps or brick value keys.
	 * The method returns 
	 * the count of the data 
	 * the begin of the timespan 
	 * the end of the timespan
	 * 
	 * Input:
	 * String selectedSensor, String startTime, String endTime
	 * 
	 * Output:
	 * JSPPrepDataDeletionTimeEstimateDTO
	 * 
	 */
	public JSPPrepDataDeletionTimeEstimateDTO countDataPointsBetweenTwoDates(String selectedSensor, 
			String startTime, String endTime) {
		logger.info("----> PrepareDataMngmntDeletePartly.countDataPointsBetweenTwoDates("+selectedSensor+", "+startTime+", "+endTime+")");
		
		Timestamp startTs=null;
		Timestamp endTs=null;
		JSPPrepDataDeletionTimeEstimateDTO retVal=null;
		//1. check input brickID
		BricksDataObject theOne=validateInputForDelete( selectedSensor);
		//2. check input times or parse parameters	
		try {
			DateFormat formatter; 
			// The pattern requires milliseconds, so "2024-01-02 10:00:00" without ".SSS" fails
			// here and drops into the key branch below.
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");  
			java.util.Date parsedDate=formatter.parse(startTime);  
			startTs=new Timestamp(parsedDate.getTime());
			//without an end time the start time is used for both ends
			 parsedDate=formatter.parse(((endTime==null)||(endTime.isEmpty())) ? startTime : endTime);  
			endTs=new Timestamp(parsedDate.getTime());
			//3. count the data
			retVal=countDataPointsBetweenTwoDates(theOne, startTs, endTs);
		} catch (ParseException pe) {
			//the inputs may be brick value keys instead of timestamps
			//check this and use them if we can
			if (((startTime.contains("-"))||(startTime.contains("/"))||(startTime.contains(":")))&&(startTime.length()!=22))  {
				throw new RuntimeException("ERROR: TIMESTAMP ["+startTime+"] AND [" +
							endTime+"] SEEM TO BE TIMESTAMPS " +
							"BUT CANT BE PARSED - CHECK INPUT AND TRY AGAIN");
			}
			//test for a valid BircksValueObjId
			if ((startTime.contains("-"))||(startTime.contains("/"))||(startTime.contains(":"))||(startTime.length()!=22))  {
				throw new RuntimeException("ERROR: TIMESTAMP ["+startTime+"] AND [" +
							endTime+"] SEEM NOT BIRCK VALUE OBJ KEYS NOR TIMESTAMPS " +
							"- SHOULD NOT LAND HERE - CHECK INPUT AND TRY AGAIN");
			}
			
			//now that we are sure we translate the objectIDs into actually values
			BricksValueFacade bvf=new BricksValueFacade();
			// Both keys must resolve; the created timestamps of the two readings then become the
			// span ends.
			BricksValueDataObject startObj=bvf.findBrickValueByUniqueID(startTime);
			BricksValueDataObject endObj=bvf.findBrickValueByUniqueID(endTime);
			
			if ((startObj==null) || (endObj==null)){
				throw new RuntimeException("ERROR: TIMESTAMP ["+startTime+"] AND [" +
						endTime+"] SEEM TO BE BIRCK VALUE OBJ KEYS " +
						"BUT CANT BE FOUND IN TABLE bricksValuet- CHECK INPUT AND TRY AGAIN");
			}
			// Span ends taken from readings may come in either order; the helper sorts that out.
			startTs=startObj.getCreatedtimestamp();
			endTs=endObj.getCreatedtimestamp();
			retVal=countDataPointsBetweenTwoDates(theOne, startTs, endTs);
		}
		logger.info("<---- PrepareDataMngmntDeletePartly.countDataPointsBetweenTwoDates("+selectedSensor+", "+startTime+", "+endTime+") retval= "+retVal.toString());
		return retVal;
	}
	
	/**
	 * This is the inner helper routine that finds the count of data in this timespan 
	 * 
	 * @param theOne
	 * @param start
	 * @param end
	 * @return the count together with the readable timespan
	 */
	private JSPPrepDataDeletionTimeEstimateDTO  countDataPointsBetweenTwoDates(BricksDataObject theOne,
			Timestamp start, Timestamp end) {
		logger.info("----> PrepareDataMngmntDeletePartly.countDataPointsBetweenTwoDates("+theOne+", "+start+", "+end+")");
		// The count starts at -1 and every accepted branch overwrites it with the real count.
		JSPPrepDataDeletionTimeEstimateDTO retVal=new JSPPrepDataDeletionTimeEstimateDTO(-1L, start, end);
		
		BricksValueFacade bvf=new BricksValueFacade();
		// The span is formatted to whole seconds, so milliseconds of the ends are dropped before
		// the count query.
		DateFormat dfSmall = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The earlier timestamp is always passed first to the count query, while the readable
		// start and end keep the caller's order.
		if (start.before(end)==true) {
			String fromStr=dfSmall.format(start);
			String toStr=dfSmall.format(end);
			retVal.setStartDateReadable(fromStr);
			retVal.setEndDateReadable(toStr);
			//WE GOT THE SENSOR AND THE TIMESPAN -> DO THE COUNT
			long count=bvf.countBrickValueBetweenDatesImpl(theOne, fromStr, toStr);
			retVal.setCount(count);
		}
		else 	if (start.after(end)==true) {
			String fromStr=dfSmall.format(start);
			String toStr=dfSmall.format(end);
			retVal.setStartDateReadable(fromStr);
			retVal.setEndDateReadable(toStr);
			long count=bvf.countBrickValueBetweenDatesImpl(theOne, toStr, fromStr);
			retVal.setCount(count);
		} else if (start.equals(end)==true){
			//only 1 timestamp when end datetime == start datetime
			String fromStr=dfSmall.format(start);
			String toStr=dfSmall.format(end);
			retVal.setStartDateReadable(fromStr);
			retVal.setEndDateReadable(toStr);
			long count=bvf.countBrickValueBetweenDatesImpl(theOne, toStr, fromStr);
			retVal.setCount(count);
		} else {
			throw new RuntimeException ("ERROR: CODE SHOULD NOT COME IN HERE - CHECK PARAMETERS " +
					"a ["+start+"] AND b ["+end+"]");
		}
		logger.info("<---- PrepareDataMngmntDeletePartly.countDataPointsBetweenTwoDates("+theOne+", "+start+", "+end+") retVal= "+retVal);
		return retVal;
	}
	
	/**
	 * Turns the value histogram from the facade into bins with running totals in both directions,
	 * keeping the facade's bin order.
	 */
	public Collection<HistoGramSimpleSumDataObject> readAllUniqueBrickValuesOfBrick  (String birckId) {
		logger.info("----> PrepareDataMngmntDeletePartly.readAllUniqueBrickValuesOfBrick("+birckId+")");
		ArrayList<HistoGramSimpleSumDataObject> retVal=new ArrayList<HistoGramSimpleSumDataObject>();
		Collection<HistoGramSimpleDataObject> allValuesForTHisBrick=new ArrayList<HistoGramSimpleDataObject>();
		BricksValueFacade bvf=new BricksValueFacade();
		
		allValuesForTHisBrick = bvf.findBrickValueByBrickUniqueIDGroupByReadingValue(birckId);
		//WE NEED YET BEFORE AND AFTER COUNT
		Iterator<HistoGramSimpleDataObject> allValuesForTHisBrick_it=allValuesForTHisBrick.iterator();
		
		//EVALUATE ALL BINS 
		long counter=0;
		while (allValuesForTHisBrick_it.hasNext()) {
			HistoGramSimpleDataObject h=allValuesForTHisBrick_it.next();
			HistoGramSimpleSumDataObject newEle=new HistoGramSimpleSumDataObject(h);
			// The running total up to and including this bin is stored as the high-to-low sum.
			counter+=newEle.getCount();
			newEle.setSumCountFromHighToLow(counter);
			retVal.add(newEle);
		}
		//NOW ADD CUMMULATIVE COUNTS
		//TOP DOWN = HIGH to LOW 			BottomUp = LOW TO HIGH
		for (int i=0;i<retVal.size();i++) {
			HistoGramSimpleSumDataObject aEle=retVal.get(i);
			// The sum from this bin to the end of the list is total minus the running total plus
			// this bin's own count. With counts 5, 3 and 2 the running totals are 5, 8 and 10,
			// giving 10, 5 and 2.
			aEle.setSumCountFromLowToHigh(counter-aEle.getSumCountFromHighToLow()+aEle.getCount());
		}
		
		for (int i=0;i<retVal.size();i++) {
			HistoGramSimpleSumDataObject aEle=retVal.get(i);
			logger.debug(aEle);
		}
		
		logger.info("<---- PrepareDataMngmntDeletePartly.readAllUniqueBrickValuesOfBrick("+birckId+") retVal= "+retVal.size());
		return retVal;
	}
	
	/**
	 * Estimate all brick values above a given threshold and return the sum
	 * 
	 * @param 	String selectedSensor
	 * 			String aboveValueToDelete
	 * 
	 */
	public JSPPrepDataDeletionTimeEstimateDTO countBrickAboveValuesOfBrick(String selectedSensor, 
			String aboveValueToDelete) {
		// Direction 1 means values at or above the threshold.
		return countBrickAboveValuesOfBrick(selectedSensor, aboveValueToDelete, 1);
		
	}
	
	/**
	 * Estimate all bricks below values of a given threshold and return the sum
	 * 
	 * @param 	String selectedSensor
	 * 			String aboveValueToDelete
	 * 
	 */
	public JSPPrepDataDeletionTimeEstimateDTO countBrickBelowValuesOfBrick(String selectedSensor, 
			String aboveValueToDelete) {
		// Direction -1 means values at or below the threshold; the parameter keeps the "above"
		// name but holds the below threshold.
		return countBrickAboveValuesOfBrick(selectedSensor, aboveValueToDelete, -1);
	}
	/**
	 * Estimate all brick values of a given threshold and return the sum being above or below
	 * 
	 * @param 	String selectedSensor
	 * 			String aboveValueToDelete
	 * 			int direction 1 for above, -1 for below
	 * 
	 */
	private JSPPrepDataDeletionTimeEstimateDTO countBrickAboveValuesOfBrick(String selectedSensor, 
										String aboveValueToDelete, int direction) {
		if ((selectedSensor==null)||(selectedSensor.isEmpty())) {
			throw new BadDataInputRuntimeException("ERROR: THE SELECTED _SENSOR IS EMPTY OR NULL " +
					"- CANt CONTINUE - CHECK IMPUT VALUE FOR SENSOR ID");
		}
		if ((aboveValueToDelete==null)||(aboveValueToDelete.isEmpty())) {
			throw new BadDataInputRuntimeException("ERROR: THE CRITERIA aboveValueToDelete IS " +
					"EMPTY OR NULL - CANt CONTINUE - CHECK INPUT VALUE FOR aboveValueToDelete");
		}
		BigDecimal aboveValue=null;
		try {
			// BigDecimal is used so the threshold compares exactly with the bin labels, with no
			// rounding as with double.
			aboveValue=new BigDecimal(aboveValueToDelete);
			
		} catch	(NumberFormatException nfe) {
			throw new BadDataInputRuntimeException("ERROR: THE CRITERIA aboveValueToDelete" +
					" ["+aboveValueToDelete+"] IS NOT VALID - EXPECTED A NUMBER");
		}
		//now we check the condition and we count how many data points lay beyond the threshold
		//to do that easy we use the histogram of the values
		ArrayList<HistoGramSimpleSumDataObject> theList=(ArrayList<HistoGramSimpleSumDataObject>) readAllUniqueBrickValuesOfBrick(selectedSensor);
		long count=0;
		for (int i=0;i<theList.size();i++) {
			HistoGramSimpleSumDataObject ele=theList.get(i);
			BigDecimal binLabel=ele.getBinlabel();
			//COUNT ALL VALUES THAT ARE AT OR BEYOND OUR THRESHOLD IN THE GIVEN DIRECTION
			
			if (  ((binLabel.compareTo(aboveValue)==direction)||
					(binLabel.compareTo(aboveValue)==0))) {
			    	
			    count+=ele.getCount();
			} 
			
		}
		// Only an estimate is returned here; nothing is deleted.
		JSPPrepDataDeletionTimeEstimateDTO retval = new JSPPrepDataDeletionTimeEstimateDTO (count);
		return retval;	
	}
	
	/**
	 * Delete all data of a given brick that lies above or below a given value.
	 * 
	 * @param brickId
	 * @param aboveValueToDelete
	 * @param aboveBelow 1 for above, -1 for below
	 * @return the count of deleted values and impacted days
	 */
	private JSPPrepDataDeletionTimeEstimateDTO deleteAllDataAboveOrBelowValue(String brickId, 
			String aboveValueToDelete, int aboveBelow) {
		logger.info("----> PrepareDataMngmntDeletePartly.deleteAllDataAboveOrBelowValue"
				+"("+brickId+", "+aboveValueToDelete+", "+aboveBelow+")");
		//validate brick id and value
		BricksDataObject theBrick = validateInputForDelete(brickId, aboveValueToDelete);
		long count=0;
		BigDecimal aboveValue=null;
		try {
			aboveValue=new BigDecimal(aboveValueToDelete);
			
		} catch	(NumberFormatException nfe) {
			throw new BadDataInputRuntimeException("ERROR: THE ABOVE VALUE ["+aboveValueToDelete+"] " +
					"IS NOT A NUMBER - CHECK INPUT aboveValueToDelete - AND RETRY "); 
		}
		// Readings are collected first and deleted afterwards, so the collection being iterated is
		// never changed during deletion.
		ArrayList<BricksValueDataObject> toDeleteValues=new ArrayList<BricksValueDataObject>();
		ArrayList<String> impactedDays=new ArrayList<String>();
		BricksValueFacade bvf=new BricksValueFacade();
		
		//1. identify all data at or beyond that value 
		Collection<BricksValueDataObject> allBrickValues = bvf.findBrickValueByBrickUniqueID(theBrick.getUniqueId());
		Iterator<BricksValueDataObject> allBrickValues_it=allBrickValues.iterator();
		while (allBrickValues_it.hasNext()) {
			BricksValueDataObject bvdo = allBrickValues_it.next();
			if ((bvdo.getReadingvalue().compareTo(aboveValue)==0) || 
					(bvdo.getReadingvalue().compareTo(aboveValue)==aboveBelow)){
				toDeleteValues.add(bvdo);
			} 
		}
		//2. delete those values
		logger.info("START DELETING ["+toDeleteValues.size()+"] BRICK VALUES");
		Iterator<BricksValueDataObject> toDeleteValues_it=toDeleteValues.iterator();
		while (toDeleteValues_it.hasNext()) {
			
			BricksValueDataObject  bvdoToDel = toDeleteValues_it.next();
			//delete bricksvalue
			bvf.deleteBrickByUniqueID(bvdoToDel.getUniqueId());
		}
		logger.info("FINISHED DELETING ["+toDeleteValues.size()+"] BRICK VALUES");
		//3. identify the days that are impacted by the deletion
		logger.info("START RECALCULATING OR DELETING ["+impactedDays.size()+"] HISTORIC VALUES");
		// The days are taken from the deleted readings, so only days that lost data are reworked.
		impactedDays=obtainReadingDaysFromBrickValues(toDeleteValues);
		//4. recalculate the history data for each impacted day
		Iterator<String>  impactedDays_it=impactedDays.iterator();
		while (impactedDays_it.hasNext()==true) {
			//get day
			String day=impactedDays_it.next();
			// Every impacted day is recalculated here, even one that lost all its readings; the
			// time-span delete also decides between recalculation and deletion.
			recalcHistoricalData(day, brickId);
		}
		logger.info("FINISHED RECALCULATING OR DELETING ["+impactedDays.size()+"] HISTORIC VALUES");
		//5. count everything up
		count+=toDeleteValues.size();
		count+=impactedDays.size();
		JSPPrepDataDeletionTimeEstimateDTO retval=new JSPPrepDataDeletionTimeEstimateDTO(count);
		logger.info("<---- PrepareDataMngmntDeletePartly.deleteAllDataAboveOrBelowValue"
				+"("+brickId+", "+aboveValueToDelete+", "+aboveBelow+") count= "+count);
		return retval;
	}
	
	/*
	 * This is the core deleter routine
	 * 
	 * It deletes all bricksvaluet objects of the brick that lie within the two timestamps
	 * and afterwards recalculates or deletes the history objects of the impacted days.
	 */
	private JSPPrepDataDeletionTimeEstimateDTO deleteDataBetween(String brickId, 
			Timestamp start, Timestamp end) {
		logger.info("----> PrepareDataMngmntDeletePartly.deleteDataBetween"
				+"("+brickId+", "+start+", "+end+")");
		//validate brick id and timespan
		BricksDataObject theBrick = validateInputForDelete(brickId, start, end);
		long count=0;
		ArrayList<BricksValueDataObject> toKeepValues=new ArrayList<BricksValueDataObject>();
		ArrayList<BricksValueDataObject> toDeleteValues=new ArrayList<BricksValueDataObject>();
		ArrayList<String> impactedDays=new ArrayList<String>();
		BricksValueFacade bvf=new BricksValueFacade();
		
		//1. identify all data within that timespan 
		Collection<BricksValueDataObject> allBrickValues = bvf.findBrickValueByBrickUniqueID(theBrick.getUniqueId());
		Iterator<BricksValueDataObject> allBrickValues_it=allBrickValues.iterator();
		while (allBrickValues_it.hasNext()) {
			BricksValueDataObject bvdo = allBrickValues_it.next();
			
			// Both ends are inclusive: a reading exactly at start or end is deleted too.
			if (((bvdo.getCreatedtimestamp().after(start)) && (bvdo.getCreatedtimestamp().before(end)))
				|| (bvdo.getCreatedtimestamp().equals(start))|| (bvdo.getCreatedtimestamp().equals(end))){
				toDeleteValues.add(bvdo);
			} else {
				//keep all elements outside that range since we might recalculate the problem days
				toKeepValues.add(bvdo);
			}
		}
		//2. delete those values
		logger.info("START DELETING ["+toDeleteValues.size()+"] BRICK VALUES");
		Iterator<BricksValueDataObject> toDeleteValues_it=toDeleteValues.iterator();
		while (toDeleteValues_it.hasNext()) {
			
			BricksValueDataObject  bvdoToDel = toDeleteValues_it.next();
			//delete bricksvalue
			bvf.deleteBrickByUniqueID(bvdoToDel.getUniqueId());
		}
		logger.info("FINISHED DELETING ["+toDeleteValues.size()+"] BRICK VALUES");
		//3. identify the days that are impacted by the deletion
		logger.info("START RECALCULATING OR DELETING ["+impactedDays.size()+"] HISTORIC VALUES");
		ArrayList<String> daysImpacted=obtainReadingDaysFromBrickValues(toDeleteValues);
		//a day that is in both lists still holds values and is recalculated, otherwise it is deleted
		ArrayList<String> daysToKeep=obtainReadingDaysFromBrickValues(toKeepValues);
		
		for (int aDayImpa=0;aDayImpa<daysImpacted.size();aDayImpa++){
			//get day
			String dayToProcess=daysImpacted.get(aDayImpa);
			//seek for it in the daysToKeep Array
			boolean onlyRecalc=false;
			// The scan stops at the first match, since one remaining reading is enough to keep the
			// day.
			for (int aDay=0;aDay<daysToKeep.size();aDay++){
				String dayThatStays=daysToKeep.get(aDay);
				if (dayToProcess.equals(dayThatStays)==true) {
					//this day has still content -> so we only recalculate
					//with new min/ave/max values
					onlyRecalc=true;
					break;
				}
			}
			if (onlyRecalc==true) {
				//only a recalculation of the data points/values of that day needed
				//at least one data point remaining that day
				recalcHistoricalData(dayToProcess, brickId);
				
			} else {
				//the whole day has been removed
				//we need to remove the bricksHistoValueObj from the table
				deleteHistoricalData(dayToProcess, brickId);
				
			}
		
		}
			
		logger.info("FINISHED RECALCULATING OR DELETING ["+impactedDays.size()+"] HISTORIC VALUES");
		//5. count everything up
		count+=toDeleteValues.size();
		count+=impactedDays.size();
		JSPPrepDataDeletionTimeEstimateDTO retval=new JSPPrepDataDeletionTimeEstimateDTO(count);
		logger.info("<---- PrepareDataMngmntDeletePartly.deleteDataBetween("+brickId+", "+start+", "+end+") count= "+count);
		return retval;
	}
	
	/**
	 * Accepts a brick label or a tech id and returns the tech id; the list lookup is treated as a
	 * label match, and the single-object lookup as a tech id.
	 */
	private String obtainTechIdIfLabelIsGiven (String techOrLabel) {
		String retval=techOrLabel;
		BricksFacade bf = new BricksFacade();
		List<BricksDataObject> bList=bf.findBrickByBrickUniqueId(techOrLabel);
		if ((bList==null)||(bList.isEmpty())) {
			//we seem to got the techID already -> check this
			
			BricksDataObject finding=bf.findBrickByUniqueId(techOrLabel)	;
			if (finding==null) {
				throw new com.jalmefen.exceptions.DataInconsistentRuntimeException ("ERROR: FOUND NO BRICK WITH TECH ID ["+techOrLabel+"] - EXPECTED 1 FINDING - CHECK CONTENT IN TABLE brickst");
			}
		} else {
			// A label that matches several bricks is ambiguous, so the process stops instead of
			// picking one.
			if (bList.size()!=1) {
				throw new com.jalmefen.exceptions.DataInconsistentRuntimeException ("ERROR: FOUND ["+bList.size()+"] BRICKS WITH LABEL ["+techOrLabel+"] - EXPECTED 0 or 1 FINDING - CHECK CONTENT IN TABLE brickst");
					
			} else {
				retval=bList.iterator().next().getUniqueId();
			}
		}
		return retval;
	}

	/*
	 * 
	 * We got a day and its not completely deleted from HistoryValues so we need to recalculate it
	 * The recalculation is done by DataHistoryProducer
	 * 
	 * Input defines are: a day, the impacted sensor
	 * 
	 * brick id might be or a sensor label / name or a UUID
	 */
	private int recalcHistoricalData(String day, String brickId) {
		logger.info("----> PrepareDataMngmntDeletePartly.recalcHistoricalData("+day+", "+brickId+")");
		int retval=-1;
		// The history producer is called with the tech id, so a label is resolved first.
		brickId=obtainTechIdIfLabelIsGiven (brickId);
		DataHistoryProducer dhp = new DataHistoryProducer();
		// The day string is the yyyy-mm-dd form produced by obtainReadingDaysFromBrickValues.
		dhp.produceHistorySingleDay(day, brickId);
		
		logger.info("<---- PrepareDataMngmntDeletePartly.recalcHistoricalData("+day+", "+brickId+")");
		return retval;
	}

	/**
	 * Delete a single historical Data Element based on date and brickID
	 * 
	 * @param day
	 * @param brickId
	 * @return the number of history elements found for that day
	 */
	private int deleteHistoricalData(String day, String brickId) {
		logger.info("----> PrepareDataMngmntDeletePartly.deleteHistoricalData("+day+", "+brickId+")");
		// Returns the number of history records found for the day, 0 or 1; more than one throws
		// before anything is deleted.
		int retval=-1;
		List<BricksHistoValueDataObject> impactedHisoObj=null;
		BricksHistoValueFacade bhvf=new BricksHistoValueFacade();
		brickId=obtainTechIdIfLabelIsGiven (brickId);
		
		impactedHisoObj =bhvf.findHistoryDataByBrickUniqueIdAndDate(brickId, day);
		retval=impactedHisoObj.size();
		if ((retval==0)) {
			//nothing to delete
		} else if  (retval==1){
			//perfect
		} else {
			throw new com.jalmefen.exceptions.DataInconsistentRuntimeException("ERROR: BRICK ID" +
					" ["+brickId+"] WITH DAY ["+day+"] HAS ["+retval+"] HISTORY VALUES OBJ IN TABLE brickshistovaluet - " +
					"EXPECTED IS 1 OR 0 ELEMENTS BUT NOT ["+retval+"]");
		}
		if (retval!=0) {
			// Only the single matching record is deleted.
			String histoUniqueId=impactedHisoObj.get(0).getUniqueId();
			bhvf.deleteHistoryDataRecordByUniqueID(histoUniqueId);				
			
		}
		logger.info("<---- PrepareDataMngmntDeletePartly.deleteHistoricalData("+day+", "+brickId+")");
		return retval;
	}
	
	/*
	 * Collects the distinct days of the given brick values.
	 */
	private ArrayList<String> obtainReadingDaysFromBrickValues (ArrayList<BricksValueDataObject> brickValues) {
		logger.info("----> PrepareDataMngmntDeletePartly.obtainReadingDaysFromBrickValues()");
		ArrayList<String> retval=new ArrayList<String>();

		Iterator<BricksValueDataObject> brickValues_it=brickValues.iterator();
		while (brickValues_it.hasNext()) {
			BricksValueDataObject bvdo = brickValues_it.next();
			//get element timestamp from this item
			Timestamp ts=bvdo.getCreatedtimestamp();
			Date d = new Date(ts.getTime());
			String sqlDayDateStr=d+"";
			boolean foundDay=false;
			for (int i=0;i<retval.size();i++) {
				String dayElement= retval.get(i);
				String dayElementStr=dayElement+"";
				if (sqlDayDateStr.equals(dayElementStr)==true) {
					foundDay=true;
				}
					
			}
			if (foundDay==false) {
				retval.add(sqlDayDateStr);
			}
		}

		logger.info("<---- PrepareDataMngmntDeletePartly.obtainReadingDaysFromBrickValues()" +
				" retval= "+retval.size());
		return retval;
	}
	/**
	 * Validate the input for deleting - throw error when one of the 3 inputs is invalid
	 *  
	 * @param brickId
	 * @param start
	 * @param end
	 */
	private BricksDataObject validateInputForDelete(String brickId, 
										Timestamp start, Timestamp end) {
		logger.info("----> validateInputForDelete.validateInputForDelete("+brickId
												+", "+start+", "+end+")");
		if ((brickId==null)||(brickId.isEmpty())) {
			throw new BadDataInputRuntimeException("ERROR: THE SELECTED _SENSOR IS EMPTY OR NULL " +
											"- CANt CONTINUE - CHECK IMPUT VALUE FOR SENSOR ID");
		}
		if (start==null) {
			throw new BadDataInputRuntimeException("ERROR: THE START DATE IS NULL " +
					"- CANt CONTINUE - CHECK INPUT VALUE FOR START DATE");
		}
		if (end==null) {
			throw new BadDataInputRuntimeException("ERROR: THE END DATE IS NULL " +
					"- CANt CONTINUE - CHECK INPUT VALUE FOR END DATE");
		}
		// Equal start and end pass, which allows a delete limited to one instant.
		if (end.before(start)==true) {
			throw new BadDataInputRuntimeException("ERROR: THE END DATE ["+end+"] IS BEFORE START " +
					"["+start+"] DATE - SWAP DATES AND TRY AGAIN");
		}
		//test sensor id if its even real and exists in db
		BricksDataObject foundBrick=null;
		BricksFacade bf = new BricksFacade();
		List<BricksDataObject> foundList=bf.findBrickByBrickUniqueId(brickId);
		if ((foundList==null)||(foundList.isEmpty()==true)) {
			BricksDataObject foundByID=bf.findBrickByUniqueId(brickId);
			if (foundByID==null) {
				throw new BadDataInputRuntimeException("ERROR: WE DIDNT FIND ANY BRICK WITh " +
						" ["+brickId+"] NAME/ID IN THE DB. CHECK SENSORS ID PARAMETER brickId");
			} else {
				foundBrick=foundByID;
			}
		} else {
			// More than one brick under the same name is rejected so that the delete never hits an
			// arbitrary brick.
			if (foundList.size()>1) {
				throw new BadDataInputRuntimeException("ERROR: WE FOUND ["+foundList.size()+"] " +
						"BRICKS WITh THIS NAME/ID IN THE DB. EXPECTED ONLY 1. CHECK " +
						"SENSORS ID PARAMETER brickId");
			} else if (foundList.size()==1) {
				foundBrick=foundList.get(0);
			} else {
				throw new  RuntimeException("ERROR: NEVER SHOULD COME HERE - BRICK ID ["+brickId+"] " +
						"LEEDS TO THIS POINT IN CODE - WHICH IS NOt ALLOWED");
			}
		}
		logger.info("<---- validateInputForDelete.validateInputForDelete("+brickId
				+", "+start+", "+end+") foundBrick= "+foundBrick);
		return foundBrick;
	}
	
	/**
	 * Validate the brick id for deleting - throw error when it is invalid
	 *  
	 * @param brickId
	 */
	private BricksDataObject validateInputForDelete(String brickId
															) {
		logger.info("----> validateInputForDelete.validateInputForDelete("+brickId+")");
		if ((brickId==null)||(brickId.isEmpty())) {
			throw new BadDataInputRuntimeException("ERROR: THE SELECTED _SENSOR IS EMPTY OR NULL " +
											"- CANt CONTINUE - CHECK IMPUT VALUE FOR SENSOR ID");
		}

		//test sensor id if its even real and exists in db
		BricksDataObject foundBrick=null;
		BricksFacade bf = new BricksFacade();
		List<BricksDataObject> foundList=bf.findBrickByBrickUniqueId(brickId);
		if ((foundList==null)||(foundList.isEmpty()==true)) {
			BricksDataObject foundByID=bf.findBrickByUniqueId(brickId);
			if (foundByID==null) {
				throw new BadDataInputRuntimeException("ERROR: WE DIDNT FIND ANY BRICK WITh " +
						" ["+brickId+"] NAME/ID IN THE DB. CHECK SENSORS ID PARAMETER brickId");
			} else {
				foundBrick=foundByID;
			}
		} else {
			if (foundList.size()>1) {
				throw new BadDataInputRuntimeException("ERROR: WE FOUND ["+foundList.size()+"] " +
						"BRICKS WITh THIS NAME/ID IN THE DB. EXPECTED ONLY 1. CHECK " +
						"SENSORS ID PARAMETER brickId");
			} else if (foundList.size()==1) {
				foundBrick=foundList.get(0);
			} else {
				throw new  RuntimeException("ERROR: NEVER SHOULD COME HERE - BRICK ID ["+brickId+"] " +
						"LEEDS TO THIS POINT IN CODE - WHICH IS NOt ALLOWED");
			}
		}
		logger.info("<---- validateInputForDelete.validateInputForDelete("+brickId+") foundBrick="+foundBrick);
		return foundBrick;
	}
	
	/**
	 * Validate the input for deleting - throw error when one of the 2 inputs is invalid
	 *  
	 * @param brickId
	 * @param aboveValueToDelete
	 * @return the found brick
	 */
	private BricksDataObject validateInputForDelete(String brickId, 
			String aboveValueToDelete) {
		logger.info("----> validateInputForDelete.validateInputForDelete("+brickId+", "+aboveValueToDelete+")");
		
		if ((brickId==null)||(brickId.isEmpty())) {
			throw new BadDataInputRuntimeException("ERROR: THE SELECTED _SENSOR IS EMPTY OR NULL " +
							"- CANt CONTINUE - CHECK IMPUT VALUE FOR SENSOR ID");
		}
		if (( aboveValueToDelete==null)||( aboveValueToDelete.isEmpty())) {
			throw new BadDataInputRuntimeException("ERROR: THE CRITERIA aboveValueToDelete IS " +
				"EMPTY OR NULL - CANt CONTINUE - CHECK INPUT VALUE FOR aboveValueToDelete");
		}
		//test sensor id if its even real and exists in db
		BricksDataObject foundBrick=null;
		BricksFacade bf = new BricksFacade();
		List<BricksDataObject> foundList=bf.findBrickByBrickUniqueId(brickId);
		if ((foundList==null)||(foundList.isEmpty()==true)) {
			BricksDataObject foundByID=bf.findBrickByUniqueId(brickId);
			if (foundByID==null) {
				throw new BadDataInputRuntimeException("ERROR: WE DIDNT FIND ANY BRICK WITh " +
						" ["+brickId+"] NAME/ID IN THE DB. CHECK SENSORS ID PARAMETER brickId");
			} else {
				foundBrick=foundByID;
			}
		} else {
			if (foundList.size()>1) {
				throw new BadDataInputRuntimeException("ERROR: WE FOUND ["+foundList.size()+"] " +
						"BRICKS WITh THIS NAME/ID IN THE DB. EXPECTED ONLY 1. CHECK " +
						"SENSORS ID PARAMETER brickId");
			} else if (foundList.size()==1) {
				foundBrick=foundList.get(0);
			} else {
				throw new  RuntimeException("ERROR: NEVER SHOULD COME HERE - BRICK ID ["+brickId+"] " +
						"LEEDS TO THIS POINT IN CODE - WHICH IS NOt ALLOWED");
			}
		}
		logger.info("<---- validateInputForDelete.validateInputForDelete("+brickId+", "+aboveValueToDelete+") foundBrick= "+foundBrick);
		return foundBrick;
	}
	

	/**
	 * Deletes data of a sensor based on the user input.
	 * 	Parameters are:
	 *	Sensor
	 * 	Criteria: time - value above - value below
	 * 
	 * time
	 * 			-Start
	 * 			-End
	 * 
	 * value above/below
	 * 			the threshold value
	 * 
	 * Steps:
	 * 1. identify all bricks values to delete
	 * 2. delete those values
	 * 3. identify the impacted days
	 * 4. recalculate or delete the BricksHistoValueObj-Object for each day
	 * 5. count everything up
	 */
	public void cleanUpData(HashMap<String, String> userInput) {

		logger.info("----> validateInputForDelete.cleanUpData("+userInput+")");
		String toDeleteSelectedSensorReadableHidden=userInput.get("toDeleteSelectedSensorReadableHidden");
		if ((toDeleteSelectedSensorReadableHidden==null)||(toDeleteSelectedSensorReadableHidden.isEmpty())) {
			throw new BadDataInputRuntimeException("ERROR: PARAMETER toDeleteSelectedSensorReadableHidden " +
					"IS NULL OR EMPTY - NO SENSOR SELECTED ");
		}
		String toDeleteSelectedCriterionHidden=userInput.get("toDeleteSelectedCriterionHidden");
		if (toDeleteSelectedCriterionHidden!=null) {
			// The criterion is trimmed so surrounding spaces from the form still match the exact
			// names below.
			toDeleteSelectedCriterionHidden=toDeleteSelectedCriterionHidden.trim();
		}
		if ((toDeleteSelectedCriterionHidden==null)||(toDeleteSelectedCriterionHidden.isEmpty())) {
			throw new BadDataInputRuntimeException("ERROR: PARAMETER toDeleteSelectedCriterionHidden " +
					"IS NULL OR EMPTY. ");
		}
		
		if (toDeleteSelectedCriterionHidden.equals("time")==true) { 
			String toDeleteStartDateToDeleteReadableHidden=userInput.get("toDeleteStartDateToDeleteReadableHidden");
			String toDeleteEndDateToDeleteReadableHidden=userInput.get("toDeleteEndDateToDeleteReadableHidden");
			// Both dates are normalised by TimeStampProducer before Timestamp.valueOf, which needs
			// the yyyy-mm-dd hh:mm:ss[.f] form.
			Timestamp start=Timestamp.valueOf(TimeStampProducer.checkAndModifyTimeStamp(toDeleteStartDateToDeleteReadableHidden));
			Timestamp end=Timestamp.valueOf(TimeStampProducer.checkAndModifyTimeStamp(toDeleteEndDateToDeleteReadableHidden));
			// The ends are swapped here because deleteDataBetween rejects an end before the start.
			if (end.before(start)==true) {
				//swapping
				//just so we dont get an error when we produce the info
				deleteDataBetween(toDeleteSelectedSensorReadableHidden,
						end, start);
			} else {
				deleteDataBetween(toDeleteSelectedSensorReadableHidden,
					start, end);	
			}
			
		} else if (toDeleteSelectedCriterionHidden.equals("valueAbove")==true){
			// Each value criterion reads its threshold from its own form field.
			String toDeleteAboveValueToDeleteHidden=userInput.get("toDeleteAboveValueToDeleteHidden");
			deleteAllDataAboveOrBelowValue(toDeleteSelectedSensorReadableHidden, 
							toDeleteAboveValueToDeleteHidden, 1);
		
		} else if (toDeleteSelectedCriterionHidden.equals("valueBelow")==true){
			String toDeleteBelowValueToDeleteHidden=userInput.get("toDeleteBelowValueToDeleteHidden");
			deleteAllDataAboveOrBelowValue(toDeleteSelectedSensorReadableHidden, 
					toDeleteBelowValueToDeleteHidden, -1);

		} else {
			throw new FeatureNotYetSupportedRuntimeException ("ERROR: PARAMETER toDeleteSelectedCriterionHidden " +
					"IS ["+toDeleteSelectedCriterionHidden+"] NOT SUPPORTED - PROGRAM IT ");
		}
		String toDeleteDisplayEsimatedValuesCountHidden=userInput.get("toDeleteDisplayEsimatedValuesCountHidden");
		
		logger.info("<---- validateInputForDelete.cleanUpData("+userInput+")");
		return ;
	}
}
