package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.hibernate.implementation.Brickandvaluev;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * BrickAndValueViewFacade: read access to the view brickandvaluev (every value joined to its brick).
 */
public class BrickAndValueViewFacade extends AbstractFacade {

	/**
	 * This is separate from the private logger in AbstractFacade, so these lines log under this
	 * class's name.
	 */
	private static Logger logger = Logger.getLogger(BrickAndValueViewFacade.class);

	/**
	 * Number of rows in the view. 0 if the query fails.
	 */
	public long countAll() {
		logger.info("--> BrickAndValueViewFacade.countAll()");
		// This stays null if the query throws, and the return turns null into 0. A failure and an
		// empty view both read as 0.
		Long retVal = null;
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			// HQL names the mapped entity Brickandvaluev, not the database view.
			sqlstat = "select count(*) from Brickandvaluev";
			// The cast assumes count yields a Long. A ClassCastException would be caught below and
			// the method would return 0.
			retVal = (Long) session.createQuery(sqlstat).uniqueResult();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BrickAndValueViewFacade count = "+retVal);
		} catch (RuntimeException e) {
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ",e);
		}finally{
			session.flush();
			session.close();
		}
		logger.info("<-- BrickAndValueViewFacade.countAll()");
		return retVal==null ? 0 : retVal.longValue();
	}

	/**
	 * One page of the view. Each page comes from a new session, so the rows are sorted by time and
	 * id: paging through the whole view gives every row once. An empty list if the query fails.
	 */
	@SuppressWarnings("unchecked")
	public List<Brickandvaluev> pageThrough(int startpos, int pagesize) {
		logger.info("--> BrickAndValueViewFacade.pageThrough("+startpos+", "+pagesize+")");
		List<Brickandvaluev> retVal = new ArrayList<Brickandvaluev>();
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			// uniqueId breaks ties between equal timestamps, so rows with the same time keep one
			// order across pages.
			sqlstat = "from Brickandvaluev order by createdtimestamp, uniqueId";
			// startpos is a zero-based row offset, so startpos 40 with pagesize 20 returns rows 40
			// to 59.
			retVal = session.createQuery(sqlstat).setFirstResult(startpos).setMaxResults(pagesize).list();
			logger.trace("    SQL "+sqlstat);
			logger.trace("    SQL RESULT BrickAndValueViewFacade size = "+retVal.size());
		} catch (RuntimeException e) {
			e.printStackTrace();
			logger.error("EXCEPTION OCCURRED: ",e);
		}finally{
			// No transaction is opened in this class. The session is flushed and closed on both
			// paths.
			session.flush();
			session.close();
		}
		logger.info("<-- BrickAndValueViewFacade.pageThrough("+startpos+", "+pagesize+")");
		return retVal;
	}
}
