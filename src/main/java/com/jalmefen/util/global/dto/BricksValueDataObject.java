/*
 * Carries one brick reading or radio command exchange: brick id, reading type and value, creation
 * time, and for radio traffic a correlation id, command, port and translated value. Constructors
 * build it from a copy, from typed values or from strings; the string forms parse the time with
 * Timestamp.valueOf and the value with BigDecimal. The four isSimialOn methods match brick id
 * ignoring case and correlation id exactly, then differ in how they treat the command. Every check
 * runs before returning, so a null brick id, correlation id or command on this object throws
 * NullPointerException. The String time setter drops fractional seconds, whereas the constructors
 * keep them.
 */
package com.jalmefen.util.global.dto;

import com.jalmefen.exceptions.BadDataInputRuntimeException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * Holds a single reading value of a brick.
 *
 */
public class BricksValueDataObject implements Serializable  {

	private static final long serialVersionUID = 7400782792647195814L;
	private static Logger logger = Logger
			.getLogger(BricksValueDataObject.class);

    private String uniqueId = null;
    private String brickstuniqueId = null;
    private String readingtype = null;
    private BigDecimal readingvalue = null;
    private Timestamp createdtimestamp = null;
    /**
     * Stays 0 unless a copy constructor or setInputtype changes it.
     */
    private int inputtype = 0;
    private String xbeeCorrelID = null;
    private String readingport = null;
    private String command = null;
    private BigDecimal translatedvalue = null;
    
    public BricksValueDataObject()
    {
    }
    
    
    /**
     * Takes only the six base fields; correlation id, command, port and translated value stay
     * null. The update type extends this class, so a variable declared as BricksValueUpdateObject
     * picks this overload. One declared as the base type goes to the full copy below, even if it
     * holds an update object.
     */
    public BricksValueDataObject(BricksValueUpdateObject copy)
    {
    	this.setBrickstuniqueId(copy.getBrickstuniqueId());
    	this.setCreatedtimestamp(copy.getCreatedtimestamp());
    	this.setReadingtype(copy.getReadingtype());
    	this.setReadingvalue(copy.getReadingvalue());
    	this.setUniqueId(copy.getUniqueId());
    	this.setInputtype(copy.getInputtype());
    }
    
    /**
     * Copies all ten fields; the BigDecimal and Timestamp references are shared with copy, not
     * duplicated.
     */
    public BricksValueDataObject(BricksValueDataObject copy)
    {
    	this.setBrickstuniqueId(copy.getBrickstuniqueId());
    	this.setCreatedtimestamp(copy.getCreatedtimestamp());
    	this.setReadingtype(copy.getReadingtype());
    	this.setReadingvalue(copy.getReadingvalue());
    	this.setUniqueId(copy.getUniqueId());
    	this.setInputtype(copy.getInputtype());
    	this.setXbeeCorrelID(copy.getXbeeCorrelID());
    	this.setCommand(copy.getCommand());
    	this.setReadingport(copy.getReadingport());
    	this.setTranslatedvalue(copy.getTranslatedvalue());
    }
    
    
    public BricksValueDataObject(String brickstuniqueId, String command, Timestamp createdtimestamp)
    {
    	this.setBrickstuniqueId(brickstuniqueId);
    	this.setCreatedtimestamp(createdtimestamp);
    	this.setCommand(command);
    	
    }
    
