/*
 * Reads and writes FTP server rows (Ftpservert) and the relation rows (Nmbricksftpservert) that
 * link bricks to FTP servers, opening a separate Hibernate session from HibernateUtil for each
 * database step, so no session or transaction is shared between calls. Public methods delegate to
 * private *Impl query methods and turn entities into data objects with mapping helpers from the
 * superclass chain. Create methods generate a new uniqueId, save the row and read it back by that
 * id; update methods write under the caller's id and also read back. FTP server passwords are
 * encrypted with the masterpassword property before storage. The two brick listings join
 * relations, servers and bricks in memory and delete relations whose brick no longer exists.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.hibernate.implementation.Dummysensorlistt;
import com.jalmefen.sensors.hibernate.implementation.Ftpservert;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.hibernate.implementation.Nmbricksftpservert;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.util.PasswordDerivatedSymetricEncyptorWithIV;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataPublishedOnFTPServer;
import com.jalmefen.util.global.dto.FTPServerBrickListDataObject;
import com.jalmefen.util.global.dto.FTPServerDataObject;
import com.jalmefen.util.global.dto.FTPServerUpdateObject;
import com.jalmefen.util.global.dto.NmBricksFTPServerDataObject;
import com.jalmefen.util.global.dto.NmBricksFTPServerUpdateObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/** 
 * FTPServerFacade: database access for FTP servers and their brick relations.
 */
public class FTPServerFacade extends AbstractFacade {
	
	/**
	 * Every public method logs its entry and exit at info level; query text and result sizes go to
	 * trace or debug.
	 */
	private static Logger logger = Logger.getLogger(FTPServerFacade.class);
	
	/**
	 * Maps every Ftpservert row to an FTPServerDataObject in query order, so an empty table gives
	 * an empty list. If the query fails, findAllFTPServersImpl returns null, and the size call in
	 * the trace below then throws NullPointerException.
	 */
	public List<FTPServerDataObject> findAllFTPServers() {
		logger.info("--> FTPServerFacade.findAllFTPServers()");
		logger.trace("--> FTPServerFacade.findAllFTPServers()");
		List <FTPServerDataObject> retVal = new ArrayList<FTPServerDataObject>();
		logger.trace("1)  retVal= "+retVal);
		List <Ftpservert> local = findAllFTPServersImpl();
		logger.trace("2)  findAllftpserversImpl()= "+local.size());
		Iterator <Ftpservert> local_it = local.iterator();
		while(local_it.hasNext()){
			FTPServerDataObject cfd = mapFtpservertToDataObject(local_it.next()); 
			retVal.add(cfd);
		}
		logger.trace("<-- FTPServerFacade.findAllFTPServers()");
		logger.info("<-- FTPServerFacade.findAllFTPServers()");
		return retVal;
	}
	
	/**
	 * Builds one FTPServerBrickListDataObject for each FTP server that at least one relation row
	 * refers to, each holding the bricks linked to it, in three passes over in-memory lists.
	 * Servers with no relation are left out, and an empty relation table gives an empty list. As a
	 * side effect, relation rows that point to a brick not returned by BricksFacade.findAllBricks
	 * are deleted from the database while the result is being built.
	 */
	public ArrayList<FTPServerBrickListDataObject> findAllFTPServersWihtTheirBricks() {
		logger.info("--> FTPServerFacade.findAllFTPServersWihtTheirBricks()");
		ArrayList<FTPServerBrickListDataObject> retVal = new ArrayList<FTPServerBrickListDataObject>();
		List<Nmbricksftpservert> allnmsCleaned = new ArrayList<Nmbricksftpservert>();
		List<Nmbricksftpservert> allnms = findAllNmBrickFTPServersImpl();
		// findAllNmBrickFTPServersImpl rethrows query errors, so a failed read ends this method
		// with that exception rather than with an empty result.
		if(allnms!=null && allnms.size()!=0){
			logger.info("["+allnms.size()+"] nm values found - lets go after the bricks and ftp servers");
			//keep only one relation per FTP server
			for(int i=0; i< allnms.size(); i++){
				Nmbricksftpservert toCopy = allnms.get(i);
				boolean foundInCleandArray = false;
				for(int j=0;j<allnmsCleaned.size();j++){
					Nmbricksftpservert inTarget = allnmsCleaned.get(j);
					boolean hasSameFTP = inTarget.hasSameFTPServerId(toCopy);
					if(hasSameFTP){
						foundInCleandArray = true;
						break;
					}
				}
				if(!foundInCleandArray){
					allnmsCleaned.add(new Nmbricksftpservert(toCopy));
				}
			}
			//put every FTP server referenced by a relation into the return value
			List<Ftpservert> allFTPServers = findAllFTPServersImpl();
			for(int i=0; i<allnmsCleaned.size(); i++){
				Nmbricksftpservert aNm = allnmsCleaned.get(i);
				boolean foundFtp = false;
				for(int h=0;h<allFTPServers.size();h++){
					Ftpservert aFtpServer = allFTPServers.get(h);
					// Both ids are checked before equals is called, and a null on either side
					// aborts the whole listing with a RuntimeException rather than skipping that
					// row.
					if(aFtpServer.getUniqueId()==null){
						throw new RuntimeException("ERROR: FtpServert has a uniqueId = null - THis shoudl not be the case. Check Database table ftpservert");
					}
					if(aNm.getFtpserveruniqueId()==null){
						throw new RuntimeException("ERROR: Nmbricksftpservert has a FtpserveruniqueId = null - THis should not be the case. Check Database table "
								+ "Nmbricksftpservert for entry with uniqueId ["+aNm.getUniqueId()+"]");
					}
					// The scan does not stop at the first match, so two server rows sharing one
					// uniqueId would both be added, and both would later receive the same bricks.
					if(aFtpServer.getUniqueId().equals(aNm.getFtpserveruniqueId())){
						foundFtp = true;
						FTPServerDataObject aFtpObj = mapFtpservertToDataObject(allFTPServers.get(h));
						FTPServerBrickListDataObject aFTPserver = new FTPServerBrickListDataObject(aFtpObj);
						retVal.add(aFTPserver);
					}
				}
				// A kept relation whose ftpserveruniqueId matches no server row aborts the
				// listing, and nothing is returned for the other servers.
				if(!foundFtp){
					throw new RuntimeException("ERROR: SHOULDN'T COME IN HERE - THE FTP SERVER FROM NM OBJ ["+aNm.getUniqueId()+"]"
							+ " DOES NOT HAVE FTP UNIUQE ID WHICH POINTS TO A FTP SERVER IN THE DB ");
				}
			}
			
			//attach the bricks of all relations to their FTP servers
			BricksFacade bf = new BricksFacade();
			// Bricks are fetched once and matched by uniqueId. This pass walks allnms, not
			// allnmsCleaned, so every relation contributes its brick, including the ones the first
			// pass dropped as duplicates of a server.
			List<BricksDataObject> allBricks = bf.findAllBricks();
			for(int f=0; f< allnms.size(); f++){
				Nmbricksftpservert aNm = allnms.get(f);
				boolean foundFtp = false;
				for(int g=0;g<retVal.size();g++){
					FTPServerBrickListDataObject aFTPconfig = retVal.get(g);
					if(aFTPconfig.getUniqueId().equals(aNm.getFtpserveruniqueId())){//Our target FTP Server for the to add Brick 
						foundFtp = true;
						boolean foundBrick = false;
						for(int b=0;b<allBricks.size();b++){
							BricksDataObject bdo = allBricks.get(b);
							if(bdo.getUniqueId().equals(aNm.getBricksuniqueId())){
								foundBrick = true;
								// Each published brick copies the BricksDataObject and carries
								// that relation's colour code, cron schedule and relation id. A
								// brick linked to two servers therefore appears under each server
								// with that link's own settings.
								BricksDataPublishedOnFTPServer newBrickDataNMInfo = new BricksDataPublishedOnFTPServer(bdo);
								newBrickDataNMInfo.setColorcode(aNm.getColorcode());
								newBrickDataNMInfo.setFtpcronschedule(aNm.getCronschedule());
								newBrickDataNMInfo.setNmuniqueId(aNm.getUniqueId());
								aFTPconfig.addBrickToFTPSever(newBrickDataNMInfo);
								break;
							}
						}
						// The dangling relation is deleted mid-listing through
						// deleteNMBricksFTPServerByUniqueID, which logs but does not rethrow
						// database errors. Its server stays in the result without that brick.
						if(!foundBrick){
							logger.warn("WARN: CANt FiND Brick in allBricks with id ["+aNm.getBricksuniqueId()+"] of NM ["+aNm.getUniqueId()+"]");
							logger.warn("WARN: We delete NM ["+aNm.getUniqueId()+"] BECAUSE IT POINTS TO A NON EXISITING BRICK");
							deleteNMBricksFTPServerByUniqueID(aNm.getUniqueId());
						}
					}
					
				}
				if(!foundFtp){
					throw new RuntimeException("ERROR: CANt FiND FTP SErver in returnvalue with id ["+aNm.getFtpserveruniqueId()+"]");
				}
			}
		}else{
			logger.info("no nm values found - lets exit this method");
		}
		
		logger.info("<-- FTPServerFacade.findAllFTPServersWihtTheirBricks()");
		return retVal;
	}
	
