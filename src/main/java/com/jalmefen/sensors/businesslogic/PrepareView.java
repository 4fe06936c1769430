/*
 * Gives subclasses the brick data and file operations they need to write generated JavaScript into
 * the presentation web application's document root. The query methods use BricksFacade and
 * BricksValueFacade, created fresh on each call, to pair each brick with its most recent stored
 * value and return the pairs as SensorValueDataObject lists. The file helpers build paths by
 * joining DOC_ROOT_PRESENTATION from ServerEnvironmentSingleton directly to the given name with no
 * separator added, so the name must supply any separator the configured root lacks.
 * readJSTemplateFile and saveNewJSFile instead take complete paths. Apart from a static logger,
 * the class holds no state.
 */
package com.jalmefen.sensors.businesslogic;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.sensors.config.ServerEnvironmentSingleton;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.SensorValueDataObject;
import com.jalmefen.util.global.dto.ValueCountOfBrickDataObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Diese Klasse beschreibt das Prepare Verhalten von Views als JavaScript im
 * Presentation WAR
 */
abstract class PrepareView implements Serializable {

	private static final long serialVersionUID = 290395217911658252L;
	// -----------------------------------------------------
	// Attribute
	// -----------------------------------------------------
	private static Logger logger = Logger.getLogger(PrepareView.class);

	// -----------------------------------------------------
	// Constructors
	// -----------------------------------------------------
	/**
	 * default ctor
	 */
	public PrepareView() {
		super();
	}

	// -----------------------------------------------------
	// Operations
	// -----------------------------------------------------
	
	protected String obtainDocRoot(){
		// Both branches only build and print diagnostic paths to standard output. The returned
		// value is the configured DOC_ROOT_PRESENTATION whichever branch runs.
		String pathfromroot = null;
		String jspath = null;
		// The presence of the wtp.deploy system property decides which diagnostic base path is
		// printed.
		if (System.getProperty("wtp.deploy")==null){
			// unix environment
			System.out.println("UNIX ENVIRONMENT");
			pathfromroot = System.getProperty("catalina.base") + System.getProperty("file.separator") + "webapps" +System.getProperty("file.separator") +"TMOR";			
			jspath =  pathfromroot + System.getProperty("file.separator") + "js" + System.getProperty("file.separator");
		}
		else {
			// Windows Environment
			System.out.println("WINDOWS ENVIRONMENT");
			pathfromroot = System.getProperty("wtp.deploy") + System.getProperty("file.separator") + "TMOR";
			jspath =  pathfromroot + System.getProperty("file.separator") + "js" + System.getProperty("file.separator");
		}
		System.out.println("     pathfromroot ="+pathfromroot);
		System.out.println("           jspath ="+jspath);
		System.out.println("    catalina.base ="+System.getProperty("catalina.base"));
		
		return ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
	}
	
	protected String obtainJSDir(){
		String docRoot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
		// Appends the platform separator on both sides of "js". On Unix a docRoot of "/srv/tmor"
		// gives "/srv/tmor/js/".
		String jspath =  docRoot + System.getProperty("file.separator") + "js" + System.getProperty("file.separator");
		return jspath;
	}
	
