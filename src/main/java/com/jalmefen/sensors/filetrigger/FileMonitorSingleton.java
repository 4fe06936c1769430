package com.jalmefen.sensors.filetrigger;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import com.tortario.serverside.hibernate.facade.BrickDirectRuleFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.CalibrationFacade;
import com.jalmefen.exceptions.BadDataInputRuntimeException;
import com.jalmefen.exceptions.BadFileContentRuntimeException;
import com.jalmefen.sensors.adc.ADCDataMapperSingleton;
import com.jalmefen.sensors.businesslogic.JSONFileUpdate;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.ruleengine.RulesEngine;
import com.jalmefen.util.global.dto.BrickDirectRuleDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;
import com.jalmefen.util.global.dto.CalibrationValueUpdateObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Single entry point that turns one file received from a brick into stored values, moved command
 * files and rule runs. The brick list passed in is the in-memory lookup for every brick id
 * mapping; none of the lookups below query the database for it.
 */
public class FileMonitorSingleton
{

	private static FileMonitorSingleton instance = null;
	private static Logger logger = Logger.getLogger(FileMonitorSingleton.class.getName());
		
	/**
	 * Static and shared by every caller. It holds received messages so that repeats with the same
	 * correlation id and command can be counted; the synchronized methods below lock on the
	 * instance, not on this list.
	 */
	private static ArrayList<BricksValueDataObject> recentlyReceivedData = new ArrayList<BricksValueDataObject>();

	protected FileMonitorSingleton()
	{
		// Exists only to defeat instantiation.
	}

	/**
	 * Creates the instance lazily on the first call and returns that same object afterwards.
	 */
	public static FileMonitorSingleton getInstance()
	{
		logger.debug("-----> FileMonitorSingleton.getInstance() ");
		if (instance == null)
		{
			instance = new FileMonitorSingleton();
			logger.info("instance == null - NOW " + instance);
		}
		logger.debug("<----- FileMonitorSingleton.getInstance() " + instance);
		return instance;
	}

	/***
	 * Start the pipes procedure<br>
	 * 1. 	Create or update object BricksValueDataObject<br>
	 * 2.	Lookup correct brickstUUID from BricksDataObject<br>
	 * 3. 	Store it as BricksValueDataObject and persist - 
	 * 		use CreateJsonFileForDataPull to create the JSON file for pull bricks
	 * 3.1	If an event - use CreateJsonFileForDataPushEvent to create a JSON file
	 * 4. 	Trigger rule engine
	 * @param filename
	 * @param listofbricks
	 */
	public synchronized void processFileAsDataPushEvent( String filename, List<BricksDataObject> listofbricks)
	{
		logger.debug("-----> FileMonitorSingleton.processFileAsDataPushEvent("+filename+") " + this);
		// Only the last line of the file is parsed. An empty or unreadable file yields null here,
		// and the command check below then throws a NullPointerException.
		BricksValueDataObject bvdo = this.readFileAndReturnDataObject(filename);
		// Stored only if no similar entry is already queued, so the first copy of a message stays
		// in the queue. processFileND relies on the count this leaves behind.
		this.addToRecentlyReceivedData(bvdo);
		
		// Exact, case-sensitive match on the command set by processLine; any command not listed
		// here ends in the RuntimeException below.
		if(bvdo.getCommand().equals("RDOP"))
			processFileRDOP( listofbricks, bvdo);
		else if(bvdo.getCommand().equals("RADC"))
			processFileRADC( listofbricks, bvdo);
		else if(bvdo.getCommand().equals("RCOORDIADC"))
			processFileRCOORDIADC( filename, listofbricks, bvdo);
		else if(bvdo.getCommand().equals("RDOW"))
			processFileRDOW( listofbricks, bvdo);
		else if(bvdo.getCommand().equals("SLIST") || bvdo.getCommand().equals("PLIST"))
		{
			// The returned property value is not used; SLIST and PLIST only fall through to the
			// index counter update.
			PropertiesFileReader.getInstance().getProperty("filetrigger.dir.brickconfig");
		}
		else if(bvdo.getCommand().equals("PING") || bvdo.getCommand().equals("PING"))
		{
			// nothing to process for a ping
		}
		else if(bvdo.getCommand().equals("ND"))
			processFileND( bvdo);
		else if(bvdo.getCommand().equals("EVENT"))
			processEvent( listofbricks, bvdo);
		else if(bvdo.getCommand().equals("RULE"))
			processFileRULE( listofbricks, bvdo);
		else
		{
			logger.error("ERROR: THIS COMMAND ["+bvdo.getCommand()+"] IS NOT KNOWN - CHECK WHAt YOU GET FROM THE BRICK! - EXPECTED IS PING, EVENT, PLIST, SLIST etc...");
			throw new RuntimeException("ERROR: THIS COMMAND ["+bvdo.getCommand()+"] IS NOT KNOWN - CHECK WHAt YOU GET FROM THE BRICK! - EXPECTED IS PING, EVENT, PLIST, SLIST etc...");
		}

		// these commands are handled above and are not persisted here
		if( bvdo.getCommand().equals("EVENT") ||
			bvdo.getCommand().equals("PING") ||
			bvdo.getCommand().equals("SLIST") ||  
			bvdo.getCommand().equals("PLIST") ||  
			bvdo.getCommand().equals("RDOW") ||
			bvdo.getCommand().equals("RDOP") ||
			bvdo.getCommand().equals("ND") ||
			bvdo.getCommand().equals("RULE") ||
			bvdo.getCommand().equals("RADC")||
			bvdo.getCommand().equals("RCOORDIADC"))
		{
			// Do not persist on puprose!
		}
		else
		{
			// Rewrites the brick id on bvdo itself, so valueWithForeignKey and bvdo are the same object from
			// here on.
			BricksValueDataObject valueWithForeignKey = this.replaceBuidByForeignKey(listofbricks, bvdo);
			BricksValueUpdateObject bvuo = new BricksValueUpdateObject(valueWithForeignKey);
			BricksValueFacade bvf = new BricksValueFacade();
			BricksValueDataObject persisted = bvf.createBrickValue(bvuo);
			String jsonfilename = this.createJsonFIlename(listofbricks, valueWithForeignKey);
			// The prefix comes from createJsonFIlename: "data_pushevent_" for push bricks and
			// "data_" for pull bricks.
			if(jsonfilename.startsWith("data_pushevent_") )
			{
				logger.debug("its a push event --> target result file is: "+jsonfilename);
			}
			else 
			{
				logger.debug("its a pull  --> target result file is: "+jsonfilename);
				CreateJsonFileForDataPull pushit= new CreateJsonFileForDataPull();
				BricksDataObject bdo = this.obtainBrickDataObjectFromValueObjec(listofbricks, bvdo);
				pushit.createMinMaxAvgDataJsonFile(bdo, jsonfilename);
			}		
			
			RulesEngine re = new RulesEngine( listofbricks);
			re.processRule(persisted);
		}
		// Runs for every command that did not throw, including PING.
		JSONFileUpdate pv = new JSONFileUpdate();
		pv.updateIndexCounterJSONFile();

		logger.debug("<----- FileMonitorSingleton.processFileAsDataPushEvent("+filename+") " + this);
	}

	/**
	 * Stores the ND information of the brick as a system property and moves the matching findall command file.
	 * @param bvdo
	 */
	private void processFileND(BricksValueDataObject  bvdo)
	{
		logger.debug("--> processFileND(" + bvdo + ")");

		// Very important
		// Write down the [brickUUID, commandType, timestamp] under a unique key
		
		String keypre = "ndkey";
		int keyCounter = 0;
		String keyValue ="";
		// Scans ndkey1, ndkey2 and so on. It stops at the first free key, or at the key whose
		// first 16 characters equal this brick id, so each brick keeps one slot. Example: ndkey1
		// for another brick and ndkey2 free gives storekey "ndkey2".
		while( keyValue!=null)
		{
			keyCounter++;
			String key = keypre+keyCounter;
			keyValue = System.getProperty(key);
			if(keyValue==null || keyValue.isEmpty())
			{
				break;
			}
			else 
			{
				// Assumes every stored value is at least 16 characters long; a shorter value
				// throws StringIndexOutOfBoundsException.
				String brickid = keyValue.substring(0, 16);
				if(brickid.equals(bvdo.getBrickstuniqueId()))
				{
					// do not overwrite it again - this is important!
					break;
				}
			}
		}
		// store/override - keyValue shall hold the ND Information
		String storekey = keypre + keyCounter; 
		// FORMAT: 	[0] brickUUID,  [1] command ND,  [2] Timestamp of FromBrickFileCreationDate
		System.setProperty(storekey, bvdo.getBrickstuniqueId() + "\t" + "ND" + "\t" + bvdo.getCreatedtimestamp() );
		logger.info("SOTRED UNDER KEY [" + storekey + "] INFORMATION ["+System.getProperty(storekey)+"]");
		logger.info("<-- processFileND(" + bvdo + ")");		

		
		File theone = this.findNDFileinToBrick(  bvdo);
		// A count of 1 means only the queued copy of this message matches. A count above 1 means a
		// repeat and throws. A count of 0 with a file present falls through and does nothing.
		if(theone!=null &&  this.findInRecentlyReceivedData(bvdo)==1)
		{
			this.copyAndDeleteFile(theone);
		}
		else if(theone!=null && this.findInRecentlyReceivedData(bvdo) > 1)
		{
			throw new RuntimeException("ERROR: CANT FIND THE ND COMMAND findall FILE IN TOBRICK FOLDER WITH Timestamp ["+bvdo.getCreatedtimestamp()+"]");
		}
		else if(theone==null && this.findInRecentlyReceivedData(bvdo)==1)
		{
			// do nothing
		}

		logger.debug("<-- processFileND(" + bvdo + ")");
		
	}

	
	
