/*
 * Reads the direct rules of one brick from the database and hands them out as data objects. The
 * finder opens its own Hibernate session, runs one parameterized query and closes the session.
 * Only then does it copy each entity, field by field, into a BrickDirectRuleDataObject, so callers
 * get data objects and never the entities themselves.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.Brickdirectrulet;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.util.global.dto.BrickDirectRuleDataObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * BrickDirectRuleFacade: database access for the rules a brick runs itself (table brickdirectrulet).
 */
public class BrickDirectRuleFacade extends AbstractFacade {

	private static Logger logger = Logger.getLogger(BrickDirectRuleFacade.class);

	/**
	 * All direct rules of a brick, ordered by rule id. The key is the bare 16-character XBee address
	 * of the brick, without the port. An empty list if there is none or the query fails.
	 */
	@SuppressWarnings("unchecked")
	public List<BrickDirectRuleDataObject> findBrickDirectRulesByBrickUniqueId(String bricksuniqueId) {
		logger.info("--> BrickDirectRuleFacade.findBrickDirectRulesByBrickUniqueId("+bricksuniqueId+")");
		List<BrickDirectRuleDataObject> retVal = new ArrayList<BrickDirectRuleDataObject>();
		List<Brickdirectrulet> result = new ArrayList<Brickdirectrulet>();
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			sqlstat = "from Brickdirectrulet where bricksuniqueId = :bricksuniqueId order by ruleId";
			// The id is bound as a named parameter and is not pasted into the query text; if the
			// query throws, result keeps its empty starting list.
			result = session.createQuery(sqlstat).setParameter("bricksuniqueId", bricksuniqueId).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BrickDirectRuleFacade size = "+result.size());
		} catch (RuntimeException e) {
			// The failure is printed and logged but not rethrown, so the caller gets an empty
			// list.
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ",e);
		}finally{
			// flush and close run on every path, including after a failure.
			session.flush();
			session.close();
		}
		// Mapping runs on the loaded entities after the session is closed, keeping the ruleId
		// order; an empty result gives an empty list.
		for (Brickdirectrulet rule : result) {
			retVal.add(mapBrickdirectruletToDataObject(rule));
		}
		logger.info("<-- BrickDirectRuleFacade.findBrickDirectRulesByBrickUniqueId("+bricksuniqueId+")");
		return retVal;
	}

	/**
	 * Copies all twelve fields one to one; a field added to the entity must be added here as well,
	 * or it stays unset in the data object.
	 */
	private BrickDirectRuleDataObject mapBrickdirectruletToDataObject (Brickdirectrulet rule){
		BrickDirectRuleDataObject retVal = new BrickDirectRuleDataObject();
		retVal.setUniqueId(rule.getUniqueId());
		retVal.setBricksuniqueId(rule.getBricksuniqueId());
		retVal.setRuleId(rule.getRuleId());
		retVal.setRuledescription(rule.getRuledescription());
		retVal.setEvent(rule.getEvent());
		retVal.setCompvaluea(rule.getCompvaluea());
		retVal.setCompvalueow(rule.getCompvalueow());
		retVal.setOperation(rule.getOperation());
		retVal.setAction(rule.getAction());
		retVal.setActionvalue(rule.getActionvalue());
		retVal.setStatus(rule.getStatus());
		retVal.setCreatedtimestamp(rule.getCreatedtimestamp());
		return retVal;
	}
}
