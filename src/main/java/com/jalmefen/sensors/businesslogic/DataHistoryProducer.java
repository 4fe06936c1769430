package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksHistoValueFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueUpdateObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Produces the daily history records (min, max, average, median, percentiles, std dev)
 * from the brick values.
 */
public class DataHistoryProducer implements Serializable {

	private static Logger logger = Logger.getLogger(DataHistoryProducer.class);

	private static final long serialVersionUID = 8645539429604039588L;

	/**
	 * Captured once at construction, so every "yesterday" computed by this instance is fixed
	 * relative to when it was created, not when a method is called.
	 */
	private Date today = null;
	private List<BricksDataObject> pulls   = new ArrayList<BricksDataObject>();;
	private ArrayList<BricksValueDataObject> data = new ArrayList<BricksValueDataObject>();


	/**
	 * The list of pull bricks is loaded once here. Bricks added later are not seen by this
	 * instance.
	 */
	public DataHistoryProducer() {
		super();
		long time = System.currentTimeMillis();
		today = new Date(time);
		BricksFacade bf = new BricksFacade();
		pulls = bf.findAllPullBricks();
	}


	public void produceHistory() {

		logger.info("--> DataHistoryProducer.produceHistory()");
		logger.info("today: "+today);

		//1. get date for yesterday
		long now = today.getTime();
		// 86,400,000 ms fits in an int, so the int multiplication does not overflow before being
		// widened to long.
		long oneday = 24*3600*1000;
		long yester = now - oneday;

		Date yesterday = new Date(yester);

		logger.info("yesterday: "+yesterday);

		produceHistory(yesterday);

		logger.info("<-- DataHistoryProducer.produceHistory()");

	}

	public void produceHistory(BricksDataObject bdo) {

		logger.info("--> DataHistoryProducer.produceHistory("+bdo+")");
		logger.info("today: "+today);

		//1. get date for yesterday
		long now = today.getTime();
		long oneday = 24*3600*1000;
		long yester = now - oneday;

		Date yesterday = new Date(yester);

		logger.info("yesterday: "+yesterday);

		produceHistory(yesterday,bdo);
		logger.info("<-- DataHistoryProducer.produceHistory("+bdo+")");

	}


	protected void produceHistory(Date day, BricksDataObject bdo) {
		//get the date in format yyyy-MM-dd
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String text = df.format(day);
		produceHistory(text,bdo);

	}
	/**
	 * The day is formatted in the default time zone. That zone decides which calendar day a
	 * timestamp near midnight belongs to.
	 */
	protected void produceHistory(Date day) {
		//get the date in format yyyy-MM-dd
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String text = df.format(day);
		produceHistory(text);

	}


	protected void produceHistory(String day) {
		Iterator<BricksDataObject> pulls_it = pulls.iterator();
		while (pulls_it.hasNext()) {
			BricksDataObject bdo = pulls_it.next();
			produceHistory(day, bdo);

		}
	}


	protected void produceHistory(String day, BricksDataObject bdo) {
		// produceHistory(String, String) loads the field data for its own brick before reading it.
		produceHistory(day,bdo.getUniqueId());
	}


	/**
	 * This path goes straight to the batch reconciliation for yesterday. It does not use or reload
	 * the data field.
	 */
	public void produceHistoryOnlyYesterDay(String uniqueId) {

		logger.info("--> DataHistoryProducer.produceHistoryOnlyYesterDay("+uniqueId+")");
		String dayAsStr = "";

		logger.info("today: "+today);

		//1. get date for yesterday
		long now = today.getTime();
		long oneday = 24*3600*1000;
		long yester = now - oneday;

		Date yesterday = new Date(yester);

		DateFormat dfSmall = new SimpleDateFormat("yyyy-MM-dd");
		dayAsStr = dfSmall.format(yesterday);

		logger.info("yesterday as date  : "+yesterday);
		logger.info("yesterday as string: "+dayAsStr);

		produceHistorySingleDayBatch(dayAsStr,uniqueId);
		logger.info("<-- DataHistoryProducer.produceHistoryOnlyYesterDay("+uniqueId+")");

	}

