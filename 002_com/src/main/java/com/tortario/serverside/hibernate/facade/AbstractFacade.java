/*
 * Runs Hibernate named queries that return Dummyvaluecountofbrickst rows, and converts between the
 * sensor store's Hibernate entity classes and the data and update objects passed to callers. The
 * class is abstract and package-private, so only subclasses in this package can use its protected
 * helpers. Each query helper opens its own session from HibernateUtil's session factory, begins a
 * transaction, lists the named query and commits, then flushes and closes the session in a finally
 * block, so no session outlives a call. The mappers copy fields one by one into a freshly created
 * object and keep no state; the only shared member is the static logger.
 */
package com.tortario.serverside.hibernate.facade;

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
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.hibernate.implementation.Nmbrickscalibrationt;
import com.jalmefen.sensors.hibernate.implementation.Statisticst;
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
import com.jalmefen.util.global.dto.NmBricksCalibrationDataObject;
import com.jalmefen.util.global.dto.NmBricksCalibrationUpdateObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

abstract class AbstractFacade {

	/**
	 * Static logger shared by every subclass instance; only mapBrickstToDataObject writes to it,
	 * at trace level.
	 */
	private static Logger logger = Logger.getLogger(AbstractFacade.class);

	
	  /**
	   * Runs the named query registered under routine with no parameters bound, in a fresh session
	   * and transaction. On a RuntimeException the transaction is rolled back if it had begun, the
	   * stack trace is printed and the exception is not rethrown, so the caller gets null. Callers
	   * must therefore test for null before iterating, unlike with callProcedureValueCountImpl,
	   * which rethrows.
	   */
	  protected List<Dummyvaluecountofbrickst> callProcedureImpl(final String routine) {
		  // Stays null unless query.list() returns, so null is what the catch path hands back.
		  List<Dummyvaluecountofbrickst> retVal = null;
		  
		  Transaction trns = null;
	      // The session is opened outside the try, so a failure to open it reaches the caller
	      // directly and the finally block does not run.
	      Session session = HibernateUtil.getSessionFactory().openSession();
	     
	      try {

	            // Assigned inside the try; if beginTransaction throws, trns is still null, which
	            // is why the catch checks it before rolling back.
	            trns =  session.beginTransaction();
	            
	            Query query = session.getNamedQuery(routine);

				// query.list() returns a raw List and the element type is not checked here, so if
				// the named query yields another entity type the mismatch shows up as a
				// ClassCastException only when the caller reads an element.
				retVal = query.list();
	            
	            // Commit happens inside the try, before the finally block flushes and closes the
	            // session.
	            trns.commit();
	             
	        } catch (RuntimeException e) {
	            if (trns != null) {
	                trns.rollback();
	            }
	            e.printStackTrace();
	        } finally {
	            // Flush runs on both the commit and the rollback path; if flush itself throws,
	            // that exception leaves the method and close on the next line is not reached.
	            session.flush();
	            session.close();
	        }
		  
		  return retVal;
	  }
	  
	  /**
	   * Runs the named query registered under the given routine name, binding status to the
	   * parameter "param1", inside its own session and transaction. The named query must declare a
	   * parameter called "param1", or Hibernate throws when it is bound. A RuntimeException is
	   * rolled back, printed and rethrown, so a failure is not taken for a query that matched no
	   * rows.
	   */
	  protected List<Dummyvaluecountofbrickst> callProcedureValueCountImpl(final String routine, final int status) {

		  // Starts as an empty list and is never null; a failure is rethrown below.
		  List<Dummyvaluecountofbrickst> retVal = new ArrayList<Dummyvaluecountofbrickst>();
		  
		  // Kept null until beginTransaction succeeds, so the rollback in the catch is skipped
		  // when the transaction never started.
		  Transaction trns = null;
	      Session session = HibernateUtil.getSessionFactory().openSession();
	     
	      try {

	            trns =  session.beginTransaction();
	            
	            // The int status is boxed to Integer before binding. For example, a status of 3
	            // binds Integer 3 to param1, and the rows returned are whatever the named query
	            // selects for that value.
	            Query query = session.getNamedQuery(routine)
	                	                .setParameter("param1", new Integer(status));

	            // Replaces the initial empty list with the query's raw List; as in
	            // callProcedureImpl, element types are not checked until the caller reads them.
	            retVal = query.list();
	     
	            
	            trns.commit();
	             
	        } catch (RuntimeException e) {
	            if (trns != null) {
	                trns.rollback();
	            }
	            e.printStackTrace();
	            throw e;
	        } finally {
	            // On the rethrow path this finally block still runs, so the session is flushed and
	            // closed before the exception leaves the method.
	            session.flush();
	            session.close();
	        }
		  

		  return retVal;
	}
	  