	/**
	 * Same three passes as the no-argument version, but only relation rows whose cronschedule
	 * equals cronExpression exactly are read. Example: with relations on schedules A and B,
	 * passing A returns only the servers that hold an A relation, each listing only its A bricks.
	 */
	public ArrayList<FTPServerBrickListDataObject> findAllFTPServersWihtTheirBricks(String cronExpression) {
		logger.info("--> FTPServerFacade.findAllFTPServersWihtTheirBricks("+cronExpression+")");
		ArrayList<FTPServerBrickListDataObject> retVal = new ArrayList<FTPServerBrickListDataObject>();
		List<Nmbricksftpservert> allnmsCleaned = new ArrayList<Nmbricksftpservert>();
		List<Nmbricksftpservert> allnms = findAllNmBrickFTPServersImpl(cronExpression);
		if(allnms!=null && allnms.size()!=0){
			logger.info("["+allnms.size()+"] nm values found - lets go after the bricks and ftp servers");
			//keep only one relation per FTP server
			for(int i=0; i< allnms.size(); i++){
				Nmbricksftpservert toCopy = allnms.get(i);
				boolean foundInCleandArray = false;
				for(int j=0;j<allnmsCleaned.size();j++){
					Nmbricksftpservert inTarget = allnmsCleaned.get(j);
					boolean hasSameFTP = inTarget.hasSameFTPServerId(toCopy);
					if(hasSameFTP){
						foundInCleandArray = true;
						break;
					}
				}
				if(!foundInCleandArray){
					allnmsCleaned.add(new Nmbricksftpservert(toCopy));
				}
			}
			//put every FTP server referenced by a relation into the return value
			List<Ftpservert> allFTPServers = findAllFTPServersImpl();
			for(int i=0; i<allnmsCleaned.size(); i++){
				Nmbricksftpservert aNm = allnmsCleaned.get(i);
				boolean foundFtp = false;
				for(int h=0;h<allFTPServers.size();h++){
					Ftpservert aFtpServer = allFTPServers.get(h);
					if(aFtpServer.getUniqueId()==null){
						throw new RuntimeException("ERROR: FtpServert has a uniqueId = null - THis shoudl not be the case. Check Database table ftpservert");
					}
					if(aNm.getFtpserveruniqueId()==null){
						throw new RuntimeException("ERROR: Nmbricksftpservert has a FtpserveruniqueId = null - THis should not be the case. Check Database table "
								+ "Nmbricksftpservert for entry with uniqueId ["+aNm.getUniqueId()+"]");
					}
					if(aFtpServer.getUniqueId().equals(aNm.getFtpserveruniqueId())){
						foundFtp = true;
						FTPServerDataObject aFtpObj = mapFtpservertToDataObject(allFTPServers.get(h));
						FTPServerBrickListDataObject aFTPserver = new FTPServerBrickListDataObject(aFtpObj);
						retVal.add(aFTPserver);
					}
				}
				if(!foundFtp){
					throw new RuntimeException("ERROR: SHOULDN'T COME IN HERE - THE FTP SERVER FROM NM OBJ ["+aNm.getUniqueId()+"]"
							+ " DOES NOT HAVE FTP UNIUQE ID WHICH POINTS TO A FTP SERVER IN THE DB ");
				}
			}
			
			//attach the bricks of all relations to their FTP servers
			BricksFacade bf = new BricksFacade();
			List<BricksDataObject> allBricks = bf.findAllBricks();
			// Dangling-brick deletion also happens here, but only among the relations that carry
			// this schedule.
			for(int f=0; f< allnms.size(); f++){
				Nmbricksftpservert aNm = allnms.get(f);
				boolean foundFtp = false;
				for(int g=0;g<retVal.size();g++){
					FTPServerBrickListDataObject aFTPconfig = retVal.get(g);
					if(aFTPconfig.getUniqueId().equals(aNm.getFtpserveruniqueId())){//Our target FTP Server for the to add Brick 
						foundFtp = true;
						boolean foundBrick = false;
						for(int b=0;b<allBricks.size();b++){
							BricksDataObject bdo = allBricks.get(b);
							if(bdo.getUniqueId().equals(aNm.getBricksuniqueId())){
								foundBrick = true;
								BricksDataPublishedOnFTPServer newBrickDataNMInfo = new BricksDataPublishedOnFTPServer(bdo);
								newBrickDataNMInfo.setColorcode(aNm.getColorcode());
								newBrickDataNMInfo.setFtpcronschedule(aNm.getCronschedule());
								newBrickDataNMInfo.setNmuniqueId(aNm.getUniqueId());
								aFTPconfig.addBrickToFTPSever(newBrickDataNMInfo);
								break;
							}
						}
						if(!foundBrick){
							logger.warn("WARN: CANt FiND Brick in allBricks with id ["+aNm.getBricksuniqueId()+"] of NM ["+aNm.getUniqueId()+"]");
							logger.warn("WARN: We delete NM ["+aNm.getUniqueId()+"] BECAUSE IT POINTS TO A NON EXISITING BRICK");
							deleteNMBricksFTPServerByUniqueID(aNm.getUniqueId());
						}
					}
					
				}
				if(!foundFtp){
					throw new RuntimeException("ERROR: CANt FiND FTP SErver in returnvalue with id ["+aNm.getFtpserveruniqueId()+"]");
				}
			}
		}else{
			logger.info("no nm values found - lets exit this method");
		}
		
		logger.info("<-- FTPServerFacade.findAllFTPServersWihtTheirBricks("+cronExpression+")");
		return retVal;
	}
	
	
	/**
	 * delete an FTP server
	 * @param ftpuniqueId
	 */
	public void deleteFTPServerByUniqueID(String ftpuniqueId){
		logger.info("--> FTPServerFacade.deleteFTPServerByUniqueID("+ftpuniqueId+")");
		// Null or empty ids, and ids containing % or *, are refused with a RuntimeException before
		// any session is opened. The HQL itself compares uniqueId by equality with a bound
		// parameter.
		if(ftpuniqueId!=null && !ftpuniqueId.isEmpty()){
			if(!ftpuniqueId.contains("%") && !ftpuniqueId.contains("*")){
				Transaction trns = null;
				Session session = HibernateUtil.getSessionFactory().openSession();
				// A database error is logged, rolled back and rethrown. A normal return does not
				// say whether a row was deleted.
				try {
					trns = session.beginTransaction();
					String sqlstat = "delete Ftpservert where uniqueId = :uniqueId";
					Query retVal = session.createQuery(sqlstat);
					retVal.setParameter("uniqueId", ftpuniqueId);
					logger.trace("EXECUTING SQL: "+retVal);
					int updateCount = retVal.executeUpdate();
					logger.trace("SQL RESULT: "+updateCount);
					trns.commit();
				} catch (RuntimeException e) {
					logger.error("SQL EXECUTION ERROR: ",e);
					if (trns != null) {
						trns.rollback();
					}
					e.printStackTrace();
					throw e;
				}finally{
					session.flush();
					session.close();
				}
				logger.info("<-- FTPServerFacade.deleteFTPServerByUniqueID("+ftpuniqueId+")");
			}else{
				logger.fatal("ERROR: DELETING FROM Ftpservert WITH ftpserver KEY ["+ftpuniqueId+"] CONTAINING * OR % IS NOT POSSIBLE");
				throw new RuntimeException("ERROR: DELETING FROM Ftpservert WITH ftpserver KEY ["+ftpuniqueId+"] CONTAINING * OR % IS NOT POSSIBLE");
			}
		}else{
			logger.fatal("ERROR: DELETING FROM Ftpservert WITH ftpserver KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM Ftpservert WITH  ftpserver KEY null or EMPTY IS NOT POSSIBLE");
		}
	}
	
