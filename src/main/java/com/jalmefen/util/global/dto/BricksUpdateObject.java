/*
 * Builds brick descriptions for update operations, either from a raw radio address plus a port or
 * from a complete brick id string whose layout decides port, direction and type. Both string
 * constructors first run the no-argument constructor, so the pull direction, inactive status,
 * placeholder texts and five-minute schedule are in place before parsing overwrites some of them.
 * The brick-id constructor is a chain of layout checks keyed on total length and on the characters
 * from index 16 on. An id that matches none of them raises a runtime exception. A further
 * constructor copies every field from a BricksDataObject, and main runs three sample ids through
 * the parser.
 */
package com.jalmefen.util.global.dto;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import com.jalmefen.exceptions.BadDataInputRuntimeException;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Holds the fields of a brick, used for updating bricks.
 *
 */
public class BricksUpdateObject implements Serializable {

	private static final long serialVersionUID = 123442341L;

	private static Logger logger = Logger
			.getLogger(BricksUpdateObject.class);

	/**
	 * Separate from brickuniqueid: no parsing constructor fills it, only the BricksDataObject copy
	 * and setUniqueId do, so it otherwise stays null and prints as "null" in toString.
	 */
	private String uniqueId = null;
	private String brickuniqueid = null;
	private String brickportid = null;
	private String pushpull = null;
	private String bricktype = null;
	private String cronschedule = null;
	private String actionrule = null;
	private String userdescription = null;
	private int status = CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE;
	private String picturename = null;
	
	
	
	
	/**
	 * Creates a bricks update object.
	 * Converts the raw xbee address and the port number of the sensor or actor to a
	 * brickid in format [xbeeaddress]_[porttoconnect]
	 * @param xbeeaddress [0013a20040a09940]
	 * @param port [0], [1], ..., [3], [28030894AA000048]
	 */
	public BricksUpdateObject(String xbeeaddress, String port)
	{
		// Applies the defaults first, so a brick made from address and port still has direction,
		// status, description, action rule and schedule set.
		this();
		
		// The address is normalized and length-checked before the port is looked at, so a bad
		// address fails first even when the port is also bad.
		xbeeaddress = beautifyBrickAddress(xbeeaddress);
		
				
		// Only null or empty ports are rejected; a one-character port such as "3" passes and
		// yields the 16-character address, "_" and "3".
		if ((port == null) || (port.length() < 1)) 
		{
			throw new RuntimeException("ERROR: port ["+port+"] is not valid - expected length=2 or more ");
		}

		
		this.setBrickuniqueid(xbeeaddress+"_"+port);
		
	}

	
	/**
	 * When ",0x" occurs, every ",0x" and then every "0x" is removed, so eight byte groups written
	 * like "0x0A,0x0B,..." collapse to 16 hex characters. Without ",0x" the text is left
	 * untouched, so a single "0x" prefix in front of 16 characters gives 18 characters and fails
	 * the length check.
	 */
	public String beautifyBrickAddress(String brickAddress)
	{
		if (brickAddress.contains(",0x"))
		{
			brickAddress = brickAddress.replace(",0x", "");
			brickAddress = brickAddress.replace("0x","");
			
		}
		
		if ((brickAddress == null) || (brickAddress.length() != 16)) 
		{
			throw new RuntimeException("ERROR: xbeeaddress ["+brickAddress+"] is not valid - expected length=16");
		}

		return(brickAddress);
	}
	
