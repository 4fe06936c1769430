/*
 * Provides shared helpers for the facade subclasses: two methods that run a named Hibernate query
 * in a short-lived session and transaction, and a set of mappers that move field values between
 * persistence entities (the types ending in "t") and the transfer objects ("DataObject" for reads,
 * "UpdateObject" for writes). Each mapper builds and returns a new target object and fills it by
 * calling one getter and one setter per field. The FTP server read mapper also decrypts the stored
 * password using a master password from the properties file. The only member shared across methods
 * is the static logger, and each query helper opens and closes its own session.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.hibernate.implementation.ADCValueMappert;
import com.jalmefen.sensors.hibernate.implementation.ADCValuexyDataPointst;
import com.jalmefen.sensors.hibernate.implementation.Actionlogt;
import com.jalmefen.sensors.hibernate.implementation.Actiont;
import com.jalmefen.sensors.hibernate.implementation.BricksHistoValuet;
import com.jalmefen.sensors.hibernate.implementation.BricksValuet;
import com.jalmefen.sensors.hibernate.implementation.Brickst;
import com.jalmefen.sensors.hibernate.implementation.Calibrationt;
import com.jalmefen.sensors.hibernate.implementation.Calibrationvaluet;
import com.jalmefen.sensors.hibernate.implementation.Dummysensorlistt;
import com.jalmefen.sensors.hibernate.implementation.Dummystatcountdatapointsperdayt;
import com.jalmefen.sensors.hibernate.implementation.Dummyvaluecountofbrickst;
import com.jalmefen.sensors.hibernate.implementation.Dummyvaluestddevt;
import com.jalmefen.sensors.hibernate.implementation.Ftpservert;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.hibernate.implementation.Nmbrickscalibrationt;
import com.jalmefen.sensors.hibernate.implementation.Nmbricksftpservert;
import com.jalmefen.sensors.hibernate.implementation.Statisticst;
import com.jalmefen.sensors.util.PasswordDerivatedSymetricEncyptorWithIV;
import com.jalmefen.util.global.dto.ADCMapperDataObject;
import com.jalmefen.util.global.dto.ADCValueXYDataObject;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogDataObject;
import com.jalmefen.util.global.dto.ActionLogUpdateObject;
import com.jalmefen.util.global.dto.ActionUpdateObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueUpdateObject;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueStatisiticDataObject;
import com.jalmefen.util.global.dto.BricksValueStdDevDataObject;
import com.jalmefen.util.global.dto.BricksValueSumDataObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.jalmefen.util.global.dto.CalibrationDataObject;
import com.jalmefen.util.global.dto.CalibrationUpdateObject;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;
import com.jalmefen.util.global.dto.CalibrationValueUpdateObject;
import com.jalmefen.util.global.dto.FTPServerDataObject;
import com.jalmefen.util.global.dto.FTPServerUpdateObject;
import com.jalmefen.util.global.dto.NmBricksCalibrationDataObject;
import com.jalmefen.util.global.dto.NmBricksCalibrationUpdateObject;
import com.jalmefen.util.global.dto.NmBricksFTPServerDataObject;
import com.jalmefen.util.global.dto.NmBricksFTPServerUpdateObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Superclass for Facades holding implementation of the standard methods.
 * 
 * 
 */