	/**
	 * Same guards and delete statement as deleteFTPServerByUniqueID, but a database error is only
	 * logged and rolled back, not rethrown. Callers such as the brick listings therefore carry on,
	 * and a normal return does not show whether the row was deleted.
	 */
	public void deleteNMBricksFTPServerByUniqueID(String uId){
		logger.info("--> FTPServerFacade.deleteNMBricksFTPServerByUniqueID("+uId+")");
		if(uId!=null && !uId.isEmpty()){
			if(!uId.contains("%") && !uId.contains("*")){
				Transaction trns = null;
				Session session = HibernateUtil.getSessionFactory().openSession();
				try {
					trns = session.beginTransaction();
					String sqlstat = "delete Nmbricksftpservert where uniqueId = :uniqueId";
					Query retVal = session.createQuery(sqlstat);
					retVal.setParameter("uniqueId", uId);
					logger.trace("EXECUTING SQL: "+retVal);
					int updateCount = retVal.executeUpdate();
					logger.trace("SQL RESULT: "+updateCount);
					trns.commit();
				} catch (RuntimeException e) {
					logger.error("SQL EXECUTION ERROR: ",e);
					if (trns != null) {
						trns.rollback();
					}
					e.printStackTrace();
				}finally{
					session.flush();
					session.close();
				}
				logger.info("<-- FTPServerFacade.deleteNMBricksFTPServerByUniqueID("+uId+")");
			}else{
				logger.fatal("ERROR: DELETING FROM nmbricksftpservert WITH KEY ["+uId+"] CONTAINING * OR % IS NOT POSSIBLE");
				throw new RuntimeException("ERROR: DELETING FROM nmbricksftpservert WITH KEY ["+uId+"] CONTAINING * OR % IS NOT POSSIBLE");
			}
		}else{
			logger.fatal("ERROR: DELETING FROM nmbricksftpservert WITH KEY null or EMPTY IS NOT POSSIBLE");
			throw new RuntimeException("ERROR: DELETING FROM nmbricksftpservert WITH  KEY null or EMPTY IS NOT POSSIBLE");
		}
	}
	