    /**
     * Timestamp.valueOf needs "yyyy-[m]m-[d]d hh:mm:ss[.f...]" and throws IllegalArgumentException
     * otherwise; here that is neither caught nor logged.
     */
    public BricksValueDataObject(String brickstuniqueId, String command, String createdtimestamp)
    {
    	Timestamp ts = Timestamp.valueOf(createdtimestamp);
    	
    	this.setBrickstuniqueId(brickstuniqueId);
    	this.setCreatedtimestamp(ts);
    	this.setCommand(command);
    	
    }
    
    
    /**
     * The time is parsed before the value, so a bad time fails first; fractional seconds are kept,
     * unlike in the String setter.
     */
    public BricksValueDataObject(String brickstuniqueId, String readingtype, String readingvalue, String createdtimestamp)
    {
        Timestamp ts = null;

        try
        {
                ts = Timestamp.valueOf(createdtimestamp);
        }
        catch (java.lang.IllegalArgumentException ill)
        {
                logger.warn("WARN WITH THIS TIMESTAMP FORMAT: "+ createdtimestamp);
                throw ill;
        }
        
        
        //an empty reading value counts as 0
		if ((readingvalue != null) && (readingvalue.isEmpty()))
		{
			// Only the empty string is replaced. A null value reaches the BigDecimal constructor
			// and throws NullPointerException, which the catch below does not handle.
			readingvalue = "0";
		}
        
        
        BigDecimal bd;

        try
        {
                // "12.5" becomes 12.5 with scale 1; text such as "n/a" is rethrown as
                // BadDataInputRuntimeException, with the parse exception as its cause.
                bd = new BigDecimal(readingvalue);

                this.setReadingvalue(bd);
        }
        catch (NumberFormatException nfe)
        {
                logger.error("ERROR: CANT CONVERT READING VALUE ["+readingvalue+"] OF BRICKSVALUEOBJECT WITH BRICK ID ["+brickstuniqueId+"] AND CREATED TIMESTAMP ["+createdtimestamp+"]");
                throw new BadDataInputRuntimeException("ERROR: CANT CONVERT READING VALUE ["+readingvalue+"] OF BRICKSVALUEOBJECT WITH BRICK ID ["+brickstuniqueId+"] AND CREATED TIMESTAMP ["+createdtimestamp+"]", nfe);
        }

        this.setBrickstuniqueId(brickstuniqueId);
        this.setCreatedtimestamp(ts);
        this.setReadingtype(readingtype);
    }
    
    
    public BricksValueDataObject(String brickstuniqueId, String correlID, String cmd, Timestamp createdtimestamp)
    {
    	this.setBrickstuniqueId(brickstuniqueId);
    	this.setCreatedtimestamp(createdtimestamp);
    	this.setCommand(cmd);
    	this.setXbeeCorrelID(correlID);
    	
    }
    
    
    public BricksValueDataObject(String brickstuniqueId, String readingtype, BigDecimal readingvalue, Timestamp createdtimestamp)
    {
    	this.setBrickstuniqueId(brickstuniqueId);
    	this.setCreatedtimestamp(createdtimestamp);
    	this.setReadingtype(readingtype);
    	this.setReadingvalue(readingvalue);
    }
    
    

    public BricksValueDataObject(String brickstuniqueId, String readingtype, BigDecimal readingvalue, Timestamp createdtimestamp, String correlId)
    {
            this.setBrickstuniqueId(brickstuniqueId);
            this.setCreatedtimestamp(createdtimestamp);
            this.setReadingtype(readingtype);
            this.setReadingvalue(readingvalue);
            this.setXbeeCorrelID(correlId);
    }
    
    /**
     * Matches on creation time, reading type and brick id, all case-sensitive; value, correlation
     * id and command are ignored. Each equals call runs before retval is tested, so a null reading
     * type or brick id on this object throws even after an earlier mismatch.
     */
    public boolean isEqual(BricksValueDataObject cmpr)
    {
            boolean retval = true;

            if (this.getCreatedtimestamp().equals(cmpr.getCreatedtimestamp()))
            {
                    retval = true;
            }
            else
            {
                    retval = false;
            }

            if ((this.getReadingtype().equals(cmpr.getReadingtype())) && (retval))
            {
                    retval = true;
            }
            else
            {
                    retval = false;
            }

            if ((this.getBrickstuniqueId().equals(cmpr.getBrickstuniqueId())) && (retval))
            {
                    retval = true;
            }
            else
            {
                    retval = false;
            }

            return(retval);
    }
    
