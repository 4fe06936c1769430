/*
 * Reads, writes and deletes the daily statistics rows of bricks. Reads go through findHistoImpl,
 * which runs a query in a new session, and then through mapList, which turns the entities into
 * data objects. Create and update both map the update object to an entity, check its uniqueId,
 * store it through saveOrUpdateImpl in its own transaction, and then re-read the row by uniqueId,
 * so the caller gets the row as the database holds it. Each method opens and closes its own
 * session, so calls share no session state.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.sensors.hibernate.implementation.BricksHistoValuet;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueUpdateObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * BricksHistoValueFacade: database access for the daily statistics of a brick (table brickshistovaluet,
 * one row per brick and day).
 */
public class BricksHistoValueFacade extends AbstractFacade {

	private static Logger logger = Logger.getLogger(BricksHistoValueFacade.class);

	/**
	 * All history rows of the brick, oldest day first.
	 */
	public List<BricksHistoValueDataObject> findHistoryDataByBrickUniqueId(String bricksuniqueId) {
		logger.info("--> BricksHistoValueFacade.findHistoryDataByBrickUniqueId("+bricksuniqueId+")");
		// An empty list comes back both when the brick has no rows and when the query fails.
		List<BricksHistoValueDataObject> retVal = mapList(findHistoImpl(
				"from BricksHistoValuet where bricksuniqueId = :uid order by readingday asc", bricksuniqueId, null));
		logger.info("<-- BricksHistoValueFacade.findHistoryDataByBrickUniqueId("+bricksuniqueId+")");
		return retVal;
	}

	/**
	 * All history rows of the brick for one day, given as yyyy-MM-dd. More than one row means
	 * duplicates, which the callers clean up.
	 */
	public List<BricksHistoValueDataObject> findHistoryDataByBrickUniqueIdAndDate(String bricksuniqueId, String day) {
		logger.info("--> BricksHistoValueFacade.findHistoryDataByBrickUniqueIdAndDate("+bricksuniqueId+", "+day+")");
		// java.sql.Date.valueOf accepts only the yyyy-[m]m-[d]d form and throws
		// IllegalArgumentException for any other text, before a session is opened.
		List<BricksHistoValueDataObject> retVal = mapList(findHistoImpl(
				"from BricksHistoValuet where bricksuniqueId = :uid and readingday = :theday", bricksuniqueId, java.sql.Date.valueOf(day)));
		logger.info("<-- BricksHistoValueFacade.findHistoryDataByBrickUniqueIdAndDate("+bricksuniqueId+", "+day+")");
		return retVal;
	}

	/**
	 * Only the day of the date counts (its time of day is dropped).
	 */
	public List<BricksHistoValueDataObject> findHistoryDataByBrickUniqueIdAndDate(String bricksuniqueId, java.sql.Date day) {
		// A new formatter is made on each call, since a SimpleDateFormat must not be shared
		// between threads; it formats in the default time zone, so the result is the local
		// calendar day of the date.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// The text goes back through the String overload, which parses it again into a date with
		// no time part.
		return findHistoryDataByBrickUniqueIdAndDate(bricksuniqueId, df.format(day));
	}

	/**
	 * The uniqueIds of the bricks that have history rows.
	 */
	@SuppressWarnings("unchecked")
	public List<String> findBricksWithHistoRecords() {
		logger.info("--> BricksHistoValueFacade.findBricksWithHistoRecords()");
		List<String> retVal = new ArrayList<String>();
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			// distinct lists each brick once, however many days it has.
			sqlstat = "select distinct bricksuniqueId from BricksHistoValuet";
			// If the query fails, retVal keeps its empty starting list.
			retVal = session.createQuery(sqlstat).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksHistoValueFacade size = "+retVal.size());
		} catch (RuntimeException e) {
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ",e);
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksHistoValueFacade.findBricksWithHistoRecords()");
		return retVal;
	}

	/**
	 * Writes a new history row. The uniqueId must be empty; a new one is generated.
	 */
	public BricksHistoValueDataObject createHistoryDataRecord(BricksHistoValueUpdateObject uo) {
		logger.info("--> BricksHistoValueFacade.createHistoryDataRecord()");
		BricksHistoValuet writetoDb = mapBricksHistoValueDataObjectToBricksHistoValuet(uo);
		// Null and empty both count as empty; any other id is refused before anything is written.
		if(writetoDb.getUniqueId()!=null && !writetoDb.getUniqueId().isEmpty()){
			throw new RuntimeException("ERROR: UniqueID is not empty but ["+writetoDb.getUniqueId()+"] - use update instead of create");
		}
		// The id is made here and not by the database, so it is known for the re-read below.
		String uniqueId = new IDGenerator().getNewID();
		writetoDb.setUniqueId(uniqueId);
		// false selects session.save, an insert; if it fails, the exception is rethrown after the
		// rollback and no re-read takes place.
		saveOrUpdateImpl(writetoDb, false);
		// The row is read back as stored; if it is not found exactly once, a
		// DataInconsistentRuntimeException is thrown even though the insert has already been
		// committed.
		BricksHistoValueDataObject retVal = findByUniqueId(uniqueId);
		logger.info("<-- BricksHistoValueFacade.createHistoryDataRecord()");
		return retVal;
	}