	/**
	 * 
	 * @param status  FTP server status
	 * @return number of FTP servers with that status
	 */
	public int countAllFTPServersWithStatus(int status){
		// Counts by loading every matching row and taking the list size. The int is passed on as
		// its decimal text, so status 2 becomes the condition status ='2'.
		logger.info("--> FTPServerFacade.countAllFTPServersWithStatus("+status+")");
		int retVal = -1;
		List <Ftpservert> local = findAllFTPServerWithStatusImpl(status+"");
		retVal = local.size();
		logger.info("<-- FTPServerFacade.countAllFTPServersWithStatus("+status+")");
		return retVal;
	}
	
	
	public List<FTPServerDataObject> findAllFTPServerWithStatus(int status){
		logger.info("--> FTPServerFacade.findAllFTPServerWithStatus("+status+")");
		List <FTPServerDataObject> retVal = new ArrayList<FTPServerDataObject>();
		// Uses the same status query as countAllFTPServersWithStatus, mapping each row instead of
		// counting it. A query failure yields null from the Impl, and the iterator call then
		// throws NullPointerException.
		List <Ftpservert> local = findAllFTPServerWithStatusImpl(status+"");
		Iterator <Ftpservert> local_it = local.iterator();
		while(local_it.hasNext()){
			FTPServerDataObject cfd = mapFtpservertToDataObject(local_it.next()); 
			retVal.add(cfd);
		}
		logger.info("<-- FTPServerFacade.findAllFTPServerWithStatus("+status+")");
		return retVal;
	}
	
	public List<FTPServerDataObject> findDistinctCronSchedule() {
		logger.info("--> FTPServersFacade.findDistinctCronSchedule()");
		List <FTPServerDataObject> retVal = new ArrayList<FTPServerDataObject>();
		// Each returned row stands for one cronschedule value. Fields other than the schedule are
		// not fixed by the grouping, so only the schedule is determined per entry.
		List <Ftpservert> local = findDistinctCronScheduleImpl();
		Iterator <Ftpservert> local_it = local.iterator();
		while(local_it.hasNext()){
			FTPServerDataObject cfd = mapFtpservertToDataObject(local_it.next()); 
			retVal.add(cfd);
		}
		logger.info("<-- FTPServersFacade.findDistinctCronSchedule()");
		return retVal;
	}
	
