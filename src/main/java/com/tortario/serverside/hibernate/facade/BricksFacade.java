/*
 * Reads and writes brick rows (entity Brickst) through Hibernate and returns them to callers as
 * BricksDataObject, SensorValueDataObject and ValueCountOfBrickDataObject objects. Each public
 * method checks or reshapes its argument, then calls a private Impl method. That method opens its
 * own session, runs one HQL statement or named query, and closes the session in finally. The
 * public method then converts the entities with mapping helpers from the superclass. No session or
 * transaction is shared between calls, so createBrick and updateBrick write in one session and
 * read the stored row back in a fresh one.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.Brickst;
import com.jalmefen.sensors.hibernate.implementation.Dummysensorlistt;
import com.jalmefen.sensors.hibernate.implementation.Dummyvaluecountofbrickst;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class BricksFacade extends AbstractFacade {
	private static Logger logger = Logger.getLogger(BricksFacade.class);

	/**
	 * Declared synchronized, so two threads calling it on the same facade instance run one after
	 * the other; no other method here is synchronized. Loads every row and maps each one in the
	 * order the query returns them.
	 */
	public synchronized List<BricksDataObject> findAllBricks() {
		logger.info("--> BricksFacade.findAllBricks()");
		logger.trace("--> BricksFacade.findAllBricks()");
		List<BricksDataObject> retVal = new ArrayList<BricksDataObject>();
		logger.trace("1)  retVal= " + retVal);
		List<Brickst> result = findAllBricksImpl();
		logger.trace("2)  findAllBricksImpl()= " + result.size());
		for (Iterator<Brickst> iterator = result.iterator(); iterator.hasNext();) {
			Brickst brickst = iterator.next();
			BricksDataObject dataObject = mapBrickstToDataObject(brickst);
			retVal.add(dataObject);
		}
		logger.trace("<-- BricksFacade.findAllBricks()");
		logger.info("<-- BricksFacade.findAllBricks()");
		return retVal;
	}

	/**
	 * Both guards run before any session is opened, so a bad key never reaches the database. For
	 * example, "ab%" throws at the second check. A key that matches no row is not an error: the
	 * delete simply affects 0 rows and commits.
	 */
	public void deleteBrickByUniqueID(String brickuniqueId) {
		logger.info("--> BricksFacade.deleteBrickByUniqueID(" + brickuniqueId + ")");
		if (brickuniqueId == null || brickuniqueId.isEmpty()) {
			logger.fatal("ERROR: DELETING FROM Brickst WITH BRICK KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM Brickst WITH "
					+ " BRICK KEY null or EMPTY IS NOT POSSIBLE");
		}
		if (brickuniqueId.contains("%") || brickuniqueId.contains("*")) {
			logger.fatal("ERROR: DELETING FROM Brickst WITH BRICK KEY [" + brickuniqueId
					+ "] CONTAINING * OR % IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM Brickst WITH BRICK KEY [" + brickuniqueId
					+ "] CONTAINING * OR % IS NOT POSSIBLE");
		}
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			// Bulk HQL delete on the uniqueId column with a bound parameter, so the key is
			// compared by equality and is not spliced into the statement text.
			String sqlstat = "delete Brickst where uniqueId = :uniqueId";
			Query query = session.createQuery(sqlstat);
			query.setString("uniqueId", brickuniqueId);
			logger.trace("EXECUTING SQL: " + query);
			// The affected row count is only logged; it is not returned or checked, so deleting 0
			// rows and deleting 1 row look the same to the caller.
			int updateCount = query.executeUpdate();
			logger.trace("SQL RESULT: " + updateCount);
			trns.commit();
		} catch (RuntimeException e) {
			logger.error("SQL EXECUTION ERROR: ", e);
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			// The exception is rethrown after rollback, so a failed delete reaches the caller,
			// unlike the read methods below, which log the failure and return.
			throw e;
		} finally {
			// The finally block flushes and closes the session on every path, including after a
			// rollback and a rethrow.
			session.flush();
			session.close();
		}
		logger.info("<-- BricksFacade.deleteBrickByUniqueID(" + brickuniqueId + ")");
	}

	/**
	 * Selects bricks whose pushpull column equals the literal "pull" and maps each to a data
	 * object.
	 */
	public List<BricksDataObject> findAllPullBricks() {
		logger.info("--> BricksFacade.findAllPullBricks()");
		List<BricksDataObject> retVal = new ArrayList<BricksDataObject>();
		List<Brickst> result = findAllBricksWherePushPullImpl("pull");
		for (Iterator<Brickst> iterator = result.iterator(); iterator.hasNext();) {
			Brickst brickst = iterator.next();
			BricksDataObject dataObject = mapBrickstToDataObject(brickst);
			retVal.add(dataObject);
		}
		logger.info("<-- BricksFacade.findAllPullBricks()");
		return retVal;
	}

	/**
	 * Counts by loading every matching entity and taking the list size; the initial -1 is always
	 * overwritten when the query returns a list.
	 */
	public int countAllBricksWithStatus(int status) {
		logger.info("--> BricksFacade.countAllBricksWithStatus(" + status + ")");
		int retVal = -1;
		// status + "" turns the int into its decimal text. For example, 2 becomes "2", which the
		// Impl method compares as the quoted string '2'.
		List<Brickst> result = findAllBricksWithStatusImpl(status + "");
		retVal = result.size();
		logger.info("<-- BricksFacade.countAllBricksWithStatus(" + status + ")");
		return retVal;
	}

	public List<BricksDataObject> findAllBricksWithStatus(int status) {
		logger.info("--> BricksFacade.findAllBricksWithStatus(" + status + ")");
		List<BricksDataObject> retVal = new ArrayList<BricksDataObject>();
		List<Brickst> result = findAllBricksWithStatusImpl(status + "");
		for (Iterator<Brickst> iterator = result.iterator(); iterator.hasNext();) {
			Brickst brickst = iterator.next();
			BricksDataObject dataObject = mapBrickstToDataObject(brickst);
			retVal.add(dataObject);
		}
		logger.info("<-- BricksFacade.findAllBricksWithStatus(" + status + ")");
		return retVal;
	}

	/**
	 * Concatenating with "" turns a null type into the four-character text "null". The query then
	 * looks for bricktype equal to that text rather than for a database null.
	 */
	public List<BricksDataObject> findAllBricksWithType(String type) {
		logger.info("--> BricksFacade.findAllBricksWithType(" + type + ")");
		List<BricksDataObject> retVal = new ArrayList<BricksDataObject>();
		List<Brickst> result = findAllBricksWithTypeImpl(type + "");
		for (Iterator<Brickst> iterator = result.iterator(); iterator.hasNext();) {
			Brickst brickst = iterator.next();
			BricksDataObject dataObject = mapBrickstToDataObject(brickst);
			retVal.add(dataObject);
		}
		logger.info("<-- BricksFacade.findAllBricksWithType(" + type + ")");
		return retVal;
	}

	/**
	 * Returns one mapped brick per row of the grouped cronschedule query, as Hibernate delivers
	 * them.
	 */
	public List<BricksDataObject> findDistinctCronSchedule() {
		logger.info("--> BricksFacade.findDistinctCronSchedule()");
		List<BricksDataObject> retVal = new ArrayList<BricksDataObject>();
		List<Brickst> result = findDistinctCronScheduleImpl();
		for (Iterator<Brickst> iterator = result.iterator(); iterator.hasNext();) {
			Brickst brickst = iterator.next();
			BricksDataObject dataObject = mapBrickstToDataObject(brickst);
			retVal.add(dataObject);
		}
		logger.info("<-- BricksFacade.findDistinctCronSchedule()");
		return retVal;
	}

	/**
	 * Same query as findDistinctCronSchedule, but keeps only the cronschedule string of each
	 * mapped object, in result order.
	 */
	public List<String> findDistinctCronScheduleAsStringArrayList() {
		logger.info("--> BricksFacade.findDistinctCronScheduleAsStringArrayList()");
		List<String> retVal = new ArrayList<String>();
		List<Brickst> result = findDistinctCronScheduleImpl();
		logger.info("SIZE: " + result.size());
		for (Iterator<Brickst> iterator = result.iterator(); iterator.hasNext();) {
			Brickst brickst = iterator.next();
			BricksDataObject dataObject = mapBrickstToDataObject(brickst);
			retVal.add(dataObject.getCronschedule());
		}
		logger.info("<-- BricksFacade.findDistinctCronScheduleAsStringArrayList()");
		return retVal;
	}

	@SuppressWarnings("unchecked")
	private List<Brickst> findDistinctCronScheduleImpl() {
		logger.info("--> BricksFacade.findDistinctCronScheduleImpl()");
		List<Brickst> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Brickst group by cronschedule";
			retVal = session.createQuery(sqlstat).list();
			logger.debug("    SQL " + sqlstat);
			logger.debug("    SQL RESULT BricksFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
			logger.info("<-- BricksFacade.findDistinctCronScheduleImpl()");
		}
		return retVal;
	}

	/**
	 * Same path as findAllPullBricks, with the literal "push" as the pushpull value.
	 */
	public List<BricksDataObject> findAllPushBricks() {
		logger.info("--> BricksFacade.findAllPushBricks()");
		List<BricksDataObject> retVal = new ArrayList<BricksDataObject>();
		List<Brickst> result = findAllBricksWherePushPullImpl("push");
		for (Iterator<Brickst> iterator = result.iterator(); iterator.hasNext();) {
			Brickst brickst = iterator.next();
			BricksDataObject dataObject = mapBrickstToDataObject(brickst);
			retVal.add(dataObject);
		}
		logger.info("<-- BricksFacade.findAllPushBricks()");
		return retVal;
	}

	/**
	 * Steps run in a fixed order: the duplicate check on brickuniqueid, mapping to an entity, the
	 * check that uniqueId is empty, ID generation, save, and read-back. A save failure is logged
	 * and not rethrown, so the read-back then finds no row and the method returns null.
	 */
	public BricksDataObject createBrick(BricksUpdateObject buo) {
		logger.info("--> BricksFacade.createBrick()");
		BricksDataObject retVal = null;
		List<BricksDataObject> searchresult = findBrickByBrickUniqueId(buo.getBrickuniqueid());
		if (searchresult.size() > 0) {
			// The duplicate check is an exact match on brickuniqueId, so only an existing brick
			// with the same brickuniqueId blocks creation.
			throw new RuntimeException("ERROR: Brick [" + buo
					+ "] is already in the db. can not have two bricks with same brickId");
		}
		// The mapped entity's uniqueId must be null or empty. A non-empty one means the row is
		// meant to exist already, so the method throws and points to updateBrick.
		Brickst writetoDb = mapUpdateObjectToBrickst(buo);
		String uniqueId = "";
		if (writetoDb.getUniqueId() != null && !writetoDb.getUniqueId().isEmpty()) {
			throw new RuntimeException("ERROR: UniqueID is not empty but [" + writetoDb.getUniqueId()
					+ "] - use update instead of create");
		} else {
			// The ID is generated here and set before save, because the read-back after commit
			// looks the row up by this value.
			uniqueId = new IDGenerator().getNewID();
			writetoDb.setUniqueId(uniqueId);
		}
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			session.save(writetoDb);
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		// The read-back goes through a fresh session, so the returned object reflects what was
		// stored rather than the object passed in.
		retVal = findBrickByUniqueId(uniqueId);
		logger.info("<-- BricksFacade.createBrick()");
		return retVal;
	}

	/**
	 * Only works on an existing row: the mapped entity needs a non-empty uniqueId, or the method
	 * throws before a session is opened. session.update writes the detached entity's mapped fields
	 * back to its row.
	 */
	public BricksDataObject updateBrick(BricksUpdateObject buo) {
		logger.info("--> BricksFacade.updateBrick()");
		BricksDataObject retVal = null;
		Brickst writetoDb = mapUpdateObjectToBrickst(buo);
		String uniqueId = buo.getUniqueId();
		if (writetoDb.getUniqueId() != null && !writetoDb.getUniqueId().isEmpty()) {
			// update brick
			Transaction trns = null;
			Session session = HibernateUtil.getSessionFactory().openSession();
			try {
				trns = session.beginTransaction();
				// Hibernate's update reattaches the detached entity; the row write is issued when
				// the transaction commits.
				session.update(writetoDb);
				trns.commit();
			} catch (RuntimeException e) {
				if (trns != null) {
					trns.rollback();
				}
				e.printStackTrace();
				logger.error("EXCEPTION OCCURRED: ", e);
				throw e;
			} finally {
				session.flush();
				session.close();
			}
		} else {
			throw new RuntimeException("ERROR: UniqueID is empty - use create instead of update");
		}
		// The read-back uses the uniqueId of the update object. A failed update is logged and
		// rethrown, so the caller never gets the old row as if it had been changed.
		retVal = findBrickByUniqueId(uniqueId);
		logger.info("<-- BricksFacade.updateBrick()");
		return retVal;
	}

	/**
	 * Wraps the fragment in SQL wildcards, so "abc" becomes "%abc%" and matches any brickuniqueId
	 * containing abc. A null argument becomes "%null%".
	 */
	public List<BricksDataObject> findAllBricksWithBricksUniqueIdLike(String buid) {
		logger.info("--> BricksFacade.findAllBricksWithBricksUniqueIdLike(" + buid + ")");
		List<BricksDataObject> retVal = new ArrayList<BricksDataObject>();
		String buidstr = "%" + buid + "%";
		List<Brickst> result = findAllBricksWithBricksUniqueIdLikeImpl(buidstr);
		for (Iterator<Brickst> iterator = result.iterator(); iterator.hasNext();) {
			Brickst brickst = iterator.next();
			BricksDataObject dataObject = mapBrickstToDataObject(brickst);
			retVal.add(dataObject);
		}
		logger.info("<-- BricksFacade.findAllBricksWithBricksUniqueIdLike(" + buid + ")");
		return retVal;
	}

	/**
	 * Tries the key as a uniqueId first and falls back to brickuniqueId only when that finds
	 * nothing, so a uniqueId hit wins even if the same text is also some brick's brickuniqueId. A
	 * brickuniqueId shared by two or more rows throws; no match at all returns null.
	 */
	public BricksDataObject findBrick(String uniqueIdOrBricksId) {
		logger.info("--> BricksFacade.findBrick(" + uniqueIdOrBricksId + ")");
		BricksDataObject retVal = null;
		BricksDataObject byUnique = findBrickByUniqueId(uniqueIdOrBricksId);
		if (byUnique == null) {
			List<BricksDataObject> byBrickId = findBrickByBrickUniqueId(uniqueIdOrBricksId);
			if (byBrickId == null || byBrickId.isEmpty()) {
				retVal = null;
			} else {
				if (byBrickId.size() > 1) {
					throw new RuntimeException("ERROR: RESULT OF WITH SEARCH PARAMETER [" + uniqueIdOrBricksId
							+ "] IS AMBIGUOUS - FOUND [" + byBrickId.size()
							+ "] BUT EXPECTED 1. CHECK DB TABLE brickst COLUMN bricksuniqueId!!!");
				} else {
					if (byBrickId.size() == 0) {
						retVal = null;
					} else {
						retVal = byBrickId.get(0);
					}
				}
			}
		} else {
			retVal = byUnique;
		}
		logger.info("<-- BricksFacade.findBrick(" + uniqueIdOrBricksId + ")");
		return retVal;
	}

	/**
	 * Returns null when no row has this uniqueId. If more than one row matches, the exception
	 * thrown by findBrickByUniqueIdImpl reaches the caller.
	 */
	public BricksDataObject findBrickByUniqueId(String buid) {
		logger.info("--> BricksFacade.findAllBrickByUniqueId(" + buid + ")");
		BricksDataObject retVal = null;
		Brickst result = findBrickByUniqueIdImpl(buid);
		if (result != null) {
			retVal = mapBrickstToDataObject(result);
		}
		logger.info("<-- BricksFacade.findAllBrickByUniqueId(" + buid + ")");
		return retVal;
	}

	/**
	 * Returns an empty list when no rows match, never null, and passes duplicates through.
	 * findBrick and createBrick rely on the list size to detect missing or repeated
	 * brickuniqueIds.
	 */
	public List<BricksDataObject> findBrickByBrickUniqueId(String buid) {
		logger.info("--> BricksFacade.findBrickByBrickUniqueId(" + buid + ")");
		List<BricksDataObject> retVal = new ArrayList<BricksDataObject>();
		List<Brickst> result = findBrickByBrickUniqueIdImpl(buid);
		if (result != null) {
			for (Iterator<Brickst> iterator = result.iterator(); iterator.hasNext();) {
				Brickst brickst = iterator.next();
				BricksDataObject dataObject = mapBrickstToDataObject(brickst);
				retVal.add(dataObject);
			}
		}
		logger.info("<-- BricksFacade.findBrickByBrickUniqueId(" + buid + ")");
		return retVal;
	}

	/**
	 * Runs the named query callListAllSensorsWithLastValueProcedure and converts each
	 * Dummysensorlistt row into a SensorValueDataObject.
	 */
	public List<SensorValueDataObject> findAllSensorsWithLastValues() {
		logger.info("--> BricksFacade.findAllSensorsWithLastValues()");
		List<SensorValueDataObject> retVal = new ArrayList<SensorValueDataObject>();
		List<Dummysensorlistt> result = findAllSensorsWithLastValueImpl();
		for (Iterator<Dummysensorlistt> iterator = result.iterator(); iterator.hasNext();) {
			Dummysensorlistt dsl = iterator.next();
			SensorValueDataObject dataObject = mapDummysensorlisttToDataObject(dsl);
			retVal.add(dataObject);
		}
		logger.info("<-- BricksFacade.findAllSensorsWithLastValues()");
		return retVal;
	}

	// ------------------------------------------------------------------------//
	// Implementation methods
	// ------------------------------------------------------------------------//

	@SuppressWarnings("unchecked")
	private List<Brickst> findAllBricksImpl() {
		// Unlike the other Impl methods, this one runs its query without beginning a transaction.
		// On a RuntimeException it logs and returns null.
		logger.trace("--> BricksFacade.findAllBricksImpl()");
		List<Brickst> retVal = null;
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			sqlstat = "from Brickst";
			retVal = session.createQuery(sqlstat).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + retVal.size());
		} catch (RuntimeException e) {
			logger.trace("ERROR: Catched RuntimeException e " + e);
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		logger.trace("<-- BricksFacade.findAllBricksImpl()");
		return retVal;
	}

	@SuppressWarnings("unchecked")
	private List<Brickst> findAllBricksWherePushPullImpl(String pushorpull) {
		// Only findAllPullBricks and findAllPushBricks call this, each with a fixed literal.
		List<Brickst> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			// The value is spliced into the HQL between single quotes. With "pull" the text
			// becomes "from Brickst where pushpull ='pull' ".
			sqlstat = "from Brickst where pushpull =" + "'" + pushorpull + "' ";
			retVal = session.createQuery(sqlstat).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}

	@SuppressWarnings("unchecked")
	private List<Brickst> findAllBricksWithStatusImpl(String status) {
		List<Brickst> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			// Same splicing as the push/pull query. Status 2 arrives as "2" and produces "from
			// Brickst where status ='2' ".
			sqlstat = "from Brickst where status =" + "'" + status + "' ";
			retVal = session.createQuery(sqlstat).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}

	@SuppressWarnings("unchecked")
	private List<Brickst> findAllBricksWithTypeImpl(String type) {
		List<Brickst> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			// Unlike the status and push/pull queries, the type is bound as a named parameter, not
			// concatenated.
			sqlstat = "from Brickst where bricktype = :bricktype ";
			retVal = session.createQuery(sqlstat).setString("bricktype", type).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}

	@SuppressWarnings("unchecked")
	private List<Dummysensorlistt> findAllSensorsWithLastValueImpl() {
		List<Dummysensorlistt> retVal = null;
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery("callListAllSensorsWithLastValueProcedure");
			retVal = query.list();
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}

	@SuppressWarnings("unchecked")
	private List<Dummyvaluecountofbrickst> callGetValueCountOfBricksImpl(String routine) {
		List<Dummyvaluecountofbrickst> retVal = null;
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			Query query = session.getNamedQuery(routine);
			retVal = query.list();
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}

	/**
	 * Returns the bricks whose pushpull column is "out", each mapped to a data object.
	 */
	public List<BricksDataObject> findAllOutputPorts() {
		logger.info("--> BricksFacade.findAllOutputPorts()");
		List<BricksDataObject> retVal = new ArrayList<BricksDataObject>();
		List<Brickst> result = findAllOutputPortsImpl();
		for (Iterator<Brickst> iterator = result.iterator(); iterator.hasNext();) {
			Brickst brickst = iterator.next();
			BricksDataObject dataObject = mapBrickstToDataObject(brickst);
			retVal.add(dataObject);
		}
		logger.info("<-- BricksFacade.findAllOutputPorts()");
		return retVal;
	}

	@SuppressWarnings("unchecked")
	private List<Brickst> findAllOutputPortsImpl() {
		List<Brickst> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			// The pattern 'out' has no % or _ in it, so the like test matches only rows whose
			// pushpull is out.
			sqlstat = "from Brickst where pushpull like 'out'";
			retVal = session.createQuery(sqlstat).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}

	@SuppressWarnings("unchecked")
	private List<Brickst> findAllBricksWithBricksUniqueIdLikeImpl(String buid) {
		List<Brickst> retVal = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Brickst where brickuniqueId like :brickuniqueId";
			retVal = session.createQuery(sqlstat).setString("brickuniqueId", buid).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + retVal.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		return retVal;
	}

	@SuppressWarnings("unchecked")
	private Brickst findBrickByUniqueIdImpl(String buid) {
		List<Brickst> sqlresult = null;
		Brickst retval = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Brickst where uniqueId = :uniqueId";
			sqlresult = session.createQuery(sqlstat).setString("uniqueId", buid).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + sqlresult.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		if (sqlresult.size() > 1) {
			logger.warn("WARN: MORE THAN ONE ELEMENT - WE THROW EXCEPTION FOR ID [" + buid + "]");
			throw new RuntimeException("ERROR: ONLY ONE ELEMENT EXPECTED - BUT FOUND [" + sqlresult.size()
					+ "] - ITS SEARChING BY UNIQUEID STUPID!!! 0 or 1 expected");
		} else {
			if (sqlresult.size() == 1) {
				retval = sqlresult.get(0);
			}
		}
		return retval;
	}

	@SuppressWarnings("unchecked")
	private List<Brickst> findBrickByBrickUniqueIdImpl(String buid) {
		List<Brickst> sqlresult = null;
		List<Brickst> retval = null;
		String sqlstat = "";
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			sqlstat = "from Brickst where brickuniqueId = :brickuniqueId";
			sqlresult = session.createQuery(sqlstat).setString("brickuniqueId", buid).list();
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT BricksFacade size = " + sqlresult.size());
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ", e);
		} finally {
			session.flush();
			session.close();
		}
		if (sqlresult.size() > 1) {
			logger.warn("WARN: MORE THAN ONE ELEMENT...");
		} else {
			if (sqlresult.size() == 1) {
			} else {
			}
		}
		retval = sqlresult;
		return retval;
	}

	/**
	 * Calls the getValueCountOfBricks named query and maps every row, one output object per row,
	 * in result order.
	 */
	public List<ValueCountOfBrickDataObject> callGetValueCountOfBricks() {
		logger.info("--> BricksFacade.callGetValueCountOfBricks()");
		List<ValueCountOfBrickDataObject> retVal = new ArrayList<ValueCountOfBrickDataObject>();
		List<Dummyvaluecountofbrickst> result = callGetValueCountOfBricksImpl("getValueCountOfBricks");
		for (Iterator<Dummyvaluecountofbrickst> iterator = result.iterator(); iterator.hasNext();) {
			Dummyvaluecountofbrickst dvcob = iterator.next();
			ValueCountOfBrickDataObject dataObject = mapDummyValueCountOfBrickstToDataObject(dvcob);
			retVal.add(dataObject);
		}
		logger.info("<-- BricksFacade.callGetValueCountOfBricks()");
		return retVal;
	}

	/**
	 * Starts from an object holding 0, so an empty result returns a zero count instead of null. If
	 * the query yields several rows, the loop replaces retVal each time and the last row's object
	 * is returned. For example, with two rows the second one wins.
	 */
	public ValueCountOfBrickDataObject callGetValueCountOfDataPointsCurrentWeek() {
		logger.info("--> BricksFacade.getValueCountOfDataPointsCurrentWeek()");
		ValueCountOfBrickDataObject retVal = new ValueCountOfBrickDataObject(0l);
		List<Dummyvaluecountofbrickst> result = callGetValueCountOfBricksImpl("getValueCountOfDataPointsCurrentWeek");
		if (!result.isEmpty()) {
			for (Iterator<Dummyvaluecountofbrickst> iterator = result.iterator(); iterator.hasNext();) {
				Dummyvaluecountofbrickst dvcob = iterator.next();
				ValueCountOfBrickDataObject dataObject = mapDummyValueCountOfBrickstToDataObject(dvcob);
				retVal = dataObject;
			}
		}
		logger.info("<-- BricksFacade.getValueCountOfDataPointsCurrentWeek()");
		return retVal;
	}

	/**
	 * Same pattern as the current-week method: a zero-count default when no rows come back,
	 * otherwise the object mapped from the last row of getValueCountOfDataPointsTotal.
	 */
	public ValueCountOfBrickDataObject callGetValueCountOfDataPointsTotal() {
		logger.info("--> BricksFacade.getValueCountOfDataPointsTotal()");
		ValueCountOfBrickDataObject retVal = new ValueCountOfBrickDataObject(0l);
		List<Dummyvaluecountofbrickst> result = callGetValueCountOfBricksImpl("getValueCountOfDataPointsTotal");
		if (!result.isEmpty()) {
			for (Iterator<Dummyvaluecountofbrickst> iterator = result.iterator(); iterator.hasNext();) {
				Dummyvaluecountofbrickst dvcob = iterator.next();
				ValueCountOfBrickDataObject dataObject = mapDummyValueCountOfBrickstToDataObject(dvcob);
				retVal = dataObject;
			}
		}
		logger.info("<-- BricksFacade.getValueCountOfDataPointsTotal()");
		return retVal;
	}

}
