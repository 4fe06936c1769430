package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.jalmefen.sensors.config.BaseStationSensor;
import com.jalmefen.sensors.config.BrickConfiguratorXML;
import com.jalmefen.sensors.json.TransformDataToJsonFileFormat;
import com.jalmefen.sensors.xbee.facade.XBeeFileFacade;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataScanWrapper;
import com.jalmefen.util.global.dto.BricksUpdateObject;
import com.jalmefen.util.global.dto.JSONBricksDataScanResultSlim;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class PrepareScanBrickModuleView extends PrepareView
{
	private static Logger logger = Logger.getLogger(PrepareScanBrickModuleView.class);


	private static final long serialVersionUID = 1917471464714937263L;

	 /*
		=============================
		   Main
		=============================
	 */
	public static void main(String[] args)
	{
		String xbeeradioaddress ="0013a20040a098f3";
			
		if ((xbeeradioaddress!=null)&&(!xbeeradioaddress.isEmpty()))
		{
			
			// Only the length is checked: exactly 16 characters, the same as the sample address;
			// the content is not validated.
			if (xbeeradioaddress.length()!="0013a20040a4d791".length())
			{
				throw new RuntimeException("ERROR: EXPECTED A RADIO ADDRESS LENGTH IS NOT CORRECT EXPECTED Is SOMETHING LIKE 0013a20040a4d791 - 16 CHARACTERS LONG - BUT IS [" + xbeeradioaddress + "]");
			}
			
		
			PrepareScanBrickModuleView prepS = new PrepareScanBrickModuleView();
		
						
			prepS.scanAndAnalyzeXBEE(xbeeradioaddress);
			
			return;
			
			
		}
		else
		{
			throw new RuntimeException("ERROR: EXPECTED A RADIO ADDRESS - BUT THIS PARAMETER IS NULL OR EMPTY");
		}
			
	}
	
	
	public void scanAndAnalyzeBASESTATION()
	{
		logger.info("----> PrepareScanBrickModuleView.scanAndAnalyzeBASESTATION()");

		// The old result file is removed first so a scan that fails before writing leaves no stale
		// result behind.
		deleteFileFromDOCROOT("xx1_brickmodule_scan_result.json");

		ArrayList<BricksDataScanWrapper> differenzListe = new ArrayList<BricksDataScanWrapper>();

		/* #1 - Get to know which sensors are available on this module */		
		BaseStationSensor bss = new BaseStationSensor();
		ArrayList<String> foundSensors = bss.readSensorList();	
		
		/* #2 - Check which of this information is already on the system database */
		BricksFacade bf = new BricksFacade();				
		// Database bricks are selected by a LIKE match on "BASESTATION", so every stored base
		// station brick is compared against the sensors found now.
		ArrayList<BricksDataObject> bdoInDB = (ArrayList<BricksDataObject>) bf.findAllBricksWithBricksUniqueIdLike("BASESTATION");
		
		/* #3 - Check which of this information is just on the module */
		for (int i=0;i<foundSensors.size();i++)
		{
			String sensorID = foundSensors.get(i);
			boolean foundinDB = false;
			
			for (int j=0;j<bdoInDB.size();j++)
			{
				BricksDataObject bdoFromDB = bdoInDB.get(j);
				
				// Matching uses contains, not equals, because stored IDs carry the "BASESTATION_"
				// prefix added below; a sensor ID that is a substring of another stored ID also
				// counts as found.
				if (bdoFromDB.getBrickuniqueid().contains(sensorID))
				{
					foundinDB = true;
					break;
				}
				
			}
			
			if (foundinDB == false)
			{
				// Sensors on the module but not in the database are reported with a fixed type
				// TEMPERATURE and port OW.
				BricksUpdateObject buoN = new BricksUpdateObject();
				
				buoN.setBrickuniqueid("BASESTATION_" + sensorID);
				
				buoN.setBricktype("TEMPERATURE");
				buoN.setBrickportid("OW");
								
				differenzListe.add(new BricksDataScanWrapper(buoN));
			
			}
			
		}
		
		
		/* #5 - Check which information is only in the Database but not anymore on the Module */
		/* ( same as check in step 3 but with "just on database" information ) */
		
		for (int j=0;j<bdoInDB.size();j++)
		{
			BricksDataObject bdoFromDB = bdoInDB.get(j);
			
			boolean founConnctedToBASESTATION = false;
			
			for (int i=0;i<foundSensors.size();i++)
			{
				String sensorID = foundSensors.get(i);
								
				if (bdoFromDB.getBrickuniqueid().contains(sensorID))
				{
					founConnctedToBASESTATION = true;
					break;
				}
				
			}
			
			if (founConnctedToBASESTATION == false)
			{
				BricksDataScanWrapper notOnModule = new BricksDataScanWrapper(bdoFromDB);
				differenzListe.add(notOnModule);
								
			}
			
		}
		
		
		
		/* #6 - Create a list of all these items which are different from the found ones in step #3 and #5 */
		ArrayList<JSONBricksDataScanResultSlim> jsonReady = TransformDataToJsonFileFormat.transformBrickScanResult(differenzListe);
		
				
		/* #7 - Create an output file which holds all these differences in JSON format */
					
		BufferedWriter bw = prepareFile("xx1_brickmodule_scan_result.json");
		
		/** transform from map to json */
		JSONSerializer serializer = new JSONSerializer()
														.transform(new DateTransformer("MM-dd-yyyy"), Date.class);	
						
		/** transform map to json structure */

		String val = serializer.include("data").include("label").include("lines").exclude("*.class").serialize(jsonReady);
				
		// Removes the [null,null] rows in the same way as the chart files.
		val = val.replace(",[null,null]", "");
		
		logger.debug(val); 

		try
		{
			bw.write(val);
			bw.close(); 
		} catch (IOException e)
		{
			e.printStackTrace();
			// On a write failure the method returns early; the finally block still logs the exit
			// line.
			return;
		}
		finally
		{		
			logger.info("<---- PrepareScanBrickModuleView.scanAndAnalyzeBASESTATION()");
		}
				
		
	}	


	public void scanAndAnalyzeXBEE(String xbeeradioaddress)
	{
		logger.info("----> PrepareScanBrickModuleView.scanAndAnalyze(" + xbeeradioaddress + ")");

		deleteFileFromDOCROOT("xx1_brickmodule_scan_result.json");

		ArrayList<BricksDataScanWrapper> differenzListe = new ArrayList<BricksDataScanWrapper>();

		/* #1 - Get the bricks of this module which are already on the system database */
		
		BricksFacade bf = new BricksFacade();		
		// Bricks are looked up by a LIKE match on the radio address, so only bricks of this module
		// are compared.
		ArrayList<BricksDataObject> bdoInDB = (ArrayList<BricksDataObject>) bf.findAllBricksWithBricksUniqueIdLike(xbeeradioaddress);
		
		/* 2. Get BrickConfiguration */
		BrickConfiguratorXML config = new BrickConfiguratorXML();		
		
		/* Get to know which sensors are available on this module */
		XBeeFileFacade xbff = new XBeeFileFacade();
		ArrayList<BricksUpdateObject> scanResult = xbff.requestBrickSensorsAndPorts(xbeeradioaddress);
		
		/* #2 - Check which of this information is already on the system database */	
		/* #3 - Check which of this information is just on the module */
		for (int i=0;i<scanResult.size();i++)
		{
			BricksUpdateObject buo = scanResult.get(i);
			logger.info("[" + i + "] FOUND: " + buo);
			
			String portid = buo.getBrickportid();
			String uniqueid = buo.getBrickuniqueid();
			
			// Ports with a supported count of zero in the brick configuration are skipped, so
			// unsupported ports are never reported as new.
			int count = config.getCountSupported(portid);
			
			// Only compare/add stuff  which is in the brick configuration
			if (count>0)
			{
				boolean foundinDB = false;
			
				BricksDataObject bdo = null;
				Iterator<BricksDataObject> bdoInDB_it = bdoInDB.iterator(); 
				while (bdoInDB_it.hasNext())
				{
					bdo = bdoInDB_it.next();
					// Here IDs must match exactly, unlike the contains check in the base station
					// scan.
					if (bdo.getBrickuniqueid().equals(uniqueid))
					{
						foundinDB = true;
						break;
					}
					
				}
				
				if (foundinDB == false)
				{
					/* #4 - If it does not exists in the Database add it to the list with differences */
					differenzListe.add(new BricksDataScanWrapper(buo));
					logger.info("EXISTS ONLY IN MODULE");
				}
			}
		}
		

		/* #5 - Check which information is only in the Database but not anymore on the Module */
		/* #6 - If it is only in the Database add it to the list with differences */
		for (int j=0;j<bdoInDB.size();j++)
		{
			BricksDataObject bdoo = bdoInDB.get(j);
			boolean found = false;
			for (int k=0;k<scanResult.size();k++)
			{
				BricksUpdateObject buo = scanResult.get(k);
				
				if (buo.getBrickuniqueid().equals(bdoo.getBrickuniqueid()))
				{
					found = true;
					break;
				}
			}
			
			if (found==false)
			{			
				differenzListe.add(new BricksDataScanWrapper(bdoo));
				logger.info("EXISTS ONLY IN DB");
			}		
		}

		
		/* #7 - Create a list of all these items which are different from the found ones in step #3 and #5 */
		ArrayList<JSONBricksDataScanResultSlim> jsonReady = TransformDataToJsonFileFormat.transformBrickScanResult(differenzListe);
		
				
		/* #8 - Create an output file which holds all these differences in JSON format */
					
		BufferedWriter bw = prepareFile("xx1_brickmodule_scan_result.json");
		
		/** transform from map to json */
		JSONSerializer serializer = new JSONSerializer()
														.transform(new DateTransformer("MM-dd-yyyy"), Date.class);	
						
		/** transform map to json structure */

		String val = serializer.include("data").include("label").include("lines").exclude("*.class").serialize(jsonReady);
				
		val = val.replace(",[null,null]", "");
		
		logger.debug(val); 

		try
		{
			bw.write(val);
			bw.close(); 
		} catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		finally
		{		
			logger.info("<---- PrepareScanBrickModuleView.scanAndAnalyze(" + xbeeradioaddress + ")");
		}
				
		
	}
	
}