	/**
	 * Counts the queued messages that match bvdo on the brick id, correlation id and command check
	 * in isSimialOnXbeeBrickIDCorrelCMD. Expired entries are pruned first, so the result depends
	 * on the current time.
	 */
	private int findInRecentlyReceivedData( BricksValueDataObject bvdo)
	{
		this.removesFromRecentlyReceivedData();
		
		int retval = 0;
		logger.debug("FILEMONITOR RECENTLY RECEIVED DATA LENGTH: [" + this.getRecentlyReceivedData().size() + "]");
		int counter=0;
		ArrayList<BricksValueDataObject> rqueue = this.getRecentlyReceivedData();
		for (int i=0; i<rqueue.size();i++)
		{
			BricksValueDataObject bval = rqueue.get(i);
			if(bval.isSimialOnXbeeBrickIDCorrelCMD(bvdo))
				counter++;
		}
		retval=counter;
		logger.debug("FOUND [" + counter + "] ELEMENTS WINTH CORREL ["+	bvdo.getXbeeCorrelID() +"] AND COMMAND ["+bvdo.getCommand()+"] IN RECEIVED DATA LENGTH: [" + this.getRecentlyReceivedData().size() + "]");
		return retval;
	} 
	
	
	
	/**
	 * Returns true only when bvdo was appended, which happens when no similar message is queued.
	 */
	private boolean addToRecentlyReceivedData(BricksValueDataObject bvdo)
	{
		int count = this.findInRecentlyReceivedData(bvdo);
		boolean retval = false;
		if(count==0)
		{
			this.getRecentlyReceivedData().add(bvdo);
			retval=true;
		}
		
		return retval ;
	} 

	/**
	 * Drops queue entries whose created timestamp is older than the limit below and returns how
	 * many were removed. Each entry must have a non-null created timestamp.
	 */
	private int  removesFromRecentlyReceivedData()
	{
		int retval =0;

		int counter=0;
		ArrayList<BricksValueDataObject> rqueue = this.getRecentlyReceivedData();
		logger.debug("RECENTLY RECEIVED QUEUE HAS [" + rqueue.size() + "] COUNT");
		long now = System.currentTimeMillis();
		for (int i=0; i<rqueue.size();i++)
		{
			BricksValueDataObject bval = rqueue.get(i);
			long valuets = bval.getCreatedtimestamp().getTime();
			// The age is in milliseconds and is compared against 1000 times this value.
			long timetolife = 7200000L;
			if ((now - valuets) > (1000L*timetolife) )
			{
				BricksValueDataObject ff =rqueue.remove(i);
				logger.debug("REMOVE ELEMENT ["+ff+"] ");
				counter++;
			}
		}
		
		logger.debug("REMOVED ["+counter+"] ELEMENTS ");
		retval=counter;
		return retval ;
	} 
	
	
	
	/**
	 * Returns the last file in the toBrick directory whose path contains both "findall" and the
	 * correlation id, or null if there is none. More than one match only logs an error. A missing
	 * directory throws.
	 */
	private File findNDFileinToBrick(BricksValueDataObject bvdo)
	{
		File retval = null;

		String toBrickDir = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");
		int counter = 0;
		File dir = new File(toBrickDir);
		
		if(dir.exists())
		{
			File[] listFiles = dir.listFiles();
			for (int i = 0; i < listFiles.length; i++)
			{
				File listFile = listFiles[i];
				if(listFile.isFile() && listFile.getAbsoluteFile().toString().contains("findall") && listFile.getAbsoluteFile().toString().contains( bvdo.getXbeeCorrelID()))
				{
					retval =listFile;
					counter++;
				}
			}
			if(counter>1)
			{
				logger.error("ERROR: WE fOUND ["+counter+"] findall ND COMMAND FILES - EXPECTED: 1. WE RETuRN ONLY ["+retval.getName()+"] - THE LAST oNE IN THE LIST");
			}
			else if(counter==0)
			{
				logger.error("ERROR: WE fOUND ["+counter+"] findall ND COMMAND FILES - EXPECTED: 1. WE RETuRN NULL");
			}
		
			return retval;
		}
		else
		{
			logger.fatal("FATAL: THE DIRECTORY filetrigger.dir.tobrick ["+toBrickDir+"] DOES NOt EXIST - CAN NOT FIND ND findall COMMAND FILES - CHECK FILESYSTEM!!");
			throw new RuntimeException("FATAL: THE DIRECTORY filetrigger.dir.tobrick ["+toBrickDir+"] DOES NOt EXIST - CAN NOT FIND ND findall COMMAND FILES - CHECK FILESYSTEM!!");			
		}
			
	}
	
	
	