	/**
	 * Index 16 is where the separator must sit after a 16-character address. A non-base-station id
	 * shorter than 17 characters gets past every length-guarded test and ends in a
	 * StringIndexOutOfBoundsException at the unguarded charAt near the end, not in the format
	 * errors. A null buid throws NullPointerException at contains.
	 */
	public BricksUpdateObject(String buid)
	{
		this();
		
		
		// Any id containing "BASESTATION" anywhere takes this branch. Length 27 fits
		// "BASESTATION_" plus 15 characters, as in main's sample, and 16 is also accepted. Such
		// bricks are read over port "OW" as pulled temperature values.
		if (buid.contains("BASESTATION"))
		{
			//BASESTATION_28-000004475b0d
			if ((buid.length() != 27) && (buid.length() != 16)) 
			{
				throw new RuntimeException("ERROR: BricksUniqueId ["+buid+"] FOR BASESTATION HAS THE WRONG LENGTH - EXPECTED IS 27 OR 16 BUT IS ["+buid.length()+"] ");
			}

			
			this.setBrickportid("OW");
			this.setBrickuniqueid(buid);
			this.setPushpull("pull");
			this.setBricktype("TEMPERATURE");
			

		}
		else
		{

			// 33 characters is a 16-character address, "_" and a 16-character device id; this gets
			// the same OW temperature settings as a base station.
			if ((buid.length() == 33) && (buid.charAt(16) == '_'))
			{
			
				this.setBrickportid("OW");
				this.setBrickuniqueid(buid);
				this.setPushpull("pull");
				this.setBricktype("TEMPERATURE");
				

			}
			else
			{
				// 19 characters with "_" at index 16 leave a two-character port such as "A1",
				// which substring(17) keeps as the port id. Ports starting with A, D or E are
				// pushed with type "01"; the B branch below differs only in using "out".
				if ((buid.length() == 19) && (buid.charAt(16) == '_') && (buid.charAt(17) == 'A'))
				{
					this.setBrickportid(buid.substring(17, buid.length()));
					this.setBrickuniqueid(buid);
					this.setPushpull("push");
					this.setBricktype("01");
			
				}
				else
				{
				
					if ((buid.length() == 19) && (buid.charAt(16) == '_') && (buid.charAt(17) == 'D'))
					{
						this.setBrickportid(buid.substring(17, buid.length()));
						this.setBrickuniqueid(buid);
						this.setPushpull("push");
						this.setBricktype("01");
					}
					else
					{
					
						if ((buid.length() == 19) && (buid.charAt(16) == '_') && (buid.charAt(17) == 'E'))
						{
							this.setBrickportid(buid.substring(17, buid.length()));
							this.setBrickuniqueid(buid);
							this.setPushpull("push");
							this.setBricktype("01");
						}
						else
						{
						
							if ((buid.length() == 19) && (buid.charAt(16) == '_') && (buid.charAt(17) == 'B'))
							{
								this.setBrickportid(buid.substring(17, buid.length()));
								this.setBrickuniqueid(buid);
								this.setPushpull("out");
								this.setBricktype("01");
								
							}
							else
							{
							
								//ADC port
	
								if ((buid.length() == 21) && (buid.charAt(16) == '_') && (buid.charAt(17) == 'A') && (buid.charAt(18) == 'D') && (buid.charAt(19) == 'C'))
								{
									//0013a20040a09940_ADC3
									String adcNrStr = null;
									// The -1 never survives: leaving the try block means either a
									// value from 0 to 7 was parsed or an exception was thrown.
									int adcNr = -1;
									
									try
									{
										// Only the single character after "ADC" is parsed. A
										// non-digit throws NumberFormatException, which is
										// rethrown unchanged, and the digits 8 and 9 fail the
										// range check.
										adcNrStr = new Character(buid.charAt(20)).toString();
										
										adcNr = new Integer(adcNrStr);
										
										if ((adcNr < 0) || (adcNr > 7))
										{
											throw new BadDataInputRuntimeException("ADC PORTNUMBER MUST BE BETWEEN 0 and 7 BUT IS ["+adcNr+"] ");
										}
									}
									catch (NumberFormatException nfe)
									{
										throw nfe;
									}
									
									// The port id becomes "F" plus the channel, so an id ending in
									// "_ADC3" is stored with port "F3" and type "AD", while
									// brickuniqueid keeps the full text.
									this.setBrickportid("F"+adcNr);
									this.setBrickuniqueid(buid);
									this.setPushpull("pull"); //bei ADC Messungen soll das Pullback auf Default = Pull gehen
									this.setBricktype("AD");
								
								}
								else
								{

									// Reached only when no layout matched; both branches log and
									// throw RuntimeException and differ only in the message.
									if (buid.charAt(16) != '_')
									{
										logger.error("ERROR: BricksUniqueId ["+buid+"] is not valid FORMAT - EXPECT A _ AS SEPARATOR BETWEEN BRICK AND PORT");
										throw new RuntimeException("ERROR: BricksUniqueId ["+buid+"] is not valid");
									}
									else
									{
										logger.error("ERROR: THERE IS A PROBLEM WITH THE FORMAT OF BricksUniqueId ["+buid+"] - WE EXPECT SOMETHING LIKe 0013a20040a09940_28F97009060000D5 or 0013a20040a09940_A1");
										throw new RuntimeException("ERROR: THERE IS A PROBLEM WITH THE FORMAT OF BricksUniqueId ["+buid+"] - WE EXPECT SOMETHING LIKe 0013a20040a09940_28F97009060000D5 or 0013a20040a09940_A1");
									}
								
								}
							
							}
						
						}
						
					}
				
				}


		
			}
			
		}
		
	
		
	}
	
