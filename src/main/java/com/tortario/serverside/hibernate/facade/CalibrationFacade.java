/*
 * Stores one calibration reading of a brick for a calibration task, attaching it to the single
 * link row that joins that brick and that calibration. createCalibrationValue looks the link up
 * with findCalibrationImpl and, when none exists, creates one through saveImpl. It then saves the
 * reading with a fresh id that points at the link, and reads the reading back with the same query
 * helper. Each helper opens and closes its own session, so the link and the reading are committed
 * in separate transactions.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.sensors.hibernate.implementation.Calibrationvaluet;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.hibernate.implementation.Nmbrickscalibrationt;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;
import com.jalmefen.util.global.dto.CalibrationValueUpdateObject;
import com.jalmefen.util.global.dto.NmBricksCalibrationUpdateObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * CalibrationFacade: database access for calibration readings of bricks.
 */
public class CalibrationFacade extends AbstractFacade {

	private static Logger logger = Logger.getLogger(CalibrationFacade.class);

	/**
	 * Stores one calibration reading of a brick for a calibration task. The reading is linked to the
	 * brick-calibration relation, which is created when it does not exist yet. The uniqueId of the
	 * update object must be empty. Returns the stored reading, null if it is not found after saving.
	 */
	public CalibrationValueDataObject createCalibrationValue(CalibrationValueUpdateObject cvuo, String bricksuniqueId, String calibrationUniqueId) {
		logger.info("--> CalibrationFacade.createCalibrationValue("+bricksuniqueId+", "+calibrationUniqueId+")");
		Calibrationvaluet writetoDb = mapUpdateObjectToCalibrationvaluet(cvuo);
		// The id check comes before any query, so a reading that already has an id is refused
		// before anything is written.
		if(writetoDb.getUniqueId()!=null && !writetoDb.getUniqueId().isEmpty()){
			throw new RuntimeException("ERROR: UniqueID is not empty but ["+writetoDb.getUniqueId()+"] - use update instead of create");
		}
		// The brick id is bound to b and the calibration id to c, the only two parameter names
		// findCalibrationImpl sets.
		List<Nmbrickscalibrationt> nms = findCalibrationImpl("from Nmbrickscalibrationt where bricksuniqueId = :b and calibrationuniqueId = :c",
				bricksuniqueId, calibrationUniqueId);
		// Two or more link rows for one pair would leave the reading without a definite parent, so
		// the method stops before writing anything.
		if(nms.size()>1){
			throw new DataInconsistentRuntimeException("ERROR: TABLE nmbrickscalibrationt HOLDS ["+nms.size()+"] ROWS FOR BRICK ["+bricksuniqueId+"]"
					+ " AND CALIBRATION ["+calibrationUniqueId+"] - EXPECTED IS 0 or 1 AT MAX");
		}
		String nmUniqueId;
		if(nms.isEmpty()){
			// A new link gets its own id and is committed before the reading, so the reading's
			// link id always refers to a stored row.
			Nmbrickscalibrationt nm = mapUpdateObjectToNmbrickscalibrationT(new NmBricksCalibrationUpdateObject(bricksuniqueId, calibrationUniqueId));
			nmUniqueId = new IDGenerator().getNewID();
			nm.setUniqueId(nmUniqueId);
			saveImpl(nm);
		}else{
			// Exactly one link exists here, and the new reading joins it.
			nmUniqueId = nms.get(0).getUniqueId();
		}
		String uniqueId = new IDGenerator().getNewID();
		writetoDb.setUniqueId(uniqueId);
		// The reading keeps no brick or calibration id of its own; they are reached through this
		// link id.
		writetoDb.setNmbrickscalibrationuniqueId(nmUniqueId);
		saveImpl(writetoDb);

		CalibrationValueDataObject retVal = null;
		// The read-back matches both the new id and the link id; retVal stays null unless exactly
		// one row is found, which includes a query that failed and came back empty.
		List<Calibrationvaluet> found = findCalibrationImpl("from Calibrationvaluet where uniqueId = :b and nmbrickscalibrationuniqueId = :c",
				uniqueId, nmUniqueId);
		if(found.size()==1){
			retVal = mapCalibrationvaluetToDataObject(found.get(0));
		}
		logger.info("<-- CalibrationFacade.createCalibrationValue("+bricksuniqueId+", "+calibrationUniqueId+")");
		return retVal;
	}

	/**
	 * Commits one entity in its own session and transaction. On a runtime exception it rolls back,
	 * logs and rethrows, so createCalibrationValue stops at the failed write and never saves the
	 * reading after a failed link. The session is closed in the finally block in every case.
	 */
	private void saveImpl(Object writetoDb) {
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
			logger.error("EXCEPTION OCCURRED: ",e);
			throw e;
		}finally{
			session.flush();
			session.close();
		}
	}

	/**
	 * Runs a query with the two parameters b and c. An empty list if the query fails.
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> findCalibrationImpl(String sqlstat, String b, String c) {
		// The unchecked result type is whatever the caller assigns, so the entity in the from
		// clause has to match it, as it does in both calls above.
		List<T> retVal = new ArrayList<T>();
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			// An exception from the query is logged and not rethrown, which leaves retVal as the
			// empty list made above.
			retVal = session.createQuery(sqlstat).setParameter("b", b).setParameter("c", c).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT CalibrationFacade size = "+retVal.size());
		} catch (RuntimeException e) {
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ",e);
		}finally{
			session.flush();
			session.close();
		}
		return retVal;
	}
}