	/**
	 * Remember structure <br>
	 * RDOP:	10	RDOP	55.00	[B0,B1,B2,B3,B4,B5,B6,B7]
	 * Strategy:<br>  
	 * The system knows from his database all DigitalInputOutputOnOneWirePin which are active<br>
	 * Look and cycle for each of them the value like B0 is 0<br>
	 * Find the file and brick Object which has the matching correlID<br>
	 * Note: this processing only works with one wire interface at present!<br>
	 * @param listofbricks
	 * @param bvdo
	 */
	private void processFileRDOP(List<BricksDataObject> listofbricks, BricksValueDataObject  bvdo)
	{
		logger.debug("--> processFileRDOP(" + bvdo + ")");
		// find the related write file
		String tobrickdir = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");
		File folder = new File(tobrickdir);
		File[] listOfAllFilesToBrick = folder.listFiles();			    
		
		ArrayList<File> filesContainingCorrelID = new ArrayList<File>();
		for (int i = 0; i < listOfAllFilesToBrick.length; i++)
		{
			File afile = listOfAllFilesToBrick[i];
			if(afile.getName().contains(bvdo.getXbeeCorrelID()))
				filesContainingCorrelID.add(afile);
		}
		
		if (filesContainingCorrelID.size() == 0)
		{
			// TODO very important! - add response to database 
			logger.warn("WARNING: COMMAND FILE WITh THIS CORREL ["+bvdo.getXbeeCorrelID()+"] ID NOT FOUND");
		}
		else if (filesContainingCorrelID.size() > 1)
		{
			logger.warn("WARNING: MORE THAN 1 COMMAND FILE WITh THIS CORREL ID FOUND");
		}
		else if (filesContainingCorrelID.size() == 1)
		{
			// The command file is deleted here, not moved to the processed folder as in the other
			// handlers.
			File thisFile = filesContainingCorrelID.get(0);
			// delete this file
			thisFile.delete();
			
				// 10	RDOP	55.00	[B0,B1,B2,B3,B4,B5,B6,B7]
				// create BricksValueDataObject for each digital pin, store and persist each pin value

				String portvalues = bvdo.getReadingtype();
				// Exactly 8 characters are required, one per pin, with the highest pin first.
				if(portvalues == null || portvalues.length()!=8)
				{
					logger.error("ERROR: WE EXPECTED TO HAVE A LENGTH OF 8 FOR THE PORT VALUES (B7 - B0) - BUT WE REICEVED ["+portvalues+"]");
					throw new RuntimeException("ERROR: WE EXPECTED TO HAVE A LENGTH OF 8 FOR THE PORT VALUES (B7 - B0) - BUT WE REICEVED ["+portvalues+"]");
				}

				for (int ip = 0; ip < 8; ip++)
				{
					// Character index ip maps to pin 7 - ip. Example: "10000000" gives B7=1 and B0
					// to B6=0.
					String portnr = new Integer(7-ip).intValue()+"";
					String portval  = portvalues.substring(ip, ip+1);
					// Each character must be a decimal digit, otherwise NumberFormatException is
					// thrown in the middle of the loop, after earlier pins have already been
					// persisted.
					int portvalnr = new Integer(portval);

					// Pin brick ids look like "<brick id>_B7". A pin with no matching brick is
					// skipped silently.
					String brickuID = (""+bvdo.getBrickstuniqueId()) + "_" + "B" + portnr;
					BricksFacade bf = new BricksFacade();
					Collection<BricksDataObject> res = bf.findBrickByBrickUniqueId(brickuID);
					
					if(res == null || res.size()==0)
					{
						// unknown brick with this port nr - ignore it, this is not an error
					}
					else if (res.size() > 1)
					{
						logger.error("ERROR: WE EXPECTED ONLY ONE BRICK WITH BRTICKUNIQUE ID = ["+brickuID+"] - BUT WE FOUND ["+res.size()+"]");
						throw new RuntimeException("ERROR: WE EXPECTED ONLY ONE BRICK WITH BRTICKUNIQUE ID = ["+brickuID+"] - BUT WE FOUND ["+res.size()+"]");			
					}
					else if(res.size() == 1)
					{

						// now you have the exact one - lets persist it and store it in the db
						Iterator<BricksDataObject> res_it = res.iterator();
						BricksDataObject thisBrick = res_it.next();
						// Only bricks with status 1 are stored and passed to the rules engine; any
						// other status drops the value without a log.
						if(thisBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE)
						{
							BricksValueFacade bvf = new BricksValueFacade();
							BricksValueUpdateObject bvuo = new BricksValueUpdateObject(bvdo);
							bvuo.setBrickstuniqueId(thisBrick.getUniqueId());
							bvuo.setReadingvalue(new BigDecimal(portvalnr));
							bvuo.setReadingtype("I");
							BricksValueDataObject persisted = bvf.createBrickValue(bvuo);
							logger.info("PERSISTED BricksValueDataObject ["+persisted+"]");
							RulesEngine re = new RulesEngine( listofbricks);
							re.processRule(persisted);
						}
					}
				}
		}
				
		logger.debug("<-- processFileRDOP(" + bvdo + ")");
	}

	
	/**
	 * Handles a RULE message. The reading port must hold the numeric id of the rule that fired.
	 * The rule is looked up among the direct rules of the brick, and the value is mapped onto the
	 * port brick that the rule operation pairs with.
	 */
	private void processFileRULE(List<BricksDataObject> listofbricks, BricksValueDataObject bvdo)
	{
		// Remember that this rule is triggered from the stimulant, it is not a real RULE in the DB yet!
		logger.debug("--> processFileRULE(" + listofbricks.size() + ", "+bvdo+")");
		// TODO this is very important - it needs to add to CalibrationFacade too - for Calibration purpose!
		// TODO Add handling for ANALOG input rules!
		BrickDirectRuleFacade bdrf = new BrickDirectRuleFacade();
		List<BrickDirectRuleDataObject> ruleForBrick = bdrf.findBrickDirectRulesByBrickUniqueId( bvdo.getBrickstuniqueId());
		BrickDirectRuleDataObject aRule = null;
		boolean hasFoundRule = false;
		int triggeredByRule = -1;
		
		for (int i = 0; i < ruleForBrick.size(); i++)
		{
			aRule = ruleForBrick.get(i);

			try
			{
				// Parsed inside the loop, so a non-numeric port only throws when the brick has at
				// least one direct rule. With no rules, the method reaches the "not found" branch
				// and throws there instead.
				triggeredByRule = new Integer(bvdo.getReadingport());
			}
			catch (NumberFormatException nfoe)
			{
				throw new BadDataInputRuntimeException("ERROR: CANT FIGURE OUT WHICH RULE TRIGGERED THIS DATA - WE EXPECT A NUMBER BUT RECEIVED THIS ["+bvdo.getReadingport()+"]");
			}
			
			if( aRule.getRuleId()==triggeredByRule)
			{
				hasFoundRule = true;
				break;
			}
		}
		

		if(hasFoundRule)
		{
			// aRule is the rule that matched, because the loop breaks on a match. A status of 0 or
			// below ends the method silently.
			if(aRule.getStatus()> 0)
			{
				// rule is active
				// set input type to Rule
				bvdo.setInputtype(2);
				boolean foundTargetBrick = false;
				BricksDataObject bdo = null;				
				for (int h = 0; h<listofbricks.size(); h++)
				{
					bdo =listofbricks.get(h);
					// The brick list ids must be at least 16 characters long; the first 16 are
					// compared with the id from the file, which has no port suffix.
					String bricksUniqueIdTrunk = bdo.getBrickuniqueid().substring(0, 16);
					// Operation codes pair with ports: 3 with OW, 13 with F1, 23 with F2, 33 with
					// F3. A brick is only a candidate when its port matches the operation of the
					// rule.
					if( bdo.getBrickportid().equals("OW") && aRule.getOperation() == 3)
					{
						if(bricksUniqueIdTrunk.equals(bvdo.getBrickstuniqueId()))
						{
							// Unique ID is STRIPPED - include portnumber
							bvdo.setBrickstuniqueId(bdo.getUniqueId());
							bvdo.setReadingtype("C"); // observer or calibration (testing)
							foundTargetBrick = true;
							// do not set a value - this is no DO value
							break;
						}
					}
					else if( bdo.getBrickportid().equals("F1") && aRule.getOperation() == 13)
					{
						if(bricksUniqueIdTrunk.equals(bvdo.getBrickstuniqueId()))
						{
							// Unique ID is STRIPPED - include portnumber
							bvdo.setBrickstuniqueId(bdo.getUniqueId());
							bvdo.setReadingtype("A"); // observer or calibration (testing)
							foundTargetBrick = true;
							// it is ANALOG value
							// TODO Add handling for ANALOG input rules!
							break;
						}										
					}
					else if(bdo.getBrickportid().equals("F2") && aRule.getOperation() == 23)
					{
						if(bricksUniqueIdTrunk.equals(bvdo.getBrickstuniqueId()))
						{
							bvdo.setBrickstuniqueId(bdo.getUniqueId());
							bvdo.setReadingtype("A"); // observer or calibration (testing)
							foundTargetBrick = true;
							// it is ANALOG value
							// TODO Add handling for ANALOG input rules!
							break;
						}										
					}
					else if(bdo.getBrickportid().equals("F3") && aRule.getOperation() == 33)
					{
						if(bricksUniqueIdTrunk.equals(bvdo.getBrickstuniqueId()))
						{
							bvdo.setBrickstuniqueId(bdo.getUniqueId());
							bvdo.setReadingtype("A"); // observer or calibration (testing)
							foundTargetBrick = true;
							// it is ANALOG value
							// TODO Add handling for ANALOG input rules!
							break;
						}										
					}
					else
					{
						// DO NOT SUPPORT
						continue;
					}
				}
				if(foundTargetBrick)
				{
					// bdo is the brick the loop broke on, and its status decides whether the value
					// is persisted.
					this.processFilRuleNormalProcessing( listofbricks, bdo, bvdo);
				}
				else
				{
					throw new RuntimeException("ERROR: NO BRICK WITH BrickuniqueId ["+bvdo.getBrickstuniqueId()+"] FOUND - CHECK RULE FILE IN FROM BRICK FOLDER AS WELL AS THE DB HOLDING THE BRICK UNIQUE ID!!!");			
				}
			}
			else
			{
				// rule is deleted
				// DO NOTHING
			}
		}
		else
		{
			logger.error("ERROR WHILe SEARCHING IN toBrick FOLDER FOR FILE WITH CORRELID ["+bvdo.getXbeeCorrelID()+"]");
			throw new RuntimeException("ERROR WHILe SEARCHING IN toBrick FOLDER FOR FILE WITH CORRELID ["+bvdo.getXbeeCorrelID()+"]");
		}
		
		logger.debug("<-- processFileRULE(" + listofbricks.size() + ", "+bvdo+")");
		
	}

	
	
	/**
	 * RDOW reply handling. Exactly one toBrick command file must contain the correlation id. Zero
	 * or several only log a warning, and nothing is persisted in that case.
	 */
	private void processFileRDOW(List<BricksDataObject> listofbricks, BricksValueDataObject bvdo)
	{
		logger.debug("--> processFileRDOW(" + listofbricks.size() + ", "+bvdo+")");
			
		// find the related write file
		String tobrickdir = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");
		File folder = new File(tobrickdir);
		File[] listOfAllFilesToBrick = folder.listFiles();			    
		
		// search for the command received from brick - there should be only 1
		// need to know the properties of this file (ReadingPort)
		ArrayList<File> filesContainingCorrelID = new ArrayList<File>();
		for (int i = 0; i < listOfAllFilesToBrick.length; i++)
		{
			File afile = listOfAllFilesToBrick[i];
			if(afile.getName().contains(bvdo.getXbeeCorrelID()))
				filesContainingCorrelID.add(afile);
		}
		
		if (filesContainingCorrelID.size() == 0)
		{
			// TODO very important! - add response to database 
			logger.warn("WARINING: NO COMMAND FILE WITh CORREL ID ["+bvdo.getXbeeCorrelID()+"] FOUND IN FILE DIR ["+tobrickdir+"]");
		}
		else if (filesContainingCorrelID.size() > 1)
		{
			logger.warn("WARINING: MORE THAN 1 COMMAND FILE WITh CORREL ID ["+bvdo.getXbeeCorrelID()+"] FOUND IN FILE DIR ["+tobrickdir+"]");
		}
		else if (filesContainingCorrelID.size() == 1)
		{
			File thisFile = filesContainingCorrelID.get(0);
			
			// now read the matching file and parse it, you need the readingport - normally it is F1, F2, F3 for analog pin 1,2 anc 3 or... on or off
			// for configuration purpose it could be ```, CALIB, CALIB_PULL_TASKID_23455434523465345
			// Note: ReadingPort is attached when command is send to Brick. It is removed and added to database after receiveing.
			// Note: Value of the File from Brick is attached during receiving  the correct file merge
			BricksValueDataObject cmdObj =this.readFileAndReturnDataObject( thisFile.getAbsolutePath());
			
			// check objects for the similarity
			if(cmdObj.isSimialOnXbeeBrickIDCorrelAndCommandRDOW(bvdo))
			{
				String fnam = thisFile.getName();
				// Calibration command files carry the task id in their name, so the value goes to
				// the calibration table instead of the normal value table.
				if(fnam.contains("__CORR_CALIBRATION_"))
				{
					// handle calibration task
					String caliUID = this.extractCalibrationUIDFromFileName( fnam);
					// The command file is moved before processing, so a later failure leaves it in
					// the processed folder.
					this.copyAndDeleteFile(thisFile);
					this.processFileRDOWCalibrationProcessing( listofbricks, bvdo, cmdObj, caliUID);
					
				}
				else
				{
					this.copyAndDeleteFile(thisFile);
					this.processFileRDOWNormalProcessing( listofbricks, bvdo, cmdObj);
				}
			}
			else
			{
				logger.error("ERROR: ONLY 1 FILE IN toBrick FOLDER FOUND WITH CORRELID ["+bvdo.getXbeeCorrelID()+"] - BUT OBJS FROm toBrick and fromBRICK ARE NOT EQUAL");
				throw new RuntimeException("ERROR: ONLY 1 FILE IN toBrick FOLDER FOUND WITH CORRELID ["+bvdo.getXbeeCorrelID()+"] - BUT OBJS FROm toBrick and fromBRICK ARE NOT EQUAL ");
			}
		}
		
		logger.debug("<-- processFileRDOW(" + listofbricks.size() + ", "+bvdo+")");
	}

	
	
