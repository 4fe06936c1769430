/*
 * Reads, writes and aggregates sensor reading rows (BricksValuet) through Hibernate and returns
 * them as data objects. Most public methods delegate to a private *Impl method that opens its own
 * session, usually begins a transaction, runs an HQL or named query, commits, and on a
 * RuntimeException logs and rolls back without rethrowing; the session is then flushed and closed.
 * The public method maps the entities to data objects, so a failed query shows up as null, an
 * empty collection or a later exception rather than as the original error.
 * calculateDailyDataPointsGenerated is the one heavy routine: it counts readings per brick and
 * calendar day in memory and pads zero entries so that each day lists every brick seen in the
 * window. The static logger is the only shared state.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.hibernate.implementation.BricksValuet;
import com.jalmefen.sensors.hibernate.implementation.Dummystatcountdatapointsperdayt;
import com.jalmefen.sensors.hibernate.implementation.Dummyvaluestddevt;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.hibernate.implementation.Statisticst;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueStatisiticDataObject;
import com.jalmefen.util.global.dto.BricksValueStdDevDataObject;
import com.jalmefen.util.global.dto.BricksValueSumDataObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.jalmefen.util.global.dto.HistoGramSimpleDataObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Inherits from AbstractFacade the helpers that map entities such as BricksValuet, Statisticst and
 * Dummystatcountdatapointsperdayt to data objects. Every data-access method opens and closes its
 * own session, so no Hibernate state survives between calls.
 */
public class BricksValueFacade extends AbstractFacade {
	private static Logger logger = Logger.getLogger(BricksValueFacade.class);

	/**
	 * Loads every stored reading through findAllBricksValueImpl and maps each one. The query has
	 * no order by, so the order is whatever the database returns.
	 */
	public List<BricksValueDataObject> findAllBrickValues() {
		logger.info("--> BricksValueFacade.findAllBrickValues()");
		List<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();

		List<BricksValuet> local = findAllBricksValueImpl();
		for (java.util.Iterator<BricksValuet> local_it = local.iterator(); local_it.hasNext();) {
			BricksValueDataObject cfd = mapBricksValuetToDataObject(local_it.next());
			retVal.add(cfd);
		}
		logger.info("<-- BricksValueFacade.findAllBrickValues()");
		return retVal;
	}

	/**
	 * The loop keeps the last mapped element, but findLastBrickValueForBrickImpl throws when the
	 * named query returns more than one row. The result is therefore the single newest value, or
	 * null when the brick has no readings.
	 */
	public BricksValueDataObject findLastBrickValueForBrick(String brickid) {
		logger.info("--> BricksValueFacade.findLastBrickValueForBrick(" + brickid + ")");
		BricksValueDataObject retVal = null;
		List<BricksValuet> local = (List<BricksValuet>) findLastBrickValueForBrickImpl(brickid);
		for (java.util.Iterator<BricksValuet> local_it = local.iterator(); local_it.hasNext();) {
			BricksValueDataObject cfd = mapBricksValuetToDataObject(local_it.next());
			retVal = cfd;
		}
		logger.info("<-- BricksValueFacade.findLastBrickValueForBrick(" + brickid + ")");
		return retVal;
	}

	/**
	 * Returns at most two values, because findLastTwoBrickValueForBrickImpl throws above two rows.
	 * Their order is the order produced by the named query.
	 */
	public Collection<BricksValueDataObject> findLastTwoBrickValueForBrick(String brickid) {
		logger.info("--> BricksValueFacade.findLastTwoBrickValueForBrick(" + brickid + ")");
		Collection<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		List<BricksValuet> local = (List<BricksValuet>) findLastTwoBrickValueForBrickImpl(brickid);
		for (java.util.Iterator<BricksValuet> local_it = local.iterator(); local_it.hasNext();) {
			BricksValueDataObject cfd = mapBricksValuetToDataObject(local_it.next());
			retVal.add(cfd);
		}
		logger.info("<-- BricksValueFacade.findLastTwoBrickValueForBrick(" + brickid + ")");
		return retVal;
	}