    /**
     * Both commands must be one of the two read aliases, in any mix: "RDOW" against "readOW"
     * passes, "RDOW" against "RADC" fails.
     */
    public boolean isSimialOnXbeeBrickIDCorrelAndCommandRDOW(BricksValueDataObject cmpr)
    {
    	boolean retval = true;
    	
    	//BRICK ID gleich
    	if (!this.getBrickstuniqueId().equalsIgnoreCase(cmpr.getBrickstuniqueId()))
        {
                retval = false;
        }
    	
    	//CorrelID gleich
    	if (!this.getXbeeCorrelID().equals(cmpr.getXbeeCorrelID()))
        {
                retval = false;
        }
    	
    	
    	//Command gleich RDOW
    	if ((this.getCommand().equals("readOW")) || (this.getCommand().equals("RDOW")))
        {
    		if (!(cmpr.getCommand().equals("readOW")) && !(cmpr.getCommand().equals("RDOW")))
    		{
                    retval = false;
    		}
        }
        else
        {
                retval = false;
        }
    	
    	
    	return(retval);
    	
    }
    
    /**
     * Only this object's command is tested for "RADC" or "readADC"; cmpr's command is never read.
     */
    public boolean isSimialOnXbeeBrickIDCorrelAndCommandRADC(BricksValueDataObject cmpr)
    {
    	boolean retval = true;
    	
    	//BRICK ID gleich
    	if (!this.getBrickstuniqueId().equalsIgnoreCase(cmpr.getBrickstuniqueId()))
        {
                retval = false;
        }
    	
    	//CorrelID gleich
    	if (!this.getXbeeCorrelID().equals(cmpr.getXbeeCorrelID()))
        {
                retval = false;
        }
    	
    	
    	//Command gleich RADC
    	if (!(this.getCommand().equals("RADC")) && !(this.getCommand().equals("readADC")))
        {
                retval = false;
        }
    	
    	
    	return(retval);
    	
    }
    

    /**
     * Works like the ADC check but for "RCOORDIADC" or "readCoordiADC", again testing only this
     * object's command.
     */
    public boolean isSimialOnXbeeBrickIDCorrelAndCommandRCOORDIADC(BricksValueDataObject cmpr)
    {
    	boolean retval = true;
    	
    	//BRICK ID gleich
    	if (!this.getBrickstuniqueId().equalsIgnoreCase(cmpr.getBrickstuniqueId()))
        {
                retval = false;
        }
    	
    	//CorrelID gleich
    	if (!this.getXbeeCorrelID().equals(cmpr.getXbeeCorrelID()))
        {
                retval = false;
        }
    	
    	
    	//Command gleich RCOORDIADC
    	if (!(this.getCommand().equals("RCOORDIADC")) && !(this.getCommand().equals("readCoordiADC")))
        {
                retval = false;
        }
    	
    	
    	return(retval);
    	
    }
    
    
    //Compares brick id, correlation id and command
    public boolean isSimialOnXbeeBrickIDCorrelCMD(BricksValueDataObject cmpr)
    {
    	// The command must match exactly, case included, while the brick id ignores case.
    	boolean retval = true;
    	
    	//BRICK ID gleich
    	if (!this.getBrickstuniqueId().equalsIgnoreCase(cmpr.getBrickstuniqueId()))
        {
                retval = false;
        }
    	
    	//CorrelID gleich
    	if (!this.getXbeeCorrelID().equals(cmpr.getXbeeCorrelID()))
        {
                retval = false;
        }
    	
    	
    	//Command gleich 
    	if (!(this.getCommand().equals(cmpr.getCommand())))
        {
                retval = false;
        }
    	
    	
    	return(retval);
    	
    }
    

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getBrickstuniqueId() {
		return brickstuniqueId;
	}

	public void setBrickstuniqueId(String brickstuniqueId) {
		this.brickstuniqueId = brickstuniqueId;
	}

	public String getReadingtype() {
		return readingtype;
	}