	/**
	 * Copies only id and count into a new data object; nothing else from the row is carried over.
	 */
	protected ValueCountOfBrickDataObject mapDummyValueCountOfBrickstToDataObject(Dummyvaluecountofbrickst brick) {  
		ValueCountOfBrickDataObject retVal = new ValueCountOfBrickDataObject();
		
		retVal.setId(brick.getId());
		retVal.setCount(brick.getCount());
		
		return retVal;
	}
	
	/**
	 * Field names differ between the two sides: ofdate becomes dateofvalue, while id, brickid,
	 * bricktechid, description and counted keep their names.
	 */
	protected BricksValueSumDataObject mapDummyStatCountDataPointsPerDaytToDataObject(Dummystatcountdatapointsperdayt statis) {
		BricksValueSumDataObject retVal = new BricksValueSumDataObject();
		
		retVal.setId(statis.getId());
		retVal.setDateofvalue(statis.getOfdate());
		retVal.setBrickid(statis.getBrickid());
		retVal.setBricktechid(statis.getBricktechid());
		retVal.setDescription(statis.getDescription());
		retVal.setCounted(statis.getCounted());
		
		return retVal;
	}
	
	/**
	 * The entity's averages becomes average on the data object; id, min and max pass straight
	 * through, and ofdate becomes dateofvalue.
	 */
	protected BricksValueStatisiticDataObject mapStatisticstToDataObject(Statisticst statis) {
		BricksValueStatisiticDataObject retVal = new BricksValueStatisiticDataObject();
		
		retVal.setId(statis.getId());
	    retVal.setDateofvalue(statis.getOfdate());
	    retVal.setAverage(statis.getAverages());
	    retVal.setMin(statis.getMin());
	    retVal.setMax(statis.getMax());

	    return retVal;
	}
	
	/**
	 * Copies all six calibration fields, picturename included.
	 * mapCalibrationUpdateObjectToCalibrationt copies the same six the other way, so a field added
	 * to one should be added to the other.
	 */
	protected CalibrationDataObject mapCalibrationtToDataObject(Calibrationt calit) {
		CalibrationDataObject retVal = new CalibrationDataObject();
		
		retVal.setCreatedtimestamp(calit.getCreatedtimestamp());
		retVal.setReference(calit.getReference());
		retVal.setStatus(calit.getStatus());
		retVal.setUniqueId(calit.getUniqueId());
		retVal.setUserdescription(calit.getUserdescription());
		retVal.setPicturename(calit.getPicturename());

		
		return retVal;
	} 
	
	/**
	 * Copies the three link fields, the row's own uniqueId and the brick and calibration ids it
	 * joins. mapUpdateObjectToNmbrickscalibrationT builds the entity from the same three fields.
	 */
	protected NmBricksCalibrationDataObject mapNmbrickscalibrationToDataObject(Nmbrickscalibrationt nmcalit) {
		NmBricksCalibrationDataObject retVal = new NmBricksCalibrationDataObject();
		
		retVal.setUniqueId(nmcalit.getUniqueId());
		retVal.setBricksuniqueId(nmcalit.getBricksuniqueId());
		retVal.setCalibrationuniqueId(nmcalit.getCalibrationuniqueId());
		
		return retVal;
	} 
	
	protected Nmbrickscalibrationt mapUpdateObjectToNmbrickscalibrationT(NmBricksCalibrationUpdateObject nmUo) {
		Nmbrickscalibrationt retVal = new Nmbrickscalibrationt();
		
		retVal.setUniqueId(nmUo.getUniqueId());
		retVal.setBricksuniqueId(nmUo.getBricksuniqueId());
		retVal.setCalibrationuniqueId(nmUo.getCalibrationuniqueId());
		
		return retVal;
	}
	
