package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.sensors.config.PropertiesFileReader;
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
 * Base class for preparing the presentation: JS templates are read from the
 * file system, configured with the data of the DB and written into the docroot.
 * 
 * USAGE: All classes extending this class can call the methods here to create
 * a presentation with our data.
 */
abstract class PrepareView implements Serializable {
	private static final long serialVersionUID = 290395217911658252L;

	private static Logger logger = Logger.getLogger(PrepareView.class);
	
	public PrepareView(){
	}
	
	
	/**
	 * Obtains the document root folder of the presentation WAR from the
	 * PropertiesFileReader. The paths depending on the environment are only
	 * printed to the console.
	 */
	protected String obtainDocRoot(){
		String pathfromroot = null;
		String jspath = null;
		// Only the wtp.deploy system property decides between the two layouts; the paths worked
		// out here are just printed and never returned.
		if(System.getProperty("wtp.deploy") == null){ //We are not in en Eclipse environmen so we run on a UNIX server
			System.out.println("UNIX ENVIRONMENT");
			pathfromroot = System.getProperty("catalina.base") + System.getProperty("file.separator") + "webapps" + System.getProperty("file.separator") + "TMOR";
			jspath = pathfromroot + System.getProperty("file.separator") + "js" + System.getProperty("file.separator");
		}else if(System.getProperty("wtp.deploy") != null){
			System.out.println("WINDOWS ENVIRONMENT");
			pathfromroot = System.getProperty("wtp.deploy") + System.getProperty("file.separator") + "TMOR";
			jspath = pathfromroot + System.getProperty("file.separator") + "js" + System.getProperty("file.separator");
		}
		System.out.println("     pathfromroot =" + pathfromroot);
		System.out.println("           jspath =" + jspath);
		System.out.println("    catalina.base =" + System.getProperty("catalina.base"));
		
		String retval = null;
		// The returned docroot comes only from the docroot property, not from the paths above, and
		// is null when that property is not set.
		retval = PropertiesFileReader.getInstance().getProperty("docroot");
		return retval;	
	}
	
	/**
	 * Obrains only the js directorx below the docroot - in a platform independet way too
	 */
	protected String obtainJSDir(){
		String docRoot = PropertiesFileReader.getInstance().getProperty("docroot");
		// With docroot "/srv/TMOR" and separator "/", this gives "/srv/TMOR/js/", with the
		// trailing separator, so a file name can be appended directly.
		String jspath = docRoot + System.getProperty("file.separator") + "js" + System.getProperty("file.separator");
		return jspath;
	}
	
	

	/**
	 * Returns a list of POJOs with the current value of each brick that has values
	 * in the DB. When the brick has no value at all, the field BrickValueDO within
	 * the POJO will be null. Values whose brick does not exist anymore are deleted.
	 * 
	 * NOTE: The length of the list is memory tight as it starts with all
	 * bricks registred in the DB - so this still can be improved
	 */
	public List<SensorValueDataObject> getLatestValuesForEachBrick(){
	    
		List<SensorValueDataObject> retval = new ArrayList<SensorValueDataObject>();
		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf   = new BricksValueFacade();

	    List<ValueCountOfBrickDataObject> vcb = bf.callGetValueCountOfBricks();//Note: There is no timerange here - becuase we want to know 'latest' so no use in setting one here....
	    Iterator<ValueCountOfBrickDataObject> vcb_it = vcb.iterator(); //get iterator
	    while(vcb_it.hasNext()){ //do the while loop thing ...
	        ValueCountOfBrickDataObject data = vcb_it.next();
			// The latest value is fetched before the brick lookup, so a value id whose brick is
			// gone still costs one query before its values are deleted.
			BricksValueDataObject bvdo = bvf.findLastBrickValueForBrick(data.getId());
			//But what if the brickvalue is the real latest - i.e. the barndnew last because just ste and saved to DB
			//and there is no brickUNiqueId in the Bricks table? Therfore, to maintain data integrity (foreign key constraint)
			//here we do:
			BricksDataObject bdo = bf.findBrickByUniqueId(data.getId()); //maybe this comes back as null!
			// A value whose brick id has no row in the brick table breaks the foreign key link, so
			// all values for that id are deleted and no POJO is made for it.
			if(bdo == null){ //that is we found a brick value whcise brick does not exsits anymore --> we dont want that
			    logger.warn("DELETING BRICK VALUE OBJECTS WITH AN BRICH UNIQUE ID OF [" + data.getId() + "] AS THE BRICK DOES NOT EXSISTS ANYMORE - To MAINTAIN DATA INTEGRITY");
			    String brickuniqueId = data.getId();
			    bvf.deleteAllBrickValueByBrickUniqueID(brickuniqueId);
			    //EOF keep data integrity
			}else{
			    
			        // The POJO is built even when the value lookup found nothing, so the value
			        // part may be null.
			        SensorValueDataObject reselem = new SensorValueDataObject(bdo, bvdo);
			        retval.add(reselem);
			 }
	    }
	    
		return retval;
	}
	