	public void setReadingtype(String readingtype) {
		this.readingtype = readingtype;
	}

	public BigDecimal getReadingvalue() {
		return readingvalue;
	}

	public void setReadingvalue(BigDecimal readingvalue) {
		this.readingvalue = readingvalue;
	}

	

	public Timestamp getCreatedtimestamp() {
		return createdtimestamp;
	}

	public void setCreatedtimestamp(Timestamp createdtimestamp) {
		this.createdtimestamp = createdtimestamp;
	}
	
	/**
	 * Text goes through checkAndModifyTimeStamp first, so fractional seconds are dropped:
	 * "hh:mm:ss.814" is stored as whole seconds. A parse failure is logged with the original text
	 * and rethrown.
	 */
	public void setCreatedtimestamp(String createdtimestamp) {
		Timestamp ts = null;
		
		String modTimeStamp = checkAndModifyTimeStamp(createdtimestamp);
		
		try
		{
			ts = Timestamp.valueOf(modTimeStamp);
			
			this.setCreatedtimestamp(ts);
		}
		catch (java.lang.IllegalArgumentException ill)
		{
			logger.warn("WARN WITH THIS TIMESTAMP FORMAT: "+createdtimestamp);
			throw ill;
		}
	}
	

	
	/**
	 * A "yyyy-mm-dd hh:mm:ss" time is 19 characters. With ".fff" it has 23 and the dot sits four
	 * from the end, so the last four are cut; ".ff" at 22 and ".f" at 21 are cut the same way.
	 * Text without a dot is returned unchanged. Any other dotted text throws RuntimeException, or
	 * StringIndexOutOfBoundsException if it is shorter than four characters.
	 */
	private String checkAndModifyTimeStamp(String ts)
	{
		String retVal = ts;
		
		if (ts.contains("."))
		{
		
			if ((ts.charAt(ts.length()-4) == '.') && (ts.length() == 23)) 
			{
					retVal = ts.substring(0, ts.length()-4);
			}
			else
			{
				if ((ts.charAt(ts.length()-3) == '.') && (ts.length() == 22)) 
				{
					retVal = ts.substring(0, ts.length()-3);
					
				}
				else
				{
					if ((ts.charAt(ts.length()-2) == '.') && (ts.length() == 21)) 
					{
						retVal = ts.substring(0, ts.length()-2);
						
					}
					else
					{
						throw new RuntimeException("ERROR: TIMESTAMP ["+ts+"] EXPECTED TO BE IN FORMAT [2014-10-31 08:29:25.814] BUT IS NOT");
						
					}
				
				}
				
			}
			
			
		}
		else
		{
			retVal = ts;
		}
		
		
		return(retVal);
	}
	
	/**
	 * Command, port, translated value and input type are left out; null fields print as "null".
	 */
	@Override
	public String toString()
	{
		String retVal = "";
		
		retVal = 
				
		"UID= " +  this.getUniqueId() + "\t" +
		"BRICKID= " + this.getBrickstuniqueId()  + ", \t"+
		this.getReadingtype() + ", " +
		this.getReadingvalue() + ", \t" +
		this.getCreatedtimestamp() + ", \t"+
		this.getXbeeCorrelID() + "\t";
		
		return(retVal);
	}

	public int getInputtype() {
		return inputtype;
	}

	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}

	public String getXbeeCorrelID() {
		return xbeeCorrelID;
	}

	public void setXbeeCorrelID(String xbeeCorrelID) {
		this.xbeeCorrelID = xbeeCorrelID;
	}


	public String getReadingport() {
		return readingport;
	}


	public void setReadingport(String readingport) {
		this.readingport = readingport;
	}


	public String getCommand() {
		return command;
	}


	public void setCommand(String command) {
		this.command = command;
	}

	public BigDecimal getTranslatedvalue() {
		return translatedvalue;
	}

	public void setTranslatedvalue(BigDecimal translatedvalue) {
		this.translatedvalue = translatedvalue;
	}
	
	
}