	/**
	 * 
	 * @return n-List
	 */
	public List<SensorValueDataObject> getLatestValuesForEachBrick(){
		// Walks the per-brick value counts from callGetValueCountOfBricks and treats each entry's
		// getId as the brick unique id for both lookups.
		List<SensorValueDataObject> retval = new ArrayList();
		
		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();
		
		List<ValueCountOfBrickDataObject> vcb = bf.callGetValueCountOfBricks();
		Iterator<ValueCountOfBrickDataObject> vcb_it = vcb.iterator();
		while (vcb_it.hasNext()){
			ValueCountOfBrickDataObject data = vcb_it.next();
			BricksValueDataObject bvdo = bvf.findLastBrickValueForBrick(data.getId());
			BricksDataObject bdo = bf.findBrickByUniqueId(data.getId());
			// A null brick means stored values exist for a unique id with no matching brick. All
			// values for that id are deleted and the id is left out of the result, so this read
			// method also writes.
			if (bdo == null){
				logger.warn("DELETING BRICK VALUE OBJECTS WITH AN BRICH UNIQUE ID OF ["+data.getId()+"] AS THE BRICK DOES NOT EXSISTS ANYMORE - To MAINTAIN DATA INTEGRITY");
				String brickuniqueId = data.getId();
				bvf.deleteAllBrickValueByBrickUniqueID(brickuniqueId);
				
			}
			else {
				SensorValueDataObject reselem = new SensorValueDataObject(bdo,bvdo);
				retval.add(reselem);
			}
		}
		return retval;
	}
	
	
	/**
	 * 
	 * @param status == Active / Inactive or Deleted
	 * @return Liste an SensorValueDataObject (Brick und letzter Brick Value)
	 */
	public List<SensorValueDataObject> getLatestValuesForBrickWithStatus(String status){
	
		// Maps the status name case-insensitively to a constant, so "active" and "ACTIVE" both
		// match. Any other name, including an empty string, throws RuntimeException, and a null
		// status throws NullPointerException from equalsIgnoreCase.
		List<SensorValueDataObject> retval = new ArrayList();
		List<BricksDataObject> brickIstWithStatus = null;
		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();
		
		// first check if the status is legal
		if (status.equalsIgnoreCase("Active")){
			brickIstWithStatus = bf.findAllBricksWithStatus(CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE);
		}
		else if (status.equalsIgnoreCase("Inactive")){
			brickIstWithStatus = bf.findAllBricksWithStatus(CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE);
		}
		else if (status.equalsIgnoreCase("Deleted")){
			brickIstWithStatus = bf.findAllBricksWithStatus(CONTSTANTINTERFACE.BRICK_STATUS_DELETED);
		}
		else{
			// throw an exception
			throw new RuntimeException("ERROR: STATUS ["+status+"] NOT SUPPORTED FOR BIRCK - ALLOWED is Active / Inactive");
		}
		Iterator<BricksDataObject> brickIstWithStatus_it =  brickIstWithStatus.iterator();
		while(brickIstWithStatus_it.hasNext()){
			BricksDataObject data = brickIstWithStatus_it.next();
			// The cast assumes the facade returns an ArrayList. The second argument 1 is meant to
			// cap the result at one value, and the size check below relies on that.
			ArrayList<BricksValueDataObject> bvdoL = (ArrayList<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueID(data.getUniqueId(),1);
			// One value adds a brick/value pair, none skips the brick entirely, and more than one
			// aborts the whole call with RuntimeException.
			if (bvdoL.size()==1){
				// only one result is expected
				SensorValueDataObject reselem = new SensorValueDataObject(data,bvdoL.get(0));
				retval.add(reselem);
			}
			else if (bvdoL.size()==0){
				continue;
			}
			else {
				// THIS SHOULD NEVER HAPPEN 
				throw new RuntimeException("ERROR: PC SHOULD NEVER COME IN HERE - RETURN SIZE IS LIMITED TO 1 BUT RECEIVED MORe THAT 1 DATA SET!!!"); 
			}
		}	
		return retval;
	}
	/**
	 * 
	 * @param status == Active / Inactive or Deleted
	 * @param pushPull == PUSH or PULL ( case insensitive it is supported to use capital or small letters )
	 * @return Liste an SensorValueDataObject (Brick und letzter Brick Value)
	 */
	public List<SensorValueDataObject> getLatestValuesForBrickWithStatus(String status, String pushPull){
		// Converts the case-insensitive status name to its CONTSTANTINTERFACE constant and passes
		// it on together with pushPull. An unknown name throws before any query runs.
		List<SensorValueDataObject> retval = null;
		
		if (status.equalsIgnoreCase("Active")){
			retval = getLatestValuesForBrickWithStatus(CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE,pushPull);
		}
		else if (status.equalsIgnoreCase("Inactive")){
			retval = getLatestValuesForBrickWithStatus(CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE,pushPull);
		}
		else if (status.equalsIgnoreCase("Deleted")){
			retval = getLatestValuesForBrickWithStatus(CONTSTANTINTERFACE.BRICK_STATUS_DELETED,pushPull);
		}
		else{
			// throw an exception
			throw new RuntimeException("ERROR: THE STATUS ["+status+"] NOT SUPPORTED FOR BIRCK - ALLOWED is Active / Inactive");
		}
		
		return retval;
	}
	
	
	/**
	 * 
	 * @param status int
	 * @param pushPull
	 * @return
	 */
	public List<SensorValueDataObject> getLatestValuesForBrickWithStatus(int status, String pushPull){
		
		List<SensorValueDataObject> retval = new ArrayList();
		List<BricksDataObject> brickIstWithStatus = null;
		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();
		
		// first check if the status is legal
		if (status == CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE || status == CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE ){
			// Active and inactive share this branch, deleted runs the same query in its own
			// branch, and any other int value throws RuntimeException.
			brickIstWithStatus = bf.findAllBricksWithStatus(status);
		}
		else if (status == CONTSTANTINTERFACE.BRICK_STATUS_DELETED){
			brickIstWithStatus = bf.findAllBricksWithStatus(status);
		}
		else{
			// throw an exception
			throw new RuntimeException("ERROR: STATUS ["+status+"] NOT SUPPORTED FOR BIRCK - ALLOWED is Active / Inactive");
		}
		Iterator<BricksDataObject> brickIstWithStatus_it =  brickIstWithStatus.iterator();
		while(brickIstWithStatus_it.hasNext()){
			BricksDataObject data = brickIstWithStatus_it.next();
			
			// Keeps only bricks whose push/pull mode matches case-insensitively, so "pull" matches
			// "PULL". A null pushPull matches nothing and yields an empty list. A brick whose own
			// pushpull is null throws NullPointerException.
			if (data.getPushpull().equalsIgnoreCase(pushPull)){
				// only bricks with the requested push / pull mode
				ArrayList<BricksValueDataObject> bvdoL = (ArrayList<BricksValueDataObject>) bvf.findBrickValueByBrickUniqueID(data.getUniqueId(),1);
				if (bvdoL.size()==1){
					// only one result is expected
					SensorValueDataObject reselem = new SensorValueDataObject(data,bvdoL.get(0));
					retval.add(reselem);
				}
				else if (bvdoL.size()==0){
					// A matching brick with no stored value is skipped rather than added with an
					// empty value.
					continue;
				}
				else {
					// THIS SHOULD NEVER HAPPEN 
					throw new RuntimeException("ERROR: PC SHOULD NEVER COME IN HERE - RETURN SIZE IS LIMITED TO 1 BUT RECEIVED MORe THAT 1 DATA SET!!!"); 
				}
			}
		}
		
		return retval;
	}
	
	/**
	 * Returns the latest bricks values for all active bricks
	 * @return
	 */
	public List<SensorValueDataObject> getLatestValuesForActiveBrick(){
		// Unlike the status-filtered variants, adds one entry per active brick whatever
		// findLastBrickValueForBrick returns, and looks values up by the brick's unique id.
		List<SensorValueDataObject> retval = new ArrayList();
	
		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf = new BricksValueFacade();
		
		List<BricksDataObject> bdo_l = bf.findAllBricksWithStatus(CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE);
		Iterator<BricksDataObject> bdo_it = bdo_l.iterator();
		while (bdo_it.hasNext()){
			BricksDataObject data = bdo_it.next();
			BricksValueDataObject bvdo = bvf.findLastBrickValueForBrick(data.getUniqueId());
			SensorValueDataObject reselem = new SensorValueDataObject(data,bvdo);
			retval.add(reselem);
		}
		return retval;
	}
	
	
	
	/**
	 * Uses filename as a full path. FileReader decodes with the platform default charset. Every
	 * line is re-terminated with "\n", so CRLF input comes back as LF with a trailing newline. An
	 * empty file gives "", while a missing or unreadable file gives null after a printed stack
	 * trace.
	 */
	protected String readJSTemplateFile(String filename) {
		BufferedReader br = null;
		String everything = null;
		try {
		    br = new BufferedReader(new FileReader(filename));
		    StringBuilder sb = new StringBuilder();
		    String line = br.readLine();

		    while (line != null) {
		        sb.append(line);
		        sb.append("\n");
		        line = br.readLine();
		    }
		    everything = sb.toString();
		} catch(FileNotFoundException fnfe){
			fnfe.printStackTrace();
		} catch(IOException ioe){
			ioe.printStackTrace();
		} finally {
		    // Closing in finally releases the reader on both the success and the error path.
		    try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return everything;
	}
	
	
	/**
	 * The synchronized keyword locks only this instance, so two different subclass instances can
	 * still write the same path concurrently.
	 */
	protected synchronized void saveNewJSFile(String filepathandname, String textToSave){
		
		File file = new File(filepathandname);
		
		// remove any previous version of the file
		file.delete();
		
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(textToSave);
			out.close();
		}catch (IOException e) {
			logger.error("ERROR: WRITING THE FILE ["+ filepathandname +"] RESULTED IN ERROR",e);
			// Unlike the reader, a write failure is logged and rethrown as an unchecked exception,
			// so callers do not continue with a half-written file unnoticed.
			throw new RuntimeException("ERROR: WRITING THE FILE ["+ filepathandname +"] FAILED", e);
		}
	

		
	}
	
	/**
	 * Returns true only when the configured document root names an existing directory. A missing
	 * path or a regular file gives false. A null setting throws BadApplicationConfiguration before
	 * the file system is touched.
	 */
	protected boolean isPresentationWarDeployed(){
		boolean retval = false;
		String docroot =null;
		docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
		if (docroot == null){
			throw new BadApplicationConfiguration("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
		}
		try {
			File file = new File(docroot);
			if (file.isDirectory()){
				// the docroot directory exists
				retval = true;
			}
			return retval;
		}catch(Exception ioe){
			// Any exception raised while checking the path, such as a SecurityException, is
			// reported as the same configuration error.
			logger.error("ERROR: APPLICATION NOT PROPERLY CONFIGURED - CHECK property docroot in FILE tmor.properties", ioe);
			throw new BadApplicationConfiguration("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
		}
		
	}
	
	/**
	 * Resolves the name against the configured root. A root of "/srv/tmor/" and a name of
	 * "js/a.js" give "/srv/tmor/js/a.js". FileWriter without append truncates existing content.
	 * The caller owns and must close the returned writer, and must check it for null, because
	 * errors are only logged.
	 */
	protected BufferedWriter prepareFile(String filename){
		BufferedWriter bw = null;
		String docroot = null;
		try{
		// open the file for writing and write the file
		docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
		logger.trace("prepareFile("+filename+") to: "+ docroot + filename );
		
		File file = new File(docroot + filename);

		// if file doesnt exists, then create it
		if (!file.exists()) {
			file.createNewFile();
		}

		FileWriter fw = new FileWriter(file.getAbsoluteFile());
		bw = new BufferedWriter(fw);
		} catch(IOException e){
			logger.error("ERROR: SOME IO EXCPETION THROWN WHEN WRITING FILE ["+ docroot + filename +"] - IS THE PRESENTATION WAR DEPLOYED?",e);
			e.printStackTrace();
		} 
		
		catch(Exception e ){
			logger.error("ERROR: SOMETHING ELSE WENT WRONG WHEN WRITING FILE ["+ docroot + filename +"] - IS THE PRESENTATION WAR DEPLOYED?",e);
			e.printStackTrace();
		}
		return bw;
	}
	
	protected boolean doesFileExist(String filename){
		// Starts as true, so if reading the configuration or the path throws, the file is reported
		// as existing.
		boolean retval = true;
		String docroot = null;
		try {
			docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
			File file = new File(docroot + filename);
			if (!file.exists()){
				retval = false;
			}
			
		}catch(Exception ex){
			logger.error("ERROR: CHECKING THE FILE ["+ filename +"] RESULTED IN ERROR",ex);
		}
		
		return retval;
	}
	
	/**
	 * Deletes the file under the configured root if it exists. Exceptions are logged and not
	 * propagated.
	 */
	protected boolean deleteFile(String filename){
		boolean retval = true;
		String docroot = null;
		try {
			docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
			File file = new File(docroot + filename);
			if (file.exists()){
				file.delete();
			}
		}catch(Exception ex){
			logger.error("ERROR: DELETING THE FILE ["+ filename +"] RESULTED IN ERROR",ex);
		}
		return retval;
	}
	
	

	
	/**
	 * Methode prepareFile
	 * @return 
	 */
	protected BufferedWriter prepareFile(String filename, String docroot){
		// Works like the single-argument prepareFile but takes the root from the caller, so files
		// can be written outside the configured document root. A null result again signals a
		// logged failure.
		BufferedWriter bw = null;
		
		try{
		// open the file for writing and write the file
		logger.trace("prepareFile("+filename+") to: "+ docroot + filename );	
		File file = new File(docroot + filename);

		// if file doesnt exists, then create it
		if (!file.exists()) {
			file.createNewFile();
		}

		FileWriter fw = new FileWriter(file.getAbsoluteFile());
		bw = new BufferedWriter(fw);
		} catch(IOException e){
			logger.error("ERROR: SOME IO EXCPETION THROWN WHEN WRITING FILE ["+ docroot + filename +"] - IS THE PRESENTATION WAR DEPLOYED?",e);
			e.printStackTrace();
		} 
		
		catch(Exception e ){
			logger.error("ERROR: SOMETHING ELSE WENT WRONG WHEN WRITING FILE ["+ docroot + filename +"] - IS THE PRESENTATION WAR DEPLOYED?",e);
			e.printStackTrace();
		}
		return bw;
	}
	
	/**
	 * Methode deleteFileFromDOCROOT
	 * @return 
	 */
	protected BufferedWriter deleteFileFromDOCROOT(String filename){
		BufferedWriter bw = null;
		// Unlike deleteFile, nothing here is wrapped in a try block, so an exception from the
		// configuration or the file system reaches the caller. An absent file is only logged as a
		// warning.
		String docroot = ServerEnvironmentSingleton.getInstance().DOC_ROOT_PRESENTATION;
		logger.trace("deleteFile("+filename+") to: "+ docroot + filename );		
		File file = new File(docroot + filename);

		if (file.exists()){
			file.delete();
		}
		else{
			logger.warn("deleteFile("+filename+") WARINING: FILE DOES NOT EXIST");
		}
		return bw;
	}


}