	/**
	 * Purpoes: Bulid a List<SensorVlaueDataObject> for a given status:
	 * We go for the only one brick vlaue we are interested in - this again,
	 * is obained over the current LOOKUP data. A single value POJO is added..
	 * Example: We still have some building blcoks delivering data and we are
	 * interested in only providing those building blocks.
	 */
	public List<SensorValueDataObject> getLatestValuesForBrickWithStatus(String status){
			List<SensorValueDataObject> retval = new ArrayList<SensorValueDataObject>();
			
			List<BricksDataObject> brickIstWithStatus = null;
			BricksFacade bf = new BricksFacade();
			BricksValueFacade bvf   = new BricksValueFacade();
			
			// Status words are matched ignoring case; Active, Inactive and Deleted map to 1, 0 and
			// -1, and anything else throws before any DB lookup.
			if(status.equalsIgnoreCase("Active")){
				brickIstWithStatus = bf.findAllBricksWithStatus(1);
			}else if(status.equalsIgnoreCase("Inactive")){ //we are to support status query for inctive building blocks
				brickIstWithStatus = bf.findAllBricksWithStatus(0);
			}else if(status.equalsIgnoreCase("Deleted")){ 
				brickIstWithStatus = bf.findAllBricksWithStatus(-1);
			}else{
				throw new RuntimeException("ERROR: STATUS [" + status + "] NOT SUPPORTED FOR BIRCK - ALLOWED is Active / Inactive");
			}
            
			Iterator<BricksDataObject> brickIstWithStatus_it = brickIstWithStatus.iterator();
			while(brickIstWithStatus_it.hasNext()){
			    BricksDataObject data = brickIstWithStatus_it.next();
			    //MAJOR STEP: --------- build POJO using a value from the lokup data -------------
			    ArrayList<BricksValueDataObject> bvdoL = (ArrayList) bvf.findBrickValueByBrickUniqueID(data.getUniqueId(),1);//limited to 1 element
			    if(bvdoL.size() == 1){ //shold bet he case
			        SensorValueDataObject reselem = new SensorValueDataObject(data,bvdoL.get(0));
			        retval.add(reselem);
			    }else if(bvdoL.size() == 0){ //means no Brick Value vor given Brick UNIQ ID.
			        //nothing to add
			    }else{
			        throw new RuntimeException("ERROR: PC SHOULD NEVER COME IN HERE - RETURN SIZE IS LIMITED TO 1 BUT RECEIVED MORe THAT 1 DATA SET!!!");
			    }
			    //EOF MAJOR STEP
			}
			return retval;
	    }

	
	
	/**
	 * Purpoes: Bulid a List<SensorVlaueDataObject> for a given status:
	 * We go for the only one brick vlaue we are interested in - this again,
	 * is obained over the current LOOKUP data. A single value POJO is added..
	 * Example: We still have some building blcoks delivering data and we are
	 * interested in olny providing those buliding blocks.
	 * - This method calls the one with the pushpull param.
	 * 
	 * @param status, allowed is Active, Inactive, Deleted
	 * @param pushPull, allowed is push, pull
	 */
	public List<SensorValueDataObject> getLatestValuesForBrickWithStatus(String status, String pushPull){
		List<SensorValueDataObject> retval = null;
		if(status.equalsIgnoreCase("Active")){
			retval = getLatestValuesForBrickWithStatus(1, pushPull);
		}else if(status.equalsIgnoreCase("Inactive")){ //we are to support status query for inctive building blocks
			retval = getLatestValuesForBrickWithStatus(0, pushPull);
		}else if(status.equalsIgnoreCase("Deleted")){ 
			retval = getLatestValuesForBrickWithStatus(-1, pushPull);
		}else{
			throw new RuntimeException("ERROR: THE STATUS [" + status + "] NOT SUPPORTED FOR BIRCK - ALLOWED is Active / Inactive");
		}
		return retval;
	}
	
	
	
