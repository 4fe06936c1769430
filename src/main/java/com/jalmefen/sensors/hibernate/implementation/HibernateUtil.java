/*
 * Builds one Hibernate SessionFactory from the classpath file tmor-hibernate-external.cfg.xml when
 * the class is initialised, and hands that same instance to every caller of getSessionFactory.
 */
package com.jalmefen.sensors.hibernate.implementation;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateUtil {

	private static Logger logger = Logger.getLogger(HibernateUtil.class);

		/**
		 * Any Throwable is logged and rethrown as ExceptionInInitializerError, so class
		 * initialisation fails and the class cannot be used.
		 */
		private static SessionFactory buildSessionFactory() {
		logger.info("--> HibernateUtil.buildSessionFactory()");
		SessionFactory sf = null;
		
		try {
			
			// HIBERNATE EXTERNAL CONFIGURATION
			Configuration cfg = new Configuration();
			cfg.configure("tmor-hibernate-external.cfg.xml");
			sf = cfg.buildSessionFactory();
			
			logger.info("EXTERNAL HIBERNATE CONFIG tmor-hibernate-external.cfg.xml SUCCESSFULLY LOADED sf= [" + sf + "]");
		}  
		catch (Throwable ex) {
			// Make sure you log the exception, as it might be swallowed

			System.err.println("ERROR: Initial SessionFactory creation for blueline failed." + ex);
			logger.error("ERROR OCCURED WHILE GETTING HIBERNATE SESSION FACTORY: ", ex);
			throw new ExceptionInInitializerError(ex);
		}

		logger.info("<-- HibernateUtil.buildSessionFactory()");
		return sf;
	}

	/**
	 * Static fields initialise in textual order, so logger is already set when this runs.
	 */
	private static final SessionFactory sessionFactory = buildSessionFactory();

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}
}