abstract class AbstractFacade {
	
	
	/**
	 * Static logger shared by all instances; several mappers write trace lines to it on entry and
	 * exit that include the toString of their source and result objects.
	 */
	private static Logger logger=Logger.getLogger(AbstractFacade.class);
	
	
	/**
	 * Helper method for easier call of named HQL operations.
	 * Returns the List of items.
	 * 
	 * @param routine The name of the HQL procedure to call
	 * 
	 * 
	 * @return List of items - null if the call failed
	 */
	@SuppressWarnings("unchecked")
	protected List<Dummyvaluecountofbrickst> callProcedureImpl (String routine) {
		// Stays null when the query throws, because the catch block below does not rethrow, so
		// callers must check for null before iterating.
		List<Dummyvaluecountofbrickst> retVal=null;
		Transaction trns = null;
		// The session is opened before the try so the finally block can always reach it; if
		// opening fails, nothing is held yet and the exception goes straight to the caller.
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			
			// trns is assigned inside the try, so if beginTransaction itself throws, trns is still
			// null and the rollback below is skipped.
			trns = session.beginTransaction();
			// routine must name a query declared in the Hibernate mapping; an unknown name makes
			// getNamedQuery throw, and that exception is handled by the catch below.
			Query query = session.getNamedQuery(routine);
			
			// list() returns a raw List, so the element type is not checked here; a named query
			// that returns other row types only fails later, when a caller reads an element as
			// Dummyvaluecountofbrickst.
			retVal = query.list();
			
			trns.commit();			
			
		} catch (RuntimeException e) {
			// On failure the transaction is rolled back and the stack trace printed, then
			// execution continues to the finally block and the method returns the still-null
			// retVal.
			if (trns!= null) {
				trns.rollback();
			}
			e.printStackTrace();
		} finally {
			// Runs on both the success and the failure path, after commit or rollback, and close
			// releases the session whatever the outcome.
			session.flush();
			session.close();
		}
		
		return retVal;
	}
	
	
	/**
	 * Helper method for easier call of named HQL operations.
	 * Returns the List of items.
	 * 
	 * @param routine The name of the HQL procedure to call
	 * @param status the status filter, passed as "param1"
	 * @return List of items - empty if nothing got returned!
	 */
	@SuppressWarnings("unchecked")
	protected List<Dummyvaluecountofbrickst> callProcedureValueCountImpl (String routine , int status) {
		// This starts as an empty list and is never null, unlike callProcedureImpl; a failed call
		// is rethrown.
		List<Dummyvaluecountofbrickst> retVal=new ArrayList<Dummyvaluecountofbrickst>();
		// Same open, begin, query, commit sequence as callProcedureImpl, differing only in the
		// bound parameter and in how failures are reported.
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			
			trns = session.beginTransaction();
			// status is boxed and bound to the named parameter "param1", so the named query must
			// declare :param1; for example, status 2 runs the query with param1 = 2.
			Query query = session.getNamedQuery(routine).setParameter("param1", new Integer(status));
			
			// Replaces the initial empty list with the query result, so a query that matches no
			// rows still returns an empty list rather than null.
			retVal = query.list();
			
			trns.commit();			
			
		} catch (RuntimeException e) {
			if (trns!= null) {
				trns.rollback();
			}
			e.printStackTrace();
			// Rethrown after the rollback so the caller sees the failure; the finally block still
			// flushes and closes the session before the exception leaves the method.
			throw e;
		} finally {
			session.flush();
			session.close();
		}
		
		return retVal;
	}
	
	
/**
 * Copies only the id and count from the query row into the transfer object.
 */