    /**
     * Purpoes: Bulid a List<SensorVlaueDataObject> for a given status:
     * We go for the only one brick vlaue we are interested in - this again,
     * is obained over the current LOOKUP data. A single value POJO is added..
     * Example: We still have some building blcoks delivering data and we are
     * interested in olny providing those buliding blocks.
     * 
     * @param status: Allowed is 1 (Active), 0 (Inactive) and -1 (deleted)
     * @param pushPull: Allowed is push, pull
     */
	public List<SensorValueDataObject> getLatestValuesForBrickWithStatus(int status, String pushPull){
 		List<SensorValueDataObject> retval = new ArrayList<SensorValueDataObject>();
    
		List<BricksDataObject> brickIstWithStatus = null;
		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf   = new BricksValueFacade();
		
		// Status 1, 0 and -1 all reach the same query; any other number, such as 2, is rejected
		// before any DB access.
		if(status == 1 || status == 0){
		    brickIstWithStatus = bf.findAllBricksWithStatus(status);
		}else if(status == -1){
		    brickIstWithStatus = bf.findAllBricksWithStatus(status);
		}else{
		    throw new RuntimeException("ERROR: STATUS [" + status + "] NOT SUPPORTED FOR BIRCK - ALLOWED is Active / Inactive");
		}
        
		Iterator<BricksDataObject> brickIstWithStatus_it = brickIstWithStatus.iterator();
		while(brickIstWithStatus_it.hasNext()){
		    BricksDataObject data = brickIstWithStatus_it.next();
		    // Bricks whose push/pull mode differs from the argument are skipped, compared ignoring
		    // case; a brick with a null push/pull value makes this throw a NullPointerException.
		    if(data.getPushpull().equalsIgnoreCase(pushPull)){
					//MAJOR STEP: --------- build POJO using a value from the lookup data -------------
				    ArrayList<BricksValueDataObject> bvdoL = (ArrayList) bvf.findBrickValueByBrickUniqueID(data.getUniqueId(),1);//limited to 1 element
				    if(bvdoL.size() == 1){ //shold bet he case
				        SensorValueDataObject reselem = new SensorValueDataObject(data,bvdoL.get(0));
				        retval.add(reselem);
				    }else if(bvdoL.size() == 0){ //means no Brick Value vor given Brick UNIQ ID.
				        //nothing to add
				    }else{
				        // A size above 1 can only mean the limit of 1 was not applied, so this is
				        // treated as a broken contract and the whole call fails.
				        throw new RuntimeException("ERROR: PC SHOULD NEVER COME IN HERE - RETURN SIZE IS LIMITED TO 1 BUT RECEIVED MORe THAT 1 DATA SET!!!");
					}
				    //EOF MAJOR STEP
		    }
		}
		return retval;
	    
	}
	
	
	
	/**
	 * Returns a list of POJOs for the active bricks in the DB - with the
	 * current value of each brick.
	 */
	public List<SensorValueDataObject> getLatestValuesForActiveBrick(){
		List<SensorValueDataObject> retval = new ArrayList<SensorValueDataObject>();
		BricksFacade bf = new BricksFacade();
		BricksValueFacade bvf   = new BricksValueFacade();
		
		List<BricksDataObject> bdo_l = bf.findAllBricksWithStatus(1);
		
		Iterator<BricksDataObject> bdo_it = bdo_l.iterator();
		while(bdo_it.hasNext()){
		    BricksDataObject data = bdo_it.next();
		    // Every active brick gets an entry, even one with no value yet, in which case the
		    // value part of the POJO may be null.
		    BricksValueDataObject bvdo = bvf.findLastBrickValueForBrick(data.getUniqueId());
		    SensorValueDataObject reselem = new SensorValueDataObject(data,bvdo);
		    retval.add(reselem);
		}
		return retval;
	}
	
	
	