	private List<Ftpservert> findDistinctCronScheduleImpl(){
		logger.info("--> FTPServersFacade.findDistinctCronScheduleImpl()");
		List<Ftpservert> retVal = null;
    	String sqlstat = "";
    	Transaction trns = null;
    	logger.info("1");
    	Session session = HibernateUtil.getSessionFactory().openSession();
    	logger.info("2");
    	try { 
    		trns = session.beginTransaction();
    		// Whole entities are selected while grouping on a single column. Whether the
    		// non-grouped columns are accepted, and which row represents a group, is left to the
    		// database.
    		sqlstat = "from Ftpservert group by cronschedule";
    		logger.info("3");
    		retVal = session.createQuery(sqlstat).list();
    		logger.debug("    SQL "+sqlstat);
    		logger.debug("    SQL RESULT FTPServersFacade size = "+retVal.size());
    		logger.info("4");
    	    trns.commit();
    	    logger.info("5");
    	    
    	} catch (RuntimeException e) {
    		// A query failure is rolled back and logged, and null is returned instead of an empty
    		// list.
    		logger.info("6");
    	    if (trns != null) {
    	        trns.rollback();
    	    }
    	    e.printStackTrace();
    	    logger.error("EXCEPTION OCCURRED: ",e);
    	} finally {
    		logger.info("7");
    	    session.flush();
    	    session.close();
    	    logger.info("<-- FTPServersFacade.findDistinctCronScheduleImpl()");
    	}
    	return retVal;
	}
	
	
	/**
     * create a new FTP server db entry
     * @param ftpserverdo
     */
    public FTPServerDataObject createFTPServer(FTPServerUpdateObject ftpserverdo){
    	logger.info("--> FTPServerFacade.createFTPServer()");
    	FTPServerDataObject retVal = null;
    	//first make sure it is not already in db
    	// With a null or empty id this lookup is expected to find nothing, so the duplicate check
    	// only rejects ids that are already stored.
    	FTPServerDataObject searchresult = findFTPServerByUniqueId(ftpserverdo.getUniqueId());
    	if(searchresult!=null){
    		throw new DataInconsistentRuntimeException("ERROR: FTPSErver ["+ftpserverdo+"] is "
    				+ "already in the db. can not have two FTPServer with same uniqueId");
    	}
    	
    	// The input is mapped before the id check, so the check below looks at the entity's id as
    	// produced by mapUpdateObjectToFtpservert.
    	Ftpservert writetoDb = mapUpdateObjectToFtpservert(ftpserverdo);
    	String uniqueId = "";
    	// Only an id that is null, empty or "new" in any letter case is accepted; any other value
    	// means the caller meant an update. The caller's id is then discarded and replaced by one
    	// from IDGenerator.
    	if(writetoDb.getUniqueId()!=null && !writetoDb.getUniqueId().isEmpty()
    			&& !"new".equalsIgnoreCase(writetoDb.getUniqueId())){
    		throw new RuntimeException("ERROR: UniqueID is not empty but ["+writetoDb.getUniqueId()+"] - use update instead of create");
    	}else{
    		uniqueId = new IDGenerator().getNewID();
    		writetoDb.setUniqueId(uniqueId);
    	}
    	//set Createdtimestamp
    	if(writetoDb.getCreatedtimestamp() ==null){
			// A created timestamp supplied by the caller is kept; otherwise the current time is
			// set.
			writetoDb.setCreatedtimestamp(new Timestamp(System.currentTimeMillis()));
    	}
    	//CONVERT PASSWORD TO DB FORMAT !
		String masterPasswd = PropertiesFileReader.getInstance().getProperty("masterpassword");
    	// The plaintext password is encrypted with the masterpassword property and the newly
    	// generated uniqueId, then hex-encoded for the column. updateFTPServer calls the encryptor
    	// with the same kinds of input, so create and update store passwords in one format.
    	String encrypted = PasswordDerivatedSymetricEncyptorWithIV.encriptWithPlaintextPasswordAndIv(masterPasswd,uniqueId,ftpserverdo.getPassword());
    	String encryptedEncoded = PasswordDerivatedSymetricEncyptorWithIV.transformStringForDBtoHex(encrypted);
    	
    	writetoDb.setPassword(encryptedEncoded);
		//Now write new FTP Server to DB
		Transaction trns = null;
		Session session = HibernateUtil.getSessionFactory().openSession();
    	try { 
    		// A failed save is logged and rolled back but not rethrown. The read-back below then
    		// finds no row and throws DataInconsistentRuntimeException instead.
    		trns = session.beginTransaction();
    		session.save(writetoDb);
    	    trns.commit();
    	} catch (RuntimeException e) {
    	    if (trns != null) {
    	        trns.rollback();
    	    }
    	    e.printStackTrace();
    	    logger.error("EXCEPTION OCCURRED: ",e);
    	}finally{
    		session.flush();
    		session.close();
    	}
		
		//Do a final check in the db to be sure.	
		FTPServerDataObject allfound = findFTPServerByUniqueId(uniqueId);
		// The read-back uses the generated id. The error message shows the caller's id, which the
		// check above limited to null, empty or "new".
		if(allfound!=null){
			retVal = allfound;
		}else{
			throw new DataInconsistentRuntimeException("ERROR: UPDATED FTP SERVER BUT DID NOT FIND THE CREATED OBJ IN DB - CHECK UNIQUE ID ["+ftpserverdo.getUniqueId()+"]");
		}
		logger.info("<-- FTPServerFacade.createFTPServer()");
    	return retVal;
    	
    }
    
	
    /**
     * create a new brick to FTP server relation db entry
     * @param nmBrickftpServerdo
     */
    public NmBricksFTPServerDataObject createNMBrickFTPServer(NmBricksFTPServerUpdateObject nmBrickftpServerdo){
    	logger.info("--> FTPServerFacade.createNMBrickFTPServer()");
    	NmBricksFTPServerDataObject retVal = null;
    	String uniqueId = "";
    	//first make sure it is not already in db
    	String nmUid = nmBrickftpServerdo.getUniqueId();
    	// This lookup compares ids by equality. findNmBricksFTPServerByUniqueIdImpl throws if two
    	// rows share the id, and a null or empty id normally finds nothing.
    	NmBricksFTPServerDataObject searchresult = findNmBricksFTPServerByUniqueId(nmUid);
    	if(searchresult!=null){
    		throw new DataInconsistentRuntimeException("ERROR: NmBricksFTPServerUpdateObject ["+nmBrickftpServerdo+"] is "
    				+ "already in the db. can not have two Nm's with same uniqueId ["+nmUid+"]");
    	}
    	
    	Nmbricksftpservert writetoDb = mapUpdateObjectToNmbricksFTPServerT(nmBrickftpServerdo);
    	// Same id rule as createFTPServer: only a null, empty or "new" id passes, and a fresh id
    	// from IDGenerator replaces it.
    	if(writetoDb.getUniqueId()!=null && !writetoDb.getUniqueId().isEmpty()
    			&& !"new".equalsIgnoreCase(writetoDb.getUniqueId())){
    		throw new RuntimeException("ERROR: UniqueID is not empty but ["+writetoDb.getUniqueId()+"] - use update instead of create");
    	}else{
    		uniqueId = new IDGenerator().getNewID();
    		writetoDb.setUniqueId(uniqueId);
    	}
    	// A relation without a colour code gets a fixed default before saving, so the brick
    	// listings have a value to copy for rows created here.
    	if(writetoDb.getColorcode()==null || writetoDb.getColorcode().isEmpty()){
    		writetoDb.setColorcode("#335CFF");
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
    	}finally{
    		session.flush();
    		session.close();
    	}
		
		//Do a final check in the db to be sure.	
		NmBricksFTPServerDataObject allfound = findNmBricksFTPServerByUniqueId(uniqueId);
		if(allfound!=null){
			retVal = allfound;
		}else{
			throw new DataInconsistentRuntimeException("ERROR: nmbricksftpservert CREATED OBJ IN DB - CHECK UNIQUE ID ["+nmBrickftpServerdo.getUniqueId()+"] NOT FOUND");
		}
		logger.info("<-- FTPServerFacade.createNMBrickFTPServer()");
    	return retVal;
    	
    }
    
	
	public FTPServerDataObject updateFTPServer(FTPServerUpdateObject  ftpserverdo){
		logger.info("--> FTPServersFacade.updateftpserver()");
		FTPServerDataObject retVal = null;
		
		Ftpservert writetoDb = mapUpdateObjectToFtpservert(ftpserverdo);
		// Encryption and the read-back use the update object's id, while the guard below checks
		// the mapped entity's id.
		String uniqueId = ftpserverdo.getUniqueId();
		if(writetoDb.getUniqueId()!=null && !writetoDb.getUniqueId().isEmpty()){
			// If the update object carries no created timestamp, the current time is set here and
			// written by session.update, so such an update stores the time of the update.
			if(writetoDb.getCreatedtimestamp() ==null){
    			writetoDb.setCreatedtimestamp(new Timestamp(System.currentTimeMillis()));
	    	}
			
			//CONVERT PASSWORD TO DB FORMAT !
			String masterPasswd = PropertiesFileReader.getInstance().getProperty("masterpassword");
	    	// The password is encrypted again on every update, so the update object must hold the
	    	// plaintext password; a value that is already encrypted would be encrypted a second
	    	// time.
	    	String encrypted = PasswordDerivatedSymetricEncyptorWithIV.encriptWithPlaintextPasswordAndIv(masterPasswd,uniqueId,ftpserverdo.getPassword());
	    	String encryptedEncoded = PasswordDerivatedSymetricEncyptorWithIV.transformStringForDBtoHex(encrypted);
	    	
	    	writetoDb.setPassword(encryptedEncoded);
			
			//Write Updatedobjekt to DB
			Transaction trns = null;
			Session session = HibernateUtil.getSessionFactory().openSession();
	    	try { 
	    		trns = session.beginTransaction();
	    		// Session.update on a detached object issues an update for that id. A failure is
	    		// logged, rolled back and rethrown, so the read-back below is not reached.
	    		session.update(writetoDb);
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
			
			//Do a final check in the db to be sure.	
			FTPServerDataObject allfound = findFTPServerByUniqueId(uniqueId);
			if(allfound!=null){
				retVal = allfound;
			}else{
				throw new DataInconsistentRuntimeException("ERROR: UPDATED FTP SERVER BUT DID NOT FIND THE UPDATED OBJ IN DB - CHECK UNIQUE ID ["+ftpserverdo.getUniqueId()+"]");
			}
			logger.info("<-- FTPServersFacade.updateftpserver()");
			return retVal;
			
		}else{
			throw new RuntimeException("ERROR: UniqueID is empty - use create instead of update");
		}
	}
	
	
	public NmBricksFTPServerDataObject updateNMBrickFTPServer(NmBricksFTPServerUpdateObject nmuo){
		logger.info("--> FTPServersFacade.updateNMBrickFTPServer()");
		NmBricksFTPServerDataObject retVal = null;
		
		// Unlike createNMBrickFTPServer, no defaults are applied, so an empty colour code is
		// stored as given.
		Nmbricksftpservert writetoDb = mapUpdateObjectToNmbricksFTPServerT(nmuo);
		String uniqueId = nmuo.getUniqueId();
		if(writetoDb.getUniqueId()!=null && !writetoDb.getUniqueId().isEmpty()){
			
			//Write Updatedobjekt to DB
			Transaction trns = null;
			Session session = HibernateUtil.getSessionFactory().openSession();
	    	try { 
	    		trns = session.beginTransaction();
	    		session.update(writetoDb);
	    	    trns.commit();
	    	} catch (RuntimeException e) {
	    	    if (trns != null) {
	    	        trns.rollback();
	    	    }
	    	    e.printStackTrace();
	    	    logger.error("EXCEPTION OCCURRED: ",e);
	    	}finally{
	    		session.flush();
	    		session.close();
	    	}
			
			//Do a final check in the db to be sure.	
			NmBricksFTPServerDataObject allfound = findNmBricksFTPServerByUniqueId(uniqueId);
			if(allfound!=null){
				retVal = allfound;
			}else{
				throw new DataInconsistentRuntimeException("ERROR: UPDATED NMBRICKFTPSERVER "
						+ "BUT DID NOT FIND THE UPDATED OBJ IN DB - CHECK TABLE nmbricksftpservert FOR ENTRY UNIQUE ID ["+uniqueId+"]");
			}
			logger.info("<-- FTPServersFacade.updateNMBrickFTPServer()");
			return retVal;
			
		}else{
			throw new RuntimeException("ERROR: UniqueID is empty - use create instead of update");
		}
	}
	
	
	/**
	 * Returns null when no row exists and the mapped relation when exactly one does. The Impl
	 * already throws for two or more rows. A query failure makes the Impl return null, which also
	 * ends up as null here, just like "not found".
	 */
	public NmBricksFTPServerDataObject findNmBricksFTPServerByUniqueId(String ftpsid){
		logger.info("--> FTPserversFacade.findNmBricksFTPServerByUniqueId("+ftpsid+")");
		NmBricksFTPServerDataObject retVal = new NmBricksFTPServerDataObject();
		List <Nmbricksftpservert> local = findNmBricksFTPServerByUniqueIdImpl(ftpsid);
		if(local!=null && local.size()!=0) {
			if(local.size()==1){ 
				Iterator <Nmbricksftpservert> local_it = local.iterator();
				retVal = mapNMBricksFtpservertToDataObject(local_it.next());
			}else if(local.size()>1){	
				throw new DataInconsistentRuntimeException("ERROR: MORE THAN ON nmbricksftpservert WITH ID ["+ftpsid+"] FOUND - EXPECTED IS 1 OR null BUT NOT ["+local.size()+"]");
			}
		}else {
			retVal = null;
		}
		logger.info("<-- FTPserversFacade.findNmBricksFTPServerByUniqueId("+ftpsid+")");
		return retVal;
	}
	
	/**
	 * Lists every relation row for one brick, one for each link it has to a server, in query
	 * order. A query failure makes the Impl return null, and the iterator call then throws
	 * NullPointerException.
	 */
	public ArrayList<NmBricksFTPServerDataObject> findNmBricksFTPServerByBricksUniqueId(String brickId){
		logger.info("--> FTPserversFacade.findNmBricksFTPServerByBricksUniqueId("+brickId+")");
		ArrayList<NmBricksFTPServerDataObject> retVal = new ArrayList<NmBricksFTPServerDataObject>();
		List <Nmbricksftpservert> local = findNmBricksFTPServerByBrickUniqueIdImpl(brickId);
		Iterator <Nmbricksftpservert> local_it = local.iterator();
		while(local_it.hasNext()){
			retVal.add(mapNMBricksFtpservertToDataObject(local_it.next()));
		}
		logger.info("<-- FTPserversFacade.findNmBricksFTPServerByBricksUniqueId("+brickId+")");
		return retVal;
	}
	
	/**
	 * Both ids are compared by equality. Duplicate relations for the same brick and server are all
	 * returned rather than rejected.
	 */
	public ArrayList<NmBricksFTPServerDataObject> findNmBricksFTPServerByBricksAndFTPServerUniqueId(String brickId, String ftpServerId){
		logger.info("--> FTPserversFacade.findNmBricksFTPServerByBricksAndFTPServerUniqueId("+brickId+", "+ftpServerId+")");
		ArrayList<NmBricksFTPServerDataObject> retVal = new ArrayList<NmBricksFTPServerDataObject>();
		List <Nmbricksftpservert> local = findNmBricksFTPServerByBrickAndFTPSErverUniqueIdImpl(brickId, ftpServerId);
		Iterator <Nmbricksftpservert> local_it = local.iterator();
		while(local_it.hasNext()){
			retVal.add(mapNMBricksFtpservertToDataObject(local_it.next()));
		}
		logger.info("<-- FTPserversFacade.findNmBricksFTPServerByBricksAndFTPServerUniqueId("+brickId+", "+ftpServerId+")");
		return retVal;
	}
	
	
	/**
	 * findFTPServerByUniqueId
	 * @param ftpsid
	 * @return the FTP server or null if none was found
	 */
	public FTPServerDataObject findFTPServerByUniqueId(String ftpsid){
		// The lookup goes through a LIKE query, so % and _ in the id act as patterns. Example:
		// "ab%" matches "abc" and "abd", and with two matches the method throws
		// DataInconsistentRuntimeException. An id without wildcards matches only an equal id. A
		// query failure returns null, the same as no match.
		logger.info("--> FTPServersFacade.findftpserverByftpserverUniqueId("+ftpsid+")");
		FTPServerDataObject retVal = new FTPServerDataObject();
		List <Ftpservert> local = findAllFTPServersWithUniqueIdLikeImpl(ftpsid);
		if(local!=null && local.size()!=0) {
			if(local.size()==1){ 
				Iterator <Ftpservert> local_it = local.iterator();
				retVal = mapFtpservertToDataObject(local_it.next());
				
			}else if(local.size()>1){	
				throw new DataInconsistentRuntimeException("ERROR: MORE THAN ON FTPSERVER WITH ID ["+ftpsid+"] FOUND - EXPECTED IS 1 OR null BUT NOT ["+local.size()+"]");
			}
		}else {
			retVal = null;
		}
		logger.info("<-- FTPServersFacade.findftpserverByftpserverUniqueId("+ftpsid+")");
		return retVal;
	}
	
	
	/**
	 * Returns a list with all sensors and their last values
	 * @return
	 */
	public List<SensorValueDataObject> findAllSensorsWithLastValues(){
		logger.info("--> FTPServersFacade.findAllSensorsWithLastValues()");
		List <SensorValueDataObject> retVal = new ArrayList<SensorValueDataObject>();
		// Each row from the named sensor query is mapped to a SensorValueDataObject. A query
		// failure makes the Impl return null, and the iterator call then throws
		// NullPointerException.
		List <Dummysensorlistt> local = findAllSensorsWithLastValueImpl();
		Iterator <Dummysensorlistt> local_it = local.iterator();
		while(local_it.hasNext()){
			SensorValueDataObject cfd = mapDummysensorlisttToDataObject(local_it.next()); 
			retVal.add(cfd);
		}
		logger.info("<-- FTPServersFacade.findAllSensorsWithLastValues()");
		return retVal;
	}
	
	
	private List<Ftpservert> findAllFTPServersImpl(){
		logger.trace("--> FTPServersFacade.findAllFTPServersImpl()");
		List<Ftpservert> retVal = null;
    	String sqlstat = "";
    	Session session = HibernateUtil.getSessionFactory().openSession();
    	try { 
    		// This reader runs without a transaction, unlike the readers that begin one. On
    		// failure it logs and returns null rather than rethrowing.
    		sqlstat = "from Ftpservert";
    		retVal = session.createQuery(sqlstat).list();
    		logger.trace("    SQL "+sqlstat);
    		logger.trace("    SQL RESULT FTPServersFacade size = "+retVal.size());
    	} catch (RuntimeException e) {
    		logger.trace("ERROR: Catched RuntimeException e "+e);
    	    e.printStackTrace();
    	    logger.error("EXCEPTION OCCURRED: ",e);
    	}finally{
    		session.flush();
    		session.close();
    	}
    	logger.trace("<-- FTPServersFacade.findAllFTPServersImpl()");
    	return retVal;
	}
	
	private List<Nmbricksftpservert> findNmBricksFTPServerByUniqueIdImpl(String ui){
		logger.trace("--> FTPServersFacade.findNmBricksFTPServerByUniqueIdImpl("+ui+")");
		List<Nmbricksftpservert> retVal = null;
    	String sqlstat = "";
    	Session session = HibernateUtil.getSessionFactory().openSession();
    	try { 
    		sqlstat = "from Nmbricksftpservert where uniqueId = :ui";
    		retVal = session.createQuery(sqlstat).setParameter("ui", ui).list();
    		logger.trace("    SQL "+sqlstat);
    		logger.trace("    SQL RESULT FTPServersFacade size = "+retVal.size());
    	} catch (RuntimeException e) {
    		logger.trace("ERROR: Catched RuntimeException e "+e);
    	    logger.error("EXCEPTION OCCURRED: ",e);
    	}finally{
    		session.flush();
    		session.close();
    	}
    	// The duplicate check runs after the session is closed. Two or more rows with one uniqueId
    	// abort with DataInconsistentRuntimeException, while zero or one row is returned as a
    	// list.
    	if(retVal!=null && retVal.size()>=2){
    		throw new DataInconsistentRuntimeException("ERROR: Table nmbricksftpservert HOLDS ["+retVal.size()+"] ELEMENTS WITH uniqueId = ["+ui+"] - EXPECTED IS ONLY 0 or 1 AT MAX");
    	}
    	logger.trace("<-- FTPServersFacade.findNmBricksFTPServerByUniqueIdImpl("+ui+")");
    	return retVal;
	}
	
	private List<Nmbricksftpservert> findNmBricksFTPServerByBrickUniqueIdImpl(String ui){
		logger.trace("--> FTPServersFacade.findNmBricksFTPServerByBrickUniqueIdImpl("+ui+")");
		List<Nmbricksftpservert> retVal = null;
    	String sqlstat = "";
    	Session session = HibernateUtil.getSessionFactory().openSession();
    	try { 
    		// Compares bricksuniqueId by equality and returns one row for each relation of that
    		// brick, or null if the query fails.
    		sqlstat = "from Nmbricksftpservert where bricksuniqueId = :ui";
    		retVal = session.createQuery(sqlstat).setParameter("ui", ui).list();
    		logger.trace("    SQL "+sqlstat);
    		logger.trace("    SQL RESULT FTPServersFacade size = "+retVal.size());
    	} catch (RuntimeException e) {
    		logger.trace("ERROR: Catched RuntimeException e "+e);
    	    logger.error("EXCEPTION OCCURRED: ",e);
    	}finally{
    		session.flush();
    		session.close();
    	}
    	logger.trace("<-- FTPServersFacade.findNmBricksFTPServerByBrickUniqueIdImpl("+ui+")");
    	return retVal;
	}
	
	private List<Nmbricksftpservert> findNmBricksFTPServerByBrickAndFTPSErverUniqueIdImpl(String bUi, String ftpId){
		logger.trace("--> FTPServersFacade.findNmBricksFTPServerByBrickAndFTPSErverUniqueIdImpl("+bUi+", "+ ftpId+")");
		List<Nmbricksftpservert> retVal = null;
    	String sqlstat = "";
    	Session session = HibernateUtil.getSessionFactory().openSession();
    	try { 
    		sqlstat = "from Nmbricksftpservert where bricksuniqueId = :bUi and ftpserveruniqueId = :ftpId";
    		// Both ids are bound as parameters, so a null for either gives no rows under standard
    		// SQL equality.
    		retVal = session.createQuery(sqlstat).setParameter("bUi", bUi).setParameter("ftpId", ftpId).list();
    		logger.trace("    SQL "+sqlstat);
    		logger.trace("    SQL RESULT FTPServersFacade size = "+retVal.size());
    	} catch (RuntimeException e) {
    		logger.trace("ERROR: Catched RuntimeException e "+e);
    	    logger.error("EXCEPTION OCCURRED: ",e);
    	}finally{
    		session.flush();
    		session.close();
    	}
    	logger.trace("<-- FTPServersFacade.findNmBricksFTPServerByBrickAndFTPSErverUniqueIdImpl("+bUi+", "+ ftpId+")");
    	return retVal;
	}
	
	
    private List<Ftpservert> findAllFTPServerWithStatusImpl(String status){
		List<Ftpservert> retVal = null;
    	String sqlstat = "";
    	Transaction trns = null;
    	Session session = HibernateUtil.getSessionFactory().openSession();
    	try { 
    		trns = session.beginTransaction();
    		// The status text is joined into the HQL string inside quotes. The public callers pass
    		// an int's decimal text, such as "2" or "-1".
    		sqlstat = "from Ftpservert where status ='"+status+"' ";
    		retVal = session.createQuery(sqlstat).list();
    		logger.trace("    SQL "+sqlstat);
    		logger.trace("    SQL RESULT FTPServersFacade size = "+retVal.size());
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
		return retVal;
	}
	
	
	/**
	 * Runs the named query callListAllSensorsWithLastValueProcedure.
	 * @return
	 */
    private List<Dummysensorlistt> findAllSensorsWithLastValueImpl(){
		List<Dummysensorlistt> retVal = null;
    	Transaction trns = null;
    	Session session = HibernateUtil.getSessionFactory().openSession();
    	try { 
    		trns = session.beginTransaction();
    		// The query text comes from the named query callListAllSensorsWithLastValueProcedure
    		// in the Hibernate mapping. A failure is rolled back and logged, and null is returned.
    		Query query = session.getNamedQuery("callListAllSensorsWithLastValueProcedure");
    		retVal = query.list();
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
		return retVal;
	}
    
    private List<Ftpservert> findAllFTPServersWithUniqueIdLikeImpl(String buid){
 		List<Ftpservert> retVal = null;
     	String sqlstat = "";
     	Transaction trns = null;
     	Session session = HibernateUtil.getSessionFactory().openSession();
     	try { 
     		trns = session.beginTransaction();
     		sqlstat = "from Ftpservert "
     				 + "where uniqueId like :buid";
     		// The value is bound as a parameter, but LIKE still treats % and _ inside it as
     		// wildcards, which is why findFTPServerByUniqueId can see more than one row.
     		retVal = session.createQuery(sqlstat).setParameter("buid", buid).list();
     		logger.trace("    SQL "+sqlstat);
     		logger.trace("    SQL RESULT FTPServersFacade size = "+retVal.size());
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
 		return retVal;
 	}
    
    /**
     * Returns every relation row. A query failure is rethrown.
     */
    private List<Nmbricksftpservert> findAllNmBrickFTPServersImpl(){
 		List<Nmbricksftpservert> retVal = null;
     	String sqlstat = "";
     	Transaction trns = null;
     	Session session = HibernateUtil.getSessionFactory().openSession();
     	try { 
     		trns = session.beginTransaction();
     		sqlstat = "from Nmbricksftpservert";
     		retVal = session.createQuery(sqlstat).list();
     		logger.trace("    SQL "+sqlstat);
     		logger.trace("    SQL RESULT FTPServersFacade size = "+retVal.size());
     	    trns.commit();
     	} catch (RuntimeException e) {
     	    if (trns != null) {
     	        trns.rollback();
     	    }
     	    e.printStackTrace();
     	    logger.error("EXCEPTION OCCURRED: ",e);
     	    // Rethrowing here makes both brick listings fail immediately instead of treating a
     	    // failed read as an empty relation table.
     	    throw e;
     	} finally {
     	    session.flush();
     	    session.close();
     	}
 		return retVal;
 	}
    
 	private List<Nmbricksftpservert> findAllNmBrickFTPServersImpl(String cronExpression){
 		List<Nmbricksftpservert> retVal = null;
     	String sqlstat = "";
     	Transaction trns = null;
     	Session session = HibernateUtil.getSessionFactory().openSession();
     	try { 
     		trns = session.beginTransaction();
     		sqlstat = "from Nmbricksftpservert where cronschedule = :cronExpression";
     		// Exact equality on cronschedule; failures are rethrown as in the no-argument version.
     		retVal = session.createQuery(sqlstat).setParameter("cronExpression", cronExpression).list();
     		logger.trace("    SQL "+sqlstat);
     		logger.trace("    SQL RESULT FTPServersFacade size = "+retVal.size());
     	    trns.commit();
     	} catch (RuntimeException e) {
     	    if (trns != null) {
     	        trns.rollback();
     	    }
     	    e.printStackTrace();
     	    logger.error("EXCEPTION OCCURRED: ",e);
     	    throw e;
     	} finally {
     	    session.flush();
     	    session.close();
     	}
 		return retVal;
 	}
    
}