	/**
	 * This overload takes a NmBricksCalibrationUpdateObject and builds an Nmbrickscalibrationt,
	 * not a BricksValuet. It sets the same three fields as mapUpdateObjectToNmbrickscalibrationT,
	 * so both give equal results for the same input. Java picks this overload or the
	 * BricksValueUpdateObject one by the argument's static type.
	 */
	protected Nmbrickscalibrationt mapBricksValueUpdateObjectToBricksValuet(NmBricksCalibrationUpdateObject nmbcuo) {
		Nmbrickscalibrationt retVal = new Nmbrickscalibrationt();
		
		retVal.setUniqueId(nmbcuo.getUniqueId());
		retVal.setBricksuniqueId(nmbcuo.getBricksuniqueId());
		retVal.setCalibrationuniqueId(nmbcuo.getCalibrationuniqueId());
		
		return retVal;
	}
	
	
	/**
	 * The entity's id is stored as uniqueId on the data object, whereas
	 * mapDummyValueCountOfBrickstToDataObject keeps the name id.
	 */
	protected BricksValueStdDevDataObject mapDummyvaluestddevtToDataObject(Dummyvaluestddevt brick) {  
		BricksValueStdDevDataObject retVal = new BricksValueStdDevDataObject();
		
		retVal.setUniqueId(brick.getId());
		retVal.setStddev(brick.getStddev());
		
		
		return retVal;
	}
	
	/**
	 * bricksuniqueId on the entity maps to brickstuniqueId on the data object; the other five
	 * fields keep their names.
	 */
	protected BricksValueDataObject mapBricksValuetToDataObject(BricksValuet brick) {
	    BricksValueDataObject retVal = new BricksValueDataObject();
	    retVal.setBrickstuniqueId(brick.getBricksuniqueId());
	    retVal.setCreatedtimestamp(brick.getCreatedtimestamp());
	    retVal.setReadingtype(brick.getReadingtype());
	    retVal.setReadingvalue(brick.getReadingvalue());
	    retVal.setUniqueId(brick.getUniqueId());
	    retVal.setInputtype(brick.getInputtype());

	     return retVal;
	}
	
	/**
	 * The reverse of mapBricksValuetToDataObject over the same six fields, mapping brickstuniqueId
	 * back to bricksuniqueId. The returned entity is new and not attached to any session; nothing
	 * here touches Hibernate.
	 */
	protected BricksValuet mapBricksValueUpdateObjectToBricksValuet(BricksValueUpdateObject bvuo) {
		BricksValuet retVal = new BricksValuet();
		
		retVal.setBricksuniqueId(bvuo.getBrickstuniqueId());
		retVal.setCreatedtimestamp(bvuo.getCreatedtimestamp());
		retVal.setReadingtype(bvuo.getReadingtype());
		retVal.setReadingvalue(bvuo.getReadingvalue());
		retVal.setUniqueId(bvuo.getUniqueId());
		retVal.setInputtype(bvuo.getInputtype());
		
		return retVal;
	}
	
	/**
	 * Builds a new Calibrationt from the same six fields that mapCalibrationtToDataObject reads,
	 * uniqueId included, so the caller decides how the entity is persisted.
	 */
	protected Calibrationt mapCalibrationUpdateObjectToCalibrationt(CalibrationUpdateObject cuo) {
		Calibrationt retVal = new Calibrationt();
		
		retVal.setCreatedtimestamp(cuo.getCreatedtimestamp());
		retVal.setReference(cuo.getReference());
		retVal.setStatus(cuo.getStatus());
		retVal.setUniqueId(cuo.getUniqueId());
		retVal.setUserdescription(cuo.getUserdescription());
		retVal.setPicturename(cuo.getPicturename());

		return retVal;
	}
	
	/**
	 * Copies six calibration-value fields, including the link nmbrickscalibrationuniqueId;
	 * mapCalibrationvaluetToDataObject reads the same six the other way.
	 */
	protected Calibrationvaluet mapUpdateObjectToCalibrationvaluet(CalibrationValueUpdateObject cvuo) {
		Calibrationvaluet retVal = new Calibrationvaluet();
		
		retVal.setCalibrationvalue(cvuo.getCalibrationvalue());
		retVal.setCreatedtimestamp(cvuo.getCreatedtimestamp());
		retVal.setNmbrickscalibrationuniqueId(cvuo.getNmbrickscalibrationuniqueId());
		retVal.setReadingvalue(cvuo.getReadingvalue());
		retVal.setType(cvuo.getType());
		retVal.setUniqueId(cvuo.getUniqueId());
		
		return retVal;
	}
	

	protected BricksDataObject mapBrickstToDataObject(Brickst brick) {
		// Both trace lines build their messages from the entity's and the data object's toString
		// output, logging the input before mapping and the result after.
		logger.trace("--> mapBrickstToDataObject("+brick+")" );
		BricksDataObject retVal = new BricksDataObject();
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

		logger.trace("<-- mapBrickstToDataObject("+brick+") retval= "+retVal );
		return retVal ;
	}
	