	/**
	 * Reads an JS Template file from file system and return it as a string.
	 * Returns null if an exception is thrown - eg file not found.
	 */
	protected String readJSTemplateFile(String filename){
		 BufferedReader br = null;
         String everything = null;
        try {
            br = new BufferedReader(new FileReader(filename));
            StringBuilder sb = new StringBuilder();
            // Lines are read one at a time and each gets a "\n" added, so CRLF endings come back
            // as LF and a final newline is always added.
            String line = br.readLine();
 
            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = br.readLine();
            }
            everything = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
	 * Saves new JS file - exceptions while writing are ignored.
	 * 
	 * Tip: when there are problems - check that these files are not opened in eclipse or the like
	 * at this time, writing then will fail!
	 */
	protected synchronized void saveNewJSFile(String filepathandname, String textToSave){
		File file = new File(filepathandname);
		// The old file is deleted first, so if the write below fails the old content is already
		// gone.
		file.delete();
		try {
			 
    		// An IOException here is swallowed, and the writer is not closed when write throws, so
    		// a failed save is silent.
    		BufferedWriter out = new BufferedWriter(new FileWriter(file));
		    out.write(textToSave);
		    out.close();
    	} catch (IOException e) {
    	}
	}
	
	
	
	/**
	 * Checks if the presentation war is deployed. This is done only by checking
	 * the full path of the docroot - when read from the tmor.properties files -
	 * and check if it is a directory
	 * 
	 * @return true if the docroot is a directory
	 */
	protected boolean isPresentationWarDeployed(){
		boolean retval = false;
		
		File file;
		String docroot = null;
		docroot = PropertiesFileReader.getInstance().getProperty("docroot");
		// A missing docroot property is a configuration error and throws, rather than being
		// reported as "not deployed".
		if(docroot == null){
			throw new BadApplicationConfiguration("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
		}
		try{
			file = new File(docroot);
			// Only existence as a directory counts; a plain file at that path gives false.
			if(file.isDirectory()){ //is the docroot present
				retval = true;
			}
		}catch(Exception ioe){
			logger.error("ERROR: APPLICATION NOT PROPERLY CONFIGURED - CHECK property docroot in FILE tmor.properties", ioe);
			throw new BadApplicationConfiguration("ERROR: docroot PROPERTY IS NOT CONFIGURED - IT IS NULL - CHECK FILE tmor.properties");
		}
		//Note retval is false if docroot is not present
		return retval;
	}
	
	
	/**
	 * Creates the file in the DOCROOT if needed and prepares it for writing.
	 * Returns null if the file could not be opened.
	 * 
	 * @param filename is filename and path, e.g. /js/tmpl-customers.js
	 * @return the writer for the file
	 */
	protected BufferedWriter prepareFile(String filename){
		BufferedWriter bw = null;
		String docroot = null;
		try{
  			docroot = PropertiesFileReader.getInstance().getProperty("docroot");
  			logger.trace("prepareFile(" + filename + ") to: " + docroot + filename);
  			// The file name is appended to docroot as is, so it must start with a separator, as in
  			// "/js/tmpl-customers.js".
  			File file = new File(docroot + filename);
			// if file doesn't exists, then create it
			if (!file.exists()) {
				file.createNewFile();
			}
 			// FileWriter truncates any existing content, so the caller writes a fresh file and
 			// must close the writer.
 			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);
		}catch(IOException e){
		    logger.error("ERROR: SOME IO EXCPETION THROWN WHEN WRITING FILE [" + docroot + filename + "] - IS THE PRESENTATION WAR DEPLOYED?", e);
		    e.printStackTrace();
		}catch(Exception e){
		    logger.error("ERROR: SOMETHING ELSE WENT WRONG WHEN WRITING FILE [" + docroot + filename + "] - IS THE PRESENTATION WAR DEPLOYED?", e);
		    e.printStackTrace();
		}
		
		// Null is returned on any failure, so callers must check before writing.
		return bw;
	}
	
	
	
	/**
	 * Deletes a file in the docroot
	 * 
	 * @param filename is filename and path, e.g. /js/tmpl-customers.js
	 * @return always null
	 */
	protected BufferedWriter deleteFileFromDOCROOT(String filename){
		BufferedWriter bw = null;
		String docroot = PropertiesFileReader.getInstance().getProperty("docroot");
		logger.trace("deleteFile(" + filename + ") to: " + docroot + filename);
		File file = new File(docroot + filename);
		
		// A missing file only logs a warning; a false result from delete is not checked.
		if (file.exists()) {
			file.delete();
		}else{
		    logger.warn("deleteFile(" + filename + ") WARINING: FILE DOES NOT EXIST");
		}
		// The writer is never set, so this always returns null.
		return bw;
	}
	
}
