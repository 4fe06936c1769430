/*
 * Reads, writes, counts and aggregates stored sensor readings (BricksValuet rows) that belong to
 * bricks, and returns them as data objects. Nearly every method opens its own Hibernate session
 * from HibernateUtil, runs one HQL or named query, and flushes and closes the session in a finally
 * block, so no session is shared between calls and the returned entities are detached. Public
 * finders delegate to private ...Impl query methods, then convert each row with
 * mapBricksValuetToDataObject or a sibling mapper. In most query methods a RuntimeException is
 * logged and not rethrown, so the caller receives whatever the result variable held at that point.
 * The largest routine, calculateDailyDataPointsGenerated, counts readings per brick per day in
 * memory and pads every day with zero-count entries so each day lists every brick seen in the
 * window.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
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
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class BricksValueFacade extends AbstractFacade{



	private static Logger    logger             = Logger.getLogger(BricksValueFacade.class);
	
	public BricksValueFacade() { 
		super();
	}
	
	/**
	 * Loads every reading without a filter through findAllBricksValueImpl and maps each entity in
	 * query order, so the result grows with the whole table.
	 */
	public List<BricksValueDataObject> findAllBrickValues() {
		logger.info("--> BricksValueFacade.findAllBrickValues()");
		List<BricksValueDataObject> retVal 		= new ArrayList<BricksValueDataObject>();
		List<BricksValuet> values 				= findAllBricksValueImpl();
        Iterator<BricksValuet> values_it 		= values.iterator();
        while (values_it.hasNext()) {
        	BricksValueDataObject cfd 	=  mapBricksValuetToDataObject(values_it.next());
        	retVal.add(cfd);
        }
		logger.info("<-- BricksValueFacade.findAllBrickValues()");
		return retVal;
	}
	

	
	/**
	 * Returns the newest reading of the brick, or null when it has none.
	 * findLastBrickValueForBrickImpl throws when the named query yields more than one row, so this
	 * loop runs at most once.
	 */
	public BricksValueDataObject findLastBrickValueForBrick(final String brickid) {
		logger.info("--> BricksValueFacade.findLastBrickValueForBrick("+brickid+")");
		BricksValueDataObject retVal 			= null;
		List<BricksValuet> values 				= (List<BricksValuet>) findLastBrickValueForBrickImpl( brickid);
        Iterator<BricksValuet> values_it 		= values.iterator();
        while (values_it.hasNext()) {
        	BricksValueDataObject cfd 	=  mapBricksValuetToDataObject(values_it.next());
        	retVal = cfd;
        }
		logger.info("<-- BricksValueFacade.findLastBrickValueForBrick("+brickid+")");
        return retVal;
	} 
	

	/**
	 * Same pattern for the two newest readings. The Impl accepts up to two rows, so the collection
	 * holds zero, one or two entries in the order the named query delivers them.
	 */
	public Collection<BricksValueDataObject> findLastTwoBrickValueForBrick(final String brickid) {
		logger.info("--> BricksValueFacade.findLastTwoBrickValueForBrick("+brickid+")");
		Collection<BricksValueDataObject> retVal 		= new ArrayList<BricksValueDataObject>();
		Collection<BricksValuet> values 				= (List<BricksValuet>) findLastTwoBrickValueForBrickImpl( brickid);
        Iterator<BricksValuet> values_it 				= values.iterator();
        while (values_it.hasNext()) {
        	BricksValueDataObject cfd 	=  mapBricksValuetToDataObject(values_it.next());
        	retVal.add(cfd);
        }
		logger.info("<-- BricksValueFacade.findLastTwoBrickValueForBrick("+brickid+")");
        return retVal;
	} 
	
	/**
	 * Looks up one reading by its own unique id. The result is null when no row matches, and a
	 * duplicate id makes findBrickValueByUniqueIDImpl throw.
	 */
	public BricksValueDataObject findBrickValueByUniqueID(final String uniqueId) {
		logger.info("--> BricksValueFacade.findBrickValueByUniqueID("+uniqueId+")");
		BricksValueDataObject retVal = null;
		BricksValuet brick 	= findBrickValueByUniqueIDImpl(uniqueId);
		if (brick != null) {
			retVal = mapBricksValuetToDataObject(brick);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByUniqueID("+uniqueId+")");
        return retVal;
	}
	
	
	/**
	 * When obj carries a non-empty unique id, the lookup is by that id. Otherwise it matches on
	 * brick id, reading type, value and creation time; createBrickValue relies on this to detect
	 * an identical reading before inserting.
	 */
	public BricksValueDataObject findBrickValueByObj(final BricksValueDataObject obj) {
		logger.info("--> BricksValueFacade.findBrickValueByObj("+obj+")");
		BricksValueDataObject retVal = null;
		BricksValuet brick 	= findBrickValueByObjImpl(obj);
		if (brick != null) {
			retVal = mapBricksValuetToDataObject(brick);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByObj("+obj+")");
        return retVal;
	}
	
	/**
	 * Returns the brick's readings newer than the given timestamp, as selected by a named query.
	 * The Impl pads the timestamp text to millisecond precision before binding it.
	 */
	public  Collection<BricksValueDataObject> findBrickValueForBrickUniqueIDAfterTimestamp(final String uniqueId, Timestamp now) {
		logger.info("--> BricksValueFacade.findBrickValueForBrickUniqueIDAfterTimestamp("+uniqueId+")");
		Collection<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		Collection<BricksValuet> brick 	= findBrickValueForBrickUniqueIDAfterTimestampImpl(uniqueId,now);
		Iterator<BricksValuet> brick_it 	=  brick.iterator();
		while ( brick_it.hasNext() ) {
			BricksValuet elem = brick_it.next();
			BricksValueDataObject bvdo = mapBricksValuetToDataObject(elem);
			retVal.add(bvdo);
		}
		logger.info("<-- BricksValueFacade.findBrickValueForBrickUniqueIDAfterTimestamp("+uniqueId+")");
        return retVal;
	}
	
	
	/**
	 * All readings of the brick, newest first, with no row limit.
	 */
	public  Collection<BricksValueDataObject> findBrickValueByBrickUniqueID(final String uniqueId) {
		logger.info("--> BricksValueFacade.findBrickValueByBrickUniqueID("+uniqueId+")");
		Collection<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		Collection<BricksValuet> brick 	= findBrickValueByBrickUniqueIDImpl(uniqueId);
		Iterator<BricksValuet> brick_it 	=  brick.iterator();
		while ( brick_it.hasNext() ) {
			BricksValuet elem = brick_it.next();
			BricksValueDataObject bvdo = mapBricksValuetToDataObject(elem);
			retVal.add(bvdo);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByBrickUniqueID("+uniqueId+")");
        return retVal;
	}
	

	/**
	 * Returns the BricksValuet list that is requested
	 * 
	 * @param uniqueId
	 * @param startpos
	 * @param pagesize
	 * @return
	 */
	public  Collection<BricksValueDataObject> findBrickValueByBrickUniqueIDPageing(final String uniqueId, int startpos, int pagesize) {
		logger.info("--> BricksValueFacade.findBrickValueByBrickUniqueIDPageing("+uniqueId+", "+startpos+", "+", "+pagesize+")");
		Collection<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		// The full, unpaged list is loaded first. If the paged query below throws before
		// assigning, brick still holds this full list, and that list is what gets mapped and
		// returned.
		Collection<BricksValuet> brick 	= findBrickValueByBrickUniqueIDImpl(uniqueId);
		 
		
		 
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			 
			 
			String sqlstat = "from BricksValuet where bricksuniqueId = :uniqueId order by createdtimestamp desc";
			Query query = session.createQuery(sqlstat);
			query.setParameter("uniqueId", uniqueId);
		 	// startpos is a zero-based row offset and pagesize a row limit, both applied to the
		 	// newest-first order. For example, startpos 20 and pagesize 10 return the 21st to 30th
		 	// newest readings.
		 	query.setFirstResult(startpos);
	        query.setMaxResults(pagesize);
	        brick =  query.list(); 
	        
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT Paging Brickvalues size = "+brick.size());
	       
			 
		} catch (RuntimeException e) {
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		
		
		 
		Iterator<BricksValuet> brick_it 	=  brick.iterator();
		while ( brick_it.hasNext() ) {
			BricksValuet elem = brick_it.next();
			BricksValueDataObject bvdo = mapBricksValuetToDataObject(elem);
			retVal.add(bvdo);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByBrickUniqueIDPageing("+uniqueId+", "+startpos+", "+", "+pagesize+")");
        return retVal;
	}
	
	/**
	 * Builds a histogram with one entry per distinct reading value of the brick, holding the
	 * number of readings that have exactly that value.
	 */
	public  Collection<HistoGramSimpleDataObject> findBrickValueByBrickUniqueIDGroupByReadingValue(final String uniqueId) {
		logger.info("--> BricksValueFacade.findBrickValueByBrickUniqueID("+uniqueId+")");
		Collection<HistoGramSimpleDataObject> retVal = new ArrayList<HistoGramSimpleDataObject>();
		ArrayList<Object> brick 	= (ArrayList<Object>) findBrickValueByBrickUniqueIDGroupByReadingValueImpl(uniqueId);
		Iterator<Object> brick_it 	=  brick.iterator();
		while ( brick_it.hasNext() ) {
			// Each row of the grouped select is an Object[] of {readingvalue, count}. readingvalue
			// arrives as BigDecimal and count(*) as Long, which is narrowed to int for the data
			// object.
			Object[] elem = (Object[]) brick_it.next();
			HistoGramSimpleDataObject hsdo = new HistoGramSimpleDataObject();
			hsdo.setBinlabel ((BigDecimal) elem[0]  );
			hsdo.setCount( ((Long)elem[1]).intValue() );
			retVal.add( hsdo );
		}
		logger.info("<-- BricksValueFacade.findBrickValueByBrickUniqueID("+uniqueId+")");
        return retVal;
	}
	
	

	 
	
	

	 
	/**
	 * Deletes the single reading whose own unique id matches, not all readings of a brick. The
	 * guards below reject null, empty and keys containing % or * with a RuntimeException before
	 * any session is opened.
	 */
	public  void deleteBrickByUniqueID(final String uniqueId) {
		logger.info("--> BricksValueFacade.deleteBrickByUniqueID("+uniqueId+")");
		if (uniqueId == null || uniqueId.isEmpty() ) {
			logger.fatal("ERROR: DELETING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}
		if (uniqueId.contains("%") || uniqueId.contains("*")  ) {
			logger.fatal("ERROR: DELETING FROM BricksValuet WITH BRICK KEY ["+uniqueId+"] CONTAINING * OR % IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM BricksValuet WITH BRICK KEY ["+uniqueId+"] CONTAINING * OR % IS NOT POSSIBLE");
		}		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		Query retVal = null;
		String sqlstat ="";
		try {
			trns = session.beginTransaction();
			// The delete runs as an HQL bulk statement inside a transaction. On failure the
			// transaction is rolled back and the exception is logged but not rethrown, so the
			// method returns normally either way.
			sqlstat = "delete BricksValuet where uniqueId = :uniqueId";
			retVal = session.createQuery(sqlstat);
			retVal.setParameter("uniqueId", uniqueId);
			logger.trace("EXECUTING SQL: "+retVal);
			int updateCount = retVal.executeUpdate();
			logger.trace("SQL RESULT: "+updateCount);
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
				e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.deleteBrickByUniqueID("+uniqueId+")"); 
	}

	/**
	 * Removes every reading of the brick identified by brickuniqueId in one bulk delete. It
	 * applies the same null, empty and wildcard guards as deleteBrickByUniqueID.
	 */
	public  void deleteAllBrickValueByBrickUniqueID(final String brickuniqueId) {
		logger.info("--> BricksValueFacade.deleteAllBrickValueByBrickUniqueID("+brickuniqueId+")");
		if (brickuniqueId == null || brickuniqueId.isEmpty() ) {
			logger.fatal("ERROR: DELETING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}
		if (brickuniqueId.contains("%") || brickuniqueId.contains("*")  ) {
			logger.fatal("ERROR: DELETING FROM BricksValuet WITH BRICK KEY ["+brickuniqueId+"] CONTAINING * OR % IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM BricksValuet WITH BRICK KEY ["+brickuniqueId+"] CONTAINING * OR % IS NOT POSSIBLE");
		}		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		Query retVal = null;
		String sqlstat ="";
		try {
			trns = session.beginTransaction();
			sqlstat = "delete BricksValuet where bricksuniqueId = :brickuniqueId";
			retVal = session.createQuery(sqlstat);
			retVal.setParameter("brickuniqueId", brickuniqueId);
			logger.trace("EXECUTING SQL: "+retVal);
			int updateCount = retVal.executeUpdate();
			logger.trace("SQL RESULT: "+updateCount);
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
				e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.deleteAllBrickValueByBrickUniqueID("+brickuniqueId+")"); 
	}
	
	/**
	 * Reassigns all readings of brick from to brick to by rewriting their brick key in one bulk
	 * update. Both ids must pass the null, empty and wildcard checks before a session is opened.
	 */
	public void moveAllBrickValueFromBRickTo(final String from, final String to) {
		logger.info("--> BricksValueFacade.moveAllBrickValueFromBRickTo("+from+", "+to+")");
		if (from == null || from.isEmpty() ) {
			logger.fatal("ERROR: MOVING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: MOVING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}
		if (from.contains("%") || from.contains("*")  ) {
			logger.fatal("ERROR: MOVING BricksValuet WITH BRICK KEY ["+from+"] CONTAINING * OR % IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: MOVING FROM BricksValuet WITH BRICK KEY ["+from+"] CONTAINING * OR % IS NOT POSSIBLE");
		}
		
		if (to == null || to.isEmpty() ) {
			logger.fatal("ERROR: MOVING FROM BricksValuet WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: MOVING FROM BricksValuet WITH  BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}
		if (to.contains("%") || to.contains("*")  ) {
			logger.fatal("ERROR: MOVING BricksValuet WITH BRICK KEY ["+to+"] CONTAINING * OR % IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: MOVING FROM BricksValuet WITH BRICK KEY ["+to+"] CONTAINING * OR % IS NOT POSSIBLE");
		}		
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		Query retVal = null;
		String sqlstat ="";
		
		try {
			trns = session.beginTransaction();
			// Both ids are bound as named parameters and the update count is only logged. Moving
			// from a brick with no readings therefore completes with zero rows changed.
			sqlstat = "update BricksValuet set bricksuniqueId = :toId where bricksuniqueId = :fromId";
			retVal = session.createQuery(sqlstat);
			retVal.setParameter("toId", to);
			retVal.setParameter("fromId", from);
			logger.trace("EXECUTING SQL: "+retVal);
			int updateCount = retVal.executeUpdate();
			logger.trace("SQL RESULT: "+updateCount);
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
				e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.moveAllBrickValueFromBRickTo("+from+", "+to+")");
	}

	/**
	 * Formats the SQL date as yyyy-MM-dd text and delegates to the String overload, whose named
	 * query takes the day as text.
	 */
	public  Collection<BricksValueDataObject> findBrickValueByBrickUniqueIDAndDate(final String uniqueId, java.sql.Date date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String text = df.format(date);
	 
		return findBrickValueByBrickUniqueIDAndDate(uniqueId, text);
	}

	/**
	 * date is passed unchanged to the named query findBrickValueForBrickUniqueIDandDate as
	 * parameter forthisdate. The Date overload produces yyyy-MM-dd text for it.
	 */
	public  Collection<BricksValueDataObject> findBrickValueByBrickUniqueIDAndDate(final String uniqueId, String date) {
		logger.info("--> BricksValueFacade.findBrickValueByBrickUniqueIDAndDate("+uniqueId+", "+date+")");
		Collection<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		Collection<BricksValuet> brick 	= findBrickValueByBrickUniqueIDAndDateImpl(uniqueId, date);
		Iterator<BricksValuet> brick_it 	=  brick.iterator();
		while ( brick_it.hasNext() ) {
			BricksValuet elem = brick_it.next();
			BricksValueDataObject bvdo = mapBricksValuetToDataObject(elem);
			retVal.add(bvdo);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByBrickUniqueIDAndDate("+uniqueId+", "+date+")");
        return retVal;
	}
	
	/**
	 * Returns at most length of the brick's newest readings. A length below 1 throws before any
	 * query runs, and the message names the lastvalueslistlength property.
	 */
	public  Collection<BricksValueDataObject> findBrickValueByBrickUniqueID(final String uniqueId, int length) {
		logger.info("--> BricksValueFacade.findBrickValueByBrickUniqueID("+uniqueId+")");
		if (length < 1) {
			throw new RuntimeException("ERROR: THE LENGTH MUST BE > 0 BUT IS ["+length+"] - YOU MIGHT CHECK PROPERTIES FOR lastvalueslistlength ");
		}
		Collection<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		Collection<BricksValuet> brick 	= findBrickValueByBrickUniqueIDImpl(uniqueId, length);
		Iterator<BricksValuet> brick_it 	=  brick.iterator();
		while ( brick_it.hasNext() ) {
			BricksValuet elem = brick_it.next();
			BricksValueDataObject bvdo = mapBricksValuetToDataObject(elem);
			retVal.add(bvdo);
		}
		logger.info("<-- BricksValueFacade.findBrickValueByBrickUniqueID("+uniqueId+")");
        return retVal;
	}
	
	
	/**
	 * Total number of readings of the brick from a count(*) query. The result is null when the
	 * query fails.
	 */
	public Long countBrickValueByBrickUniqueID(final String uniqueId) {
		logger.info("--> BricksValueFacade.countBrickValueByBrickUniqueID("+uniqueId+")");
		Long retVal = null;
		retVal = countBrickValueByBrickUniqueIDImpl(uniqueId);
		logger.info("<-- BricksValueFacade.countBrickValueByBrickUniqueID("+uniqueId+")");
        return retVal;
	}
	
	/**
	 * 
	 * This methods creates a list of BricksValueStatisiticDataObject for each day 
	 * 
	 * @param brick_port
	 * @param timestamp
	 * @param days
	 * @return
	 */
	public List<BricksValueStatisiticDataObject> calculateXDailyStatistics(String brick_port, String timestamp, int days) {
		// Runs the named query callCalculateXDailyStatisticsStoreProcedure with the brick port,
		// timestamp text and day count, and maps each Statisticst row. On failure the transaction
		// is rolled back and the list holds whatever was mapped before the error.
		logger.info("--> BricksValueFacade.calculateXDailyStatistics()");
		List<BricksValueStatisiticDataObject> retVal 				= new ArrayList<BricksValueStatisiticDataObject>();
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			
			Query query = session.getNamedQuery("callCalculateXDailyStatisticsStoreProcedure")
								.setParameter("brickport", brick_port)
								.setParameter("timestamp",timestamp)
								.setParameter("days",days); 
			List<Statisticst> result = (List<Statisticst>) query.list();
			 
			
			 
			
			Iterator<Statisticst> result_it 					= result.iterator();
			while (result_it.hasNext()) {
				BricksValueStatisiticDataObject obj 	= mapStatisticstToDataObject(result_it.next());
				retVal.add(obj);
			}
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.calculateXDailyStatistics()");
		return retVal; 
	}
	
	

	/**
	 * This methods creates a list of BricksValueSumDataObjects with the count of data points
	 * of each Brick per day for the given number of days before the given timestamp
	 * (pattern timestamp string yyyy-MM-dd HH:mm:ss.SSS)
	 * 
	 * @param timestamp
	 * @param days
	 * @return
	 * @throws ParseException 
	 */
	public synchronized List<BricksValueSumDataObject> calculateDailyDataPointsGenerated(String timestamp, int days) throws ParseException {
		// Synchronized on the facade instance, so concurrent calls on one instance run one at a
		// time; separate instances do not block each other.
		logger.info("--> BricksValueFacade.calculateDailyDataPointsGenerated("+timestamp+", "+days+")");
		List<BricksValueSumDataObject> retVal 						= new ArrayList<BricksValueSumDataObject>();
		
		// The brick list is loaded up front because each brick's id and description are copied
		// onto the day entries at the end.
		BricksFacade bf = new BricksFacade();
		ArrayList<BricksDataObject> allBrick = (ArrayList<BricksDataObject>) bf.findAllBricks();
		
		// timestamp must match yyyy-MM-dd HH:mm:ss.SSS, otherwise a ParseException propagates to
		// the caller.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		java.util.Date parsedDate = df.parse(timestamp);
		Timestamp now = new Timestamp(parsedDate.getTime());
		
 	    long daysL = new Long(days);
	    // The window start is timestamp minus days times 86400000 ms (one day), cut back to
	    // midnight of that day. For example, days 7 and a timestamp at 14:30 on day D give a
	    // window from 00:00:00 on day D-7 to 14:30 on day D.
	    long daysinMillis = ( 86400000L * daysL);
	    
	    
	    long newtimeBefore = (parsedDate.getTime() - (daysinMillis));
	    Timestamp before = new Timestamp( newtimeBefore );
	    String beforeStr = df.format(before);
		// The midnight cut works on the formatted text: the first 10 characters are the yyyy-MM-dd
		// date, and midnight is appended before the text is parsed again.
		beforeStr = beforeStr.substring(0, 10) + " 00:00:00.000";
		java.util.Date beforeRound = df.parse(beforeStr);
		 
		Timestamp beforeTSRound = new Timestamp(beforeRound.getTime());
		
		// for selection the dates are delivered without .SSS
		DateFormat dfSmall = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String fomStr = dfSmall.format(beforeTSRound); 
		String toStr = dfSmall.format(now);
		
		
	    logger.info("CACLUALTE DAILY POINTS GENERATED - START TO END TIMEDURATION MILLIS ["+daysinMillis+"] OR FROM ["+fomStr+ "] TO ["+toStr+"]");		
		// The rows are newer than the start (exclusive) and no newer than the end (inclusive),
		// ordered newest first. The grouping below depends on that order.
		List<BricksValuet> result = findBrickValueBetweenDatesImpl(fomStr, toStr);
		 
		logger.info("RESULTS IN ["+result.size() +"] ARRAY SIZE - START TO END TIMEDURATION MILLIS ["+daysinMillis+"] OR FROM ["+fomStr+ "] TO ["+toStr+"]");
		
		
		
		
		// endRes gets one entry per brick and day, holding the count of that brick's readings.
		// Because rows arrive newest first, all entries of a day are appended together, and the
		// day blocks run from the newest day to the oldest; the padding loop below assumes this
		// layout.
		ArrayList<Dummystatcountdatapointsperdayt> endRes = new ArrayList<Dummystatcountdatapointsperdayt>();
		// Each reading is matched against existing entries by brick id and by the yyyy-MM-dd
		// prefix of both formatted dates. The inner scan is linear, so this pass costs rows times
		// entries.
		for (int j=0; j<result.size(); j++) {
			BricksValuet bvt = result.get(j);
			boolean inserted = false;
			for (int k=0; k<endRes.size(); k++) {
				Dummystatcountdatapointsperdayt dcpd =  endRes.get(k);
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
				// no count for this brick for this day yet
				Dummystatcountdatapointsperdayt dcpd = new Dummystatcountdatapointsperdayt();
				dcpd.setBricktechid(bvt.getBricksuniqueId());
				 
				dcpd.setCounted(1);
				String created = dfSmall.format(bvt.getCreatedtimestamp());
				// A new entry's date is the reading's day at midnight, so all entries of one day
				// carry the same millisecond value. The padding loop compares those values with
				// ==.
				String createdShort = created.substring(0, 10) + " 00:00:00";
				java.util.Date createdD = dfSmall.parse(createdShort);
				dcpd.setOfdate(new Date( createdD.getTime()));
				endRes.add(dcpd);
				
			}
			
			
		}
		
		long ts1 = 0;
 
		// Collects the distinct brick ids in the window in order of first appearance. Its size is
		// the number of entries every complete day must have.
		ArrayList<String> brickTechIdInvolved = new ArrayList<String>();
		for (int c=0; c<endRes.size(); c++) {
			Dummystatcountdatapointsperdayt dcpd = endRes.get(c);
			boolean found = false;
			for (int d=0; d<brickTechIdInvolved.size(); d++) {
				if (dcpd.getBricktechid().equals( brickTechIdInvolved.get(d) ) ) {
					found = true;
					break;
				}
			}
			if (!found) {
				brickTechIdInvolved.add( dcpd.getBricktechid() );
			}
		}
		
		
		
			// The padding pass walks endRes one day block at a time, with l1 at the block start
			// and ts1 as its day. A block with fewer bricks than brickTechIdInvolved gets
			// zero-count entries inserted, and the scan restarts at index 0; a block with more
			// bricks throws. lastDayReached marks that the block at l1 is the oldest day, and
			// lastDayComplete that its bricks have been gathered. An empty endRes skips the loop
			// entirely.
			boolean lastDayReached = false;
			boolean lastDayComplete = false;
			int l1 = 0;
			// Example with bricks A and B and endRes [A@d2, B@d2, A@d1]. The d2 block collects A
			// and B, meets d1 with 2 of 2 bricks, and moves l1 to 2. At l1 2 the last entry shares
			// d1, so lastDayReached is set and the inner loop ends. The next outer pass gathers A
			// from index 2 on, sets lastDayComplete and appends B@d1 with count 0.
			WHILE1: while (l1<endRes.size() ) {
			
				ts1 = endRes.get(l1).getOfdate().getTime();
				// Rebuilt on every outer pass; it holds the brick ids seen so far in the current
				// day block.
				ArrayList<String> brickTechIdExists = new ArrayList<String>();
	
						for (int l2=l1; l2<endRes.size(); l2++) { 
							Dummystatcountdatapointsperdayt dcpd = endRes.get(l2);
							
							 // count the bricks that we know are from the same day
							 
							if (dcpd.getOfdate().getTime() == ts1) {
								// Tail test: when no more entries remain from l1 than there are
								// bricks, the current block may be the oldest day, so the last
								// entry's day is compared with ts1. In that case the current entry
								// is not recorded here; the branch below gathers the whole tail on
								// a later step.
								if (  ((endRes.size() - l1) <= brickTechIdInvolved.size()) && (!lastDayReached)  ) {
									// lets check of we are by chance on the last day
									Dummystatcountdatapointsperdayt checkLastDay = endRes.get( endRes.size()-1);
									if ( checkLastDay.getOfdate().getTime() == ts1  ) {
										// we are on the LastDay
										lastDayReached = true;
									} else {
										// but not yet on the last day
										brickTechIdExists.add(dcpd.getBricktechid());
									}
								} else {
									// Once lastDayReached is set and the tail is short enough,
									// every entry from l1 to the end is taken as the oldest day's
									// bricks in one step.
									if (  (endRes.size() - l1 <= brickTechIdInvolved.size() ) && (lastDayReached) ) {

										// collect all bricks of the last day
										for (int lastDayL=l1; lastDayL < endRes.size(); lastDayL++) {
											Dummystatcountdatapointsperdayt lastDElement = endRes.get(lastDayL);
											brickTechIdExists.add(lastDElement.getBricktechid()); 
											 
										}
										lastDayComplete = true;
										
									} else {
										// we are still in the block
										brickTechIdExists.add(dcpd.getBricktechid());
									}

								}
							}  
							
							

							// there is another day 
							if ( (dcpd.getOfdate().getTime() != ts1) && (!lastDayComplete)  ) {
								 
								// was the previous day complete
								if ( brickTechIdExists.size() == brickTechIdInvolved.size() ) {
									// all bricks included, so move to this point
								    l1 = l2;
									//lets start from here again
									continue WHILE1; // start the loop a level higher --> l1: is new position
								}
								
								// Reaching this branch means the block holds more entries than
								// there are distinct bricks. The diagnostic text lists both id
								// sets, the loop pointers and the entries from twenty before l1 to
								// the end, and the exception stops the calculation.
								if ( brickTechIdExists.size() > brickTechIdInvolved.size() ) {
									String exists = "wq EXISTS THIS DAY ["+dcpd.getOfdate()+"] SIZE ["+brickTechIdExists.size()+"]: \n";
									for (int lg=0; lg<brickTechIdExists.size();lg++) {
										exists = exists +  brickTechIdExists.get(lg) + "\n";	
									}
									String onvolved = "wq INVOLVED THIS DAY ["+dcpd.getOfdate()+"] SIZE ["+brickTechIdInvolved.size()+"]: \n";
									for (int lg=0; lg<brickTechIdInvolved.size();lg++) {
										onvolved = onvolved +  brickTechIdInvolved.get(lg) + "\n";	
									}
									
									
									String pointers = "\nl1: " +l1 +  "\nl2:" + l2 + "\nlastDayReached: " +lastDayReached + "\nlastDayComplete: "+lastDayComplete+"\nendResSize: " +endRes.size()  ;
									String endResCOntetn = "wq endRes Content: \n";
									for (int h=Math.max(0, l1-20);h<endRes.size();h++) {
										Dummystatcountdatapointsperdayt ele =  endRes.get(h);
										endResCOntetn = endResCOntetn  + "wq ["+h+"]\tELEMENT " +ele +  "\n";
									}
									
									
									logger.error("wq ERROR: THERE CAN NOT BE MORE BRICKS On ONE DAY ["+dcpd.getOfdate()+"] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY ["+brickTechIdExists.size()+"]  TOTAL INVOLVED ["+brickTechIdInvolved.size()+"]\n"+exists+onvolved+pointers+endResCOntetn);
									throw new RuntimeException("ERROR: THERE CAN NOT BE MORE BRICKS On ONE DAY ["+dcpd.getOfdate()+"] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY ["+brickTechIdExists.size()+"]  TOTAL INVOLVED ["+brickTechIdInvolved.size()+"]\n"+exists+onvolved+pointers);
									 
								} 
								
								// A short block is padded by inserting zero-count entries at its
								// start, then l1 is reset to 0 so the scan repeats from the newest
								// day. Earlier blocks are already full and pass straight through.
								// Each restart fills one block, so the number of passes grows with
								// the number of days.
								if (brickTechIdExists.size() < brickTechIdInvolved.size() ) {
									// lets check for missing and fixem
									insertMissingBrickFroDay( endRes, brickTechIdInvolved , l1,brickTechIdExists);  
									if (!lastDayComplete) {
										l2=0;
										l1=0;
										//lets start from the beginning again
										continue WHILE1;
									} else {
										if ( brickTechIdExists.size() != brickTechIdInvolved.size()) {
											if ( brickTechIdExists.size() > brickTechIdInvolved.size() ) {
												logger.error("vq ERROR: ON THE LAST DAY THIS :-( THERE CAN NOT BE MORE BRICKS On ONE DAY ["+dcpd.getOfdate()+"] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY ["+brickTechIdExists.size()+"]  TOTAL INVOLVED ["+brickTechIdInvolved.size()+"]\n");
												throw new RuntimeException("vq ERROR: ON THE LAST DAY THIS :-( THERE CAN NOT BE MORE BRICKS On ONE DAY ["+dcpd.getOfdate()+"] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY ["+brickTechIdExists.size()+"]  TOTAL INVOLVED ["+brickTechIdInvolved.size()+"]\n");
											}
											if ( brickTechIdExists.size() < brickTechIdInvolved.size() ) {
												insertMissingBrickFroDay( endRes, brickTechIdInvolved , l1,brickTechIdExists);
											}
										}
										// we are on the last day but we fixed that one
										l1=endRes.size();
										//lets get out 
										break WHILE1;
									}
								}
							} else {
								
								// Reached inside the oldest block once its bricks are gathered.
								// Any missing brick is appended at the end of the list with the
								// oldest day's date and count 0, and then the outer loop is left.
								if  (lastDayComplete) {
									//lets finish that for the last day the bricks list is complete for every day
									if ( brickTechIdExists.size() != brickTechIdInvolved.size()) {
										if ( brickTechIdExists.size() > brickTechIdInvolved.size() ) {
											logger.error("vq ERROR: ON THE LAST DAY THIS :-( THERE CAN NOT BE MORE BRICKS On ONE DAY ["+dcpd.getOfdate()+"] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY ["+brickTechIdExists.size()+"]  TOTAL INVOLVED ["+brickTechIdInvolved.size()+"]\n");
											throw new RuntimeException("vq ERROR: ON THE LAST DAY THIS :-( THERE CAN NOT BE MORE BRICKS On ONE DAY ["+dcpd.getOfdate()+"] THAN DURING THE WHOLE TIMESPAN!!! TOTAL THIS DAY ["+brickTechIdExists.size()+"]  TOTAL INVOLVED ["+brickTechIdInvolved.size()+"]\n");
										} else {
											if ( brickTechIdExists.size() < brickTechIdInvolved.size() ) {
												//   thats for the very last block ONLY
													addMissingBrickForLastDay( endRes, brickTechIdInvolved , l1,brickTechIdExists);
											}
										}
									}
									// l1 is set past the end as well as breaking, so the outer
									// condition is false either way.
									l1=endRes.size(); 
									//lets get out that was the last day fixed
									break WHILE1;
								}
							} 
						}
						 
			}

			//  add brickID and description
			for (int l=0; l<endRes.size(); l++) {
				// Copies getBrickuniqueid and getUserdescription onto each entry by matching the
				// entry's brick id against each brick's unique id. Entries with no matching brick
				// keep those fields unset.
				Dummystatcountdatapointsperdayt dcpd = endRes.get(l);
				
				for (int q=0; q< allBrick.size(); q++) {
					BricksDataObject bdo = allBrick.get(q);
					if (bdo.getUniqueId().equals( dcpd.getBricktechid() ) ){
						dcpd.setBrickid( bdo.getBrickuniqueid() );
						dcpd.setDescription( bdo.getUserdescription() ); 
						break;
					}
				}
					
				
			}
			
			
			
			// ready for return content
			
			Iterator<Dummystatcountdatapointsperdayt> result_it 					= endRes.iterator();
			while (result_it.hasNext()) {
				// Each entry, including the zero-count padding entries, becomes one
				// BricksValueSumDataObject in endRes order.
				BricksValueSumDataObject obj 	= mapDummyStatCountDataPointsPerDaytToDataObject(result_it.next());
				retVal.add(obj);
			}
			 
		 
		logger.info("<-- BricksValueFacade.calculateDailyDataPointsGenerated("+timestamp+", "+days+") SIZE= "+retVal.size());
 
		return retVal; 
	}

	/**
	 * Adds a zero-count entry for each involved brick missing from brickTechIdExists, inserting it
	 * at index l1 with the date of the entry currently at l1. Every insert lands at the same
	 * index, so the new entries end up before the block's existing ones, in reverse order of
	 * brickTechIdInvolved. All later indices shift by the number inserted.
	 */
	private void insertMissingBrickFroDay(ArrayList<Dummystatcountdatapointsperdayt> endRes, ArrayList<String> brickTechIdInvolved, int l1, ArrayList<String> brickTechIdExists) {
		for (int i=0; i<brickTechIdInvolved.size(); i++) {
			boolean found = false;
			for (int j=0;j<brickTechIdExists.size();j++) {
				if ( brickTechIdInvolved.get(i).equals(brickTechIdExists.get(j))) {
					found = true;
					break;
				}
			}
			if (!found) {
				// insert at this position for this day the missing bricks
				Dummystatcountdatapointsperdayt zeroCountDay = new Dummystatcountdatapointsperdayt();
				zeroCountDay.setOfdate( endRes.get(l1).getOfdate() );
				zeroCountDay.setBricktechid( brickTechIdInvolved.get(i) );
				zeroCountDay.setCounted(0);
				endRes.add(l1, zeroCountDay);
			}
		}
		
	}

	
	/**
	 * Works like insertMissingBrickFroDay, but appends at the end of the list and takes the date
	 * from the current last entry. It is called only for the oldest day, which is the final block.
	 */
	private void addMissingBrickForLastDay(ArrayList<Dummystatcountdatapointsperdayt> endRes, ArrayList<String> brickTechIdInvolved, int l1, ArrayList<String> brickTechIdExists) {
		for (int i=0; i<brickTechIdInvolved.size(); i++) {
			boolean found = false;
			for (int j=0;j<brickTechIdExists.size();j++) {
				if ( brickTechIdInvolved.get(i).equals(brickTechIdExists.get(j))) {
					found = true;
					break;
				}
			}
			if (!found) {
				// append the missing bricks for the last day
				Dummystatcountdatapointsperdayt zeroCountDay = new Dummystatcountdatapointsperdayt();
				zeroCountDay.setOfdate( endRes.get( endRes.size()-1).getOfdate() );
				zeroCountDay.setBricktechid( brickTechIdInvolved.get(i) );
				zeroCountDay.setCounted(0);
				endRes.add(zeroCountDay);
			}
		}
		
	}

	/**
	 * Creates a list of BricksValueSumDataObjects for each Brick 
	 * by calling the named query callStatisticsDailyDataPointProductionLastXDaysProcedure
	 * 
	 * @param timestamp
	 * @param days
	 * @return
	 */
	public List<BricksValueSumDataObject> calculateDailyDataPointsGeneratedCall(String timestamp, int days) {
		// Database-side counterpart of calculateDailyDataPointsGenerated. The named query
		// callStatisticsDailyDataPointProductionLastXDaysProcedure takes the timestamp text and
		// day count and returns Dummystatcountdatapointsperdayt rows, which are mapped with the
		// same mapper as the in-memory version. Its log lines carry the name of the in-memory
		// method.
		logger.info("--> BricksValueFacade.calculateDailyDataPointsGenerated("+timestamp+", "+days+")");
		List<BricksValueSumDataObject> retVal 						= new ArrayList<BricksValueSumDataObject>();
		
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			
			Query query = session.getNamedQuery("callStatisticsDailyDataPointProductionLastXDaysProcedure")
								.setParameter("timestamp",timestamp)
								.setParameter("days",days); 
			List<Dummystatcountdatapointsperdayt> result = (List<Dummystatcountdatapointsperdayt>) query.list();
			Iterator<Dummystatcountdatapointsperdayt> result_it 					= result.iterator();
			while (result_it.hasNext()) {
				BricksValueSumDataObject obj 	= mapDummyStatCountDataPointsPerDaytToDataObject(result_it.next());
				retVal.add(obj);
			}
			
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		 
		logger.info("<-- BricksValueFacade.calculateDailyDataPointsGenerated("+timestamp+", "+days+")");
		return retVal; 
	}
	
	/**
	 * Dumps the given entries to a text file in the presentation doc root, one line per entry
	 * prefixed by its index. The file name embeds the current time down to milliseconds.
	 */
	private void writeStatResultToFile(List<Dummystatcountdatapointsperdayt> tofile) {
		
		String docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
		 
		String sdf = new SimpleDateFormat("yyyy-MM-dd___HH_mm_ss,SSS").format(new  Date(System.currentTimeMillis()));
		String toFilse = "TO BRICK QUEUE LIST CREATED TIMESTAMP: " +sdf+ "\n" ;
		for (int i=0; i<tofile.size(); i++) {
			toFilse = toFilse + "[" + i + "]\t\t" + tofile.get(i).toString() + "\n";
		}
		
		try {
			String filename = "debug_barchart_stats_file"+sdf+".txt";
			cleanFileFromDocRoot(filename);
			// StandardOpenOption.WRITE alone does not create a missing file, so
			// cleanFileFromDocRoot has to run first; it creates or truncates the file, but only
			// when the doc root is an existing directory. Otherwise the write throws an
			// IOException, which is logged here.
			Files.write(Paths.get(docroot+filename), toFilse.getBytes(), StandardOpenOption.WRITE);
		} catch (IOException e) {
			 
			logger.fatal("FATAL ERROR: WhILE WRITING DOC ROOT tobrick_queue_content.txt",e);
			e.printStackTrace();
		}  
	}
	
	/**
	 * Makes the named file exist and be empty under the doc root, but only when
	 * isPresentationWarDeployed reports the doc root directory as present. Opening a PrintWriter
	 * on an existing file truncates it, and printing an empty string leaves zero bytes.
	 */
	private void cleanFileFromDocRoot(String filename) throws FileNotFoundException {
		logger.debug("-----> cleanFileFromDocRoot("+filename+")");
		if (isPresentationWarDeployed() ) {
			// lets overwrite the file with empty data
			String docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
		    File file = new File(docroot+filename);
			if (!file.exists() ) {
				try {
					file.createNewFile();
					PrintWriter writer = new PrintWriter(file);
					writer.print("");
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
					logger.error("ERROR: WHILE CLEANING FILE FORM DOC ROOT ["+filename+"]" );
					logger.error(e);
				}

			} else {
				// A FileNotFoundException from this PrintWriter is not caught here and propagates
				// to the caller, unlike in the create branch.
				PrintWriter writer = new PrintWriter(file);
				writer.print("");
				writer.close();
			}
		} else {
			logger.debug("WAR IS NOT DEPLOYED - NO NEED TO CLEAN UP ["+filename+"]");
		}
		 
		logger.debug("<----- cleanFileFromDocRoot("+filename+")");
	}
	
	/**
	 * Returns true only when DOC_ROOT_PRESENTATION names an existing directory. A null setting
	 * throws, and any exception from the File check is rethrown as a RuntimeException with the
	 * configuration message.
	 */
	protected boolean isPresentationWarDeployed() {
		boolean retval = false;
		String docroot = null;
		docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
		if (docroot == null) {
			logger.error("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
			throw new RuntimeException("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");

		} else {
		  try {
			File file = new File(docroot);
			
		      if (file.isDirectory() ) {
		    	  retval = true;
		      }
		  } catch (Exception ioe) {
		      logger.error("ERROR: APPLICATION NOT PROPERLY CONFIGURED - CHECK property docroot in FILE tmor.properties",ioe);
		      throw new RuntimeException("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
		  }
		}
		return retval;
	}
	
	
	/**
	 * Returns the standard deviation data of the values of the brick, or null if there is none
	 * 
	 * @param brickid
	 * @return
	 */
	public BricksValueStdDevDataObject calculateStdDevOfBrickValuesForBrick(String brickid) {
		// Runs the named query getCalculateStdDevValuesForBrickUniqueID for the brick and maps
		// each Dummyvaluestddevt row into preRetVal.
		logger.info("--> BricksValueFacade.calculateStdDevOfBrickValuesForBrick("+brickid+")");
		List<BricksValueStdDevDataObject> preRetVal 		= new ArrayList<BricksValueStdDevDataObject>();
		BricksValueStdDevDataObject retVal = null;
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			
			Query query = session.getNamedQuery("getCalculateStdDevValuesForBrickUniqueID")
			.setParameter("param1",brickid); 
			List<Dummyvaluestddevt> result = (List<Dummyvaluestddevt>) query.list();
 
			 
			 
			Iterator<Dummyvaluestddevt> result_it 					= result.iterator();
			while (result_it.hasNext()) {
				BricksValueStdDevDataObject obj 	= mapDummyvaluestddevtToDataObject(result_it.next());
				preRetVal.add(obj);
			}
			trns.commit();
					 
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		
		// The size check runs after the session is closed. More than one row throws, one row is
		// returned, and none gives null.
		if (preRetVal.size() > 1) {
			logger.error("ERROR: We calc the stddev. only one result is expected");
			throw new RuntimeException("ERROR: We calc the stddev. only one result is expected");
		} else if (preRetVal.size() == 1) {
			retVal = preRetVal.get(0);
		
		} else {
			retVal = null;
		}
		
		
		
		
		
		logger.info("<-- BricksValueFacade.calculateStdDevOfBrickValuesForBrick("+brickid+")"); 
		return retVal;
	}
	
	
	
	/**
	 * Inserts a reading unless an identical one already exists. A preset unique id is rejected
	 * because ids are assigned here. The update object is converted to a BricksValueDataObject so
	 * findBrickValueByObj can match on brick, type, value and timestamp; a match is returned as is
	 * and nothing is written.
	 */
	public BricksValueDataObject createBrickValue(BricksValueUpdateObject bvuo) {
		logger.info("--> BricksValueFacade.createBrickValue("+bvuo+")");
		BricksValueDataObject retVal = null;
		
		String uniqueId = "";
		
		//Check if Unique ID is not already set
		if(bvuo.getUniqueId()!=null && (!bvuo.getUniqueId().isEmpty()) ){
			logger.error("ERROR: UniqueID is not empty but ["+ bvuo.getUniqueId()+"] - use update instead of create");
			throw new RuntimeException("ERROR: UniqueID is not empty but ["+ bvuo.getUniqueId()+"] - use update instead of create");
		}
		
		BricksValueDataObject bvd = new BricksValueDataObject(bvuo);
		BricksValueDataObject res = findBrickValueByObj(bvd);
		
		if (res == null ) {
			// The fresh id is stored on bvuo before createBrickValueImpl maps it to the entity, so
			// the saved row carries it. The same id is also passed along for the read-back.
			uniqueId = new IDGenerator().getNewID();
            bvuo.setUniqueId(uniqueId);
			retVal = createBrickValueImpl(bvuo, uniqueId);
		}else {
			retVal = res;
		}
        logger.info("<-- BricksValueFacade.createBrickValue("+bvuo+")"); 
		return retVal;
	}
	
	/**
	 * Saves the mapped entity in its own transaction, then reads it back by uniqueId through a new
	 * session. If the save failed and was rolled back, the read-back finds nothing and a
	 * RuntimeException is thrown, so the failure surfaces here even though the catch block does
	 * not rethrow.
	 */
	private  BricksValueDataObject createBrickValueImpl(BricksValueUpdateObject bvuo, String uniqueId) {
		BricksValuet todb	= mapBricksValueUpdateObjectToBricksValuet(bvuo);
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		 
		try {
			trns = session.beginTransaction();
			 
			session.save(todb);
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			// The nested finally makes close run even when flush throws.
			try {
				session.flush();
			} finally {
				session.close();
			}
		}
		
		BricksValueDataObject retVal = findBrickValueByUniqueID(uniqueId);
		if(retVal==null){
			throw new RuntimeException("ERROR: WILE CREATING [bvuo] ON DB A ERROR OCCURED - OBJECT WITh SAME UID CAN NOT BE FOUND AFTER CREATION!!!");
		}
		
        return retVal; 
	}
	
	/**
	 * Saves the given BricksValuet, returns "success" or "error"
	 * 
	 * @param obj
	 */
	public String createBrickValues(BricksValuet obj) {
		logger.info("--> BricksValueFacade.createBrickValues()");
		String retVal =""; 
		
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		 
		try {
			trns = session.beginTransaction();
			 
			session.save(obj);
			trns.commit();
			// retVal becomes "success" only after commit returns. Any RuntimeException from save
			// or commit rolls the transaction back and yields "error".
			retVal="success";
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
			retVal="error";
		}finally{
			try {
				session.flush();
			} finally {
				session.close();
			}
		}
		 
		logger.info("<-- BricksValueFacade.createBrickValues()"); 
		return retVal;
	}
	
	
	
	/**
	 * Selects every BricksValuet row inside a transaction. After a failure the result stays null.
	 */
	private  List<BricksValuet> findAllBricksValueImpl() { 
		List<BricksValuet> retVal = null;
		
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		
		try {
			trns = session.beginTransaction();
			sqlstat = "from BricksValuet";
			retVal = (List<BricksValuet>) session.createQuery(sqlstat).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = "+retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		return retVal;
	}
	
	/**
	 * Returns rows newer than dateA and no newer than dateB, newest first.
	 * calculateDailyDataPointsGenerated passes both bounds as yyyy-MM-dd HH:mm:ss text, wrapped in
	 * the database's Date and Timestamp functions.
	 */
	private List<BricksValuet> findBrickValueBetweenDatesImpl(String dateA, String dateB ) {
		List<BricksValuet> preRetVal 				= null;
		
		String sqlstat = "";		
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
	 
			// left boundary excluded, right boundary included
			sqlstat = "from BricksValuet where createdtimestamp > Date('"+dateA+"') and createdtimestamp <= Timestamp('"+dateB+"') order by createdtimestamp desc";
			
			preRetVal = (List<BricksValuet>) session.createQuery(sqlstat).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = "+preRetVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		
		 

		return preRetVal;
	}
	
	
	
	/**
	 * returns the count of all datapoints from the start of the day numberOfDays days ago until now
	 * 
	 * @return
	 */
	public Long countBrickValueLastDays(int numberOfDays) { 
	 
		Long retval = null;
		
		 
		
		
		
		// setup the objects used for the operation
		
			  	Calendar startCal = Calendar.getInstance();
				 
				Date lastdate = new Date(startCal.getTime().getTime());
				String strdate = ""+lastdate;
				strdate = strdate + " 00:00:00.0";
				
				// The window end is the current time, taken from this timestamp's text and parsed
				// with the millisecond pattern.
				Timestamp tm = new  Timestamp(System.currentTimeMillis());
				strdate = tm.toString();
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
 
				
				 
				try {
					java.util.Date parsedDate = df.parse(strdate);
					Timestamp now = new Timestamp(parsedDate.getTime());
					
			 	        
				     long daysL = new Long(numberOfDays);
				    // Uses the same window arithmetic as calculateDailyDataPointsGenerated:
				    // numberOfDays times 86400000 ms back from now, cut to midnight by keeping the
				    // first 10 characters. With numberOfDays 0 the window starts at today's
				    // midnight.
				    long daysinMillis = ( 86400000L * daysL);
				    
				    long newtimeBefore = (parsedDate.getTime() - (daysinMillis));
				    Timestamp before = new Timestamp( newtimeBefore );
				    String beforeStr = df.format(before);
					beforeStr = beforeStr.substring(0, 10) + " 00:00:00.000";
					java.util.Date beforeRound = df.parse(beforeStr);
					 
					Timestamp beforeTSRound = new Timestamp(beforeRound.getTime());
					
					// for selection the dates are delivered without .SSS
					DateFormat dfSmall = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String fomStr = dfSmall.format(beforeTSRound); 
					String toStr = dfSmall.format(now);
					
					
				    logger.info("COUNT DATAPOINTS FOR A DURATION OF ["+numberOfDays+"] DAYS IN MILLIS ["+daysinMillis+"] OR FROM ["+fomStr+ "] TO ["+toStr+"]");		
					// The count excludes the start instant and includes now. A parse failure is
					// only printed, and null is returned.
					retval = countBrickValueBetweenDatesImpl(fomStr, toStr);
					logger.info("COUNTED ["+retval+"] DATAPOINTS FOR THE DURATION OF ["+numberOfDays+"] DAYS OR FROM ["+fomStr+ "] TO ["+toStr+"]");
		 
				} catch (ParseException e) {
					e.printStackTrace();
				} 
			
		
		 
		
		
		
		
		
		
		return retval;
	}	
	
	/**
	 * Counts the entries for the period but only takes in count entries that are newer than dateA but older or equal to dateB,
	 * so entries are not counted twice when the enddate of one period is the startdate of the next
	 * 
	 * @param dateA
	 * @param dateB
	 * @return
	 */
	public Long countBrickValueBetweenDatesImpl(String dateA, String dateB) { 
		Long res = null;
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			 
			// left boundary excluded, right boundary included
			sqlstat = "select count(*) from BricksValuet where createdtimestamp > Date(:dateA) and createdtimestamp <= Timestamp(:dateB) order by createdtimestamp desc";
			// Both bounds are bound as named parameters and passed through the database's Date and
			// Timestamp functions. uniqueResult yields the single count, and a failed query leaves
			// null.
			res = (Long) session.createQuery(sqlstat).setParameter("dateA", dateA).setParameter("dateB", dateB).uniqueResult();
	  
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		
		 
		return res;
	}	
	
	/**
	 * Counts the entries of the brick for the period but only takes in count entries that are newer than dateA but older or equal to dateB,
	 * so entries are not counted twice when the enddate of one period is the startdate of the next
	 * 
	 * @param theOne
	 * @param dateA
	 * @param dateB
	 * @return
	 */
	public Long countBrickValueBetweenDatesImpl(BricksDataObject theOne, String dateA, String dateB) { 
		Long res = null;
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			 
			// left boundary excluded, right boundary included
			sqlstat = "select count(*) from BricksValuet where bricksuniqueid = :uid and createdtimestamp > Timestamp(:dateA) and createdtimestamp <= Timestamp(:dateB) order by createdtimestamp desc";
			 
			// Same count, limited to theOne's readings by matching its unique id. Here both bounds
			// go through Timestamp.
			res = (Long) session.createQuery(sqlstat).setParameter("uid", theOne.getUniqueId()).setParameter("dateA", dateA).setParameter("dateB", dateB).uniqueResult();
	  
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		
		 
		return res;
	}
	
	/**
	 * Formats the timestamp as yyyy-MM-dd HH:mm:ss in the JVM's default time zone, dropping the
	 * milliseconds.
	 */
	private String convertTimeStampToStr(Timestamp ts) {
	  logger.info("----> BricksValueFacade.convertTimeStampToStr()");
	  String retval = "";
		Date sqlDayDate = new Date(ts.getTime());
			 
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			retval = format.format(sqlDayDate);
	  
	  logger.info("<---- BricksValueFacade.convertTimeStampToStr() retval= "+retval);
		return retval;
	}
	
	/**
	 * Returns the values of the brick between the two timestamps, given in either order
	 * 
	 * @param theOne
	 * @param dateA
	 * @param dateB
	 * @return
	 */
	public ArrayList<BricksValueDataObject> findBrickValueBetweenDates(BricksDataObject theOne, Timestamp dateA, Timestamp dateB) {
		logger.info("--> BricksValueFacade.findBrickValueBetweenDates("+theOne.getUniqueId()+","+dateA +", "+dateB+")");
		String dateAStr = "";
		String dateBStr = "";
		// Orders the bounds so the earlier one becomes dateA; equal timestamps take the else
		// branch and give the same strings. Milliseconds are dropped, so an upper bound at
		// 10:15:30.900 becomes 10:15:30, and a reading at 10:15:30.750 lies above it and is not
		// returned.
		if (dateB.after(dateA)) {
			dateAStr = convertTimeStampToStr(dateA);
			dateBStr = convertTimeStampToStr(dateB);
		} else {
			dateBStr = convertTimeStampToStr(dateA);
			dateAStr = convertTimeStampToStr(dateB);
		}
		
		ArrayList<BricksValueDataObject> retVal = findBrickValueBetweenDates(theOne, dateAStr, dateBStr);
		 
		logger.info("<-- BricksValueFacade.findBrickValueBetweenDates("+theOne.getUniqueId()+","+dateA +", "+dateB+") count= "+retVal.size());
        return retVal;
	}
	
	/**
	 * Returns the values of the brick between dateA and dateB
	 * 
	 * @param theOne
	 * @param dateA
	 * @param dateB
	 * @return
	 */
	public ArrayList<BricksValueDataObject> findBrickValueBetweenDates(BricksDataObject theOne, String dateA, String dateB) {
		logger.info("--> BricksValueFacade.findBrickValueBetweenDates("+theOne.getUniqueId()+","+dateA +", "+dateB+")");
		ArrayList<BricksValueDataObject> retVal 		= new ArrayList<BricksValueDataObject>();
		List<BricksValuet> values 				= null;
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			 
			// NOTE: Boundaries are NOT EXCLUDED!!!
			sqlstat = "from BricksValuet where bricksuniqueid = :uid and createdtimestamp >= Timestamp(:dateA) and createdtimestamp <= Timestamp(:dateB) order by createdtimestamp desc";
			// Both bounds are inclusive and the order is newest first. If the query fails, values
			// stays null and an empty list is returned.
			values = (List<BricksValuet>) session.createQuery(sqlstat).setParameter("uid", theOne.getUniqueId()).setParameter("dateA", dateA).setParameter("dateB", dateB).list();
	  
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		if(values!=null) {
	        Iterator<BricksValuet> values_it 		= values.iterator();
	        while (values_it.hasNext()) {
	        	BricksValueDataObject cfd 	=  mapBricksValuetToDataObject(values_it.next());
	        	retVal.add(cfd);
        }
		}
		 
		logger.info("<-- BricksValueFacade.findBrickValueBetweenDates("+theOne.getUniqueId()+","+dateA +", "+dateB+") count= "+retVal.size());
        return retVal;
	}
	
	
	
	
	
	
	//
	//  the following are the statements that are called by the upper facade routines
	//
	
	
	private  BricksValuet findBrickValueByUniqueIDImpl(String uid) {
		// Runs without a transaction. The size check after the session closes allows at most one
		// row per unique id: more than one throws, and none gives null.
		BricksValuet retVal = null;
		List<BricksValuet> preRetVal = null;
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		 
		try {
			sqlstat = "from BricksValuet where uniqueId = :uid";
			preRetVal = (List<BricksValuet>) session.createQuery(sqlstat).setParameter("uid", uid).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = "+preRetVal.size());
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		if (preRetVal.size() > 1) {
			logger.error("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["+preRetVal.size()+"] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
			throw new RuntimeException("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["+preRetVal.size()+"] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
		} else if (preRetVal.size() == 1) {
			retVal = preRetVal.get(0);
		} else {
			retVal = null;
		}	
		return retVal;
	}
	
	/**
	 * Routes on whether the data object carries a non-empty unique id. Otherwise it falls back to
	 * the field match, passing null as the default result.
	 */
	private  BricksValuet findBrickValueByObjImpl(BricksValueDataObject bvdo) {
		BricksValuet retVal = null;
		if (bvdo.getUniqueId() != null && (!bvdo.getUniqueId().isEmpty() ) ) {
			retVal = findBrickValueByUniqueIDImpl(bvdo.getUniqueId());
		} else {
			retVal = findBrickValueByObjImplNoIDSearch(bvdo, retVal);
		}
		return retVal;
	}

	/**
	 * Matches a reading on brick id and reading type, and on value and creation time compared
	 * against their BigDecimal.toString and Timestamp.toString text. More than one match throws;
	 * no match returns the retVal argument unchanged.
	 */
	private  BricksValuet findBrickValueByObjImplNoIDSearch(BricksValueDataObject bvdo, BricksValuet retVal) {
		String para1_brickuid 		= bvdo.getBrickstuniqueId();
		String para2_type 			= bvdo.getReadingtype();
		String para3_value 			= bvdo.getReadingvalue().toString();
		String para4_time 			= bvdo.getCreatedtimestamp().toString();
		
		System.out.println(para1_brickuid+"\t"+para2_type+"\t"+para3_value+"\t"+para4_time);
		List<BricksValuet> preRetVal = null;
		String sqlstat = "";
		
		
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
			sqlstat = "from BricksValuet where bricksuniqueId = :brickuid and readingtype = :readingtype and readingvalue ='"+para3_value+"' and createdtimestamp ='"+para4_time+"'";
			preRetVal = (List<BricksValuet>) session.createQuery(sqlstat).setParameter("brickuid", para1_brickuid).setParameter("readingtype", para2_type).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = "+preRetVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		

		if (preRetVal.size() > 1) {
			logger.error("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["+preRetVal.size()+"] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
			throw new RuntimeException("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND ["+preRetVal.size()+"] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
		} else if (preRetVal.size() == 1) {
			retVal = preRetVal.get(0);
		}
		return retVal;
	}
	
	/**
	 * Runs without a transaction and returns all of the brick's readings, newest first. The result
	 * is null when the query fails.
	 */
	private  List<BricksValuet> findBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		List<BricksValuet> retVal = null;
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			sqlstat = "from BricksValuet where bricksuniqueId = :brickuniqueId order by createdtimestamp desc";
			retVal = (List<BricksValuet>) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade size = "+retVal.size());
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		return retVal;
	}
	
	/**
	 * Groups the brick's readings by exact value. Each row is an Object[] of value and count,
	 * consumed by findBrickValueByBrickUniqueIDGroupByReadingValue.
	 */
	private  List<Object> findBrickValueByBrickUniqueIDGroupByReadingValueImpl(String brickuniqueId) {
		List<Object> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
			sqlstat = "select readingvalue,count(*) as count from BricksValuet where bricksuniqueId = :brickuniqueId group by readingvalue";
			retVal = (List<Object>) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade size = "+retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		return retVal;
	}
	
	/**
	 * Runs the named query with the brick id and the day text; the result order is whatever that
	 * query defines.
	 */
	private  List<BricksValuet> findBrickValueByBrickUniqueIDAndDateImpl(String brickuniqueId, String date) {
		List<BricksValuet> retVal = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			Query query = session.getNamedQuery("findBrickValueForBrickUniqueIDandDate")
					.setParameter("varbricksuniqueId",brickuniqueId)
					.setParameter("forthisdate",date); 
			retVal = (List<BricksValuet>) query.list();
			 
			logger.trace("    SQL "+"findBrickValueForBrickUniqueIDandDate ("+brickuniqueId+","+date+")");
			logger.trace("    SQL RESULT BricksValueFacade size = "+retVal.size());
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		return retVal;
	}

	/**
	 * Returns the oldest value of the brick or null
	 * 
	 * @param brickuniqueId
	 * @return
	 */
	public BricksValueDataObject findBrickValueOldestByBrickUniqueID(String brickuniqueId) {
		// Returns the oldest reading by ascending creation time, limited to one row. The result is
		// null when the brick has none or the query fails.
		List<BricksValuet> retVal = null;
		BricksValueDataObject res = null;
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
	 
			sqlstat = "from BricksValuet where bricksuniqueId = :brickuniqueId order by createdtimestamp asc";
			retVal = (List<BricksValuet>) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).setMaxResults(1).list();
 
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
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
	 * count(*) counts every row of the brick, including rows whose reading value is null.
	 */
	private  Long countBrickValueByBrickUniqueIDImpl(String brickuniqueId) { 
		Long res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
			sqlstat = "select count(*) from BricksValuet where bricksuniqueId = :brickuniqueId";
			res = (Long) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).uniqueResult();
	
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade size = "+res);
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		return res;
	}
	
	
	/**
	 * setFirstResult(0) together with setMaxResults(length) limits the newest-first list to length
	 * rows.
	 */
	private  List<BricksValuet> findBrickValueByBrickUniqueIDImpl(String brickuniqueId, int length) {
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
			retVal = (List<BricksValuet>) query.list();
	
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade size = "+retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		return retVal;
	}
	

	/**
	 * min over an empty set is null, so a brick without readings yields null.
	 */
	public BigDecimal findMinBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		logger.info("--> BricksValueFacade.findMinBrickValueByBrickUniqueIDImpl("+brickuniqueId+")");
		BigDecimal res = null;
		String sqlstat = "";
		
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
			sqlstat = "select min(readingvalue) from BricksValuet where bricksuniqueId = :brickuniqueId";
			res = (BigDecimal) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).uniqueResult();
	
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade min value = "+res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.findMinBrickValueByBrickUniqueIDImpl("+brickuniqueId+")");
		return res;
	}
	
	

	/**
	 * count(readingvalue) counts only rows with a non-null value, unlike count(*) in
	 * countBrickValueByBrickUniqueIDImpl, so the two results can differ. Its statement and result
	 * are logged at info level, not trace.
	 */
	public  Long findCountBrickValueByBrickUniqueID(String brickuniqueId) {
		logger.info("--> BricksValueFacade.findCountBrickValueByBrickUniqueID("+brickuniqueId+")");
		Long res = null;
		String sqlstat = "";
		
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
			sqlstat = "select count(readingvalue) from BricksValuet  where bricksuniqueId = :brickuniqueId";
			res = (Long) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).uniqueResult();
			logger.info("    SQL "+sqlstat);
			logger.info("    SQL RESULT BricksValueFacade count value = "+res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.findCountBrickValueByBrickUniqueID("+brickuniqueId+")");
		return res;
	}
	

	/**
	 * BETWEEN includes both ends, so low 10 and high 20 also count readings of exactly 10 and 20.
	 */
	public Long findCountBrickValueByBrickUniqueIDValueBetwen(String brickuniqueId, BigDecimal low, BigDecimal high) {
		logger.info("--> BricksValueFacade.findCountBrickValueByBrickUniqueIDValueBetwen("+brickuniqueId+")");
		Long res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
			sqlstat = "select count(readingvalue) from BricksValuet  where bricksuniqueId = :brickuniqueId and readingvalue BETWEEN "+low+" AND "+high;
			res = (Long) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).uniqueResult();
			logger.info("    SQL "+sqlstat);
			logger.info("    SQL RESULT BricksValueFacade count value = "+res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.findCountBrickValueByBrickUniqueIDValueBetwen("+brickuniqueId+")");
		return res;
	}

	

	/**
	 * max over an empty set is null, so a brick without readings yields null.
	 */
	public BigDecimal findMaxBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		logger.info("--> BricksValueFacade.findMaxBrickValueByBrickUniqueIDImpl("+brickuniqueId+")");
		BigDecimal res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
			sqlstat = "select max(readingvalue) from BricksValuet where bricksuniqueId = :brickuniqueId";
			res = (BigDecimal) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).uniqueResult();
	
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade max value = "+res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.findMaxBrickValueByBrickUniqueIDImpl("+brickuniqueId+")");
		return res;
	}
	
	/**
	 * STDDEV is handed to the database as a function and returns a Double, which is null when
	 * there are no rows. The log lines carry the max method's name.
	 */
	public Double calcStdDevBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		logger.info("--> BricksValueFacade.findMaxBrickValueByBrickUniqueIDImpl("+brickuniqueId+")");
		Double res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
			sqlstat = "select STDDEV(readingvalue) from BricksValuet where bricksuniqueId = :brickuniqueId";
			res = (Double) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).uniqueResult();
	
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade max value = "+res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksValueFacade.findMaxBrickValueByBrickUniqueIDImpl("+brickuniqueId+")");
		return res;
	}

	/**
	 * The average comes back as a Double and is null when the brick has no readings.
	 */
	public Double calcAvgBrickValueByBrickUniqueIDImpl(String brickuniqueId) {
		logger.info("--> calcAvgBrickValueByBrickUniqueIDImpl("+brickuniqueId+")");
		Double res = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
			sqlstat = "select avg(readingvalue) from BricksValuet where bricksuniqueId = :brickuniqueId";
			res = (Double) session.createQuery(sqlstat).setParameter("brickuniqueId", brickuniqueId).uniqueResult();
	
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksValueFacade max value = "+res);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			logger.error("SQL EXECUTION ERROR: ", e );
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- calcAvgBrickValueByBrickUniqueIDImpl("+brickuniqueId+")");
		return res;
	}
	
	/**
	 * The brick id and the padded timestamp text are bound to the named query
	 * findBrickValueForBrickUniqueIDAfterTimestamp.
	 */
	private Collection<BricksValuet>  findBrickValueForBrickUniqueIDAfterTimestampImpl(String buid, Timestamp notolder) {
		List<BricksValuet> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		String param1 = buid;
		String param2 = notolder.toString();
		
		
		// pad the timestamp string with trailing zeros to full millisecond length,
		// as the timestamp string does not show trailing zero digits
		if (param2.length() < 23) {
			for (int pos=param2.length();pos<23;pos++) {
				param2 = param2+"0";
			} 
		}
			
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery("findBrickValueForBrickUniqueIDAfterTimestamp")
					.setParameter("varbricksuniqueId",param1)
					.setParameter("varlasttimestamp",param2); 
			 
			retVal = (List<BricksValuet>) query.list(); 
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = "+retVal.size());
			
			
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		return retVal;
	}
	
	/**
	 * query for the youngest value of the brick
	 * @param buid
	 * @return
	 */
	private Collection<BricksValuet>  findLastBrickValueForBrickImpl(String buid) {
		List<BricksValuet> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		String param1 = buid;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery("findLastValueForBrickUniqueID")
					.setParameter("varbricksuniqueId",param1);
			retVal = (List<BricksValuet>) query.list(); 
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = "+retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		// After the session closes, more than one row from findLastValueForBrickUniqueID throws,
		// and zero rows give an empty list.
		if (retVal.size() > 1) {
			throw new RuntimeException("ERROR: THERE ONLY CAN BE ONE LAST (YOUGEST) BRICKSVALUE --> check in mysql call findLastValueForBrickUniqueID('"+buid+"');");
		}
		return retVal;
	}
	
	/**
	 * query for the two youngest values of the brick
	 * @param buid
	 * @return
	 */
	private Collection<BricksValuet>  findLastTwoBrickValueForBrickImpl(String buid) {
		List<BricksValuet> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		String param1 = buid;
		Session session = HibernateUtil.getSessionFactory().openSession();
		
		try {
			trns = session.beginTransaction();
 
			Query query = session.getNamedQuery("findLastTwoValueForBrickUniqueID")
					.setParameter("varbricksuniqueId",param1);
		         
				
			retVal = (List<BricksValuet>) query.list(); 
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = "+retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e );
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		// Up to two rows are accepted and a third throws; the message names the single-value
		// query.
		if (retVal.size() > 2) {
			throw new RuntimeException("ERROR: THERE ONLY CAN BE ONE LAST (YOUGEST) AND SECOND LAST BRICKSVALUE --> check in mysql call findLastValueForBrickUniqueID('"+buid+"');");
		}
		return retVal;
	}
	
	
	/**
	 * Overwrites an existing reading with the values of bvuo through session.update, which needs
	 * the unique id; an empty id throws before any session is opened. The row is then read back in
	 * a new session. A missing row raises DataInconsistentRuntimeException, while a failure of the
	 * update itself is only logged.
	 */
	public BricksValueDataObject updateBrickValue(BricksValueUpdateObject bvuo) {
		logger.info("--> BricksValueFacade.updateBrick()");
		BricksValueDataObject retVal = null;
		
		BricksValuet writetoDb 	= mapBricksValueUpdateObjectToBricksValuet(bvuo);
		String uniqueId = bvuo.getUniqueId();
		
		if(writetoDb.getUniqueId()==null || (writetoDb.getUniqueId().isEmpty())){
			throw new RuntimeException("ERROR: UniqueID is empty - use create instead of update");
		}
		Transaction trns 	= null;
		Session session 	= HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			session.update(writetoDb);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ",e);
		}finally{
			session.flush();
			session.close();
		}
		
		retVal = findBrickValueByUniqueID(uniqueId);
		if(retVal==null){
			throw new DataInconsistentRuntimeException("ERROR BricksValue Update does not WORK - WE UPDATED BRICKSVALUE WITH ID ["+bvuo.getUniqueId()+"] AND IT RETURNED NULL WHEN USING findBrickValueByUniqueID");
		}
		logger.info("<-- BricksValueFacade.updateBrick()"); 
		return retVal; 
	}
 
}