	/**
	 * Field names match on both sides, so each getter feeds the setter of the same name.
	 */
	protected CalibrationValueDataObject mapCalibrationvaluetToDataObject(Calibrationvaluet cvt) {
		CalibrationValueDataObject retVal = new CalibrationValueDataObject();
		
		retVal.setCalibrationvalue(cvt.getCalibrationvalue());
		retVal.setCreatedtimestamp(cvt.getCreatedtimestamp());
		retVal.setNmbrickscalibrationuniqueId(cvt.getNmbrickscalibrationuniqueId());
		retVal.setReadingvalue(cvt.getReadingvalue());
		retVal.setType(cvt.getType());
		retVal.setUniqueId(cvt.getUniqueId());

		return retVal;
	}
	
	// map the original table to the local data object table 
	  protected SensorValueDataObject mapDummysensorlisttToDataObject(Dummysensorlistt sensors) {  
		  // Copies the eleven columns of the sensor-list row unchanged, from actionrule through
		  // val; the lastreading and val values are passed through without conversion.
		  SensorValueDataObject retVal = new SensorValueDataObject();
		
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
	   * Builds a Brickst from the same ten fields that mapBrickstToDataObject copies the other
	   * way, status and picturename included. Unlike that mapper, this one writes no trace output.
	   */
	  protected Brickst mapUpdateObjectToBrickst(BricksUpdateObject buo) {  
		  Brickst retVal = new Brickst();
		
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
	  
	// map the original table to the local data object table 
	  protected ActionLogDataObject mapActionlogtToDataObject(Actionlogt rule) {  
		    // Copies six fields; createdtimestamp is taken from the entity as stored, not set to
		    // the current time.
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
		   * Reverse of mapActionlogtToDataObject over the same six fields, again keeping the
		   * caller's createdtimestamp.
		   */
		  protected Actionlogt mapUpdateObjectToActionlogt(ActionLogUpdateObject aluo) {  
			    Actionlogt retVal = new Actionlogt();
				
				retVal.setUniqueId(aluo.getUniqueId());
				retVal.setRuleuniqueId(aluo.getRuleuniqueId());
				retVal.setActionuniqueId(aluo.getActionuniqueId());
				retVal.setActionsuccess(aluo.getActionsuccess());
				retVal.setValueuniqueId(aluo.getValueuniqueId());
				retVal.setCreatedtimestamp(aluo.getCreatedtimestamp());
				
				return retVal;
		 }
		  

		  /**
		   * Copies thirteen fields, including login, passwd and the four oauth fields, so the
		   * entity carries these values exactly as the update object held them.
		   */
		  protected Actiont mapUpdateObjectToActiont(ActionUpdateObject aluo) {  
			    Actiont retVal = new Actiont();
				
			    retVal.setUniqueId(aluo.getUniqueId());
			    retVal.setRuleuniqueId(aluo.getRuleuniqueId());
			    retVal.setAction(aluo.getAction());
			    retVal.setAddress(aluo.getAddress());
			    retVal.setActive(aluo.getActive());
			    retVal.setLogin(aluo.getLogin());
			    retVal.setPasswd(aluo.getPasswd());
			    retVal.setOauthaccesstoken(aluo.getOauthaccesstoken());
			    retVal.setOauthaccesstokensecret(aluo.getOauthaccesstokensecret());
			    retVal.setOauthconsumerkey(aluo.getOauthconsumerkey());
			    retVal.setOauthconsumersecret(aluo.getOauthconsumersecret());
				retVal.setPortbrickuniqueId(aluo.getPortbrickuniqueId());
				retVal.setPortbrickvalue(aluo.getPortbrickvalue());
				
				return retVal;
		 }
		  

	// map the original table to the local data object table 
		  protected ActionDataObject mapActiontToDataObject(Actiont action) {  
			    // Copies the same thirteen fields back out, so the data object returned to callers
			    // includes passwd and the oauth secret fields.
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
		  

	// map the original table to the local data object table 
		  protected BricksHistoValueDataObject mapBricksHistoValuetToDataObject(BricksHistoValuet brick) {
			    // Copies fourteen fields: average, min, max, median, stddev, the four percentiles
			    // pctl20 to pctl80, readingcount, readingday, readingtype, bricksuniqueId and
			    // uniqueId.
			    BricksHistoValueDataObject retVal = new BricksHistoValueDataObject(); 

			    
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
		   * Takes a BricksHistoValueUpdateObject and copies the same fourteen fields as
		   * mapBricksHistoValuetToDataObject, so the two stay symmetric when a statistic field is
		   * added.
		   */
		  protected BricksHistoValuet mapBricksHistoValueDataObjectToBricksHistoValuet(BricksHistoValueUpdateObject brick) {
			    BricksHistoValuet retVal = new BricksHistoValuet(); 

			    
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
	  

}