	/**
	 * Duplicate history records for a day are resolved by deleting them all and rebuilding from
	 * the values.
	 */
	public void produceHistorySingleDay(String day, String uniqueId) {

		logger.info("--> DataHistoryProducer.produceHistorySingleDay("+day+", "+uniqueId+")");
		BricksHistoValueFacade bhf = new BricksHistoValueFacade();
		List<BricksHistoValueDataObject> list = bhf.findHistoryDataByBrickUniqueIdAndDate(uniqueId, day);



		//get the data from the values table to generate the history data
		BricksValueFacade bvf = new BricksValueFacade();
		ArrayList<BricksValueDataObject> orderedvalues = (ArrayList<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueIDAndDate(uniqueId, day);

		//check if we have data in values - if not lets loop through all the data nad see if we can generate history
		if (orderedvalues.isEmpty()) {

			// check weather we have any data in the values table
			long countval = bvf.countBrickValueByBrickUniqueID(uniqueId);

			if (countval!=0) {

				// first entry is the youngest, last entry the oldest
				data = (ArrayList<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueID(uniqueId);
				int count = data.size();
				// data is read here, not orderedvalues. It must hold this brick's values, with the
				// youngest first and the oldest last.
				BricksValueDataObject bvdo_youngest = data.get(0);
				BricksValueDataObject bvdo_oldest = data.get(count-1);

				logger.info(bvdo_youngest.getUniqueId()+"\tYOUNGEST: "+bvdo_youngest.getCreatedtimestamp());
				logger.info(bvdo_oldest.getUniqueId()+"\tOLDEST: "+bvdo_oldest.getCreatedtimestamp());

				// walk day by day from the oldest to the youngest
				long oldmil = bvdo_oldest.getCreatedtimestamp().getTime();

				Date thisdate = new Date(oldmil);
				long youngmil = bvdo_youngest.getCreatedtimestamp().getTime();
				Date youngdate = new Date(youngmil);

				// The walk steps forward in whole 24-hour steps from the oldest timestamp. The end
				// is compared inclusively, so the youngest day is reached only if the time of day
				// lines up.
				while (thisdate.before(youngdate) || thisdate.equals(youngdate)) {

					//get the data for this date
					List<BricksHistoValueDataObject> res = bhf.findHistoryDataByBrickUniqueIdAndDate(bvdo_oldest.getBrickstuniqueId(), thisdate);

					if (res.isEmpty()) {
						// if this is empty then we check wether we have more than 10 value for this day
						java.util.Collection<BricksValueDataObject> valForTHisDay = bvf.findBrickValueByBrickUniqueIDAndDate(uniqueId, thisdate);
						// A history record is only produced for a day that has more than 10
						// readings and no record yet. This way the walk never overwrites existing
						// records.
						if (valForTHisDay.size()>10) {
							// we have enough data to produce 1 day fo values
							produceHistory(dateToString(thisdate), uniqueId);
						}


					}
					oldmil = thisdate.getTime();
					oldmil = oldmil +24*3600*1000;
					thisdate = new Date(oldmil);

				}

			}

		} else {



			// When exactly one record exists, it is updated in place and keeps its unique id. This
			// branch never checks reading counts, unlike the batch variant.
			if (list.size() == 1) {

				String uniqueIdReuse = list.get(0).getUniqueId();
				BricksHistoValueDataObject histodata = countDataAndCreateHistoryDataObject(orderedvalues);

				//update existing history data record
				BricksHistoValueUpdateObject update = new BricksHistoValueUpdateObject(histodata);
				update.setUniqueId(uniqueIdReuse);

				bhf.updateBricksHisto(update);

			} else if (list.size() > 1) {

				//more than one history record - delete them all and create a new one
				for (int jj=0;jj<list.size();jj++) {
					String hId = list.get(jj).getUniqueId();
					bhf.deleteHistoryDataRecordByUniqueID(hId);
				}

				logger.warn("WARN: THERE EXISTS ["+list.size()+"] COUNTS OF brickshistovaluet OBJECTS FOR BRICK ["+uniqueId+"] AND DATE ["+day+"] - WE DO NOTHING HERE BUT CLEAN UP THE ETRIES AND CREATe A NEW ENTRY");
				BricksHistoValueDataObject histodata = countDataAndCreateHistoryDataObject(orderedvalues);
				BricksHistoValueUpdateObject create = new BricksHistoValueUpdateObject(histodata);
				bhf.createHistoryDataRecord(create);

			} else {
				//no history record yet - we create a new entry

				BricksHistoValueDataObject histodata = countDataAndCreateHistoryDataObject(orderedvalues);

				//create new history data record
				BricksHistoValueUpdateObject create = new BricksHistoValueUpdateObject(histodata);
				bhf.createHistoryDataRecord(create);

			}

		}
		logger.info("<-- DataHistoryProducer.produceHistorySingleDay("+day+", "+uniqueId+")");

	}

	/**
	 * This method reconciles one brick and day against the values table. Afterwards at most one
	 * history record is expected for that day.
	 */
	public void produceHistorySingleDayBatch(String day, String uniqueId) {


		logger.info("--> DataHistoryProducer.produceHistorySingleDayBatch("+day+", "+uniqueId+")");
		BricksHistoValueFacade bhf = new BricksHistoValueFacade();
		List<BricksHistoValueDataObject> list = bhf.findHistoryDataByBrickUniqueIdAndDate(uniqueId, day);



		//get the data from the values table to generate the history data
		BricksValueFacade bvf = new BricksValueFacade();
		ArrayList<BricksValueDataObject> orderedvalues = (ArrayList<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueIDAndDate(uniqueId, day);

		// The batch variant never walks other days. It only reconciles the one given day.
		if (list.isEmpty() && orderedvalues.isEmpty()) {

			logger.info("FOR ["+day+"] AND BRICK WITH UID ["+uniqueId+"] NO HISTORICAL DATA AND NO VALUES AVAILABLE - DO NOTHING");


		} else if (list.size() == 1) {

			logger.info("FOR ["+day+"] AND BRICK WITH UID ["+uniqueId+"] NO 1 SET OF HISTORICAL DATA WITH READINg COUNT ["+list.get(0).getReadingcount() +"] - BUT WE FOUND BRICK VALUES COUNT ["+orderedvalues.size()+"]");
			String uniqueIdReuse = list.get(0).getUniqueId();


			int hiistocount = list.get(0).getReadingcount();
			int valuescount = orderedvalues.size();



			// An existing record is only replaced when the values table now holds more readings
			// than the record was built from. Equal or fewer readings leave it untouched, which
			// protects history after values have been purged.
			if (hiistocount >= valuescount) {
				logger.info("FOR ["+day+"] AND BRICK WITH UID ["+uniqueId+"] " +
						"WE DO NOT UPDATE THE HISTORICAL RECORD AS HISTORY RECORD DATA COUNT >=  BRICK VALUES ["+orderedvalues.size()+"] COUNT FOR THIS DAY");


			} else {
				//update existing history data record
				logger.info("FOR ["+day+"] AND BRICK WITH UID ["+uniqueId+"] WE DO UPDATE THE HISTORICAL RECORD AS HISTORY RECORD DATA COUNT ["+list.get(0).getReadingcount() +"] <  BRICK VALUES ["+orderedvalues.size()+"] COUNT FOR THIS DAY");
				BricksHistoValueDataObject histodata = countDataAndCreateHistoryDataObject(orderedvalues);


				BricksHistoValueUpdateObject update = new BricksHistoValueUpdateObject(histodata);
				update.setUniqueId(uniqueIdReuse);

				bhf.updateBricksHisto(update);
			}

		} else if (list.size() > 1) {

			// Duplicates are rebuilt from values only when values still exist for that day.
			// Otherwise, the surviving record is chosen by reading count.
			if (orderedvalues.size() > 0 ) {

				//more than one history record - delete them all and create a new one from the values
				logger.info("FOR ["+day+"] AND BRICK WITH UID ["+uniqueId+"] " +
						"WE HAVE ["+list.size()+"] COUNTS OF HISTORICAL RECORDS - BUT ONLY ONE 1 IS EXPECTED - SO LETS DELETE THEM " +
						"ALL AS WE HAVE ENOUGH BRICK VAUES FOR THIS DAY - COUNT: ["+orderedvalues.size()+"]");

				for (int jj=0;jj<list.size();jj++) {
					String hId = list.get(jj).getUniqueId();
					bhf.deleteHistoryDataRecordByUniqueID(hId);
				}


				logger.warn("WARN: THERE EXISTS ["+list.size()+"] COUNTS OF brickshistovaluet OBJECTS FOR BRICK ["+uniqueId+"] AND DATE ["+day+"] - WE DO NOTHING HERE BUT CLEAN UP THE ETRIES AND CREATe A NEW ENTRY");

				BricksHistoValueDataObject histodata = countDataAndCreateHistoryDataObject(orderedvalues);
				BricksHistoValueUpdateObject create = new BricksHistoValueUpdateObject(histodata);
				bhf.createHistoryDataRecord(create);

			} else {

				//more than one history record and no values - keep only the one with the most data
				logger.info("FOR ["+day+"] AND BRICK WITH UID ["+uniqueId+"] " +
						"WE HAVE ["+list.size()+"] COUNTS OF HISTORICAL RECORDS - BUT ONLY ONE 1 IS EXPECTED - SO LETS DELETE THEM " +
						"AND KEEP THE ONE WITH THE MOST DATA COUNTs - BRICK VALUE COUNT: ["+orderedvalues.size()+"]");

				//i) const fin out the occerance of the history record with the most data

				String idOftheoneweKeep = "";
				// The strictly-greater comparison keeps the first record among those with the
				// highest count. A record with count 0 can never be chosen.
				int count = 0;
				for (int jj=0;jj<list.size();jj++) {
					BricksHistoValueDataObject obj = list.get(jj);

					if (obj.getReadingcount() > count) {
						idOftheoneweKeep = obj.getUniqueId();
						count = obj.getReadingcount();
					}

				}

				// This check runs before any delete, so if no record has readings, nothing is
				// removed and the caller gets the exception.
				if (idOftheoneweKeep==(null) || idOftheoneweKeep.isEmpty()) {


					throw new RuntimeException("ERROR: WE HAVE MORE THAN ONE HISTORYDATA RECORD FOR BRICK ["+uniqueId+"] AND DAY ["+day+"] BUT NO BRICK VALUE ANYMORE - SO WE " +
							"DELETE ALL BUT THE LAST HISTORYDATA RECORD WITH THE MOST DATA - BUT THIS DOES NOT EXIST - CLEAN UP MANUALLY FROM TABLE brickshistovaluet");

				}

				//ii) delete all entries but the one we want to keep 
				for (int jj=0;jj<list.size();jj++) {
					String hId = list.get(jj).getUniqueId();

					// Everything except the chosen record is deleted, leaving exactly one record
					// for the day.
					if (!hId.equals(idOftheoneweKeep)) {
						bhf.deleteHistoryDataRecordByUniqueID(hId);
					}
				}



			}



		}  else {
			//no history record yet - we create a new entry
			logger.info("FOR ["+day+"] AND BRICK WITH UID ["+uniqueId+"] " +
					"WE HAVE ["+list.size()+"] COUNTS OF HISTORICAL RECORDS - AND BRICK VALUE COUNT: ["+orderedvalues.size()+"] - CREATE A NEW BRICKSHISTORYVALUE ENTRY");

			// This branch is reached with no records and a non-empty values list, because the
			// both-empty case is handled first.
			BricksHistoValueDataObject histodata = countDataAndCreateHistoryDataObject(orderedvalues);

			//create new history data record
			BricksHistoValueUpdateObject create = new BricksHistoValueUpdateObject(histodata);
			bhf.createHistoryDataRecord(create);

		} 


		logger.info("<-- DataHistoryProducer.produceHistorySingleDayBatch("+day+", "+uniqueId+")");
	}

	public void produceHistory(String day, String uniqueId) {

		BricksHistoValueFacade bhf = new BricksHistoValueFacade();
		List<BricksHistoValueDataObject> list = bhf.findHistoryDataByBrickUniqueIdAndDate(uniqueId, day);



		//if nothing is suppiled then we just get the data from the values table and generate the data
		if (list.isEmpty()) {

			BricksValueFacade bvf = new BricksValueFacade();
			ArrayList<BricksValueDataObject> orderedvalues = (ArrayList<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueIDAndDate(uniqueId, day);



			//check if we have data in values - if not lets loop through all the data nad see if we can generate history
			if (orderedvalues.isEmpty()) {

				// check weather we have any data in the values table
				long countval = bvf.countBrickValueByBrickUniqueID(uniqueId);

				// If the brick has no values at all, the method ends without creating anything.
				if (countval!=0) {

					// first entry is the youngest, last entry the oldest
					data = (ArrayList<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueID(uniqueId);
					int count = data.size();
					BricksValueDataObject bvdo_youngest = data.get(0);
					BricksValueDataObject bvdo_oldest = data.get(count-1);

					logger.info(bvdo_youngest.getUniqueId()+"\tYOUNGEST: "+bvdo_youngest.getCreatedtimestamp());
					logger.info(bvdo_oldest.getUniqueId()+"\tOLDEST: "+bvdo_oldest.getCreatedtimestamp());

					// walk day by day from the oldest to the youngest
					long oldmil = bvdo_oldest.getCreatedtimestamp().getTime();

					Date thisdate = new Date(oldmil);
					long youngmil = bvdo_youngest.getCreatedtimestamp().getTime();
					Date youngdate = new Date(youngmil);

					while (thisdate.before(youngdate) || thisdate.equals(youngdate)) {

						//get the data for this date
						List<BricksHistoValueDataObject> res = bhf.findHistoryDataByBrickUniqueIdAndDate(bvdo_oldest.getBrickstuniqueId(), thisdate);

						if (res.isEmpty()) {
							// if this is empty then we check wether we have more than 10 value for this day
							java.util.Collection<BricksValueDataObject> valForTHisDay = bvf.findBrickValueByBrickUniqueIDAndDate(uniqueId, thisdate);
							if (valForTHisDay.size()>10) {
								// we have enough data to produce 1 day fo values
								produceHistory(dateToString(thisdate), uniqueId);
							}


						}
						oldmil = thisdate.getTime();
						oldmil = oldmil +24*3600*1000;
						thisdate = new Date(oldmil);

					}

					//all days walked through - nothing more to do
					return;
				}

			} else {

				BricksHistoValueDataObject histodata = countDataAndCreateHistoryDataObject(orderedvalues);

				//create new history data record
				BricksHistoValueUpdateObject update = new BricksHistoValueUpdateObject(histodata);
				bhf.createHistoryDataRecord(update);

				//now we check if this date has the vlue if ot we produce the history for that as well
				Date datedatacreated = update.getReadingday();
				long oneday = 24*3600*1000;
				long datebefore = datedatacreated.getTime() - oneday;
				Date daybeforethisday = new Date(datebefore);

				//get the date in format yyyy-MM-dd
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String date_text = df.format(daybeforethisday);

				//recursive call to produce values for date before date when new data was created
				String brickId = update.getBricksuniqueId();
				// The brick id is taken from the built record, which came from the first value of
				// orderedvalues.
				produceHistory(date_text,brickId);

			}


		}
	}




	private BricksHistoValueDataObject countDataAndCreateHistoryDataObject(ArrayList<BricksValueDataObject> orderedvalues) {

		BricksHistoValueDataObject retval = null;

		//get date min val; max val; avg.... of ordered data..

		Date d = new Date((orderedvalues.get(0)).getCreatedtimestamp().getTime());
		// This block only prints the raw readings for one fixed day to standard output. It has no
		// effect on the record that is built.
		if (dateToString(d).equalsIgnoreCase("2012-11-03") || dateToString(d).equalsIgnoreCase("2012-11-03") ||dateToString(d).equalsIgnoreCase("2012-11-03") )

		{
			System.out.println("DEBUG --------------------");
			for (int i=0;i<orderedvalues.size();i++) {
				System.out.println(i+"\t"+orderedvalues.get(i).getReadingvalue());
			}
			System.out.println("DEBUG -------------------- FIN");
		}


			int count = orderedvalues.size();


			// Above 10 readings the full statistics are computed. At 10 or fewer, every percentile
			// and the median are set to the average, so that thin days draw as a flat line.
			if ( count > 10 ) {

			// Min and max are read from the two ends of the list, so orderedvalues must be sorted
			// ascending by reading value. Unsorted input would silently store wrong extremes.
			BigDecimal min = orderedvalues.get(0).getReadingvalue();
			BigDecimal max = orderedvalues.get(count-1).getReadingvalue();

			BigDecimal avg    = calcAverage(orderedvalues);
			BigDecimal median = calcMedian(orderedvalues);
			BigDecimal stddev = calcStdDev(orderedvalues, avg);


			BigDecimal pctl20 = calcPercentile(orderedvalues,20);
			BigDecimal pctl40 = calcPercentile(orderedvalues,40);
			BigDecimal pctl60 = calcPercentile(orderedvalues,60);
			BigDecimal pctl80 = calcPercentile(orderedvalues,80);

			//		set the values
			BricksHistoValueDataObject bhvdo = new BricksHistoValueDataObject();
			bhvdo.setPctl20(pctl20);
			bhvdo.setPctl40(pctl40);
			bhvdo.setPctl60(pctl60);
			bhvdo.setPctl80(pctl80);
			bhvdo.setMedian(median);
			bhvdo.setMax(max);
			bhvdo.setMin(min);
			bhvdo.setAverage(avg);
			bhvdo.setReadingcount(count);
			bhvdo.setStddev(stddev);
			BricksValueDataObject bfdo = orderedvalues.get(0);
			
			// The reading day and reading type come from the first entry. All entries are assumed
			// to belong to the same brick and day.
			Date rday = new Date(bfdo.getCreatedtimestamp().getTime());
				
			bhvdo.setReadingday(rday);
			bhvdo.setReadingtype(bfdo.getReadingtype());
			
			retval=bhvdo;
			} else if (count <= 10 && count > 0) {
				
				//set the average across all for all the values .. and make them all the same - otherwise insupportable data is drawn in the graphs
				BricksHistoValueDataObject bhvdo = new BricksHistoValueDataObject();
				BigDecimal min = orderedvalues.get(0).getReadingvalue();
				BigDecimal max = orderedvalues.get(count-1).getReadingvalue();
				BigDecimal avg    = calcAverage(orderedvalues);
				
				bhvdo.setMax(max);
				bhvdo.setMin(min);
				bhvdo.setAverage(avg);
				
				bhvdo.setPctl20(avg);
				bhvdo.setPctl40(avg);
				bhvdo.setPctl60(avg);
				bhvdo.setPctl80(avg);
				
				bhvdo.setMedian(avg);
				bhvdo.setStddev(calcStdDev(orderedvalues, avg));
				
				bhvdo.setReadingcount(count);
				
				retval=bhvdo;
				BricksValueDataObject bfdo = orderedvalues.get(0);
				
				Date rday = new Date(bfdo.getCreatedtimestamp().getTime());
					
				bhvdo.setReadingday(rday);
				bhvdo.setReadingtype(bfdo.getReadingtype());
			} else if (count == 0){
				
				BricksHistoValueDataObject bhvdo = new BricksHistoValueDataObject();
				
				bhvdo.setReadingcount(0);
				
				retval=bhvdo;
				
				BricksValueDataObject bfdo = orderedvalues.get(0);
				
				Date rday = new Date(bfdo.getCreatedtimestamp().getTime());
					
				bhvdo.setReadingday(rday);
				bhvdo.setReadingtype(bfdo.getReadingtype());
				
				
				
			} else {
				throw new RuntimeException("ERROR: SHLOUND NEVER ENTER IN HWERE - CHECK tHE cOUNTER ["+count+"]");
			}
			
			//		set bricks uniqueid
			retval.setBricksuniqueId(orderedvalues.get(0).getBrickstuniqueId());

			return retval;

	}

	private BigDecimal calcAverage(ArrayList<BricksValueDataObject> orderedlist) {

		BigDecimal retVal = new BigDecimal(0);

		for (int i=0; i<orderedlist.size();i++) {
			BricksValueDataObject bvdo = orderedlist.get(i);
			retVal = retVal.add(bvdo.getReadingvalue());
		}

		// The division uses 5 significant digits, rounded toward negative infinity. For example, a
		// sum of 10 over 3 readings gives 3.3333, and a sum of -10 over 3 gives -3.3334.
		retVal = retVal.divide(new BigDecimal(orderedlist.size()), new MathContext(5, RoundingMode.FLOOR));

		return retVal;

	}

	private BigDecimal calcMedian(ArrayList<BricksValueDataObject> orderedlist) {

		BigDecimal retVal = new BigDecimal(0);

		// At least 3 entries are required. The even/odd split below assumes the list is sorted
		// ascending.
		if (orderedlist.size() < 3) {
			throw new RuntimeException("ERROR: NOT ENOUGH DATA IN THE SORTED LIST TO GET MEDIAN - SIZE OF LISt ["+orderedlist.size()+"]");
		}

		if ( orderedlist.size() % 2 == 0 ) {
			//EVEN NUMBER OF DATA
			//add up the 2 items in the midle and divide by 2
			int posi =  orderedlist.size()/2;
			BigDecimal vala = orderedlist.get(posi-1).getReadingvalue();
			BigDecimal valb = orderedlist.get(posi).getReadingvalue();
			retVal = retVal.add(vala).add(valb);
			retVal = retVal.divide(new BigDecimal(2), new MathContext(5, RoundingMode.FLOOR));
		} else {
			//ODD NUMBER OF DATA
			//get the one in the midle
			int posi  =  (orderedlist.size()-1)/2;
			retVal = orderedlist.get(posi).getReadingvalue();
		}

		return retVal;
	}

	private BigDecimal calcStdDev(ArrayList<BricksValueDataObject> orderedvalues, BigDecimal avg) {

		BigDecimal retVal = new BigDecimal(0);

		int count = orderedvalues.size();

		BigDecimal sum = new BigDecimal(0);

		for (int i=0; i<count; i++) {
			BigDecimal diff = (orderedvalues.get(i).getReadingvalue()).subtract(avg);

			BigDecimal powertwo = diff.pow(2);
			sum = sum.add(powertwo);
		}

		// This is the population variance, dividing by n rather than n-1. The square root is taken
		// in double precision, so the result carries double precision, not BigDecimal precision.
		BigDecimal divn = sum.divide(new BigDecimal(count), MathContext.DECIMAL128);

		retVal = BigDecimal.valueOf(Math.sqrt(divn.doubleValue()));

		return retVal;
	}

	private BigDecimal calcPercentile(ArrayList<BricksValueDataObject> orderedlist, int percentile) {

		if ( orderedlist.size() < 3 ) {
			throw new RuntimeException("ERROR: NOT ENOUGH DATA IN THE SORTED LIST TO GET MEDIAN - SIZE OF LISt ["+orderedlist.size()+"]");
		}

		if ( percentile < 0 || percentile > 100 ) {
			throw new RuntimeException("ERROR: PERCENTILE NEED TO BE BETWEEN 0 and 100 - but is ["+percentile+"]");
		}

		BigDecimal result = null;

		// The interpolation uses the (n+1)·p rank, with 1-based positions. For example, with 11
		// values and p=20, the location is 12 × 0.2 = 2.4. The low position is 2 and the high is
		// 3, so the result is v[1] + 0.4 × (v[2] − v[1]) in 0-based indexes.
		BigDecimal count_p1 = new BigDecimal(orderedlist.size()+1); 

		BigDecimal percent = new BigDecimal(percentile).divide(new BigDecimal(100), new MathContext(5, RoundingMode.FLOOR));
		// p=100 and p=0 return the last and first entries directly, without interpolating.
		if (percent.compareTo(new BigDecimal(1.0)) == 0) {
			result = orderedlist.get(orderedlist.size()-1).getReadingvalue();
		} else if (percent.compareTo(new BigDecimal(0.0)) == 0){
			result = orderedlist.get(0).getReadingvalue();
		} else {

			//calculate interpolated location
			BigDecimal location = count_p1.multiply(percent);

			//get just the fraction of this value
			BigDecimal reminder = location.remainder(BigDecimal.ONE);

			int loc_low = location.toBigInteger().intValue();
			int loc_high = loc_low+1;


			BigDecimal val_high = orderedlist.get(loc_high -1).getReadingvalue();
			BigDecimal val_low  = orderedlist.get(loc_low - 1).getReadingvalue();

			BigDecimal diff = val_high.subtract(val_low);

			// When both neighbours are equal, the fraction is irrelevant, so the upper value is
			// returned unchanged.
			if (diff.compareTo(new BigDecimal(0.0)) == 0) {
				result = val_high;
			} else {
				result = reminder.multiply(diff);

				result = result.add(val_low);
			}
		}
		return result;
	}

	/**
	 * A new formatter is created on every call, because SimpleDateFormat is not thread-safe.
	 */
	private String dateToString(Date adate)
	{
		String DATE_FORMAT_NOW = "yyyy-MM-dd";

		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
		return sdf.format(Long.valueOf(adate.getTime()));
	}

}