protected ValueCountOfBrickDataObject mapDummyValueCountOfBrickstToDataObject (Dummyvaluecountofbrickst brick){
	ValueCountOfBrickDataObject retVal=new ValueCountOfBrickDataObject();
	

	retVal.setId(brick.getId());
	retVal.setCount(brick.getCount());
	
	    

	return retVal;
	
}
	
	
	/**
	 * Field names differ between the two sides: the row's ofdate becomes dateofvalue, and the rest
	 * are copied under the same names.
	 */
	protected BricksValueSumDataObject mapDummyStatCountDataPointsPerDaytToDataObject (Dummystatcountdatapointsperdayt statis){
		BricksValueSumDataObject retVal=new BricksValueSumDataObject();
		
		retVal.setId(statis.getId());
		retVal.setDateofvalue(statis.getOfdate());
		retVal.setBrickid(statis.getBrickid());
		retVal.setBricktechid(statis.getBricktechid());
		retVal.setDescription(statis.getDescription());
		retVal.setCounted(statis.getCounted());

		return retVal;
		
	}

	
	/**
	 * getAverages feeds setAverage; id, date, min and max are copied as they are.
	 */
	protected BricksValueStatisiticDataObject mapStatisticstToDataObject (Statisticst statis){
			BricksValueStatisiticDataObject retVal=new BricksValueStatisiticDataObject();
			
			retVal.setId(statis.getId());
			retVal.setDateofvalue(statis.getOfdate());
			retVal.setAverage(statis.getAverages());
			retVal.setMin(statis.getMin());
			retVal.setMax(statis.getMax());
			

			return retVal;
			
		}
	
	/**
	 * Read-side calibration mapper; mapCalibrationUpdateObjectToCalibrationt below copies the same
	 * six fields in the opposite direction.
	 */
	protected CalibrationDataObject mapCalibrationtToDataObject (Calibrationt calit){
		CalibrationDataObject retVal=new CalibrationDataObject();
		retVal.setCreatedtimestamp(calit.getCreatedtimestamp());
		retVal.setReference(calit.getReference());
		retVal.setStatus(calit.getStatus());
		retVal.setUniqueId(calit.getUniqueId());
		retVal.setUserdescription(calit.getUserdescription());
		retVal.setPicturename(calit.getPicturename());
		return retVal;
	}
	
	
	
	/**
	 * Copies the link row's own id plus the two ids it joins, a brick and a calibration.
	 */
	protected NmBricksCalibrationDataObject mapNmbrickscalibrationToDataObject (Nmbrickscalibrationt nmcalit){
		NmBricksCalibrationDataObject retVal=new NmBricksCalibrationDataObject();
		retVal.setUniqueId(nmcalit.getUniqueId());
		retVal.setBricksuniqueId(nmcalit.getBricksuniqueId());
		retVal.setCalibrationuniqueId(nmcalit.getCalibrationuniqueId());
		return retVal;
		
	}
	
	/**
	 * Inverse of mapNmbrickscalibrationToDataObject, used to build an entity from an update object
	 * for writing.
	 */
	protected Nmbrickscalibrationt  mapUpdateObjectToNmbrickscalibrationT (NmBricksCalibrationUpdateObject nmUo){
		Nmbrickscalibrationt retVal=new Nmbrickscalibrationt();
		retVal.setUniqueId(nmUo.getUniqueId());
		retVal.setBricksuniqueId(nmUo.getBricksuniqueId());
		retVal.setCalibrationuniqueId(nmUo.getCalibrationuniqueId());
		return retVal;
		
	}
	
	
	
	/**
	 * Despite its name, this builds an Nmbrickscalibrationt from an
	 * NmBricksCalibrationUpdateObject with the same three fields as
	 * mapUpdateObjectToNmbrickscalibrationT; it shares its name with the BricksValueUpdateObject
	 * mapper below, and Java picks between them by argument type.
	 */
	protected Nmbrickscalibrationt mapBricksValueUpdateObjectToBricksValuet ( NmBricksCalibrationUpdateObject nmbcuo) {
		Nmbrickscalibrationt retVal = new Nmbrickscalibrationt();	

		retVal.setUniqueId(nmbcuo.getUniqueId());
		retVal.setBricksuniqueId(nmbcuo.getBricksuniqueId());
		retVal.setCalibrationuniqueId(nmbcuo.getCalibrationuniqueId());
		return retVal;	
	}
		
	
	
	/**
	 * The row's id is written into the transfer object's uniqueId, together with the standard
	 * deviation.
	 */
	protected BricksValueStdDevDataObject mapDummyvaluestddevtToDataObject (Dummyvaluestddevt brick){
		BricksValueStdDevDataObject retVal=new BricksValueStdDevDataObject();
		
		retVal.setUniqueId(brick.getId());
		retVal.setStddev(brick.getStddev());
	
		    

		return retVal;
		
	}
	
	
	/**
	 * The entity getter is getBricksuniqueId while the DTO setter is setBrickstuniqueId; the
	 * spelling differs, so both sides must be renamed together if either changes.
	 */
	protected BricksValueDataObject mapBricksValuetToDataObject (BricksValuet brick){
		BricksValueDataObject retVal=new BricksValueDataObject();
	
		retVal.setBrickstuniqueId(brick.getBricksuniqueId());
		retVal.setCreatedtimestamp(brick.getCreatedtimestamp());
		retVal.setReadingtype(brick.getReadingtype());
		retVal.setReadingvalue(brick.getReadingvalue());
		retVal.setUniqueId(brick.getUniqueId());
		retVal.setInputtype(brick.getInputtype());
		retVal.setTranslatedvalue(brick.getTranslatedvalue());
		    
		return retVal;
	}
	
	
	/**
	 * Inverse of mapBricksValuetToDataObject, copying the same seven fields from the update object
	 * onto a new entity.
	 */
	protected BricksValuet mapBricksValueUpdateObjectToBricksValuet (BricksValueUpdateObject bvuo){
		BricksValuet retVal=new BricksValuet();
	

		retVal.setBricksuniqueId(bvuo.getBrickstuniqueId());
		retVal.setCreatedtimestamp(bvuo.getCreatedtimestamp());
		retVal.setReadingtype(bvuo.getReadingtype());
		retVal.setReadingvalue(bvuo.getReadingvalue());
		retVal.setUniqueId(bvuo.getUniqueId());
		retVal.setInputtype(bvuo.getInputtype());
		retVal.setTranslatedvalue(bvuo.getTranslatedvalue());

		
		    

		return retVal;
		
	}
	
	
	
	/**
	 * Inverse of mapCalibrationtToDataObject; the uniqueId is taken from the update object.
	 */
	protected Calibrationt mapCalibrationUpdateObjectToCalibrationt (CalibrationUpdateObject cuo){
		Calibrationt retVal=new Calibrationt();
	

		retVal.setCreatedtimestamp(cuo.getCreatedtimestamp());
		retVal.setReference(cuo.getReference());
		retVal.setStatus(cuo.getStatus());
		retVal.setUniqueId(cuo.getUniqueId());
		retVal.setUserdescription(cuo.getUserdescription());
		retVal.setPicturename(cuo.getPicturename());
	
		    

		return retVal;
		
	}
	
	
	
	/**
	 * Copies a calibration value together with the id of the brick-calibration link it belongs to.
	 */
	protected Calibrationvaluet mapUpdateObjectToCalibrationvaluet (CalibrationValueUpdateObject cvuo){
		Calibrationvaluet retVal=new Calibrationvaluet();
	

		retVal.setCalibrationvalue(cvuo.getCalibrationvalue());
		retVal.setCreatedtimestamp(cvuo.getCreatedtimestamp());
		retVal.setNmbrickscalibrationuniqueId(cvuo.getNmbrickscalibrationuniqueId());
		retVal.setReadingvalue(cvuo.getReadingvalue());
		retVal.setType(cvuo.getType());
		retVal.setUniqueId(cvuo.getUniqueId());
	
		
		    

		return retVal;
		
	}
	
	
	
	
	
	/**
	 * The trace lines call toString on the entity and on the result, so both must be non-null; a
	 * null brick already fails at the first getter below.
	 */
	protected BricksDataObject mapBrickstToDataObject (Brickst brick){
		logger.trace("--> mapBrickstToDataObject("+brick+")");
		BricksDataObject retVal=new BricksDataObject();
		retVal.setActionrule(brick.getActionrule());
		retVal.setBrickportid(brick.getBrickportid());
		retVal.setBricktype(brick.getBricktype());
		retVal.setBrickuniqueid(brick.getBrickuniqueid());
		retVal.setCronschedule(brick.getCronschedule());
		retVal.setPushpull(brick.getPushpull());
		retVal.setUniqueId(brick.getUniqueId());
		retVal.setUserdescription(brick.getUserdescription());
		retVal.setStatus(brick.getStatus());
		retVal.setPicturename(brick.getPicturename());
		
		logger.trace("<-- mapBrickstToDataObject("+brick+") retval= "+retVal);
		return retVal;
	}
	
	
	
	/**
	 * Read-side counterpart of mapUpdateObjectToCalibrationvaluet, with the same six fields.
	 */
	protected CalibrationValueDataObject mapCalibrationvaluetToDataObject   (Calibrationvaluet cvt){
		CalibrationValueDataObject retVal=new CalibrationValueDataObject();
		
		retVal.setCalibrationvalue(cvt.getCalibrationvalue());
		retVal.setCreatedtimestamp(cvt.getCreatedtimestamp());
		retVal.setNmbrickscalibrationuniqueId(cvt.getNmbrickscalibrationuniqueId());
		retVal.setReadingvalue(cvt.getReadingvalue());
		retVal.setType(cvt.getType());
		retVal.setUniqueId(cvt.getUniqueId());
		
		
		return retVal;
	}
	
	
	
	
	
	/**
	 * Flattens a sensor-list query row into the sensor value DTO one field at a time, keeping the
	 * field names.
	 */
	protected SensorValueDataObject mapDummysensorlisttToDataObject (Dummysensorlistt sensors){
		SensorValueDataObject retVal=new SensorValueDataObject();
		retVal.setActionrule(sensors.getActionrule());
		retVal.setLastreading(sensors.getLastreading());
		retVal.setBrickid(sensors.getBrickid());
		retVal.setDescription(sensors.getDescription());
		retVal.setSchedule(sensors.getSchedule());
		retVal.setMode(sensors.getMode());
		retVal.setId(sensors.getId());
		retVal.setPort(sensors.getPort());
		retVal.setTechid(sensors.getTechid());
		retVal.setType(sensors.getType());
		retVal.setVal(sensors.getVal());
		
		
		return retVal;
	}
	
	
	
	
	/**
	 * Inverse of mapBrickstToDataObject, covering the same ten fields, status and picture name
	 * included.
	 */
	protected Brickst mapUpdateObjectToBrickst (BricksUpdateObject buo){
		Brickst retVal=new Brickst();
		retVal.setActionrule(buo.getActionrule());
		retVal.setBrickportid(buo.getBrickportid());
		retVal.setBricktype(buo.getBricktype());
		retVal.setBrickuniqueid(buo.getBrickuniqueid());
		retVal.setCronschedule(buo.getCronschedule());
		retVal.setPushpull(buo.getPushpull());	
		retVal.setUniqueId(buo.getUniqueId());
		retVal.setUserdescription(buo.getUserdescription());
		retVal.setStatus(buo.getStatus());
		retVal.setPicturename(buo.getPicturename());	
		return retVal;
	}
	
	
	
	
	/**
	 * The password is copied unchanged; because mapFtpservertToDataObject treats the stored value
	 * as hex-encoded ciphertext, the update object must already carry it in that form for later
	 * reads to decrypt.
	 */
	protected Ftpservert mapUpdateObjectToFtpservert (FTPServerUpdateObject ftpuo){
		Ftpservert retVal=new Ftpservert();
		
		retVal.setCreatedtimestamp(ftpuo.getCreatedtimestamp());
		retVal.setPassword(ftpuo.getPassword());
		retVal.setPathtowriteto(ftpuo.getPathtowriteto());
		retVal.setServerip(ftpuo.getServerip());
		retVal.setPort(ftpuo.getPort());	
		retVal.setServerurl(ftpuo.getServerurl());
		retVal.setUniqueId(ftpuo.getUniqueId());
		retVal.setUserdescription(ftpuo.getUserdescription());
		retVal.setStatus(ftpuo.getStatus());	
		retVal.setUser(ftpuo.getUser());
		
		return retVal;
	}
	
	
	
	/**
	 * Copies an action log entry: the rule, the action, the value it was triggered by, and the
	 * success flag.
	 */
	protected ActionLogDataObject mapActionlogtToDataObject (Actionlogt rule) {
		
		ActionLogDataObject retVal = new ActionLogDataObject();	

		retVal.setUniqueId(rule.getUniqueId());
		retVal.setRuleuniqueId(rule.getRuleuniqueId());
		retVal.setActionuniqueId(rule.getActionuniqueId());
		retVal.setActionsuccess(rule.getActionsuccess());
		retVal.setValueuniqueId(rule.getValueuniqueId());	
		retVal.setCreatedtimestamp(rule.getCreatedtimestamp());
		return retVal;		
	}
	
	
	
	
	/**
	 * Inverse of mapActionlogtToDataObject.
	 */
	protected Actionlogt mapUpdateObjectToActionlogt (ActionLogUpdateObject aluo){
		Actionlogt retVal=new Actionlogt();
	

		retVal.setUniqueId(aluo.getUniqueId());
		retVal.setRuleuniqueId(aluo.getRuleuniqueId());
		retVal.setActionuniqueId(aluo.getActionuniqueId());
		retVal.setActionsuccess(aluo.getActionsuccess());
		retVal.setValueuniqueId(aluo.getValueuniqueId());
		retVal.setCreatedtimestamp(aluo.getCreatedtimestamp());


		return retVal;
		
	}
	
	
	
	
	
	
	/**
	 * Copies login, password and all four OAuth values unchanged; nothing in this mapper encrypts
	 * or checks them.
	 */
	protected Actiont mapUpdateObjectToActiont (ActionUpdateObject auo){
		Actiont retVal=new Actiont();
	

		retVal.setUniqueId(auo.getUniqueId());
		retVal.setRuleuniqueId(auo.getRuleuniqueId());
		retVal.setAction(auo.getAction());
		retVal.setAddress(auo.getAddress());
		retVal.setActive(auo.getActive());	
		retVal.setLogin(auo.getLogin());	
		retVal.setPasswd(auo.getPasswd());
		retVal.setOauthaccesstoken(auo.getOauthaccesstoken());
		retVal.setOauthaccesstokensecret(auo.getOauthaccesstokensecret());
		retVal.setOauthconsumerkey(auo.getOauthconsumerkey());
		retVal.setOauthconsumersecret(auo.getOauthconsumersecret());
		retVal.setPortbrickuniqueId(auo.getPortbrickuniqueId());
		retVal.setPortbrickvalue(auo.getPortbrickvalue());
		
		return retVal;
		
	}
	
	
	
	
	
	
	/**
	 * Read-side counterpart of mapUpdateObjectToActiont with the same thirteen fields.
	 */
	protected ActionDataObject mapActiontToDataObject (Actiont action ) {
		
		ActionDataObject retVal = new ActionDataObject();

		retVal.setUniqueId(action.getUniqueId());
		retVal.setRuleuniqueId(action.getRuleuniqueId());
		retVal.setAction(action.getAction());
		retVal.setAddress(action.getAddress());
		retVal.setActive(action.getActive());	
		retVal.setLogin(action.getLogin());	
		retVal.setPasswd(action.getPasswd());
		retVal.setOauthaccesstoken(action.getOauthaccesstoken());
		retVal.setOauthaccesstokensecret(action.getOauthaccesstokensecret());
		retVal.setOauthconsumerkey(action.getOauthconsumerkey());
		retVal.setOauthconsumersecret(action.getOauthconsumersecret());
		retVal.setPortbrickuniqueId(action.getPortbrickuniqueId());
		retVal.setPortbrickvalue(action.getPortbrickvalue());
		
		return retVal;		
	}
	
	
	
	

	
	
	
	
	
	
	
	
	
	

	/**
	 * Maps the internal object to the Public DTO "DataObject"
	 * @param brick the db-representation of the datastructure
	 * @return the mapped new object
	 */

	protected BricksHistoValueDataObject mapBricksHistoValuetToDataObject (BricksHistoValuet brick){
		// Copies the per-day summary statistics: average, median, min, max, the 20/40/60/80
		// percentiles, standard deviation and reading count.
		BricksHistoValueDataObject retVal=new BricksHistoValueDataObject();

		retVal.setAverage(brick.getAverage());
		retVal.setBricksuniqueId(brick.getBricksuniqueId());
		retVal.setMax(brick.getMax());
		retVal.setMedian(brick.getMedian());
		retVal.setMin(brick.getMin());
		retVal.setPctl20(brick.getPctl20());
		retVal.setPctl40(brick.getPctl40());
		retVal.setPctl60(brick.getPctl60());
		retVal.setPctl80(brick.getPctl80());
		retVal.setReadingcount(brick.getReadingcount());
		retVal.setReadingday(brick.getReadingday());
		retVal.setReadingtype(brick.getReadingtype());
		retVal.setStddev(brick.getStddev());
		retVal.setUniqueId(brick.getUniqueId());

		return retVal;

	}	



	/**
	 * Maps the dto object to the database representation
	 * @param brick the dto representation of the datastructure
	 * @return the mapped new db object
	 */

	protected BricksHistoValuet mapBricksHistoValueDataObjectToBricksHistoValuet (BricksHistoValueUpdateObject brick){
		// Takes a BricksHistoValueUpdateObject, not a DataObject as the name suggests, and copies
		// the same fourteen fields as the read-side mapper above.
		BricksHistoValuet retVal=new BricksHistoValuet();

		retVal.setAverage(brick.getAverage());
		retVal.setBricksuniqueId(brick.getBricksuniqueId());
		retVal.setMax(brick.getMax());
		retVal.setMedian(brick.getMedian());
		retVal.setMin(brick.getMin());
		retVal.setPctl20(brick.getPctl20());
		retVal.setPctl40(brick.getPctl40());
		retVal.setPctl60(brick.getPctl60());
		retVal.setPctl80(brick.getPctl80());
		retVal.setReadingcount(brick.getReadingcount());
		retVal.setReadingday(brick.getReadingday());
		retVal.setReadingtype(brick.getReadingtype());
		retVal.setStddev(brick.getStddev());
		retVal.setUniqueId(brick.getUniqueId());

		return retVal;

	}







	/**
	 * Maps the internal object to the Public DTO "DataObject"
	 * @param ftpserver the db-representation of the datastructure
	 * @return the mapped new object
	 */

	protected FTPServerDataObject mapFtpservertToDataObject (Ftpservert ftpserver){
		// The entry and exit trace lines use the label mapBrickstToDataObject, so log searches for
		// this mapper must look for that text.
		logger.trace("--> mapBrickstToDataObject("+ftpserver+")");
		FTPServerDataObject retVal=new FTPServerDataObject();

		retVal.setServerurl(ftpserver.getServerurl());
		retVal.setPort(ftpserver.getPort());
		retVal.setCreatedtimestamp(ftpserver.getCreatedtimestamp());
		retVal.setPassword(ftpserver.getPassword());
		retVal.setPathtowriteto(ftpserver.getPathtowriteto());
		retVal.setServerip(ftpserver.getServerip());
		retVal.setStatus(ftpserver.getStatus());
		retVal.setUniqueId(ftpserver.getUniqueId());
		retVal.setUserdescription(ftpserver.getUserdescription());
		retVal.setUser(ftpserver.getUser());
		


       // decrypt the stored password with the configured master password, using the unique id as IV
       String master = PropertiesFileReader.getInstance().getProperty("masterpassword");
    
       // Works on the password already copied into retVal, turning the stored hex text into the
       // string form the decrypt call expects.
       String trans = PasswordDerivatedSymetricEncyptorWithIV.transformDBHexToString(retVal.getPassword());
		// The result depends on the masterpassword property, this row's uniqueId passed as the IV
		// argument, and the stored text; the row must be decrypted with the same values it was
		// encrypted with.
		String plainTextFTPPassword = PasswordDerivatedSymetricEncyptorWithIV.decriptWithPlaintextPasswordAndIv(master, retVal.getUniqueId(), trans);
		// The DTO ends up holding both forms: the stored value in password and the decrypted text
		// in passwordNotEncrypted.
		retVal.setPasswordNotEncrypted(plainTextFTPPassword);	
		
		logger.trace("<-- mapBrickstToDataObject("+ftpserver+") retval= "+retVal);
		return retVal;
	}




	/**
	 * Maps the internal object to the Public DTO "DataObject"
	 * @param nmFtpservert the db-representation of the datastructure
	 * @return the mapped new object
	 */

	protected NmBricksFTPServerDataObject mapNMBricksFtpservertToDataObject (Nmbricksftpservert nmFtpservert){
		// Maps the row that links a brick to an FTP server, including its cron schedule, file-set
		// type and colour code.
		logger.trace("--> mapNMBricksFtpservertToDataObject("+nmFtpservert+")");
		NmBricksFTPServerDataObject retVal=new NmBricksFTPServerDataObject();

		retVal.setBricksuniqueId(nmFtpservert.getBricksuniqueId());
		retVal.setCronschedule(nmFtpservert.getCronschedule());
		retVal.setFtpserveruniqueId(nmFtpservert.getFtpserveruniqueId());
		retVal.setTypeoffileset(nmFtpservert.getTypeoffileset());
		retVal.setUniqueId(nmFtpservert.getUniqueId());
		retVal.setColorcode(nmFtpservert.getColorcode());

		
		logger.trace("<-- mapNMBricksFtpservertToDataObject("+nmFtpservert+") retval= "+retVal);
		return retVal;
	}

	
	
	
	/**
	 * Maps the dto object to the database representation
	 * @param nm the dto object
	 * @return the mapped new db object
	 */

	protected Nmbricksftpservert mapUpdateObjectToNmbricksFTPServerT (NmBricksFTPServerUpdateObject nm){
	
	// Inverse of mapNMBricksFtpservertToDataObject, copying the same six fields onto a new link
	// entity.
	Nmbricksftpservert retVal=new Nmbricksftpservert();
	
	retVal.setBricksuniqueId(nm.getBricksuniqueId());
	retVal.setCronschedule(nm.getCronschedule());
	retVal.setFtpserveruniqueId(nm.getFtpserveruniqueId());
	retVal.setTypeoffileset(nm.getTypeoffileset());
	retVal.setUniqueId(nm.getUniqueId());
	retVal.setColorcode(nm.getColorcode());

	
	return retVal;		
}
	
	


	

	/**
	 * Maps the database representation to the dto object
	 * @param dbtable the db-representation of the datastructure
	 * @return the mapped new dto
	 */

	protected ADCMapperDataObject mapADCValueMappertToDataObject (ADCValueMappert dbtable){
		// Copies the mapper settings; the accessor names getIterpolation and getCalculationorder
		// are used on both sides as they stand.
		logger.trace("--> mapADCValueMappertToDataObject("+dbtable+")");
		ADCMapperDataObject retVal=new ADCMapperDataObject();

		retVal.setUniqueId(dbtable.getUniqueId());
		retVal.setSensorname(dbtable.getSensorname());
		retVal.setConnectedto(dbtable.getConnectedto());
		retVal.setDescription(dbtable.getDescription());
		retVal.setMin_y(dbtable.getMin_y());
		retVal.setMax_y(dbtable.getMax_y());
		retVal.setReadingtype(dbtable.getReadingtype());
		retVal.setColorcode(dbtable.getColorcode());
		retVal.setIterpolation(dbtable.getIterpolation());
		retVal.setCalculationorder(dbtable.getCalculationorder());
		retVal.setStatus(dbtable.getStatus());

		logger.trace("<-- mapADCValueMappertToDataObject("+dbtable+") retval= "+retVal);
		return retVal;
	}


	/**
	 * Maps the database representation to the dto object
	 * @param dbtable the db-representation of the datastructure
	 * @return the mapped new dto
	 */

	protected ADCValueXYDataObject mapADCValueXYDataPointToDataObject (ADCValuexyDataPointst dbtable){
		// Copies one x/y data point of an ADC value mapper: its x range, output value, formula,
		// and the id of its parent mapper.
		logger.trace("--> mapADCValueXYDataPointToDataObject("+dbtable+")");
		ADCValueXYDataObject retVal=new ADCValueXYDataObject();

		retVal.setUniqueId(dbtable.getUniqueId());
		retVal.setAdcvaluemapperuniqueId(dbtable.getAdcvaluemapperuniqueId());
		retVal.setFormulae(dbtable.getFormulae());
		retVal.setHigh_x(dbtable.getHigh_x());
		retVal.setLow_x(dbtable.getLow_x());
		retVal.setOutput_y(dbtable.getOutput_y());

		logger.trace("<-- mapADCValueXYDataPointToDataObject("+dbtable+") retval= "+retVal);
		return retVal;
	}



}
