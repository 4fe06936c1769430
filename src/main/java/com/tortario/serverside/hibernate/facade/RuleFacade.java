/*
 * Reads a brick's rules together with their active actions, and writes action log rows, each
 * method in its own session. findRulesByBrickUniqueId queries the rules in level order and then,
 * for each rule, its active actions, all in one transaction, and maps both into data objects.
 * createActionLog sets a new id and a default timestamp before saving. Both methods log runtime
 * exceptions and do not rethrow them. A failed read can therefore return a partial list, and a
 * failed write still returns the mapped object.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.Actionlogt;
import com.jalmefen.sensors.hibernate.implementation.Actiont;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.hibernate.implementation.Rulet;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogDataObject;
import com.jalmefen.util.global.dto.ActionLogUpdateObject;
import com.jalmefen.util.global.dto.RuleDataObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * RuleFacade: database access for the rules of a brick, their actions and the action log.
 */
public class RuleFacade extends AbstractFacade {

	private static Logger logger = Logger.getLogger(RuleFacade.class);

	/**
	 * The rules of a brick, each holding its active actions; an empty list when there is none.
	 */
	public List<RuleDataObject> findRulesByBrickUniqueId(String bricksuniqueId){
		logger.info("--> RuleFacade.findRulesByBrickUniqueId("+bricksuniqueId+")");
		List<RuleDataObject> retVal = new ArrayList<RuleDataObject>();
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			trns = session.beginTransaction();
			// Ordering by rulelevel and then uniqueId gives rules on the same level a fixed order
			// between calls.
			List<Rulet> rules = session.createQuery("from Rulet where bricksuniqueId = :bricksuniqueId order by rulelevel, uniqueId", Rulet.class)
					.setParameter("bricksuniqueId", bricksuniqueId).list();
			for (Rulet rule : rules){
				RuleDataObject rdo = mapRuletToDataObject(rule);
				List<ActionDataObject> actions = new ArrayList<ActionDataObject>();
				// One action query runs per rule in the same session and transaction, so a brick
				// with n rules costs n + 1 queries. Inactive actions are left out.
				List<Actiont> local = session.createQuery("from Actiont where ruleuniqueId = :ruleuniqueId and active = true order by uniqueId", Actiont.class)
						.setParameter("ruleuniqueId", rule.getUniqueId()).list();
				for (Actiont action : local){
					actions.add(mapActiontToDataObject(action));
				}
				// A rule without active actions still gets an empty list, never null.
				rdo.setActions(actions);
				retVal.add(rdo);
			}
			// Nothing is written here; the commit only ends the read transaction.
			trns.commit();
		} catch (RuntimeException e) {
			if (trns != null) {
				trns.rollback();
			}
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ",e);
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- RuleFacade.findRulesByBrickUniqueId("+bricksuniqueId+") size= "+retVal.size());
		return retVal;
	}

	/**
	 * Writes one action log row with a new unique id and, when none is given, the current time.
	 */
	public ActionLogDataObject createActionLog(ActionLogUpdateObject actionlog){
		logger.info("--> RuleFacade.createActionLog("+actionlog+")");
		Actionlogt writetoDb = mapUpdateObjectToActionlogt(actionlog);
		// Any id carried over from the update object is replaced, so each call creates a new row.
		writetoDb.setUniqueId(new IDGenerator().getNewID());
		// A timestamp given by the caller is kept; only a null one is set to the current time.
		if (writetoDb.getCreatedtimestamp() == null){
			writetoDb.setCreatedtimestamp(new Timestamp(System.currentTimeMillis()));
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
			logger.error("EXCEPTION OCCURRED: ",e);
		} finally {
			session.flush();
			session.close();
		}
		logger.info("<-- RuleFacade.createActionLog("+actionlog+")");
		// The result is mapped from the in-memory entity, not read back from the database.
		return mapActionlogtToDataObject(writetoDb);
	}

	/**
	 * Copies the stored fields one to one. The actions list is left unset here;
	 * findRulesByBrickUniqueId fills it afterwards.
	 */
	private RuleDataObject mapRuletToDataObject(Rulet rule){
		RuleDataObject retVal = new RuleDataObject();
		retVal.setUniqueId(rule.getUniqueId());
		retVal.setBricksuniqueId(rule.getBricksuniqueId());
		retVal.setRulelevel(rule.getRulelevel());
		retVal.setRuledescription(rule.getRuledescription());
		retVal.setOperation(rule.getOperation());
		retVal.setValuea(rule.getValuea());
		retVal.setValueb(rule.getValueb());
		retVal.setTriggermethod(rule.getTriggermethod());
		retVal.setCreatedtimestamp(rule.getCreatedtimestamp());
		return retVal;
	}
}