	/**
	 * Replaces the history row with the uniqueId of the update object, which must not be empty.
	 */
	public BricksHistoValueDataObject updateBricksHisto(BricksHistoValueUpdateObject uo) {
		logger.info("--> BricksHistoValueFacade.updateBricksHisto()");
		BricksHistoValuet writetoDb = mapBricksHistoValueDataObjectToBricksHistoValuet(uo);
		if(writetoDb.getUniqueId()==null || writetoDb.getUniqueId().isEmpty()){
			throw new RuntimeException("ERROR: UniqueID is empty - use create instead of update");
		}
		// true selects session.update on the row with that id, inside its own transaction.
		saveOrUpdateImpl(writetoDb, true);
		BricksHistoValueDataObject retVal = findByUniqueId(writetoDb.getUniqueId());
		logger.info("<-- BricksHistoValueFacade.updateBricksHisto()");
		return retVal;
	}

	public void deleteHistoryDataRecordByUniqueID(String uniqueId) {
		logger.info("--> BricksHistoValueFacade.deleteHistoryDataRecordByUniqueID("+uniqueId+")");
		// Both checks run before any session is opened, so a refused key never reaches the
		// database.
		if(uniqueId==null || uniqueId.isEmpty()){
			logger.fatal("ERROR: DELETING FROM brickshistovaluet WITH KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM brickshistovaluet WITH KEY null or EMPTY IS NOT POSSIBLE");
		}
		if(uniqueId.contains("%") || uniqueId.contains("*")){
			logger.fatal("ERROR: DELETING FROM brickshistovaluet WITH KEY ["+uniqueId+"] CONTAINING * OR % IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM brickshistovaluet WITH KEY ["+uniqueId+"] CONTAINING * OR % IS NOT POSSIBLE");
		}
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.createQuery("delete BricksHistoValuet where uniqueId = :uniqueId");
			query.setParameter("uniqueId", uniqueId);
			// The count of deleted rows is only logged; an id with no row deletes 0 rows and still
			// commits.
			int updateCount = query.executeUpdate();
			logger.trace("SQL RESULT: "+updateCount);
			trns.commit();
		} catch (RuntimeException e) {
			// A failed delete is rolled back and logged but not rethrown, so the method returns
			// normally.
			logger.error("SQL EXECUTION ERROR: ",e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BricksHistoValueFacade.deleteHistoryDataRecordByUniqueID("+uniqueId+")");
	}

	/**
	 * Exactly one row is expected; none or several throws with the number found. A failed query
	 * also ends up here as 0 rows.
	 */
	private BricksHistoValueDataObject findByUniqueId(String uniqueId) {
		List<BricksHistoValueDataObject> found = mapList(findHistoImpl("from BricksHistoValuet where uniqueId = :uid", uniqueId, null));
		if(found.size()!=1){
			throw new DataInconsistentRuntimeException("ERROR: TABLE brickshistovaluet HOLDS ["+found.size()+"] ROWS WITH uniqueId ["+uniqueId+"] - EXPECTED IS 1");
		}
		return found.get(0);
	}

	/**
	 * Runs save or update in its own transaction; on a runtime failure the transaction is rolled
	 * back and the exception goes on to the caller.
	 */
	private void saveOrUpdateImpl(BricksHistoValuet writetoDb, boolean update) {
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			if(update){
				session.update(writetoDb);
			}else{
				session.save(writetoDb);
			}
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ",e);
			throw e;
		}finally{
			// flush runs after the commit or rollback and before close.
			session.flush();
			session.close();
		}
	}

	/**
	 * Runs a query on BricksHistoValuet with the parameter uid and, if day is not null, the
	 * parameter theday. An empty list if the query fails.
	 */
	@SuppressWarnings("unchecked")
	private List<BricksHistoValuet> findHistoImpl(String sqlstat, String uid, java.sql.Date day) {
		List<BricksHistoValuet> retVal = new ArrayList<BricksHistoValuet>();
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			// uid is always bound, so every query passed in must use :uid; theday is bound only
			// when day is not null, which matches the one caller whose query names it.
			Query query = session.createQuery(sqlstat).setParameter("uid", uid);
			if(day!=null){
				query.setParameter("theday", day);
			}
			retVal = query.list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BricksHistoValueFacade size = "+retVal.size());
		} catch (RuntimeException e) {
			// The failure stops here: it is printed and logged, and an empty list is returned.
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ",e);
		}finally{
			session.flush();
			session.close();
		}
		return retVal;
	}

	/**
	 * Keeps the order of the rows, so the ascending day order of the query carries over to the
	 * result.
	 */
	private List<BricksHistoValueDataObject> mapList(List<BricksHistoValuet> rows) {
		List<BricksHistoValueDataObject> retVal = new ArrayList<BricksHistoValueDataObject>();
		for (BricksHistoValuet row : rows) {
			retVal.add(mapBricksHistoValuetToDataObject(row));
		}
		return retVal;
	}
}