	/**
	 * RCOORDIADC reply from the base station. One line can carry up to four ADC readings, and each
	 * non-null reading becomes its own value.
	 */
	private void processFileRCOORDIADC(String filename, List<BricksDataObject> listofbricks, BricksValueDataObject bvdo)
	{
		logger.debug("--> processFileRCOORDIADC(" + listofbricks.size() + ", "+bvdo+")");
		
		// there are potential other ADCs on this base station
		ArrayList<BricksValueDataObject> valueObjs = this.readFileAndReturnDataObjectList( filename);
		for (int i = 0; i < valueObjs.size(); i++)
		{
			BricksValueDataObject object = valueObjs.get(i);
			System.out.println(object);
		}
		
		
		// find the related write file
		String tobrickdir = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");
		File folder = new File(tobrickdir);
		File[] listOfAllFilesToBrick = folder.listFiles();			    
		
		// search for the command received from brick - there should be only 1
		ArrayList<File> filesContainingCorrelID = new ArrayList<File>();
		for (int i = 0; i < listOfAllFilesToBrick.length; i++)
		{
			File afile = listOfAllFilesToBrick[i];
			if(afile.getName().contains(bvdo.getXbeeCorrelID()))
				filesContainingCorrelID.add(afile);
		}
		
		if (filesContainingCorrelID.size() == 0)
		{
			// TODO very important! - add response to database 
			logger.warn("WARINING: NO COMMAND FILE WITh CORREL ID ["+bvdo.getXbeeCorrelID()+"] FOUND IN FILE DIR ["+tobrickdir+"]");
		}
		else if (filesContainingCorrelID.size() > 1)
		{
			logger.warn("WARINING: MORE THAN 1 COMMAND FILE WITh CORREL ID ["+bvdo.getXbeeCorrelID()+"] FOUND IN FILE DIR ["+tobrickdir+"]");
		}
		else if (filesContainingCorrelID.size() == 1)
		{
			File thisFile = filesContainingCorrelID.get(0);
			
			// Note: ReadingPort is attached when command is send to Brick. It is removed and added to database after receiveing.
			// Note: Value of the File from Brick is attached during receiving  the correct file merge
			BricksValueDataObject cmdObj =this.readFileAndReturnDataObject( thisFile.getAbsolutePath());
			
			// check objects for the similarity
			if(cmdObj.isSimialOnXbeeBrickIDCorrelAndCommandRCOORDIADC(bvdo))
			{
				this.copyAndDeleteFile(thisFile);
				// Calls the three-argument overload, which stores each base station ADC value.
				this.processFileRCOORDIADC(listofbricks, valueObjs, cmdObj);
			}
			else
			{
				logger.error("ERROR: ONLY 1 FILE IN toBrick FOLDER FOUND WITH CORRELID ["+bvdo.getXbeeCorrelID()+"] - BUT OBJS FROm toBrick and fromBRICK ARE NOT EQUAL");
				throw new RuntimeException("ERROR: ONLY 1 FILE IN toBrick FOLDER FOUND WITH CORRELID ["+bvdo.getXbeeCorrelID()+"] - BUT OBJS FROm toBrick and fromBRICK ARE NOT EQUAL ");
			}
		}
		
		logger.debug("<-- processFileRCOORDIADC(" + listofbricks.size() + ", "+bvdo+")");
	}

	
	
	/**
	 * RADC reply handling. This uses the same one-file correlation rule as RDOW, but the brick id
	 * lookup adds the "ADC" prefix to the port.
	 */
	private void processFileRADC(List<BricksDataObject> listofbricks, BricksValueDataObject bvdo)
	{
		logger.debug("--> processFileRADC(" + listofbricks.size() + ", "+bvdo+")");
			
		// find the related write file
		String tobrickdir = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrick");
		File folder = new File(tobrickdir);
		File[] listOfAllFilesToBrick = folder.listFiles();			    
		
		// search for the command received from brick - there should be only 1
		// need to know the properties of this file (ReadingPort)
		ArrayList<File> filesContainingCorrelID = new ArrayList<File>();
		for (int i = 0; i < listOfAllFilesToBrick.length; i++)
		{
			File afile = listOfAllFilesToBrick[i];
			if(afile.getName().contains(bvdo.getXbeeCorrelID()))
				filesContainingCorrelID.add(afile);
		}
		
		if (filesContainingCorrelID.size() == 0)
		{
			// TODO very important! - add response to database 
			logger.warn("WARINING: NO COMMAND FILE WITh CORREL ID ["+bvdo.getXbeeCorrelID()+"] FOUND IN FILE DIR ["+tobrickdir+"]");
		}
		else if (filesContainingCorrelID.size() > 1)
		{
			logger.warn("WARINING: MORE THAN 1 COMMAND FILE WITh CORREL ID ["+bvdo.getXbeeCorrelID()+"] FOUND IN FILE DIR ["+tobrickdir+"]");
		}
		else if (filesContainingCorrelID.size() == 1)
		{
			File thisFile = filesContainingCorrelID.get(0);
			
			// Note: ReadingPort is attached when command is send to Brick. It is removed and added to database after receiveing.
			// Note: Value of the File from Brick is attached during receiving  the correct file merge
			BricksValueDataObject cmdObj =this.readFileAndReturnDataObject( thisFile.getAbsolutePath());
			
			// check objects for the similarity
			if(cmdObj.isSimialOnXbeeBrickIDCorrelAndCommandRADC(bvdo))
			{
				this.copyAndDeleteFile(thisFile);
				this.processFileRADC( listofbricks, bvdo, cmdObj);
			}
			else
			{
				logger.error("ERROR: ONLY 1 FILE IN toBrick FOLDER FOUND WITH CORRELID ["+bvdo.getXbeeCorrelID()+"] - BUT OBJS FROm toBrick and fromBRICK ARE NOT EQUAL");
				throw new RuntimeException("ERROR: ONLY 1 FILE IN toBrick FOLDER FOUND WITH CORRELID ["+bvdo.getXbeeCorrelID()+"] - BUT OBJS FROm toBrick and fromBRICK ARE NOT EQUAL ");
			}
		}
		
		logger.debug("<-- processFileRADC(" + listofbricks.size() + ", "+bvdo+")");
	}

	
	/**
	 * Returns the text between "CALIB_PULL_TASKID_" and "__BRICKID_". Example:
	 * "x_CALIB_PULL_TASKID_42__BRICKID_7" gives "42". Either marker missing throws. If the
	 * delimiter comes before the start marker, substring throws.
	 */
	private String extractCalibrationUIDFromFileName(String fnam)
	{
		int posStart = fnam.indexOf("CALIB_PULL_TASKID_");
		int posDelimeter = fnam.indexOf("__BRICKID_");
		
		if(posStart < 0)
		{
			throw new RuntimeException("ERROR: THE CALIBRATION FILENAME MUST CONTAIN [CALIB_PULL_TASKID_] BUT DOES NOT - ERROR IN THE FILENAME");
		}
		if(posDelimeter < 0)
		{
			throw new RuntimeException("ERROR: THE CALIBRATION FILENAME MUST CONTAIN ["+"__BRICKID_"+"] BUT DOES NOT - ERROR IN THE FILENAME");			
		}
		// the UID is the text between CALIB_PULL_TASKID_ and __BRICKID_
		String  caliUID = fnam.substring(posStart+"CALIB_PULL_TASKID_".length(), posDelimeter);
		
		return caliUID;
	}

	// processFileRDOW
	private void processFileRDOWCalibrationProcessing(List<BricksDataObject> listofbricks,  BricksValueDataObject aMessageFromBrick, BricksValueDataObject cmdObj, String calibrationUid)
	{
		// TODO Important! - this must be tested and verifeid with unit test
		aMessageFromBrick.setReadingport(cmdObj.getReadingport());
		BricksValueDataObject valueWithForeignKey = this.replaceBuidByForeignKey(listofbricks, aMessageFromBrick);
		
		CalibrationValueUpdateObject cVuo = new CalibrationValueUpdateObject();
		cVuo.setReadingvalue( valueWithForeignKey.getReadingvalue());
		// Stamped with the current time, not the time the brick sent the value.
		cVuo.setCreatedtimestamp( new Timestamp(System.currentTimeMillis()));
		// here goes the value for the brick
		CalibrationFacade cf = new CalibrationFacade();
		CalibrationValueDataObject cvdo = cf.createCalibrationValue( cVuo, valueWithForeignKey.getBrickstuniqueId(), calibrationUid);

		if(cvdo==null)
		{
			throw new RuntimeException("ERROR: THIs SHOULD NOT HAPPEN - NULL IS NOT AN ANSWER TO A NEWLY PERSISTED CalibrationValueUpdateObject CHECK TABLE Calibrationt and NM relation POINTING TO BRICK ["+valueWithForeignKey.getBrickstuniqueId()+"]");
		}

	}	
	
	
	
	/**
	 * Moves a file into the toBrick-processed folder by copying it and then deleting it, and
	 * overwrites a file of the same name in the target. An IOException is only logged, which
	 * leaves the source in place. Any other exception is rethrown.
	 */
	private void copyAndDeleteFile(File thisFile)
	{
		logger.debug("----> copyAndDeleteFile("+thisFile+")");
		String targetdir = PropertiesFileReader.getInstance().getProperty("filetrigger.dir.tobrickprocessed");
		Path source = thisFile.toPath();
		Path target = Paths.get(targetdir + System.getProperty("file.separator") + thisFile.getName());
		try
		{
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
			logger.info("COPIED SUCCESSFULLY FILE TO TARGET ["+target+"]");
			logger.info("DELETE SOURCE FILE ["+source+"] ");
			// The result of delete() is not checked, so the success log can print even when the
			// file is still there.
			thisFile.delete();
			logger.info("DELETED SUCCESSFULLY SOURCE FILE ["+source+"] ");
		}
		catch (IOException cc)
		{
			logger.error("ERROR: CHECK PERMISSIONS ON FILESYSTEM - MOVING FILE FROM toBrick to toBrick-processed - COPYING OR DELETING FILE ["+ source +"] TO ["+target+"]");
			logger.error(cc);
		}
		catch (Exception xc)
		{
			logger.error("ERROR: MOVING FILE FROM toBrick to toBrick-processed - COPYING OR DELETING FILE ["+ source +"] TO ["+target+"]");
			logger.error(xc);
			throw new RuntimeException(xc);
		}
		
		logger.debug("<---- copyAndDeleteFile("+thisFile+")");
	}
	