	/**
	 * The schedule text has six fields with seconds first: second 0, every 5th minute from minute
	 * 0, any hour, day and month, and "?" for the weekday. It fires every five minutes.
	 */
	public BricksUpdateObject()
	{
		this.setPushpull("pull");
		this.setStatus(CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE);
		this.setUserdescription("Describe your port here");
		this.setActionrule("not defined");
		this.setCronschedule("0 0/05 * * * ?"); //CRON SCHEDULE DEFAULT: alle 5 minuten

	}
	
    /**
     * Does not call the no-argument constructor, so no defaults apply; every field, including
     * uniqueId and picturename, comes straight from bdo, nulls included.
     */
    public BricksUpdateObject(BricksDataObject bdo)
    {
            this.setActionrule(bdo.getActionrule());
            this.setBrickportid(bdo.getBrickportid());
            this.setBricktype(bdo.getBricktype());
            this.setBrickuniqueid(bdo.getBrickuniqueid());
            this.setCronschedule(bdo.getCronschedule());
            this.setPushpull(bdo.getPushpull());
            this.setStatus(bdo.getStatus());
            this.setUniqueId(bdo.getUniqueId());
            this.setUserdescription(bdo.getUserdescription());
            this.setPicturename(bdo.getPicturename());
    }

	
	

	public String getPicturename() {
		return picturename;
	}


	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}


	/**
	 * Tab separated unique id, brick id, port, type and description.
	 */
	@Override
	public String toString()
	{
		// Null fields print as "null"; pushpull, schedule, action rule, status and picture name
		// are not included.
		String retval = null;
		
		retval = 
                 
                this.uniqueId + "\t" + 
                this.brickuniqueid + "\t" + 
                this.brickportid + "\t" +
                this.bricktype + "\t" +
                this.userdescription;
		
		return(retval);
	}

	
	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getBrickuniqueid() {
		return brickuniqueid;
	}

	public void setBrickuniqueid(String brickuniqueid) {
		this.brickuniqueid = brickuniqueid;
	}

	public String getBrickportid() {
		return brickportid;
	}

    public int getStatus() {
            return status;
    }


    public void setStatus(int status) {
            this.status = status;
    }

	public void setBrickportid(String brickportid) {
		this.brickportid = brickportid;
	}

	public String getPushpull() {
		return pushpull;
	}

	public void setPushpull(String pushpull) {
		this.pushpull = pushpull;
	}

	public String getBricktype() {
		return bricktype;
	}

	public void setBricktype(String bricktype) {
		this.bricktype = bricktype;
	}

	public String getCronschedule() {
		return cronschedule;
	}

	public void setCronschedule(String cronschedule) {
		this.cronschedule = cronschedule;
	}

	public String getActionrule() {
		return actionrule;
	}

	public void setActionrule(String actionrule) {
		this.actionrule = actionrule;
	}

	

	public String getUserdescription() {
		return userdescription;
	}

	public void setUserdescription(String userdescription) {
		this.userdescription = userdescription;
	}


	/**
	 * Prints each sample's length before parsing it, so the 33-, 27- and 19-character branches can
	 * be checked against the printed result.
	 */
	public static void main(String[] args)
	{
		System.out.println("TEST CONSTRUCTOR");
		
		String buid = "0013a20040a09940_28F97009060000D5";
		System.out.println("LENGTH "+buid.length());
		
		BricksUpdateObject buo = new BricksUpdateObject(buid);
		
		System.out.println(buo);

		
		buid = "BASESTATION_28-000004475b0d";
		System.out.println("LENGTH "+buid.length());
		
		buo = new BricksUpdateObject(buid);
		
		System.out.println(buo);
		
		
		buid = "0013a20040a09940_A0";
		System.out.println("LENGTH "+buid.length());
		
		buo = new BricksUpdateObject(buid);
		
		System.out.println(buo);
				
		
	}
	
	
	
}
