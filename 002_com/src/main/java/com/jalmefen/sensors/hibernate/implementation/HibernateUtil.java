/*
 * Builds one Hibernate SessionFactory when the class is first loaded, using the configuration
 * resource named in buildSessionFactory, and hands that same instance to every caller of
 * getSessionFactory.
 */
package com.jalmefen.sensors.hibernate.implementation;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateUtil {

	private static Logger logger = Logger.getLogger(HibernateUtil.class);

	/**
	 * Static initialisation runs buildSessionFactory once per class loader; if it throws, the
	 * class fails to initialise and later uses of it raise NoClassDefFoundError.
	 */
	private static final SessionFactory sessionFactory = buildSessionFactory();

	private static SessionFactory buildSessionFactory() {
		logger.info("--> HibernateUtil.buildSessionFactory()");
		try {
			// Create the SessionFactory from tmor-hibernate-external.cfg.xml
			Configuration cfg = new Configuration();
			cfg.configure("tmor-hibernate-external.cfg.xml");
			SessionFactory sf = cfg.buildSessionFactory();
			logger.info("<-- HibernateUtil.buildSessionFactory()");
			return sf;
		} catch (Throwable ex) {
			// Make sure you log the exception, as it might be swallowed
			System.err
					.println("ERROR: Initial SessionFactory creation for blueline failed."
							+ ex);

			logger
					.error(
							"ERROR OCCURED WHILE GETTING HIBERNATE SESSION FACTORY: ",
							ex);

			throw new ExceptionInInitializerError(ex);
		}
	}

	public static SessionFactory getSessionFactory() {

		return sessionFactory;
	}

}