	/**
	 * Returns null when no row carries this unique id. Two or more matches make
	 * findBrickValueByUniqueIDImpl throw.
	 */
	public BricksValueDataObject findBrickValueByUniqueID(String uniqueId) {
		logger.info("--> BricksValueFacade.findBrickValueByUniqueID(" + uniqueId + ")");
		BricksValueDataObject retVal = null;
		BricksValuet brick = findBrickValueByUniqueIDImpl(uniqueId);
		if (brick != null) {
			retVal = mapBricksValuetToDataObject(brick);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByUniqueID(" + uniqueId + ")");
		return retVal;
	}

	/**
	 * If obj carries a unique id, the lookup uses that id alone. Otherwise it matches on brick id,
	 * reading type, reading value and created timestamp. createBrickValue relies on this to detect
	 * a reading that is already stored.
	 */
	public BricksValueDataObject findBrickValueByObj(BricksValueDataObject obj) {
		logger.info("--> BricksValueFacade.findBrickValueByObj(" + obj + ")");
		BricksValueDataObject retVal = null;
		BricksValuet brick = findBrickValueByObjImpl(obj);
		if (brick != null) {
			retVal = mapBricksValuetToDataObject(brick);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByObj(" + obj + ")");
		return retVal;
	}

	/**
	 * fetching value that is not older than the given timestamp
	 */
	public Collection<BricksValueDataObject> findBrickValueForBrickUniqueIDAfterTimestamp(String uniqueId, Timestamp now) {
		// The timestamp is passed through unchanged. The Impl pads its text form to three
		// fractional digits before binding it to the named query.
		logger.info("--> BricksValueFacade.findBrickValueForBrickUniqueIDAfterTimestamp(" + uniqueId + ")");
		Collection<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		Collection<BricksValuet> brick = findBrickValueForBrickUniqueIDAfterTimestampImpl(uniqueId, now);
		for (java.util.Iterator<BricksValuet> brick_it = brick.iterator(); brick_it.hasNext();) {
			BricksValuet elem = brick_it.next();
			BricksValueDataObject bvdo = mapBricksValuetToDataObject(elem);
			retVal.add(bvdo);
		}
		logger.info("<-- BricksValueFacade.findBrickValueForBrickUniqueIDAfterTimestamp(" + uniqueId + ")");
		return retVal;
	}

	/**
	 * Values come back newest first, because the Impl orders by createdtimestamp descending.
	 */
	public Collection<BricksValueDataObject> findBrickValueByBrickUniqueID(String uniqueId) {
		logger.info("--> BricksValueFacade.findBrickValueByBrickUniqueID(" + uniqueId + ")");
		Collection<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		Collection<BricksValuet> brick = findBrickValueByBrickUniqueIDImpl(uniqueId);
		for (java.util.Iterator<BricksValuet> brick_it = brick.iterator(); brick_it.hasNext();) {
			BricksValuet elem = brick_it.next();
			BricksValueDataObject bvdo = mapBricksValuetToDataObject(elem);
			retVal.add(bvdo);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByBrickUniqueID(" + uniqueId + ")");
		return retVal;
	}

	/**
	 * Builds a histogram of how often each distinct reading value occurs for one brick. The log
	 * lines reuse the name findBrickValueByBrickUniqueID.
	 */
	public Collection<HistoGramSimpleDataObject> findBrickValueByBrickUniqueIDGroupByReadingValue(String uniqueId) {
		logger.info("--> BricksValueFacade.findBrickValueByBrickUniqueID(" + uniqueId + ")");
		Collection<HistoGramSimpleDataObject> retVal = new ArrayList<HistoGramSimpleDataObject>();
		// Each element is an Object[] of {readingvalue, count} produced by the group-by query. For
		// stored values 1.5, 1.5 and 2.0 this yields two rows, (1.5, 2) and (2.0, 1).
		ArrayList<Object> brick = (ArrayList<Object>) findBrickValueByBrickUniqueIDGroupByReadingValueImpl(uniqueId);
		for (java.util.Iterator<Object> brick_it = brick.iterator(); brick_it.hasNext();) {
			Object[] elem = (Object[]) brick_it.next();
			// BigDecimal, Long
			HistoGramSimpleDataObject hsdo = new HistoGramSimpleDataObject();
			hsdo.setBinlabel((BigDecimal) elem[0]);
			// The HQL count arrives as a Long and is narrowed to int for the bin.
			hsdo.setCount(((Long) elem[1]).intValue());
			retVal.add(hsdo);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByBrickUniqueID(" + uniqueId + ")");
		return retVal;
	}

	/**
	 * Deletes every reading of one brick in a single bulk HQL statement. A null or empty key, or a
	 * key containing % or *, throws before any session is opened. A failure during the delete is
	 * logged and rolled back, and is not passed on to the caller.
	 */
	public void deleteAllBrickValueByBrickUniqueID(String brickuniqueId) {
		logger.info("--> BricksValueFacade.deleteAllBrickValueByBrickUniqueID(" + brickuniqueId + ")");
		if (brickuniqueId == null || brickuniqueId.isEmpty()) {
			logger.fatal("ERROR: DELETING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}
		if (brickuniqueId.contains("%") || brickuniqueId.contains("*")) {
			logger.fatal("ERROR: DELETING FROM BricksValuet WITH BRICK KEY [" + brickuniqueId
					+ "] CONTAINING * OR % IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM BricksValuet WITH BRICK KEY [" + brickuniqueId
					+ "] CONTAINING * OR % IS NOT POSSIBLE");
		}

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			String sqlstat = "delete BricksValuet where bricksuniqueId = :brickuniqueId";
			Query retVal = session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId);
			logger.trace("EXECUTING SQL: " + retVal);
			// executeUpdate returns the number of deleted rows, which is only traced. Zero means
			// the brick had no readings.
			int g = retVal.executeUpdate();
			logger.trace("SQL RESULT: " + g);
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			// Runs after either the commit or the rollback. close comes last so that the session
			// is always released.
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.deleteAllBrickValueByBrickUniqueID(" + brickuniqueId + ")");
	}

	/**
	 * Reassigns all readings of brick `from` to brick `to` with one bulk update inside one
	 * transaction. Both keys pass the same checks as the delete: not null, not empty, no % or *. A
	 * failed update is rolled back and only logged.
	 */
	public void moveAllBrickValueFromBRickTo(String from, String to) {
		logger.info("--> BricksValueFacade.moveAllBrickValueFromBRickTo(" + from + ", " + to + ")");
		if (from == null || from.isEmpty()) {
			logger.fatal("ERROR: MOVING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: MOVING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}
		if (from.contains("%") || from.contains("*")) {
			logger.fatal("ERROR: MOVING BricksValuet WITH BRICK KEY [" + from + "] CONTAINING * OR % IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: MOVING FROM BricksValuet WITH BRICK KEY [" + from
					+ "] CONTAINING * OR % IS NOT POSSIBLE");
		}
		if (to == null || to.isEmpty()) {
			logger.fatal("ERROR: MOVING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: MOVING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}
		if (to.contains("%") || to.contains("*")) {
			logger.fatal("ERROR: MOVING BricksValuet WITH BRICK KEY [" + to + "] CONTAINING * OR % IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: MOVING FROM BricksValuet WITH BRICK KEY [" + to
					+ "] CONTAINING * OR % IS NOT POSSIBLE");
		}

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			String sqlstat = "update BricksValuet set bricksuniqueId = :toId where bricksuniqueId = :fromId";
			// Both ids are bound as named parameters. The same value for from and to is accepted
			// and simply rewrites rows to their current key.
			Query retVal = session.createQuery(sqlstat).setParameter("toId", to).setParameter("fromId", from);
			logger.trace("EXECUTING SQL: " + retVal);
			int g = retVal.executeUpdate();
			logger.trace("SQL RESULT: " + g);
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.moveAllBrickValueFromBRickTo(" + from + ", " + to + ")");
	}

	/**
	 * Formats the date as zero-padded year-month-day text with pattern yyyy-MM-dd and delegates to
	 * the String overload. The named query therefore always receives the date in that form.
	 */
	public Collection<BricksValueDataObject> findBrickValueByBrickUniqueIDAndDate(String uniqueId, Date date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String text = df.format(date);
		return findBrickValueByBrickUniqueIDAndDate(uniqueId, text);
	}

	/**
	 * date must already be yyyy-MM-dd text, because it is bound unchanged to the named query
	 * findBrickValueForBrickUniqueIDandDate.
	 */
	public Collection<BricksValueDataObject> findBrickValueByBrickUniqueIDAndDate(String uniqueId,
			String date) {
		logger.info("--> BricksValueFacade.findBrickValueByBrickUniqueIDAndDate(" + uniqueId + ", " + date + ")");
		Collection<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		Collection<BricksValuet> brick = findBrickValueByBrickUniqueIDAndDateImpl(uniqueId, date);
		for (java.util.Iterator<BricksValuet> brick_it = brick.iterator(); brick_it.hasNext();) {
			BricksValuet elem = brick_it.next();
			BricksValueDataObject bvdo = mapBricksValuetToDataObject(elem);
			retVal.add(bvdo);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByBrickUniqueIDAndDate(" + uniqueId + ", " + date + ")");
		return retVal;
	}

	/**
	 * Returns the newest `length` readings of one brick. A length below 1 throws before any query
	 * runs. The message names the lastvalueslistlength property, which suggests the value usually
	 * comes from configuration.
	 */
	public Collection<BricksValueDataObject> findBrickValueByBrickUniqueID(String uniqueId, int length) {
		logger.info("--> BricksValueFacade.findBrickValueByBrickUniqueID(" + uniqueId + ")");
		if (length < 1) {
			throw new RuntimeException("ERROR: THE LENGTH MUST BE > 0 BUT IS [" + length
					+ "] - YOU MIGHT CHECK PROPERTIES FOR lastvalueslistlength ");
		}
		Collection<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		Collection<BricksValuet> brick = findBrickValueByBrickUniqueIDImpl(uniqueId, length);
		for (java.util.Iterator<BricksValuet> brick_it = brick.iterator(); brick_it.hasNext();) {
			BricksValuet elem = brick_it.next();
			BricksValueDataObject bvdo = mapBricksValuetToDataObject(elem);
			retVal.add(bvdo);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByBrickUniqueID(" + uniqueId + ")");
		return retVal;
	}

	/**
	 * Delegates to a count(*) query. The result is null when the query fails.
	 */
	public Long countBrickValueByBrickUniqueID(String uniqueId) {
		logger.info("--> BricksValueFacade.countBrickValueByBrickUniqueID(" + uniqueId + ")");
		Long retVal = null;
		retVal = countBrickValueByBrickUniqueIDImpl(uniqueId);
		logger.info("<-- BricksValueFacade.countBrickValueByBrickUniqueID(" + uniqueId + ")");
		return retVal;
	}

	/**
	 * Runs the stored procedure mapped as callCalculateXDailyStatisticsStoreProcedure with the
	 * brick port, the timestamp text and the day count. Each Statisticst row is mapped to a
	 * statistics data object. A failure leaves the list empty.
	 */
	public List<BricksValueStatisiticDataObject> calculateXDailyStatistics(String brick_port, String timestamp,
			int days) {
		logger.info("--> BricksValueFacade.calculateXDailyStatistics()");
		List<BricksValueStatisiticDataObject> retVal = new ArrayList<BricksValueStatisiticDataObject>();
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery("callCalculateXDailyStatisticsStoreProcedure")
					.setParameter("brickport", brick_port).setParameter("timestamp", timestamp)
					.setParameter("days", days);
			List<Statisticst> result = query.list();
			for (java.util.Iterator<Statisticst> result_it = result.iterator(); result_it.hasNext();) {
				BricksValueStatisiticDataObject obj = mapStatisticstToDataObject(result_it.next());
				retVal.add(obj);
			}
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.calculateXDailyStatistics()");
		return retVal;
	}

	/**
	 * Counts readings per brick and calendar day over a window that starts at midnight `days` days
	 * before `timestamp` and ends at `timestamp`. Days on which a brick has no readings get
	 * zero-count entries. timestamp must match yyyy-MM-dd HH:mm:ss.SSS, otherwise a ParseException
	 * is thrown. The method is synchronized, so calls on the same facade instance run one at a
	 * time.
	 */
	public synchronized List<BricksValueSumDataObject> calculateDailyDataPointsGenerated(String timestamp, int days)
			throws ParseException {
		logger.info("--> BricksValueFacade.calculateDailyDataPointsGenerated(" + timestamp + ", " + days + ")");
		List<BricksValueSumDataObject> retVal = new ArrayList<BricksValueSumDataObject>();
		
		// All bricks are loaded before any counting, to fill in brick id and description at the
		// end. The cast assumes findAllBricks returns an ArrayList.
		BricksFacade bf = new BricksFacade();
		ArrayList<BricksDataObject> allBrick = (ArrayList<BricksDataObject>) bf.findAllBricks();
		
		//transform the given date into start and end date for query for hibernate
		//first to millisecond then subtract the days and then again calc to yyyy-mm-dd hh:mm:ss
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		java.util.Date parsedDate = df.parse(timestamp);
		
		Timestamp now = new Timestamp(parsedDate.getTime()); // - parsedDate is date you are inputting 
		long daysL = new Long(days);
		// A day is taken as exactly 86400000 ms, so days=7 gives 604800000 ms. Because days is an
		// int, the product stays far inside the long range.
		long daysinMillis = 86400000L * daysL;
		long newtimeBefore = parsedDate.getTime() - daysinMillis;
		Timestamp before = new Timestamp(newtimeBefore);
		
		String beforeStr = df.format(before);
		// Keeps only the first ten characters, the date part, and appends 00:00:00.000.
		// Subtracting 7 days from a 15:42:10.123 end time therefore gives midnight of the day that
		// lies 7 days earlier, not 15:42:10.123 on that day.
		beforeStr = beforeStr.substring(0,10) + " 00:00:00.000";
		
		java.util.Date beforeRound = df.parse(beforeStr);
		Timestamp beforeTSRound = new Timestamp(beforeRound.getTime());
		
		// Query bounds are formatted without milliseconds, because they are spliced into the HQL
		// as second-precision text.
		DateFormat dfSmall = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String fomStr = dfSmall.format(beforeTSRound);
		String toStr = dfSmall.format(now);
		
		logger.info("CACLUALTE DAILY POINTS GENERATED - START TO END TIMEDURATION MILLIS [" + daysinMillis + "] OR FROM ["
				+ fomStr + "] TO [" + toStr + "]");
		
		// Returns rows created strictly after the start bound and up to and including the end,
		// newest first. That ordering decides the layout of endRes below.
		List<BricksValuet> result = findBrickValueBetweenDatesImpl(fomStr, toStr);
		logger.info("RESULTS IN [" + result.size() + "] ARRAY SIZE - START TO END TIMEDURATION MILLIS [" + daysinMillis 
				+ "] OR FROM [" + fomStr + "] TO [" + toStr + "]");
		
		// count the data points per brick and day
		ArrayList<Dummystatcountdatapointsperdayt> endRes = new ArrayList<Dummystatcountdatapointsperdayt>();
		// Each reading either increments the entry for the same brick and the same day, found by
		// comparing the first ten characters of the formatted timestamps, or appends a new entry
		// with count 1. Because readings arrive newest first, days appear in descending order.
		// Example: readings A/day2, B/day2, A/day2, A/day1 give [A/day2:2, B/day2:1, A/day1:1].
		for (int j = 0; j < result.size(); j++) {
			BricksValuet bvt = result.get(j);
			boolean inserted = false;
			// Linear scan over all entries built so far, so the cost grows with readings times
			// entries.
			for (int k = 0; k < endRes.size(); k++) {
				Dummystatcountdatapointsperdayt dcpd = endRes.get(k);
				if (dcpd.getBricktechid().equals(bvt.getBricksuniqueId())) {
					String thisday = dfSmall.format(dcpd.getOfdate());
					String created = dfSmall.format(bvt.getCreatedtimestamp());
					
					String thisdayShort = thisday.substring(0, 10);
					String createdShort = created.substring(0, 10);
					if (createdShort.equals(thisdayShort)) {
						int count = dcpd.getCounted();
						count++;
						dcpd.setCounted(count);
						inserted = true;
						break;
					}
				}
			}
			if (!inserted) {
				Dummystatcountdatapointsperdayt dcpd = new Dummystatcountdatapointsperdayt();
				dcpd.setBricktechid(bvt.getBricksuniqueId());
				dcpd.setCounted(1);
				
				String created = dfSmall.format(bvt.getCreatedtimestamp());
				// New entries are dated at midnight, so every entry of one day holds the same
				// getTime() value. The padding loop below relies on that when it compares dates
				// with ==.
				String createdShort = created.substring(0, 10) + " 00:00:00";
				
				java.util.Date createdD = dfSmall.parse(createdShort);
				dcpd.setOfdate(new java.sql.Date(createdD.getTime()));
				
				endRes.add(dcpd);
			}
		}
		// ts1 holds the midnight time of the day block the padding loop is currently examining.
		long ts1 = 0L;
		// collect every brick that appears in the timespan
		ArrayList<String> brickTechIdInvolved = new ArrayList<String>();
		// Collects the distinct brick ids in order of first appearance. Its size is the number of
		// entries each day must end up with.
		for(int c=0; c < endRes.size(); c++) {
			Dummystatcountdatapointsperdayt dcpd =  endRes.get(c);
			boolean found = false;
			for(int d=0; d < brickTechIdInvolved.size(); d++) {
				if (dcpd.getBricktechid().equals(brickTechIdInvolved.get(d))) {
					found = true;
					break;
				}
			}
			if (!found) {
				brickTechIdInvolved.add(dcpd.getBricktechid());
			}
		}
		// fill in zero counts for bricks that have no data point on a day
		boolean lastDayReached = false;
		// lastDayReached is set once the entries left from l1 are no more than the brick count and
		// the final entry lies on the current day. lastDayComplete is set after the ids of that
		// final block have been gathered, and it ends the loop.
		boolean lastDayComplete = false;
		int l1 = 0;
		// l1 marks the first entry of the current day block. The inner loop gathers brick ids on
		// day ts1 into brickTechIdExists. At the first entry of another day, a full block moves l1
		// to that entry. A short block gets zero entries inserted at l1, and the scan then
		// restarts from index 0, walking past the days that are already full. An empty endRes
		// skips the loop entirely.
		while(l1 <  endRes.size()) {
				ts1 = endRes.get(l1).getOfdate().getTime();
				ArrayList<String> brickTechIdExists = new ArrayList<String>();
				for(int l2 = l1; l2 < endRes.size(); l2++) {
					Dummystatcountdatapointsperdayt dcpd = endRes.get(l2);
					if (dcpd.getOfdate().getTime() == ts1) {
							//check how many elements until the last
							Dummystatcountdatapointsperdayt checkLastDay;
							// Near the end of the list, the final entry is checked first. If it
							// shares this day, the current entry is not recorded here, and the
							// next entry or the next pass of the while loop gathers the whole last
							// block at once.
							if ((endRes.size() - l1) <= brickTechIdInvolved.size() && !lastDayReached) {
									checkLastDay = endRes.get(endRes.size()-1);
									if (checkLastDay.getOfdate().getTime() == ts1) {
										lastDayReached = true;
									} else {
										brickTechIdExists.add(dcpd.getBricktechid());
									}
							} else if ((endRes.size() - l1) <= brickTechIdInvolved.size() && lastDayReached){
								// Adds every entry from l1 to the end, since all of them belong to
								// the last day.
								for(int lastDayL = l1; lastDayL < endRes.size();lastDayL++) {
									Dummystatcountdatapointsperdayt lastDElement = endRes.get(lastDayL);
									brickTechIdExists.add(lastDElement.getBricktechid());
								}
							lastDayComplete = true;
							} else if ((endRes.size() - l1) > brickTechIdInvolved.size()) {
								brickTechIdExists.add(dcpd.getBricktechid());
							}
					}
					if (dcpd.getOfdate().getTime() != ts1 && !lastDayComplete) {
						// Every brick is already present on this day, so l1 jumps to the first
						// entry of the next day.
						if (brickTechIdExists.size() == brickTechIdInvolved.size()) {
							l1 = l2;
							break;
						}
						// More ids on one day than distinct bricks overall breaks the loop's
						// assumptions. Both id lists, the loop pointers and recent entries are
						// written to the log, and the same figures without the entry dump are
						// thrown as a RuntimeException.
						if (brickTechIdExists.size() > brickTechIdInvolved.size()) {
							String exists = "wq EXISTS THIS DAY [" + dcpd.getOfdate() + "] SIZE [" + brickTechIdExists.size() + "]: \n";
							for(int lg = 0; lg < brickTechIdExists.size(); lg++) {
								exists = exists + brickTechIdExists.get(lg) + "\n"; 
							}
							String onvolved = "wq INVOLVED THIS DAY [" + dcpd.getOfdate() + "] SIZE [" + brickTechIdInvolved.size() + "]: \n";
							for(int lg = 0; lg < brickTechIdInvolved.size(); lg++) {
								onvolved = onvolved + brickTechIdInvolved.get(lg) + "\n"; 
							}
							String pointers = "\nl1: " + l1 + "\nl2:" + l2 + "\nlastDayReached: " + lastDayReached + "\nlastDayComplete: " + lastDayComplete + "\nendResSize: " + endRes.size();
							
							String endResCOntetn = "wq endRes Content: \n";
							for(int h = l1-20; h < endRes.size(); h++) {
								Dummystatcountdatapointsperdayt ele = endRes.get(h);
								endResCOntetn = endResCOntetn + "wq [" + h + "]\tELEMENT " + ele + "\n";
							}
							
							logger.error("wq ERROR: THERE CAN NOT BE MORE BRICKS On ONE DAY [" + dcpd.getOfdate() + "] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY [" + brickTechIdExists.size() + "]  TOTAL INVOLVED [" + brickTechIdInvolved.size() + "]\n" + exists + onvolved + pointers + endResCOntetn);
							throw new RuntimeException("ERROR: THERE CAN NOT BE MORE BRICKS On ONE DAY [" + dcpd.getOfdate() + "] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY [" + brickTechIdExists.size() + "]  TOTAL INVOLVED [" + brickTechIdInvolved.size() + "]\n" + exists + onvolved + pointers);
						}
						// The zero entries are inserted in front of the day block. Resetting l1 to
						// 0 starts the outer scan again because the indices behind the insertion
						// point have shifted.
						if (brickTechIdExists.size() < brickTechIdInvolved.size()) {
							//insert the ids
							insertMissingBrickFroDay(endRes,brickTechIdInvolved,l1,brickTechIdExists);
							
							if (lastDayComplete) {
								if (brickTechIdExists.size() != brickTechIdInvolved.size()) {
									if (brickTechIdExists.size() > brickTechIdInvolved.size()) {
										logger.error("vq ERROR: ON THE LAST DAY THIS :-( THERE CAN NOT BE MORE BRICKS On ONE DAY [" + dcpd.getOfdate() + "] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY [" + brickTechIdExists.size() + "]  TOTAL INVOLVED [" + brickTechIdInvolved.size() + "]\n");
										throw new RuntimeException("vq ERROR: ON THE LAST DAY THIS :-( THERE CAN NOT BE MORE BRICKS On ONE DAY [" + dcpd.getOfdate() + "] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY [" + brickTechIdExists.size() + "]  TOTAL INVOLVED [" + brickTechIdInvolved.size() + "]\n");
									}
									if (brickTechIdExists.size() < brickTechIdInvolved.size()) {
										//add the remaining
										insertMissingBrickFroDay(endRes, brickTechIdInvolved, l1, brickTechIdExists);
									}
								}
								l1 = endRes.size();
								break;
							}
							
							l2 = 0;
							l1=0;
						}
						break;
					}
					// The last block has been gathered. Missing bricks are appended at the end
					// with the last day's date, and setting l1 to the size stops the outer loop.
					if (lastDayComplete) {
						if (brickTechIdExists.size() != brickTechIdInvolved.size()) {
							if (brickTechIdExists.size() > brickTechIdInvolved.size()) {
								logger.error("vq ERROR: ON THE LAST DAY THIS :-( THERE CAN NOT BE MORE BRICKS On ONE DAY [" + dcpd.getOfdate() + "] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY [" + brickTechIdExists.size() + "]  TOTAL INVOLVED [" + brickTechIdInvolved.size() + "]\n");
								throw new RuntimeException("vq ERROR: ON THE LAST DAY THIS :-( THERE CAN NOT BE MORE BRICKS On ONE DAY [" + dcpd.getOfdate() + "] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY [" + brickTechIdExists.size() + "]  TOTAL INVOLVED [" + brickTechIdInvolved.size() + "]\n");
							}
							if (brickTechIdExists.size() < brickTechIdInvolved.size()) {
								//add the remaining
								addMissingBrickForLastDay(endRes, brickTechIdInvolved, l1, brickTechIdExists);
							}
						}
						l1 = endRes.size();
						break;
					}
				}
		}//while
			
		//replenish brickid and description
		for(int l = 0 ; l <  endRes.size(); l++) {
			// Copies brick id and user description from the brick whose uniqueId equals the
			// entry's bricktechid. An entry with no matching brick keeps both fields unset.
			Dummystatcountdatapointsperdayt dcpd  = endRes.get(l);
			for (int q= 0; q < allBrick.size(); q++) {
				BricksDataObject bdo = allBrick.get(q);
				if (bdo.getUniqueId().equals(dcpd.getBricktechid())) {
					dcpd.setBrickid(bdo.getBrickuniqueid());
					dcpd.setDescription(bdo.getUserdescription());
					break;
				}
			}
		}
		
		// Maps the padded entries in their final list order, newest day first, with inserted zero
		// entries at the front of their day.
		for (java.util.Iterator<Dummystatcountdatapointsperdayt> result_it = endRes.iterator(); result_it.hasNext();) {
			BricksValueSumDataObject obj = mapDummyStatCountDataPointsPerDaytToDataObject(result_it.next());
			retVal.add(obj);
		}
		
		logger.info("<-- BricksValueFacade.calculateDailyDataPointsGenerated(" + timestamp + ", " + days + ") SIZE= "
				+ retVal.size());
		return retVal;
	}
	
	/**
	 * Inserts a zero-count entry at index l1 for each involved id missing from brickTechIdExists,
	 * dated like the entry currently at l1, which is the first entry of the day being padded.
	 * Repeated inserts at the same index put the new entries in reverse order: with involved
	 * [A,B,C] and existing [A], C ends up before B, and B before A. brickTechIdExists itself is
	 * not updated.
	 */
	private void insertMissingBrickFroDay(ArrayList<Dummystatcountdatapointsperdayt> endRes,
			ArrayList<String> brickTechIdInvolved, int l1, ArrayList<String> brickTechIdExists) {
		for(int i = 0; i < brickTechIdInvolved.size(); i++) {
			boolean found = false;
			for(int j = 0; j < brickTechIdExists.size(); j++) {
					if (brickTechIdInvolved.get(i).equals(brickTechIdExists.get(j)))  {
						found = true;
						break;
					}	
			}
			if (!found) {
					Dummystatcountdatapointsperdayt theNewNull = new Dummystatcountdatapointsperdayt();
					theNewNull.setOfdate(endRes.get(l1).getOfdate());
					theNewNull.setBricktechid(brickTechIdInvolved.get(i));
					theNewNull.setCounted(0);
					endRes.add(l1, theNewNull);
			}
		}//endINvolved
	}

	/**
	 * Same check as insertMissingBrickFroDay, but each missing id is appended to the end of the
	 * list with the date of the current last entry. The last day therefore receives its zero
	 * entries after the existing ones.
	 */
	private void addMissingBrickForLastDay(ArrayList<Dummystatcountdatapointsperdayt> endRes,
			ArrayList<String> brickTechIdInvolved, int l1, ArrayList<String> brickTechIdExists) {
		for(int i = 0; i < brickTechIdInvolved.size(); i++) {
			boolean found = false;
			for(int j = 0; j < brickTechIdExists.size(); j++) {
					if (brickTechIdInvolved.get(i).equals(brickTechIdExists.get(j)))  {
						found = true;
						break;
					}	
			}
			if (!found) {
					Dummystatcountdatapointsperdayt theNewNull = new Dummystatcountdatapointsperdayt();
					theNewNull.setOfdate(endRes.get(endRes.size()-1).getOfdate());
					theNewNull.setBricktechid(brickTechIdInvolved.get(i));
					theNewNull.setCounted(0);
					endRes.add(theNewNull);
			}
		}//endINvolved
	}

	/**
	 * Computes daily data point counts in the database through the procedure mapped as
	 * callStatisticsDailyDataPointProductionLastXDaysProcedure instead of in memory. The log lines
	 * carry the name calculateDailyDataPointsGenerated. A failure leaves the list empty.
	 */
	public List<BricksValueSumDataObject> calculateDailyDataPointsGeneratedCall(String timestamp, int days) {
		logger.info("--> BricksValueFacade.calculateDailyDataPointsGenerated(" + timestamp + ", " + days + ")");
		List<BricksValueSumDataObject> retVal = new ArrayList<BricksValueSumDataObject>();
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery("callStatisticsDailyDataPointProductionLastXDaysProcedure")
					.setParameter("timestamp", timestamp).setParameter("days", days);
			List<Dummystatcountdatapointsperdayt> result = query.list();
			for (java.util.Iterator<Dummystatcountdatapointsperdayt> result_it = result.iterator(); result_it
					.hasNext();) {
				BricksValueSumDataObject obj = mapDummyStatCountDataPointsPerDaytToDataObject(result_it.next());
				retVal.add(obj);
			}
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.calculateDailyDataPointsGenerated(" + timestamp + ", " + days + ")");
		return retVal;
	}

	
	/**
	 * Writes one line per entry, index and toString, under a header that holds the creation time.
	 * The file name embeds that time in the form yyyy-MM-dd___HH_mm_ss,SSS.
	 */
	private void writeStatResultToFile(List<Dummystatcountdatapointsperdayt> tofile) {
		String docroot = PropertiesFileReader.getInstance().getProperty("docroot");
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd___HH_mm_ss,SSS");
		String strTimeStamp = sdf.format(new java.util.Date(System.currentTimeMillis()));
		String toFilse = "TO BRICK QUEUE LIST CREATED TIMESTAMP: " + strTimeStamp + "\n";
		for (int i = 0; i < tofile.size(); i++) {
			Dummystatcountdatapointsperdayt tbefqedo = tofile.get(i);
			toFilse = toFilse + "[" + i + "]" + "\t\t" + tbefqedo.toString() + "\n";
		}
		try {
			String filename= "debug_barchart_stats_file" + strTimeStamp + ".txt" ;
			// Files.write with only StandardOpenOption.WRITE needs an existing file, so the file
			// is created or truncated first. docroot is concatenated directly with the file name
			// and has to end with a path separator.
			this.cleanFileFromDocRoot(filename);
			Files.write(Paths.get(docroot + filename), toFilse.getBytes(), StandardOpenOption.WRITE);
		} catch (IOException e) {
			logger.fatal("FATAL ERROR: WhILE WRITING DOC ROOT tobrick_queue_content.txt", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Acts only when docroot names an existing directory. It creates the file if it is absent and
	 * otherwise truncates it, because opening a PrintWriter on a file empties it. A missing or
	 * unwritable file on the existing-file branch surfaces as FileNotFoundException.
	 */
	private void cleanFileFromDocRoot(String filename) throws FileNotFoundException {
		logger.debug("-----> cleanFileFromDocRoot(" + filename + ")");
		if (isPresentationWarDeployed()) {
			String docroot = PropertiesFileReader.getInstance().getProperty("docroot");
			File file = new File(docroot + filename);
			if (!file.exists()) {
				try {
					file.createNewFile();
					@SuppressWarnings("resource")
					PrintWriter writer = new PrintWriter(file);
					writer.print("");
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
					logger.error("ERROR: WHILE CLEANING FILE FORM DOC ROOT [" + filename + "]");
					logger.error(e);
				}
			} else {
				PrintWriter writer = new PrintWriter(file);
				writer.print("");
				writer.close();
			}
		} else {
			logger.debug("WAR IS NOT DEPLOYED - NO NEED TO CLEAN UP [" + filename + "]");
		}
		logger.debug("<----- cleanFileFromDocRoot(" + filename + ")");
	}
	
	/**
	 * Returns true only when the docroot property names an existing directory, and false for a
	 * missing path or a plain file. A null property throws a RuntimeException instead of returning
	 * false.
	 */
	protected boolean isPresentationWarDeployed() {
		boolean retval = false;
		String docroot = null;

		docroot = PropertiesFileReader.getInstance().getProperty("docroot");
		if (docroot == null) {
			logger.error("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
			throw new RuntimeException(
					"ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
		}

		try {
			File file = new File(docroot);
			// Directory exist check
			if (file.isDirectory()) {
				retval = true;
			}
		} catch (Exception ioe) {
			logger.error("ERROR: APPLICATION NOT PROPERLY CONFIGURED - CHECK property docroot in FILE tmor.properties",
					ioe);
			throw new RuntimeException(
					"ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
		}
		return retval;
	}
	
	/**
	 * Runs the named query getCalculateStdDevValuesForBrickUniqueID for one brick. No row gives
	 * null, one row gives its mapped data object, and more than one row throws, after the session
	 * is already closed.
	 */
	public BricksValueStdDevDataObject calculateStdDevOfBrickValuesForBrick(String brickid) {
		logger.info("--> BricksValueFacade.calculateStdDevOfBrickValuesForBrick(" + brickid + ")");
		List<BricksValueStdDevDataObject> preRetVal = new ArrayList<BricksValueStdDevDataObject>();
		BricksValueStdDevDataObject retVal = null;
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery("getCalculateStdDevValuesForBrickUniqueID").setParameter("param1",
					brickid);
			List<Dummyvaluestddevt> result = query.list();
			for (java.util.Iterator<Dummyvaluestddevt> result_it = result.iterator(); result_it.hasNext();) {
				BricksValueStdDevDataObject obj = mapDummyvaluestddevtToDataObject(result_it.next());
				preRetVal.add(obj);
			}
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		if (preRetVal.size() > 1) {
			logger.error("ERROR: We calc the stddev. only one result is expected");
			throw new RuntimeException("ERROR: We calc the stddev. only one result is expected");
		}
		if (preRetVal.size() == 1) {
			retVal = preRetVal.get(0);
		} else {
			// expected
			retVal = null;
		}
		logger.info("<-- BricksValueFacade.calculateStdDevOfBrickValuesForBrick(" + brickid + ")");
		return retVal;
	}

	/**
	 * Refuses an update object that already has a unique id. An identical reading is returned as
	 * it is instead of being stored twice. Otherwise a new id from IDGenerator is written into
	 * bvuo, so the caller's object is changed, before the insert.
	 */
	public BricksValueDataObject createBrickValue(BricksValueUpdateObject bvuo) {
		logger.info("--> BricksValueFacade.createBrickValue(" + bvuo + ")");
		BricksValueDataObject retVal = null;
		String uniqueId = "";
		if (bvuo.getUniqueId() != null && !bvuo.getUniqueId().isEmpty()) {
			logger.error("ERROR: UniqueID is not empty but [" + bvuo.getUniqueId() + "] - use update instead of create");
			throw new RuntimeException(
					"ERROR: UniqueID is not empty but [" + bvuo.getUniqueId() + "] - use update instead of create");
		}
		// The copy has no unique id, so findBrickValueByObjImpl searches by brick, type, value and
		// timestamp. That path calls toString on the reading value and on the timestamp, so both
		// have to be set.
		BricksValueDataObject bvd = new BricksValueDataObject(bvuo);
		BricksValueDataObject res = findBrickValueByObj(bvd);
		if (res == null) {
			uniqueId = new IDGenerator().getNewID();
			bvuo.setUniqueId(uniqueId);
			retVal = createBrickValueImpl(bvuo, uniqueId);
		} else {
			retVal = res;
		}
		logger.info("<-- BricksValueFacade.createBrickValue(" + bvuo + ")");
		return retVal;
	}

	/**
	 * Saves the mapped entity and then reads it back by uniqueId, so the caller gets what the
	 * database holds. The read-back also catches a failed save, whose exception was only logged,
	 * and turns it into a RuntimeException.
	 */
	private BricksValueDataObject createBrickValueImpl(BricksValueUpdateObject bvuo, String uniqueId) {
		BricksValuet todb = mapBricksValueUpdateObjectToBricksValuet(bvuo);

		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			session.save(todb);

			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			// The nested try makes close run even when flush throws.
			try {
				session.flush();
			} finally {
				session.close();
			}
		}
		BricksValueDataObject retVal = findBrickValueByUniqueID(uniqueId);
		if (retVal == null) {
			throw new RuntimeException(
					"ERROR: WILE CREATING [bvuo] ON DB A ERROR OCCURED - OBJECT WITh SAME UID CAN NOT BE FOUND AFTER CREATION!!!");
		}
		return retVal;
	}

	/**
	 * Saves a ready-made entity as it is. The outcome is reported as the string "success" or
	 * "error", and a failed save is rolled back instead of rethrown.
	 */
	public String createBrickValues(BricksValuet obj) {
		logger.info("--> BricksValueFacade.createBrickValues()");
		String retVal = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			session.save(obj);

			trns.commit();
			retVal = "success";
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
			retVal = "error";
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.createBrickValues()");
		return retVal;
	}

	/**
	 * Returns null rather than an empty list when the query fails.
	 */
	private List<BricksValuet> findAllBricksValueImpl() {
		List<BricksValuet> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from BricksValuet";
			retVal = session.createQuery(sqlstat).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}
	
	/**
	 * The two bounds are spliced into the HQL as text. Date() reduces the start to a day, and
	 * Timestamp() keeps the end to the second. Rows come back strictly after the start and up to
	 * the end, newest first, or null on failure.
	 */
	private List<BricksValuet> findBrickValueBetweenDatesImpl(String dateA, String dateB) {
		List<BricksValuet> preRetVal = null;
		String sqlstat = "";
		
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			
			sqlstat = "from BricksValuet where createdtimestamp > Date('"+ dateA + "') and createdtimestamp <= Timestamp('"  + dateB + "') order by createdtimestamp desc";
			preRetVal = session.createQuery(sqlstat).list();
			
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + preRetVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		return preRetVal;
	}
	
	/**
	 * Counts readings from midnight numberOfDays days ago up to now, using the same window
	 * arithmetic as calculateDailyDataPointsGenerated. A ParseException is printed, and null is
	 * returned.
	 */
	public Long countBrickValueLastDays(int numberOfDays) {
		Long retval = null;
		try {
			Calendar startCal = Calendar.getInstance();
			java.sql.Date lastdate = new java.sql.Date(startCal.getTime().getTime());
			String strdate = lastdate.toString();
			strdate = strdate + " 00:00:00.0";
			
			// The current time's Timestamp text replaces strdate before it is parsed, so "now" is
			// the end of the window.
			Timestamp tm = new Timestamp(System.currentTimeMillis());
			strdate = tm.toString();
			
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			java.util.Date parsedDate = df.parse(strdate);
			
			Timestamp now = new Timestamp(parsedDate.getTime()); // - parsedDate is date you are inputting 
			long daysL = new Long(numberOfDays);
			// numberOfDays=1 gives 86400000 ms. The start becomes midnight of yesterday, so the
			// window covers yesterday and today so far.
			long daysinMillis = 86400000L * daysL;
			long newtimeBefore = parsedDate.getTime() - daysinMillis;
			Timestamp before = new Timestamp(newtimeBefore);
			
			String beforeStr = df.format(before);
			beforeStr = beforeStr.substring(0,10) + " 00:00:00.000";
			
			java.util.Date beforeRound = df.parse(beforeStr);
			Timestamp beforeTSRound = new Timestamp(beforeRound.getTime());
			
			DateFormat dfSmall = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String fomStr = dfSmall.format(beforeTSRound);
			String toStr = dfSmall.format(now);
			
			logger.info("COUNT DATAPOINTS FOR A DURATION OF [" + numberOfDays + "] DAYS IN MILLIS [" 
					+ daysinMillis + "] OR FROM [" + fomStr + "] TO [" + toStr + "]");
			
			retval = countBrickValueBetweenDatesImpl(fomStr, toStr);
			logger.info("COUNTED [" + retval + "] DATAPOINTS FOR THE DURATION OF [" + numberOfDays 
					+ "] DAYS OR FROM [" 
					+ fomStr + "] TO [" + toStr + "]");
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return retval;
	}

	/**
	 * Runs without a transaction, with both bounds bound as parameters. The result is the count as
	 * a Long, or null when the query fails.
	 */
	public Long countBrickValueBetweenDatesImpl(String dateA, String dateB) {
		Long res = null;
		String sqlstat = "";

		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			sqlstat =  "select count(*) from BricksValuet where createdtimestamp > Date(:dateA)"
					+ " and createdtimestamp <= Timestamp(:dateB) "
							+ "order by createdtimestamp desc";
					res = (Long) session.createQuery(sqlstat).setParameter("dateA", dateA)
					.setParameter("dateB", dateB).uniqueResult();
			
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		return res;
	}
	
	/**
	 * Runs without a transaction. Zero matches give null, one gives the entity, and more than one
	 * throws, because the unique id is expected to identify at most one row.
	 */
	private BricksValuet findBrickValueByUniqueIDImpl(String uid) {
		BricksValuet retVal = null;
		List<BricksValuet> preRetVal = null;
		String sqlstat = "";

		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			sqlstat = "from BricksValuet where uniqueId = :uid";
			preRetVal = session.createQuery(sqlstat).setParameter("uid", uid).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + preRetVal.size());
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		if (preRetVal.size() > 1) {
			logger.error("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND [" + preRetVal.size()
					+ "] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
			throw new RuntimeException("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND [" + preRetVal.size()
					+ "] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
		}
		if (preRetVal.size() == 1) {
			retVal = preRetVal.get(0);
		}
		return retVal;
	}

	/**
	 * A non-empty unique id takes precedence. All other fields are then ignored for the lookup.
	 */
	private BricksValuet findBrickValueByObjImpl(BricksValueDataObject bvdo) {
		BricksValuet retVal = null;
		if (bvdo.getUniqueId() != null && !bvdo.getUniqueId().isEmpty()) {
			retVal = findBrickValueByUniqueIDImpl(bvdo.getUniqueId());
		} else {
			retVal = findBrickValueByObjImplNoIDSearch(bvdo, retVal);
		}
		return retVal;
	}

	/**
	 * retVal arrives as null and is returned unchanged when nothing matches. The brick id and the
	 * type are bound as parameters. The value and the timestamp are compared as the text of their
	 * toString forms. The four keys are also printed to standard output.
	 */
	private BricksValuet findBrickValueByObjImplNoIDSearch(BricksValueDataObject bvdo, BricksValuet retVal) {
		String para1_brickuid = bvdo.getBrickstuniqueId();
		String para2_type = bvdo.getReadingtype();
		String para3_value = bvdo.getReadingvalue().toString();
		String para4_time = bvdo.getCreatedtimestamp().toString();
		System.out.println(para1_brickuid + "\t" + para2_type + "\t" + para3_value + "\t" + para4_time);
		List<BricksValuet> preRetVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			sqlstat = "from BricksValuet where bricksuniqueId = :brickuid and readingtype = :readingtype"
					+ " and readingvalue ='" + para3_value + "' and createdtimestamp ='" + para4_time
					+ "'";
			preRetVal = session.createQuery(sqlstat).setParameter("brickuid", para1_brickuid)
					.setParameter("readingtype", para2_type).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + preRetVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		if (preRetVal.size() > 1) {
			logger.error("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND [" + preRetVal.size()
					+ "] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
			throw new RuntimeException("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND [" + preRetVal.size()
					+ "] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
		}
		if (preRetVal.size() == 1) {
			retVal = preRetVal.get(0);
		}
		return retVal;
	}

	/**
	 * All readings of one brick, newest first. Null when the query fails.
	 */
	private List<BricksValuet> findBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		List<BricksValuet> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			sqlstat = "from BricksValuet where bricksuniqueId = :brickuniqueId order by createdtimestamp desc";
			retVal = session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}
	
	/**
	 * One row per distinct readingvalue, each holding the value and its row count. The public
	 * caller unpacks these rows as Object[].
	 */
	private List<Object> findBrickValueByBrickUniqueIDGroupByReadingValueImpl(String brickuniqueId) {
		List<Object> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			sqlstat = "select readingvalue,count(*) as count from BricksValuet where bricksuniqueId = :brickuniqueId"
					+ " group by readingvalue";
			
			retVal = session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).list();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}
	

	/**
	 * Both arguments go unchanged into the named query findBrickValueForBrickUniqueIDandDate, so
	 * the date text has to be in the form that query expects.
	 */
	private List<BricksValuet> findBrickValueByBrickUniqueIDAndDateImpl(String brickuniqueId, String date) {
		List<BricksValuet> retVal = null;
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery("findBrickValueForBrickUniqueIDandDate")
					.setParameter("varbricksuniqueId", brickuniqueId).setParameter("forthisdate", date);
			retVal = query.list();
			logger.trace("    SQL findBrickValueForBrickUniqueIDandDate (" + brickuniqueId + "," + date + ")");
			logger.trace("    SQL RESULT BricksValueFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}
	
	/**
	 * Ascending order combined with setMaxResults(1) fetches only the oldest reading. No row or a
	 * failed query gives null.
	 */
	public BricksValueDataObject findBrickValueOldestByBrickUniqueID(String brickuniqueId) {
		List<BricksValuet> retVal = null;
		BricksValueDataObject res = null;
		
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			sqlstat = "from BricksValuet where bricksuniqueId = :brickuniqueId order by createdtimestamp asc";
			
			retVal = session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).setMaxResults(1).list();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		if (retVal == null || retVal.isEmpty()) {
			res = null;
		} else {
			res = mapBricksValuetToDataObject(retVal.get(0));
		}
		return res;
	}
	
	/**
	 * Counts every row of the brick with count(*), including rows whose readingvalue is null.
	 */
	private Long countBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		Long res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			sqlstat = "select count(*) from BricksValuet where bricksuniqueId = :brickuniqueId";
			res = (Long) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).uniqueResult();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade size = " + res);
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		return res;
	}
	
	/**
	 * setFirstResult(0) with setMaxResults(length) keeps the newest `length` rows. length=10 with
	 * only 3 stored readings returns 3.
	 */
	private List<BricksValuet> findBrickValueByBrickUniqueIDImpl(String brickuniqueId, int length) {
		List<BricksValuet> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			sqlstat = "from BricksValuet where bricksuniqueId = :brickuniqueId order by createdtimestamp desc";
			Query query = session.createQuery(sqlstat);
			query.setParameter("brickuniqueId", brickuniqueId);
			query.setFirstResult(0);
			query.setMaxResults(length);
			
			retVal = query.list();
			
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}
	
	/**
	 * min over no rows is null, so a brick without readings gives null, as does a failed query.
	 */
	public BigDecimal findMinBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		logger.info("--> BricksValueFacade.findMinBrickValueByBrickUniqueIDImpl(" + brickuniqueId + ")");
		BigDecimal res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			sqlstat = "select min(readingvalue) from BricksValuet where bricksuniqueId = :brickuniqueId";

			res = (BigDecimal) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId)
					.uniqueResult();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade min value = " + res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.findMinBrickValueByBrickUniqueIDImpl(" + brickuniqueId + ")");
		return res;
	}

	/**
	 * count(readingvalue) skips rows whose readingvalue is null. It can therefore be lower than
	 * countBrickValueByBrickUniqueIDImpl for the same brick.
	 */
	public Long findCountBrickValueByBrickUniqueID(String brickuniqueId) {
			logger.info("--> BricksValueFacade.findCountBrickValueByBrickUniqueID(" + brickuniqueId + ")");
			Long res = null;
			String sqlstat = "";
			Transaction trns = null;
			Session session = HibernateUtil.getSessionFactory().openSession();
			try {
				trns = session.beginTransaction();
				sqlstat = "select count(readingvalue) from BricksValuet  where bricksuniqueId = :brickuniqueId";
				res = (Long) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId)
						.uniqueResult();

				logger.info("    SQL " + sqlstat);
				logger.info("    SQL RESULT BricksValueFacade count value = " + res);
				trns.commit();
			} catch (RuntimeException e) {
				if (trns != null) {
					trns.rollback();
				}
				logger.error("SQL EXECUTION ERROR: ", e);
				e.printStackTrace();
			} finally {
				session.flush();
				session.close();
			}
			logger.info("<-- BricksValueFacade.findCountBrickValueByBrickUniqueID(" + brickuniqueId + ")");
			return res;
	}
	
	/**
	 * BETWEEN includes both bounds, so low=10 and high=20 also count readings of exactly 10 and
	 * 20. The bounds are inlined as BigDecimal text. With low above high, no row matches and the
	 * count is 0.
	 */
	public Long findCountBrickValueByBrickUniqueIDValueBetwen(String brickuniqueId, BigDecimal low,BigDecimal high) {
		logger.info("--> BricksValueFacade.findCountBrickValueByBrickUniqueIDValueBetwen(" + brickuniqueId + ")");
		Long res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "select count(readingvalue) from BricksValuet  where bricksuniqueId = :brickuniqueId"
					+ " and readingvalue BETWEEN "+ low +" AND "+high;
			res = (Long) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).uniqueResult();

			logger.info("    SQL " + sqlstat);
			logger.info("    SQL RESULT BricksValueFacade count value = " + res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.findCountBrickValueByBrickUniqueIDValueBetwen(" + brickuniqueId + ")");
		
		return res;
}

	/**
	 * max over no rows is null, so a brick without readings gives null.
	 */
	public BigDecimal findMaxBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		logger.info("--> BricksValueFacade.findMaxBrickValueByBrickUniqueIDImpl(" + brickuniqueId + ")");
		BigDecimal res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			sqlstat = "select max(readingvalue) from BricksValuet where bricksuniqueId = :brickuniqueId";
			res = (BigDecimal) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId)
					.uniqueResult();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade max value = " + res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.findMaxBrickValueByBrickUniqueIDImpl(" + brickuniqueId + ")");
		return res;
	}
	
	/**
	 * STDDEV is passed through to the database, and its result is cast to Double. The log lines
	 * carry the name findMaxBrickValueByBrickUniqueIDImpl.
	 */
	public Double calcStdDevBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		logger.info("--> BricksValueFacade.findMaxBrickValueByBrickUniqueIDImpl(" + brickuniqueId + ")");
		Double res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			sqlstat = "select STDDEV(readingvalue) from BricksValuet where bricksuniqueId = :brickuniqueId";
			res =  (Double) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId)
					.uniqueResult();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade max value = " + res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.findMaxBrickValueByBrickUniqueIDImpl(" + brickuniqueId + ")");
		return res;
	}
	
	/**
	 * HQL avg yields a Double. It is null when the brick has no readings or the query fails.
	 */
	public Double calcAvgBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		logger.info("--> calcAvgBrickValueByBrickUniqueIDImpl(" + brickuniqueId + ")");
		Double res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();

			sqlstat = "select avg(readingvalue) from BricksValuet where bricksuniqueId = :brickuniqueId";
			res =  (Double) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId)
					.uniqueResult();

			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade max value = " + res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e);
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- calcAvgBrickValueByBrickUniqueIDImpl(" + brickuniqueId + ")");
		return res;
	}
	
	private Collection<BricksValuet> findBrickValueForBrickUniqueIDAfterTimestampImpl(String buid, Timestamp notolder) {
		List<BricksValuet> retVal = null;
		String sqlstat = "";
		
		Transaction trns = null;
		String param1 = buid;
		
		String param2 = notolder.toString();
		
		// pad the fractional seconds to three digits
		if (param2.length() < 23) {
			
			// Timestamp.toString drops trailing zeros of the fraction, so "...12:00:00.5" is 21
			// characters long. It is padded to 23 as "...12:00:00.500", giving exactly three
			// fractional digits. Text longer than 23 characters is left as it is.
			for (int pos = param2.length(); pos < 23; pos++) {
				param2 = param2 + "0";
			}
		}
		
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery("findBrickValueForBrickUniqueIDAfterTimestamp")
					.setParameter("varbricksuniqueId", param1)
					.setParameter("varlasttimestamp", param2);
			retVal = query.list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}

		return retVal;
	}

	/**
	 * The result is checked only after the session is closed. More than one row throws and names
	 * the stored call to rerun by hand.
	 */
	private Collection<BricksValuet> findLastBrickValueForBrickImpl(String buid) {
		List<BricksValuet> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		String param1 = buid;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery("findLastValueForBrickUniqueID")
					.setParameter("varbricksuniqueId", param1);
			retVal = query.list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		if (retVal.size() > 1) {
			throw new RuntimeException("ERROR: THERE ONLY CAN BE ONE LAST (YOUGEST) BRICKSVALUE --> check in mysql call findLastValueForBrickUniqueID('" + buid + "');" );
		}
		
		return retVal;
	}
	
	/**
	 * Accepts up to two rows and throws above that. The message names
	 * findLastValueForBrickUniqueID even though the query run here is
	 * findLastTwoValueForBrickUniqueID.
	 */
	private Collection<BricksValuet> findLastTwoBrickValueForBrickImpl(String buid) {
		List<BricksValuet> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		String param1 = buid;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery("findLastTwoValueForBrickUniqueID").setParameter("varbricksuniqueId",
					param1);
			retVal = query.list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			session.flush();
			session.close();
		}
		if (retVal.size() > 2) {
			throw new RuntimeException("ERROR: THERE ONLY CAN BE ONE LAST (YOUGEST) AND SECOND LAST BRICKSVALUE --> check in mysql call findLastValueForBrickUniqueID('" + buid + "');" );
		}
		return retVal;
	}
	
}