	/***
	 * Persists the event value, writes the push JSON file for active bricks and runs the rules engine.
	 * @param listofbricks
	 * @param bvdo object of the type BricksValueDataObject
	 */
	private void processEvent(List<BricksDataObject> listofbricks, BricksValueDataObject bvdo)
	{
		logger.debug("--> processEvent(" + listofbricks.size() + ", "+bvdo+")");
		BricksValueDataObject valueWithForeignKey = this.replaceBuidByForeignKey(listofbricks, bvdo);
		BricksValueUpdateObject bvuo = new BricksValueUpdateObject(valueWithForeignKey);
		BricksValueFacade bvf = new BricksValueFacade();
		BricksValueDataObject persisted = bvf.createBrickValue(bvuo);
		// create a PUSH Event
		BricksFacade bf = new BricksFacade();
		// Looked up in the database by the foreign key that replaceBuidByForeignKey just set.
		BricksDataObject bdo = bf.findBrickByUniqueId( persisted.getBrickstuniqueId());
		if ( bdo.getStatus() == CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE  &&  bdo.getBricktype().equals( "01"))
		{
			CreateJsonFileForDataPushEvent pushit= new CreateJsonFileForDataPushEvent();
			pushit.create2HoursWindowPushDigitalDataJsonFile(bdo);			
		}
		else if ( bdo.getStatus() == CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE  &&  !bdo.getBricktype().equals( "01"))
		{
			CreateJsonFileForDataPushEvent pushit= new CreateJsonFileForDataPushEvent();
			pushit.create2HoursWindowPushDataJsonFile(bdo);
		}
		else if( bdo.getStatus() == CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE )
		{		
			logger.error("ERROR: THIS BRICK ["+bdo.getBrickuniqueid()+"]"+" ["+bdo.getUniqueId()+"]"+" TYPE IS PUSH AND ACTIVE - BUT IT MUST BE EITHER ANALOG OR DIGITAL");
			throw new RuntimeException("ERROR: THIS BRICK ["+bdo.getBrickuniqueid()+"]"+" ["+bdo.getUniqueId()+"]"+" TYPE IS PUSH AND ACTIVE - BUT IT MUST BE EITHER ANALOG OR DIGITAL");			
		}
		else 
		{
			// do not send events on behalf of this brick - either inactive of deleted
		}
		
		RulesEngine re = new RulesEngine( listofbricks);
		re.processRule(persisted);
		
		logger.debug("<-- processEvent(" + listofbricks.size() + ", "+bvdo+")");
	}
		
	
	/***
	 * Returns the BricksDataObject whose unique id matches the value object<br>
	 * Logs an error and throws if there is none
	 * @param listofbricks
	 * @param bvdo the BricksValueDataObject
	 * @return
	 */
	private synchronized BricksDataObject obtainBrickDataObjectFromValueObjec(List<BricksDataObject> listofbricks, BricksValueDataObject bvdo )
	{
		BricksDataObject bdo = null;
		Iterator<BricksDataObject> listofbricks_it = listofbricks.iterator();
		BricksDataObject retval = null;

		while(listofbricks_it.hasNext())
		{
			bdo = listofbricks_it.next();
			if(bvdo.getBrickstuniqueId().equals(bdo.getUniqueId()))
			{
				retval = bdo;
				break;
			}
		}
		if(retval==null)
		{
			logger.error("ERROR: Cant find brick with the unique Id ["+bvdo.getBrickstuniqueId()+"] ");
			// do not persist it - print it as error nstead
			throw new RuntimeException("ERROR: Cant find brick with the unique Id ["+bvdo.getBrickstuniqueId()+"] ");
		}
		return retval;
	}

	/**
	 * It is using the UID of the pin and not of the chip<br>
	 * Throws if the brick is neither push nor pull<br>
	 * @param listofbricks
	 * @param bvdo
	 * @return the JSON file name - starting with data_pushevent_ for a push brick and data_ for a pull brick
	 */
	private synchronized String createJsonFIlename(List<BricksDataObject> listofbricks, BricksValueDataObject bvdo )
	{
		String retval = null;
		
		boolean isPush = true;
		BricksDataObject bdo = this.obtainBrickDataObjectFromValueObjec(listofbricks, bvdo);
		retval = bdo.getBrickuniqueid(); 
		
		if (bdo.getPushpull().equals("pull"))
		{
			isPush = false;
		}
		else if(bdo.getPushpull().equals("push"))
		{
			isPush = true;
		}
		else
		{
			logger.error("ERROR: Brick can be either push or pull but not ["+ bdo.getPushpull() +"] check brick in db ID = ["+bdo.getUniqueId()+"]");
			throw new RuntimeException("ERROR: Brick can be either push or pull but not ["+ bdo.getPushpull() +"] check brick in db ID = ["+bdo.getUniqueId()+"]");
		}
		if(isPush)
		{
			retval = "data_pushevent_"+new IDGenerator().comformIDToJS(retval)+".json";
		}
		else
		{
			retval = "data_"+new IDGenerator().comformIDToJS(retval)+".json";
		}
		
		return retval;
	}
	
	
	
