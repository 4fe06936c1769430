/*
 * Reads ADC value mappers, their brick links and their xy data points through Hibernate and
 * converts them into data objects. The tree loader walks every brick-mapper link row and skips
 * links whose brick no longer exists. For each linked mapper it builds a data object carrying the
 * brick id, the brick label and a newly loaded point list. Each private query helper opens its own
 * session, runs one HQL query and closes the session in finally; a query failure is logged and
 * reaches the caller as a null result.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.sensors.hibernate.implementation.ADCValueMappert;
import com.jalmefen.sensors.hibernate.implementation.ADCValuexyDataPointst;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.hibernate.implementation.NmBrickAdcmappert;
import com.jalmefen.util.global.dto.ADCMapperDataObject;
import com.jalmefen.util.global.dto.ADCValueXYDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class ADCValueMapperFacade extends AbstractFacade implements Serializable {

	private static final long serialVersionUID = -3362849877314593958L;

	private static Logger logger = Logger.getLogger(ADCValueMapperFacade.class);

	
	public ADCValueMapperFacade()
	{
		super();
	}

	
	/**
	 * Flat list of every mapper row, with no brick fields and no data points;
	 * ADCDataMapperSingleton uses the tree loader instead.
	 */
	public List<ADCMapperDataObject> findAllADCMappers()
	{
		logger.debug("--> ADCValueMapperFacade.findAllADCMappers()");
		List<ADCMapperDataObject> retVal = new ArrayList<ADCMapperDataObject>();
		List<ADCValueMappert> mapperList =  ADCValueMapperFacade.this.findADCMappersImpl();
		Iterator<ADCValueMappert> mapperIt = mapperList.iterator();
		while(mapperIt.hasNext())
		{
			retVal.add(mapADCValueMappertToDataObject(mapperIt.next()));
		}		
		logger.debug("<-- ADCValueMapperFacade.findAllADCMappers()");
		return retVal;		
	}
	


	/**
	 * A mapper linked to three bricks yields three data objects, each given a newly built point
	 * list, so the singleton's in-place expansion runs separately for each copy.
	 */
	public ArrayList<ADCMapperDataObject> findAllADCMappersTree()
	{
		logger.debug("--> ADCValueMapperFacade.findAllADCMappersTree()");
		ArrayList<ADCMapperDataObject> retVal = new  ArrayList<ADCMapperDataObject>();
		BricksFacade bf = new BricksFacade();
		List<ADCValueMappert> mappersForId = null;
		
		ArrayList<NmBrickAdcmappert> nms = findAllNMBricksMappersImpl(); 
		for(int i = 0 ; i < nms.size() ; i++)
		{
			String mapperID = nms.get(i).getAdcvaluemapperuniqueId();
			String brickID = nms.get(i).getBricksuniqueId();
			BricksDataObject bdo = bf.findBrickByUniqueId(brickID);
			// A missing brick is skipped with a warning instead of failing the whole load.
			if(bdo != null)
			{
				String brickLabel = bdo.getBrickuniqueid();

				// Every mapper row matching the link's id is processed, and each row produces its
				// own data object.
				mappersForId = ADCValueMapperFacade.this.findADCMappersByUniqueIDImpl(mapperID);
				Iterator<ADCValueMappert> mapperIt = mappersForId.iterator();
				
				while(mapperIt.hasNext())
				{
					ADCValueMappert obj = mapperIt.next();
					ADCMapperDataObject dto = mapADCValueMappertToDataObject(obj);
					dto.setBricksuniqueId(brickID);
					dto.setBrickLabel(brickLabel);

					
					// The mapper id is trimmed before the point query, and a mapper with no points
					// aborts the whole tree load.
					List<ADCValuexyDataPointst> xy_list = this.findAllADCValueXYDataPointsForMapperImpl(dto.getUniqueId().trim());
					if(xy_list == null || xy_list.isEmpty())
					{
						throw new DataInconsistentRuntimeException("ERROR: ADCMapper NEEDS TO HAVE adcvaluexydatapointst - BUT THIS TABLE DOEs NOT POINT TO MAPPER IN TABLE adcvaluemappert WITH ID = [" + dto.getUniqueId() + "]");
					}
					Iterator<ADCValuexyDataPointst> xy_it = xy_list.iterator();
					ArrayList<ADCValueXYDataObject> xy = new ArrayList<ADCValueXYDataObject>();
					while(xy_it.hasNext())
					{
						xy.add(mapADCValueXYDataPointToDataObject(xy_it.next()));
					}
					dto.setDatapoints(xy);
					retVal.add(dto);
				}		
			} else {
				logger.warn("WARN: BRICK WITH ID [" + brickID + "] IS IN nmBrickAdcmappert BUT CAN'T BE FOUND IN brickst TABLE. WAS IT DELETED - THE NMMAPPER WITH ID [" + nms.get(i).getUniqueId() + "] WILL NOT BE USED");
			}
		}
		logger.debug("<-- ADCValueMapperFacade.findAllADCMappersTree()");
		return retVal;
	}
	

	/**
	 * On a RuntimeException from the query, the error is logged and null is returned instead of
	 * rethrowing; the helpers below follow the same pattern.
	 */
	private ArrayList<NmBrickAdcmappert> findAllNMBricksMappersImpl()
	{
		ArrayList<NmBrickAdcmappert> sqlres = null; 
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			sqlstat = "from " + "NmBrickAdcmappert";
			sqlres =(ArrayList<NmBrickAdcmappert>) (session.createQuery(sqlstat).list());
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT findAllNMBricksMappersImpl size = " + sqlres.size());
		} catch (RuntimeException e) {
			logger.error(e);
		} finally {
			// Flush and close run even when the query fails, so each call releases the session it
			// opened.
			session.flush();
			session.close();
		}
		return sqlres;
	}	
	
	private ArrayList<ADCValueMappert> findADCMappersImpl()
	{
		ArrayList<ADCValueMappert> sqlres = null; 
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			sqlstat = "from " + "ADCValueMappert";
			sqlres =(ArrayList<ADCValueMappert>) (session.createQuery(sqlstat).list());
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT findAllADCMappersImpl size = " + sqlres.size());
		} catch (RuntimeException e) {
			logger.error(e);
		} finally {
			session.flush();
			session.close();
		}
		return sqlres;
	}	

	private ArrayList<ADCValueMappert> findADCMappersByUniqueIDImpl(String uniqueId)
	{
		ArrayList<ADCValueMappert> sqlres = null; 
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			// The id is bound as a named parameter rather than concatenated into the HQL.
			sqlstat = "from " + "ADCValueMappert" + " where " + "uniqueId" + " = :uniqueId";
			sqlres =(ArrayList<ADCValueMappert>) (session.createQuery(sqlstat).setParameter("uniqueId", uniqueId).list());
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT findADCMappersByUniqueIDImpl size = " + sqlres.size());
		} catch (RuntimeException e) {
			logger.error(e);
		} finally {
			session.flush();
			session.close();
		}
		return sqlres;
	}

	private List<ADCValuexyDataPointst> findAllADCValueXYDataPointsForMapperImpl(String mapperID)
	{
		List<ADCValuexyDataPointst> sqlres = null; 
		String sqlstat = "";
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			// Selects points by the column that refers to their mapper; the tree loader passes the
			// trimmed mapper id here.
			sqlstat = "from " + "ADCValuexyDataPointst" + " where " + "adcvaluemapperuniqueId" 
			                   + " = :mapperID";
			sqlres =(List<ADCValuexyDataPointst>) (session.createQuery(sqlstat).setParameter("mapperID", mapperID).list());
			logger.trace("    SQL " + sqlstat);
			logger.trace("    SQL RESULT findAllADCValueXYDataPointsForMapperImpl size = " + sqlres.size());
		} catch (RuntimeException e) {
			logger.error(e);
		} finally {
			session.flush();
			session.close();
		}
		return sqlres;
	}

}
