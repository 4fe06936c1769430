/*
 * Keeps an in-memory list of ADC value mappers, each tied to one brick, and translates raw ADC
 * readings into output values. The first getInstance call loads one mapper object per brick link,
 * with its xy data points, through the facade. A mapper defined by a single formula point is then
 * expanded into 1024 per-reading points, and mappers with several points have their single-x
 * outputs clamped to min_y and max_y. The lookup, printing and translation methods read the
 * singleton's list, so getInstance must run before them. Translation takes the brick's first
 * mapper and returns the output of the point whose low_x equals the reading.
 */
package com.jalmefen.sensors.adc;

import com.tortario.serverside.hibernate.facade.ADCValueMapperFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.jalmefen.exceptions.BadDataRuntimeException;
import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.util.global.dto.ADCMapperDataObject;
import com.jalmefen.util.global.dto.ADCValueXYDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ADCDataMapperSingleton {

	private static ADCDataMapperSingleton instance = null;
	private static Logger logger = Logger.getLogger(ADCDataMapperSingleton.class);
	/**
	 * Holds one entry per brick-to-mapper link, so a mapper shared by several bricks appears once
	 * per brick; setMappers replaces the whole list.
	 */
	private  ArrayList<ADCMapperDataObject> mappers = new ArrayList<ADCMapperDataObject>();
	
	/**
	 * Protected so callers go through getInstance; even a subclass instance reads the singleton's
	 * list in the methods that use instance.
	 */
	protected ADCDataMapperSingleton(){}

	/**
	 * Synchronized so the load and the formula expansion run once; an exception during either
	 * leaves instance unset, so the next call loads again.
	 */
	public static synchronized ADCDataMapperSingleton getInstance(){
		if (instance == null) {
			 
			ADCDataMapperSingleton newInstance = new ADCDataMapperSingleton();
			ADCValueMapperFacade amf = new ADCValueMapperFacade();
			// Each entry arrives with its data points attached and its brick id set; the loop
			// below rewrites those point lists in place.
			newInstance.setMappers(amf.findAllADCMappersTree());
			
			ArrayList<ADCMapperDataObject> allMappers = newInstance.getMappers();
			for(int g = 0 ; g < allMappers.size() ; g++)
			{
				ADCMapperDataObject aMapper = allMappers.get(g);
				newInstance.calcXYDatePointsFromFormulae(aMapper);
			}
			instance = newInstance;
		}
		return instance;
	}



	public  ArrayList<ADCMapperDataObject> getMappers() {
		return mappers;
	}

	/**
	 * Drops later entries whose uniqueId was already seen and keeps first-seen order: for
	 * A(brick1), A(brick2), B it returns A(brick1), B. The cost is quadratic in the list size.
	 */
	public ArrayList<ADCMapperDataObject> getUniqueMappers() {
		
		ArrayList<ADCMapperDataObject> retVal = new ArrayList<ADCMapperDataObject>(); 
		for(int h = 0 ; h < mappers.size() ; h++)
		{
			ADCMapperDataObject aMapper = mappers.get(h);
			boolean foundInResult = false;
			for(int r = 0 ; r < retVal.size() ; r++)
			{	
				ADCMapperDataObject inResultMapper = retVal.get(r);
				if(inResultMapper.getUniqueId().equals(aMapper.getUniqueId()))
				{
					foundInResult = true;
					break;
				}
			}
			if(foundInResult == false)
				retVal.add(aMapper);
		}
		return retVal;
	}	
	
	
	/**
	 * The brick must exist, because the overload below calls getUniqueId on the looked-up object
	 * for every cached mapper.
	 */
	public ArrayList<ADCMapperDataObject> getMappersForBrick(String buid)
	{
		BricksFacade bf  = new BricksFacade();
		BricksDataObject bdo = bf.findBrickByUniqueId(buid); 
		return getMappersForBrick(bdo);
	}
	
	/**
	 * Returns the mapper only when the brick has exactly one; zero matches and two or more matches
	 * both give null, so null does not by itself mean the brick is unmapped.
	 */
	public ADCMapperDataObject getFinalMapperForBrick(String buid)
	{
		ADCMapperDataObject retVal = null;
		BricksFacade bf  = new BricksFacade();
		BricksDataObject bdo = bf.findBrickByUniqueId(buid);
		
		ArrayList<ADCMapperDataObject> allMappersForBricklist = getMappersForBrick(bdo);
		if(allMappersForBricklist.size() == 0)
		{
			retVal = null;
		} else if(allMappersForBricklist.size() == 1) {
			retVal =  allMappersForBricklist.get(0);
		}
		return retVal;
	}	
	
	/**
	 * Compares the mapper's brick id, copied from the link row by the facade, with the brick's
	 * uniqueId; it reads instance rather than this.
	 */
	public ArrayList<ADCMapperDataObject> getMappersForBrick(BricksDataObject bdo)
	{
		ArrayList<ADCMapperDataObject> allMappers = instance.getMappers();
		ArrayList<ADCMapperDataObject> resultMappers = new ArrayList<ADCMapperDataObject>();
		for(int i = 0 ; i < allMappers.size() ; i++)
		{
			ADCMapperDataObject aMapper = allMappers.get(i);
			if(aMapper.getBricksuniqueId().equals(bdo.getUniqueId()))
			{
				resultMappers.add(aMapper);
			}
		}
		return resultMappers;
	}
	
	public void setMappers(ArrayList<ADCMapperDataObject> mappers) {
		this.mappers = mappers;
	}
	
	
	/**
	 * Builds a report string and throws at the first mapper that has no points or a single point
	 * without a formula.
	 */
	public String printMappers()
	{
		String retVal = "==============================================================================================================\n";
		retVal +=       "THE FOLLOWING ADC VALUE MAPPERS ARE LOADED";
		

		ArrayList<ADCMapperDataObject> mapperList = instance.getMappers();
		
		for(int i = 0 ; i < mapperList.size() ; i++)
		{
			ADCMapperDataObject mdo = mapperList.get(i);
			// After getInstance a formula mapper holds its formula point plus 1024 generated
			// points, so it lands here with a count of 1025; the FORMULAE branch is reached only
			// for lists that were not expanded.
			if(mdo.getDatapoints().size() > 1)
			{
				String overview = mdo.getConnectedto() + "\t" + mdo.getDescription() + "\t" + "DATA POINTS: " + mdo.getDatapoints().size();
				retVal += overview;
			} else if(mdo.getDatapoints().size() == 1 && mdo.getDatapoints().get(0).getFormulae() != null){
				String overview = mdo.getConnectedto() + "\t" + mdo.getDescription() + "\t" + "FORMULAE: " + mdo.getDatapoints().get(0).getFormulae();
				retVal += overview;
				
			} else if(mdo.getDatapoints().size() == 1 && mdo.getDatapoints().get(0).getFormulae() == null){
				throw new DataInconsistentRuntimeException("ERROR: ADC MAPPER [" + mdo.getUniqueId() + "] HAS ONLY ONE DATA POINT - WHICH IS NOT A FORMULAE");									
			} else {
				throw new DataInconsistentRuntimeException("ERROR: ADC MAPPER [" + mdo.getUniqueId() + "] HAS NO DATA POINTS TABLE adcvaluexydatapointst IS EMPTY");									
			}
		}
		retVal += "==============================================================================================================\n";
		return retVal;
	}

	
	/**
	 * Returns null rather than throwing when the brick has a mapper but no point's low_x equals
	 * the reading; an expanded formula mapper covers x from 0 to 1023, so a reading of 1024 or
	 * more gives null.
	 */
	public BigDecimal calculateADCTranslatedValue(BricksValueDataObject bvdo, BricksDataObject bdo)
	{
		// The initial -99999 is never read: the method either overwrites it or throws first.
		int adcReadingValue = -99999;
		try
		{
			adcReadingValue = bvdo.getReadingvalue().intValue();
			// Negative readings are clamped, so a reading of -3 is looked up as 0.
			if(adcReadingValue < 0)
			{
				logger.warn("WARNING: THE ADC READING VALUE IS NEGATIVE [" + adcReadingValue + "] - WE SET IT TO 0. THIS CAN HAPPEN WHEN ADJUSTING (RECALC) DATA - IT SHOULD NOt HAPPEN IN NORMAL OPERATION!!!" );
				adcReadingValue = 0;
			}
		} catch  (NumberFormatException es){
			throw new RuntimeException("ERROR: THE READING VALUE [" + bvdo.getReadingvalue() + "] FOR BRICK [" + bdo.getUniqueId() + "] CANT BE PARSED - EXPBECTED A ADC int VALUE",es);
		}
		
		ArrayList<ADCMapperDataObject> allMappers = instance.getMappers();
		ADCMapperDataObject adcmo = null;
		BigDecimal retVal = null;
		
		// Stops at the first mapper for the brick; adcmo is reset to null on every miss, so null
		// after the loop means no mapper matched.
		for(int i = 0 ; i < allMappers.size() ; i++)
		{	
			adcmo = allMappers.get(i);
			if(adcmo.getBricksuniqueId().equals(bdo.getUniqueId()))
			{
				break;
			}
			adcmo = null;
		}
		
		if(adcmo == null)
		{
			throw new DataInconsistentRuntimeException("ERROR: THE BRIKC WITH ID [" + bdo.getUniqueId() + "] DOES NOT HAVE A MAPPER FOR ADC READING VALUES - TRANSLATION VALUE WILL NOT BE CALCULATED ");
		} else {						
			for(int j = 0 ; j < adcmo.getDatapoints().size() ; j++)
			{
				ADCValueXYDataObject aPoint = adcmo.getDatapoints().get(j);
				// Matches on low_x alone and never reads high_x, so a range point with low_x 10
				// and high_x 20 answers only a reading of 10.
				if(aPoint.getLow_x() == adcReadingValue)
				{
					retVal = aPoint.getOutput_y();
					break;
				}
			}			
		}
		return retVal;
	}
	
	
	/**
	 * Normalises one mapper's point list in place. Exactly one formula point is expanded, several
	 * points have their single-x outputs clamped, and zero points or a lone point without a
	 * formula throw.
	 */
	private void calcXYDatePointsFromFormulae(ADCMapperDataObject mapper)
	{
		ArrayList<ADCValueXYDataObject> points = mapper.getDatapoints();
		if((points.size() == 1) && (points.get(0).getFormulae() != null))
		{
			String rawFormulae = points.get(0).getFormulae().trim(); 
			if(rawFormulae.contains("];b[") && rawFormulae.startsWith("a[") && rawFormulae.endsWith("]"))
			{
				// StringTokenizer treats each of the characters ], ;, b and [ as a delimiter, so
				// a[-10.48109];b[0.139939367] yields a, -10.48109 and 0.139939367. The first token
				// is discarded, and the replace calls below then change nothing.
				StringTokenizer token = new StringTokenizer(rawFormulae , "];b[");
				token.nextToken();
				String aRaw = token.nextToken().trim();
				String bRaw = token.nextToken().trim();
				aRaw = aRaw.replace("a[","").trim();
				bRaw = bRaw.replace("]","").trim();
				
				BigDecimal a = null;
				try {
					a = new BigDecimal(aRaw);
				} catch (NumberFormatException nfe){
					// Runs inside getInstance's loading loop, so a malformed number aborts the
					// whole singleton load.
					throw new BadDataRuntimeException("ERROR: CANT PARSE NUMBER a OF FORMULAE [" + rawFormulae + "] AS [" + aRaw + "] IS NOT A NUMBER"); 
				}

				
				
				BigDecimal b = null;
				try {
					b = new BigDecimal(bRaw);
				} catch (NumberFormatException nfe){
					throw new BadDataRuntimeException("ERROR: CANT PARSE NUMBER b OF FORMULAE [" + rawFormulae + "] AS [" + bRaw + "] IS NOT A NUMBER");
				}
				// expand y = a + b * x into one data point per ADC value, clamped to the mapper's min/max
				for(int i = 0 ; i < 1024 ; i++)
				{
					ADCValueXYDataObject aPoint = new ADCValueXYDataObject(new IDGenerator().getNewID());
					aPoint.setLow_x(i);
					aPoint.setHigh_x(i);
					
					// With a = -10.48109 and b = 0.139939367, x = 100 gives y = 3.5128467 before
					// clamping, and x = 0 gives a itself.
					BigDecimal y = new BigDecimal(0.0).add(a).add(new BigDecimal(i).multiply(b));
					// BigDecimal.compareTo returns -1, 0 or 1, so the three tests cover above max,
					// below min, and within min..max inclusive.
					if(y.compareTo(mapper.getMax_y()) == 1)
					{
						aPoint.setOutput_y(mapper.getMax_y());
					} else if(y.compareTo(mapper.getMin_y()) == -1) {
						aPoint.setOutput_y(mapper.getMin_y());
					} else	if(((y.compareTo(mapper.getMax_y()) == -1)  || (y.compareTo(mapper.getMax_y()) == 0)) 
							&& ((y.compareTo(mapper.getMin_y()) == 1)  || (y.compareTo(mapper.getMin_y()) == 0)))
					{
						aPoint.setOutput_y(y);
					} else {
						throw new RuntimeException("ERROR: SHOULD NEVER COME IN HERE - y [" + y + "] SHOULD BE BETWEEN min [" + mapper.getMin_y() +"] AND min [" + mapper.getMax_y() + "]");
					}
					// Generated points carry no formula and no mapper id; only the original first
					// point keeps its formula.
					aPoint.setFormulae(null);
					aPoint.setAdcvaluemapperuniqueId(null);
					
					// Appends to the same list that holds the formula point, which stays at index
					// 0, so the list grows from 1 to 1025 entries; each new point is also printed
					// to stdout.
					mapper.getDatapoints().add(aPoint);
					System.out.println("[" + i + "]\t" + aPoint);
				}
			} else {
				throw new DataInconsistentRuntimeException("ERROR: FORMULAE OF " + points.get(0).getUniqueId() + " IS NOT IN THE FORMAT a[-10.48109];b[0.139939367] ----> a + b * x  ");
			}
		} else if((points.size() == 1) && (points.get(0).getFormulae() == null))
		{
			throw new DataInconsistentRuntimeException("ERROR: ADC MAPPER [" + mapper.getUniqueId() + "] HAS ONLY ONE DATA POINT - WHICH IS NOT A FORMULAE - EXPECTING A FROMULAE WITH 1 DATA POINT");
		} else if(points.size() == 0){
			throw new DataInconsistentRuntimeException("ERROR: ADC MAPPER [" + mapper.getUniqueId() + "] HAS NO DATA POINTS TABLE adcvaluexydatapointst IS EMPTY");
		} else if(points.size() > 1) {
			for(int i = 0 ; i < points.size() ; i++)
			{
				ADCValueXYDataObject aPoint = points.get(i);
				// Only single-x points are clamped; a range point with low_x different from high_x
				// keeps its stored output_y even when it lies outside min_y..max_y.
				if(aPoint.getLow_x() == aPoint.getHigh_x())
				{
					BigDecimal y = aPoint.getOutput_y();
					if(y.compareTo(mapper.getMax_y()) == 1)
					{
						aPoint.setOutput_y(mapper.getMax_y());
					} else if(y.compareTo(mapper.getMin_y()) == -1) {
						aPoint.setOutput_y(mapper.getMin_y());
					} else if(((y.compareTo(mapper.getMax_y()) == -1)  || (y.compareTo(mapper.getMax_y()) == 0)) && 
							  ((y.compareTo(mapper.getMin_y()) == 1)  || (y.compareTo(mapper.getMin_y()) == 0)))
					{
						aPoint.setOutput_y(y);
					
					} else {
						throw new RuntimeException("ERROR: SHOULD NEVER COME IN HERE - y [" + y + "] SHOULD BE BETWEEN min [" + mapper.getMin_y() +"] AND min [" + mapper.getMax_y() + "]");
					}
				}
			}
		} else {
			throw new DataInconsistentRuntimeException("ERROR: SHOULD NEVER COME IN HERE --> SEE MAPPER " +
					 "[" + mapper.getUniqueId() + "] ANd ITS DATA POINTS TABLE adcvaluexydatapointst " +
					 "WITH COUNT [" + points.size() + "]");
		}
	}
 
	
}