	/***
	 * 
	 * @param pathfilename Absolute Path and filename
	 * @param content What to write in the file. To create an empty one give an empty string
	 * @return true - if opteration was ok - false if puke case
	 */
	public synchronized boolean createFileAsEvent( String pathfilename, String content)
	{
		logger.info("-----> FileMonitorSingleton.createFileAsEvent("+pathfilename+") " + this );
		FileOutputStream fop = null;
		boolean retval = false;
		
		try
		{
 
			File file = new File(pathfilename);
			// Opening the stream already creates the file, so the exists check below finds it
			// present.
			fop = new FileOutputStream(file);
 
			// if file doesn't exists, then create it
			if (!file.exists())
			{
				file.createNewFile();
			}
 
			// get the content in bytes
			byte[] contentInBytes = content.getBytes();
 
			fop.write(contentInBytes);
			fop.flush();
			fop.close();
			retval = true;
 
		}
		catch (IOException e)
		{
			logger.error("ERROR: ERROR WHILE CREATING FILE ["+pathfilename+"] AS AN EVENT POINT1",e);
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (fop != null)
				{
					fop.close();
				}
			}
			catch (IOException e)
			{
				logger.error("ERROR: ERROR WHILE CREATING FILE ["+pathfilename+"] AS AN EVENT POINT2",e);
				e.printStackTrace();
			}
			logger.info("<----- FileMonitorSingleton.createFileAsEvent("+pathfilename+") " + this );
		}
		return retval;
	}



	/**
	 * The uniqueid is build up from brick id and portlabel - only events and push from events can copme stright 
	 * from the buid which is hardcoded in the event (arduino sketch of an event) <br>
	 * Do look up in THE BRICK LISTEN not in the database<br> 
	 * @param listofbricks
	 * @param bvdo
	 * @return
	 */
	private BricksValueDataObject replaceBuidByForeignKey(List<BricksDataObject> listofbricks, BricksValueDataObject bvdo)
	{
		String buid = ""+bvdo.getBrickstuniqueId() + "_" + bvdo.getReadingport(); // Add port name to UUID
		BricksValueDataObject retVal = null;
		BricksDataObject bdo = null;
		Iterator<BricksDataObject> lob_it = listofbricks.iterator();
		
		while(lob_it.hasNext())
		{
			bdo =  lob_it.next();
			if(bdo.getBrickuniqueid().equalsIgnoreCase(buid))
			{
				bvdo.setBrickstuniqueId(bdo.getUniqueId());
				retVal = bvdo;
				break;
			}
		}
		if(retVal==null)
		{
			throw new RuntimeException("ERROR: NO BRICK WITH BrickuniqueId ["+buid+"] FOUND - CHECK EVENT FILE HOLDING THE BRICK UNIQUE ID!!!");			
		}
		return retVal;
	}

	
	
	/**
	 * The uniqueid is build up from brick id and portlabel - only events and push from events can copme stright 
	 * from the buid which is hardcoded in the event (arduino sketch of an event) <br>
	 * Do look up in THE BRICK LISTEN not in the database<br> 
	 * @param listofbricks
	 * @param bvdo
	 * @return
	 */
	private BricksValueDataObject replaceBuidByForeignKeyForADC(List<BricksDataObject> listofbricks, BricksValueDataObject bvdo)
	{
		// TODO - check for the existence in db
		String buid = ""+bvdo.getBrickstuniqueId() + "_" + "ADC"+bvdo.getReadingport(); // Add port name to UUID
		BricksValueDataObject retVal = null;
		BricksDataObject bdo = null;
		Iterator<BricksDataObject> lob_it = listofbricks.iterator();
		
		while(lob_it.hasNext())
		{
			bdo =  lob_it.next();
			if(bdo.getBrickuniqueid().equalsIgnoreCase(buid))
			{
				bvdo.setBrickstuniqueId(bdo.getUniqueId());
				retVal = bvdo;
				break;
			}
		}
		if(retVal==null)
		{
			throw new RuntimeException("ERROR: NO BRICK WITH BrickuniqueId ["+buid+"] FOUND - CHECK EVENT FILE HOLDING THE BRICK UNIQUE ID!!!");			
		}
		return retVal;
	}

	
	/***
	 * Returns the list parsed from the last line of the file.<br>
	 * Do not call this method frequently or a lot. It is NOT optimized.<br>
	 * Slow!<br>
	 * @param filename
	 * @return
	 */
	private synchronized ArrayList<BricksValueDataObject> readFileAndReturnDataObjectList( String filename)
	{
		BufferedReader br = null;
		ArrayList<BricksValueDataObject> retVal = null;
		try
		{
			String sCurrentLine;
			br = new BufferedReader(new FileReader(filename));
			while ((sCurrentLine = br.readLine()) != null)
			{
				retVal = processLineReturnList(sCurrentLine);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (br != null)
					br.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		return retVal;
	}

	
	/***
	 * It is expected that only one object will be returned.<br>
	 * Do not call this method frequently or a lot. It is NOT optimized.<br>
	 * Slow!<br>
	 * @param filename
	 * @return
	 */
	private synchronized BricksValueDataObject readFileAndReturnDataObject( String filename)
	{
		BufferedReader br = null;
		BricksValueDataObject retVal = null;
		try
		{
			String sCurrentLine;
			br = new BufferedReader(new FileReader(filename));
			while ((sCurrentLine = br.readLine()) != null)
			{
				retVal = processLine(sCurrentLine);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (br != null)
					br.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		return retVal;
	}


	/***
	 * Parses a RCOORDIADC line with ten tab separated fields into one value object<br>
	 * for each base station ADC port that is not null.<br>
	 * @param currentLine
	 * @return
	 */
	private static ArrayList<BricksValueDataObject> processLineReturnList(String currentLine)
	{
		// Fields are split on tabs, and whitespace around each tab is removed as part of the
		// separator.
		List<String> items = Arrays.asList(currentLine.split("\\s*\t\\s*"));

		ArrayList<BricksValueDataObject> retVal = new ArrayList<BricksValueDataObject>();
		
		// Lines with 4 to 7 fields are single-value formats and are rejected here. Only the
		// 10-field RCOORDIADC layout is accepted.
		if(items.size()==7)
		{
			throw new BadFileContentRuntimeException("ERROR: WE EXPECT A FROM FILE CONTENT WITH SEVERAL VALUES FRO SEVERA BRICK DATA OBJ ELEMENTS ["+items.size()+"] - SIZE 4, 5, 6 OR 7 SHOULD BE HANDLED BY processLine()");
		}
		else if(items.size()==6)
		{
			throw new BadFileContentRuntimeException("ERROR: WE EXPECT A FROM FILE CONTENT WITH SEVERAL VALUES FRO SEVERA BRICK DATA OBJ ELEMENTS ["+items.size()+"] - SIZE 4, 5, 6 OR 7 SHOULD BE HANDLED BY processLine()");
		}
		else if(items.size()==5)
		{
			throw new BadFileContentRuntimeException("ERROR: WE EXPECT A FROM FILE CONTENT WITH SEVERAL VALUES FRO SEVERA BRICK DATA OBJ ELEMENTS ["+items.size()+"] - SIZE 4, 5, 6 OR 7 SHOULD BE HANDLED BY processLine()");
		}
		else if(items.size()==4)
		{
			throw new BadFileContentRuntimeException("ERROR: WE EXPECT A FROM FILE CONTENT WITH SEVERAL VALUES FRO SEVERA BRICK DATA OBJ ELEMENTS ["+items.size()+"] - SIZE 4, 5, 6 OR 7 SHOULD BE HANDLED BY processLine()");
		}
		else if (items.size()==10)
		{
			// fields: [0] base station address, [1] command, [2] correl id, [3]-[6] ad0[..] - ad3[..], [7] correl id again, [8] timestamp
			String basestaitonAddress 	= items.get(0).trim();
			String cromand 				= items.get(1).trim();
			String correlID 			= items.get(2).trim();
			String ad0 					= items.get(3).trim();
			String ad1 					= items.get(4).trim();
			String ad2 					= items.get(5).trim();
			String ad3 					= items.get(6).trim();
			String timestamp 			= items.get(8).trim();
			
			if(cromand.equalsIgnoreCase("RCOORDIADC"))
			{

			    // A port whose field contains "null" is left out of the list, not stored as a
			    // placeholder.
			    if(!ad0.contains("null"))
			    {
					BigDecimal ad0Val = readBaseADCValueAsInteger( correlID, ad0 );
					BricksValueDataObject retValADC0  = new BricksValueDataObject(formatBricksUniqueID(basestaitonAddress), cromand, timestamp);
					retValADC0.setReadingvalue(ad0Val);
					retValADC0.setReadingtype("A"); // Analog
					retValADC0.setReadingport("ADC0");
					// The placeholder id must equal the brick unique id of the listed brick for
					// the three-argument processFileRCOORDIADC to find it.
					retValADC0.setBrickstuniqueId("BASESTATION_ADC0");
					retVal.add(retValADC0);
			    }
			    if(!ad1.contains("null"))
			    {
					BigDecimal ad1Val = readBaseADCValueAsInteger( correlID, ad1 );
					BricksValueDataObject retValADC0  = new BricksValueDataObject(formatBricksUniqueID(basestaitonAddress), cromand, timestamp);
					retValADC0.setReadingvalue(ad1Val);
					retValADC0.setReadingtype("A"); // Analog
					retValADC0.setReadingport("ADC1");
					retValADC0.setBrickstuniqueId("BASESTATION_ADC1");
					retVal.add(retValADC0);
			    }			    
			    if(!ad2.contains("null"))
			    {
					BigDecimal ad2Val = readBaseADCValueAsInteger( correlID, ad2 );
					BricksValueDataObject retValADC0  = new BricksValueDataObject(formatBricksUniqueID(basestaitonAddress), cromand, timestamp);
					retValADC0.setReadingvalue(ad2Val);
					retValADC0.setReadingtype("A"); // Analog
					retValADC0.setReadingport("ADC2");
					retValADC0.setBrickstuniqueId("BASESTATION_ADC2");
					retVal.add(retValADC0);
			    }
			    if(!ad3.contains("null"))
			    {
					BigDecimal ad3Val = readBaseADCValueAsInteger( correlID, ad3 );
					BricksValueDataObject retValADC0  = new BricksValueDataObject(formatBricksUniqueID(basestaitonAddress), cromand, timestamp);
					retValADC0.setReadingvalue(ad3Val);
					retValADC0.setReadingtype("A"); // Analog
					retValADC0.setReadingport("ADC3");
					retValADC0.setBrickstuniqueId("BASESTATION_ADC3");
					retVal.add(retValADC0);
			    }
			    
			}
			else
			{
				throw new RuntimeException("ERROR: EXPECTED CMD_FROM_BRICK_READCoordinatorADC RCOORDIADC BUT RECEIVED ["+cromand+"]");
			}
	    
	    }
	    else		
		{
			logger.error("THIS WAS AS FILE CONTENT RECIEVED: ");
			for (int i = 0; i < items.size(); i++)
			{
				String token = items.get(i);
				logger.error(token);				
			}
			throw new RuntimeException("ERROR: THE FILE RECIVED HAS ["+items.size()+"] ELEMENTS - 5 OR 6 ARE EXPECTED");
		}
		
		return retVal;
	}
	
	
	
	/**
	 * Expects "adN[value]" and returns value / 1024 * 100. Example: "ad0[512]" gives 50. A "null"
	 * reading gives -99900.
	 */
	private static BigDecimal readBaseADCValueAsPercentage( String correlID, String elementRaw)
	{
		String element = elementRaw.trim();
		BigDecimal retval = null;
		
		if((element.contains("ad0[")||element.contains("ad1[")||element.contains("ad2[")||element.contains("ad3["))&&
				!element.contains("null"))
		{
			String rawad0 = element.substring( 4, element.length()-1);
			try
			{
			   BigDecimal bdad0 = new BigDecimal(rawad0);
			   // The divisor is built with DECIMAL128, but that only rounds the constant 1024. The
			   // divide itself runs with no MathContext and throws ArithmeticException when the
			   // quotient does not terminate in decimal, for example for "ad0[1.3]".
			   BigDecimal percad0 = bdad0.divide(new BigDecimal(1024,MathContext.DECIMAL128));
			   retval = percad0.multiply(new BigDecimal(100));
			}
			catch (NumberFormatException nfe)
			{
				throw new BadFileContentRuntimeException("ERROR: CANT PARSE ["+elementRaw+"] TO A NUMBER - CHECK FROM BRICK FILE WITH CORREL ID ["+correlID+"]");	
			}			
		}
		else if((element.contains("ad0[")||element.contains("ad1[")||element.contains("ad2[")||element.contains("ad3["))&&
						element.contains("null"))
		{
				retval = new BigDecimal(-99900);
		}
		else
		{
			throw new BadFileContentRuntimeException("ERROR: CANT PARSE ["+elementRaw+"] TO A NUMBER - CHECK FROM BRICK FILE WITH CORREL ID ["+correlID+"] - EXPECTED IS ad0[, ad1[, ad2[, ad3[");	
		}
		return retval;
	}
	
	
	
	/**
	 * Expects "adN[value]" and rounds value up to a whole number. Example: "ad1[512.3]" gives 513.
	 * A "null" reading gives -99900. Any other prefix throws.
	 */
	private static BigDecimal readBaseADCValueAsInteger( String correlID, String elementRaw)
	{
		String element = elementRaw.trim();
		BigDecimal retval = null;
		
		if(	(element.contains("ad0[")||element.contains("ad1[")||element.contains("ad2[")||element.contains("ad3["))&&
				!element.contains("null"))
		{
			// Drops the four-character "adN[" prefix and the closing bracket.
			String rawad0 = element.substring( 4, element.length()-1);
			try
			{
				retval = new BigDecimal(rawad0).setScale(0, BigDecimal.ROUND_CEILING);
			}
			catch (NumberFormatException nfe)
			{
				throw new BadFileContentRuntimeException("ERROR: CANT PARSE ["+elementRaw+"] TO A NUMBER - CHECK FROM BRICK FILE WITH CORREL ID ["+correlID+"]");	
			}			
		}
		else if(	(element.contains("ad0[")||element.contains("ad1[")||element.contains("ad2[")||element.contains("ad3["))&&
						element.contains("null"))
		{
				retval = new BigDecimal(-99900);
		}
		else
		{
			throw new BadFileContentRuntimeException("ERROR: CANT PARSE ["+elementRaw+"] TO A NUMBER - CHECK FROM BRICK FILE WITH CORREL ID ["+correlID+"] - EXPECTED IS ad0[, ad1[, ad2[, ad3[");	
		}
		return retval;
	}
	
	
	/***
	 * Example<br>
	 * <br>
	 * 10	RDOP	7200424	[B0,B1,B2,B3,B4,B5,B6,B7]	<br>
	 * <br>
	 * @param currentLine 10	RDOP				75F1	1	2015-09-18 21:53:20.538	<br>
	 * @return
	 */
	private static BricksValueDataObject processLine(String currentLine)
	{
		List<String> items = Arrays.asList(currentLine.split("\\s*\t\\s*"));
		BricksValueDataObject retVal = null;
		
		// The 7- and 6-field checks compare field 1 case-sensitively and without trimming, while
		// the 5- and 4-field checks ignore case.
		if(items.size()==7)
		{
			if(items.get(1).equals("RULE"))
			{
				// the only one
				// this one is special! - it can be any character or even buid
				// you must make an internal look up
				retVal = new BricksValueDataObject(formatBricksUniqueID(items.get(0).trim()), "UNKNOWN",  items.get(4).trim(), items.get(5).trim());
				retVal.setXbeeCorrelID(items.get(2).trim());
				retVal.setReadingport(items.get(3).trim());
				retVal.setCommand(items.get(1).trim());
			}
		}
		else if(items.size()==6)
		{
			if(items.get(1).equals("RDOW"))
			{
				// this one is special! - it can be any character or even buid
				retVal = new BricksValueDataObject(formatBricksUniqueID(items.get(0).trim()), "UNKNOWN",  items.get(3).trim(), items.get(4).trim());
				retVal.setXbeeCorrelID(items.get(2).trim());
				retVal.setReadingport(items.get(3).trim());
				retVal.setCommand(items.get(1).trim());
			}
			else if(items.get(1).equals("RADC"))
			{
				// fake the BUID to be ADC - use an object buid to find ADC
				retVal = new BricksValueDataObject(formatBricksUniqueID(items.get(0).trim()), "ADC",  items.get(4).trim(), items.get(5).trim());
				retVal.setXbeeCorrelID(items.get(2).trim());
				retVal.setReadingport(items.get(3).trim());
				retVal.setCommand(items.get(1).trim());
			}
			else if(items.get(1).equals("RDOP"))
			{
				// 10	RDOP	7200424	[B0,B1,B2,B3,B4,B5,B6,B7]
				// this one is special! - it can be any character or even buid
				retVal = new BricksValueDataObject(formatBricksUniqueID(items.get(0).trim()), items.get(3).trim(),  items.get(3).trim(), items.get(4).trim());
				retVal.setXbeeCorrelID(items.get(2).trim());
				// "B" is only a marker. processFileRDOP builds the real pin ids "<id>_B0" to
				// "<id>_B7" itself.
				retVal.setReadingport("B");  // signal special port handling in the invoked stuff
				retVal.setCommand(items.get(1).trim());
			}
			else
			{
				// contains a BUID like 75F1
				retVal = new BricksValueDataObject(formatBricksUniqueID(items.get(0).trim()), items.get(1).trim(), items.get(4).trim(), items.get(5).trim());
				retVal.setXbeeCorrelID(items.get(2).trim());
				retVal.setReadingport(items.get(3).trim());
				retVal.setCommand(items.get(1).trim());
			}

		}
		else if (items.size()==5)
		{
			if(items.get(1).trim().equalsIgnoreCase("PING") ||
					items.get(1).trim().equalsIgnoreCase("SLIST") ||
					items.get(1).trim().equalsIgnoreCase("PLIST"))
			{
				// The execution time in field 4 has its "EXECUTIONTIME=" prefix removed before it
				// is stored.
				retVal =    new BricksValueDataObject(formatBricksUniqueID( items.get(0).trim()), "TIMEDURATION", 
																		   items.get(4).trim().replace("EXECUTIONTIME=", ""), 
																		   items.get(3).trim());
				retVal.setCommand(items.get(1).trim());
				retVal.setXbeeCorrelID(items.get(2).trim());
			}
			else if(items.get(1).trim().equalsIgnoreCase("readOW"))
			{
				// it does not have an buid - the lenth has to be five
				retVal = new BricksValueDataObject(formatBricksUniqueID( items.get(0).trim()), items.get(3).trim(),  items.get(1).trim(),  Timestamp.valueOf(items.get(4).trim()));
				retVal.setReadingport(items.get(2).trim());
			}
			else if(items.get(1).trim().equalsIgnoreCase("readADC"))
			{
				// "21	readADC	 3	RDOW	2015-08-27 00:37:35.332"
				retVal = new BricksValueDataObject(formatBricksUniqueID( items.get(0).trim()), items.get(3).trim(),  items.get(1).trim(),  Timestamp.valueOf(items.get(4).trim()));
				retVal.setReadingport(items.get(2).trim());
			}
			else if(items.get(1).trim().equalsIgnoreCase("readCoordiADC"))
			{
				retVal = new BricksValueDataObject(formatBricksUniqueID( items.get(0).trim()), items.get(3).trim(),  items.get(1).trim(),  Timestamp.valueOf(items.get(4).trim()));
				retVal.setReadingport(items.get(2).trim());
			}
			else if(items.get(1).trim().equalsIgnoreCase("ND"))
			{
				// it does not have an buid - the lenth has to be five
				retVal = new BricksValueDataObject(formatBricksUniqueID( items.get(0).trim()), items.get(3).trim(),  items.get(1).trim(),  Timestamp.valueOf(items.get(4).trim()));
			}
		}
		else if (items.size()==4)
		{
			if(items.get(1).trim().equalsIgnoreCase("ND"))
			{
				retVal =	new BricksValueDataObject(formatBricksUniqueID( items.get(0).trim()), items.get(1).trim(), items.get(3).trim());
			}
			else if(items.get(1).trim().equalsIgnoreCase("PING"))
			{
				retVal =	new BricksValueDataObject(formatBricksUniqueID( items.get(0).trim()), items.get(1).trim(), items.get(2).trim());
			}
		}
		else if (items.size()==10)
		{
			// fields: [0] base station address, [1] command, [2] correl id, [3]-[6] ad0[..] - ad3[..], [7] correl id again, [8] timestamp
			String basestaitonAddress 	= items.get(0).trim();
			String cromand 				= items.get(1).trim();
			String correlID 			= items.get(2).trim();
			String timestamp 			= items.get(8).trim();			
			
			if(cromand.equalsIgnoreCase("RCOORDIADC"))
			{
					// Only the correlation id is set here; the ADC readings are read separately by
					// processLineReturnList.
					retVal  = new BricksValueDataObject(formatBricksUniqueID(basestaitonAddress), cromand, timestamp);
					retVal.setXbeeCorrelID(correlID);
			}
			else
			{
				throw new RuntimeException("ERROR: EXPECTED CMD_FROM_BRICK_READCoordinatorADC RCOORDIADC BUT RECEIVED ["+cromand+"]");
			}
	    
	    }
	    else		
		{
			logger.error("THIS WAS AS FILE CONTENT RECIEVED: ");
			for (int i = 0; i < items.size(); i++)
			{
				String token = items.get(i);
				logger.error(token);				
			}
			throw new RuntimeException("ERROR: THE FILE RECIVED HAS ["+items.size()+"] ELEMENTS - 5 OR 6 ARE EXPECTED");
		}
		
		return retVal;
	}

	
	
	/**
	 * Removes "0x" and commas. Example: "0x75F1," gives "75F1".
	 */
	private static String formatBricksUniqueID(String xbeeAddress)
	{
		// it must return 75F1 and not 0x75F1
		String retval = xbeeAddress.replace("0x", "").replace(",","").trim();
		return retval;
	}


	public ArrayList<BricksValueDataObject> getRecentlyReceivedData()
	{
		return recentlyReceivedData;
	}
	
	
	private void setRecentlyReceivedData( ArrayList<BricksValueDataObject> recentlyReceivedData )
	{
		FileMonitorSingleton.recentlyReceivedData = recentlyReceivedData;
	}
	
	
	// processFileRDOW
	private void processFileRDOWNormalProcessing(List<BricksDataObject> listofbricks,  BricksValueDataObject aMessageFromBrick, BricksValueDataObject cmdObj)
	{
		// Port from the sent command file, needed to build the id plus port key.
		aMessageFromBrick.setReadingport(cmdObj.getReadingport());
		BricksValueDataObject valueWithForeignKey = this.replaceBuidByForeignKey(listofbricks, aMessageFromBrick);
		
		BricksDataObject forBrick = null;
		boolean found = false;
		for (int i = 0; i<listofbricks.size(); i++)
		{
			BricksDataObject bsdo = listofbricks.get(i);
			if(bsdo.getUniqueId().equals(valueWithForeignKey.getBrickstuniqueId()))
			{
				String bricktype  = bsdo.getBricktype();
				if(bricktype.equals("TEMPERATURE") )
				{
					
				}
				else
				{
					logger.error("ERROR: BRICKTYPE ["+bricktype+"] OF BRICK WITH ID ["+bsdo.getUniqueId()+"] IS NOT KNOWN - SUPPORTED YET - PROGRAM IT!");
					throw new RuntimeException("ERROR: BRICKTYPE ["+bricktype+"] OF BRICK WITH ID ["+bsdo.getUniqueId()+"] IS NOT KNOWN - SUPPORTED YET - PROGRAM IT!");					
				}
				// here it must have a value like C
				valueWithForeignKey.setReadingtype( "C");
				
				found = true;
				forBrick = bsdo;
				break;
			}
		}
		if( found == false )
		{
			logger.error("ERROR: BRICK WITH ID ["+valueWithForeignKey.getBrickstuniqueId()+"] NOT FOUND - THIS SHOULD NOT HAPPEN");
			throw new RuntimeException("ERROR: BRICK WITH ID ["+valueWithForeignKey.getBrickstuniqueId()+"] NOT FOUND - THIS SHOULD NOT HAPPEN");
		}
		else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE)
		{
			BricksValueUpdateObject bvuo = new BricksValueUpdateObject(valueWithForeignKey);
			BricksValueFacade bvf = new BricksValueFacade();
			BricksValueDataObject persisted = bvf.createBrickValue(bvuo);
			logger.info("PERSISTED BricksValueDataObject ["+persisted+"]");
			
			RulesEngine re = new RulesEngine( listofbricks);
			re.processRule(persisted);
		}
		else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE)
		{
			logger.info("DATA RECEIVED FOR INACTIVE BRICK ["+forBrick+"]");						
		}
		else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_DELETED)
		{
			logger.info("DATA RECEIVED FOR DELETED BRICK ["+forBrick+"]");						
		}
		else 
		{
			logger.error("ERROR: STATUS FOR BRICK ["+forBrick+"] IS NOT SUPPORTED YET");
		}
		
	}
	
	
	// processFileRCOORDIADC
	private void processFileRCOORDIADC(List<BricksDataObject> listofbricks,  ArrayList<BricksValueDataObject> bvdos, BricksValueDataObject cmdObj)
	{
		for (int ii = 0; ii < bvdos.size(); ii++)
		{
			BricksValueDataObject bvdo = bvdos.get(ii);
			BricksDataObject forBrick = null;
			boolean found = false;
			for (int i = 0; i<listofbricks.size(); i++)
			{
				BricksDataObject bsdo = listofbricks.get(i);
				if(bsdo.getBrickuniqueid().equals(bvdo.getBrickstuniqueId()))
				{
					String bricktype  = bsdo.getBricktype();
					if(bricktype.equals("AN") || 
							bricktype.equals("AD") || 
							bricktype.equals("A")|| 
												bricktype.equals("ADC") )
					{
						
					}
					else
					{
						logger.error("ERROR: BRICKTYPE ["+bricktype+"] OF BRICK WITH ID ["+bsdo.getUniqueId()+"] IS NOT KNOWN - SUPPORTED YET - PROGRAM IT!");
						throw new RuntimeException("ERROR: BRICKTYPE ["+bricktype+"] OF BRICK WITH ID ["+bsdo.getUniqueId()+"] IS NOT KNOWN - SUPPORTED YET - PROGRAM IT!");					
					}
					// here it must have a value like A
					bvdo.setReadingtype( "A");
					// Replaces the placeholder with the foreign key before the value is persisted.
					bvdo.setBrickstuniqueId(bsdo.getUniqueId());
					
					found = true;
					forBrick = bsdo;
					break;
				}
			}
			if( found == false )
			{
				// here it does not matter if it has status active or not - if it is not a complete brick it is useless!
				logger.warn("WARN: BRICK WITH ID ["+bvdo.getBrickstuniqueId()+"] NOT FOUND - MAYBE NOT ACITVE");
			}
			else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE)
			{
				BigDecimal translatedValue = ADCDataMapperSingleton.getInstance().calculateADCTranslatedValue( bvdo, forBrick);
				bvdo.setTranslatedvalue(translatedValue);						
				
				BricksValueUpdateObject bvuo = new BricksValueUpdateObject(bvdo);
				BricksValueFacade bvf = new BricksValueFacade();
				BricksValueDataObject persisted = bvf.createBrickValue(bvuo);
				logger.info("PERSISTED BricksValueDataObject ["+persisted+"]");
				RulesEngine re = new RulesEngine( listofbricks);
				re.processRule(persisted);
			}
			else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE)
			{
				logger.info("DATA RECEIVED FOR INACTIVE BRICK ["+forBrick+"]");						
			}
			else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_DELETED)
			{
				logger.info("DATA RECEIVED FOR DELETED BRICK ["+forBrick+"]");						
			}
			else 
			{
				logger.error("ERROR: STATUS FOR BRICK ["+forBrick+"] IS NOT SUPPORTED YET");
			}
		}	
	}
	
	
	
	// processFileRADC
	private void processFileRADC(List<BricksDataObject> listofbricks,  BricksValueDataObject aMessageFromBrick, BricksValueDataObject cmdObj)
	{
		aMessageFromBrick.setReadingport(cmdObj.getReadingport());
		BricksValueDataObject valueWithForeignKey = this.replaceBuidByForeignKeyForADC(listofbricks, aMessageFromBrick);
		
		
		// Rounds the reading up to a whole number before translation. Example: 300.2 becomes 301.
		// A null reading value throws a NullPointerException here.
		BigDecimal rounded = valueWithForeignKey.getReadingvalue().setScale(0, BigDecimal.ROUND_CEILING);
		valueWithForeignKey.setReadingvalue(rounded);
		
		BricksDataObject forBrick = null;
		boolean found = false;
		for (int i = 0; i<listofbricks.size(); i++)
		{
			BricksDataObject bsdo = listofbricks.get(i);
			if(bsdo.getUniqueId().equals(valueWithForeignKey.getBrickstuniqueId()))
			{
				String bricktype  = bsdo.getBricktype();
				// Only AN and AD brick types are accepted for RADC, which is narrower than the
				// four types accepted for RCOORDIADC.
				if(bricktype.equals("AN") || bricktype.equals("AD") )
				{
					
				}
				else
				{
					logger.error("ERROR: BRICKTYPE ["+bricktype+"] OF BRICK WITH ID ["+bsdo.getUniqueId()+"] IS NOT KNOWN - SUPPORTED YET - PROGRAM IT!");
					throw new RuntimeException("ERROR: BRICKTYPE ["+bricktype+"] OF BRICK WITH ID ["+bsdo.getUniqueId()+"] IS NOT KNOWN - SUPPORTED YET - PROGRAM IT!");					
				}
				// here it must have a value like A
				valueWithForeignKey.setReadingtype( "A");
				
				found = true;
				forBrick = bsdo;
				break;
			}
		}
		if( found == false )
		{
			logger.error("ERROR: BRICK WITH ID ["+valueWithForeignKey.getBrickstuniqueId()+"] NOT FOUND - THIS SHOULD NOT HAPPEN");
			throw new RuntimeException("ERROR: BRICK WITH ID ["+valueWithForeignKey.getBrickstuniqueId()+"] NOT FOUND - THIS SHOULD NOT HAPPEN");
		}
		else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE)
		{
			BigDecimal translatedValue = ADCDataMapperSingleton.getInstance().calculateADCTranslatedValue( valueWithForeignKey, forBrick);
			valueWithForeignKey.setTranslatedvalue(translatedValue);
			
			BricksValueUpdateObject bvuo = new BricksValueUpdateObject(valueWithForeignKey);
			BricksValueFacade bvf = new BricksValueFacade();
			BricksValueDataObject persisted = bvf.createBrickValue(bvuo);
			logger.info("PERSISTED BricksValueDataObject ["+persisted+"]");
			
			RulesEngine re = new RulesEngine( listofbricks);
			re.processRule(persisted);
		}
		else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE)
		{
			logger.info("DATA RECEIVED FOR INACTIVE BRICK ["+forBrick+"]");						
		}
		else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_DELETED)
		{
			logger.info("DATA RECEIVED FOR DELETED BRICK ["+forBrick+"]");						
		}
		else 
		{
			logger.error("ERROR: STATUS FOR BRICK ["+forBrick+"] IS NOT SUPPORTED YET");
		}
	}
	
	
	// processFilRuleNormalProcessing
	private void processFilRuleNormalProcessing(List<BricksDataObject> listofbricks,  BricksDataObject forBrick, BricksValueDataObject bvdo)
	{
		if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE)
		{
			BricksValueUpdateObject bvuo = new BricksValueUpdateObject(bvdo);
			BricksValueFacade bvf = new BricksValueFacade();
			BricksValueDataObject persisted = bvf.createBrickValue(bvuo);
			logger.info("PERSISTED BricksValueDataObject ["+persisted+"]");
			
			RulesEngine re = new RulesEngine( listofbricks);
			re.processRule(persisted);
		}
		else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE)
		{
			logger.info("DATA RECEIVED FOR INACTIVE BRICK ["+forBrick+"]");						
		}
		else if(forBrick.getStatus()==CONTSTANTINTERFACE.BRICK_STATUS_DELETED)
		{
			logger.info("DATA RECEIVED FOR DELETED BRICK ["+forBrick+"]");						
		}
		else 
		{
			logger.error("ERROR: STATUS FOR BRICK ["+forBrick+"] IS NOT SUPPORTED YET");
		}
		
	}



}
