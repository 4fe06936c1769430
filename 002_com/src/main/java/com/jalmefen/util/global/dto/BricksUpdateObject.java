package com.jalmefen.util.global.dto;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Brick record for creating or updating; brickuniqueid is the XBee address, "_", then a port or
 * sensor id.
 */
public class BricksUpdateObject implements Serializable
{
	private static final long serialVersionUID = 123442341L;
	private static Logger logger = Logger.getLogger(BricksUpdateObject.class);
	private String uniqueId;
	private String brickuniqueid;
	private String brickportid;
	private String pushpull;
	private String bricktype;
	private String cronschedule;
	private String actionrule;
	private String userdescription;
	private int status;
	private String picturename;

	/**
	 * Port must be non-empty; it is joined as given. Example:
	 * "0x00,0x13,0xa2,0x00,0x40,0xa0,0x96,0xf0" with port "A2" gives "0013a20040a096f0_A2". The
	 * address is normalised first, so a bad address fails before a bad port.
	 */
	public BricksUpdateObject(String xbeeaddress, String port) {
		this();

		xbeeaddress = beautifyBrickAddress(xbeeaddress);

		if (port == null || port.length() < 1) {
			throw new RuntimeException("ERROR: port [" + port + "] is not valid - expected length=2 or more ");
		}
		
		setBrickuniqueid(xbeeaddress+"_"+port);
	}
	
	/**
	 * Strips the "0x" and "," separators only when the comma form is present; a bare 16-character
	 * address passes unchanged, and anything else not 16 long throws. A null argument throws
	 * NullPointerException at contains, before the null check below is reached.
	 */
	public String beautifyBrickAddress(String brickAddress) {
		if (brickAddress.contains(",0x"))
			brickAddress = brickAddress.replace(",0x", "").replace("0x", "");

		if (brickAddress == null || brickAddress.length() != 16) {
			throw new RuntimeException("ERROR: xbeeaddress [" + brickAddress + "] is not valid - expected length=16");
		}
		
		return brickAddress;
	}
	

	/**
	 * Derives port, push/pull and type from the shape of buid after the defaults from the
	 * no-argument constructor are set; the branch order matters because BASESTATION is matched
	 * anywhere in the string. A buid shorter than 17 that is not a basestation throws
	 * StringIndexOutOfBoundsException at charAt(16).
	 */
	public BricksUpdateObject(String buid)
	{
		this();
		// we check first what type of brick it is
		if (buid.contains("BASESTATION"))
		{
			// BASESTATION_28-000004475b0d
			if (buid.length() != 27)
				throw new RuntimeException("ERROR: BricksUniqueId [" + buid + "] FOR BASESTATION HAS THE WRONG LENGTH - EXPECTED IS 27 BUT IS [" + buid.length()
				  + "] ");

			// we know brick port and in and out
			setBrickportid("OW");
			setBrickuniqueid(buid);
			// when this method is called then it is for a brick which is polling (webservice pulls)
			setPushpull("pull");
			// for basestation we know the brick type
			setBricktype("TEMPERATURE");

		}
		else
			// XBEE
			if (buid.length() == 33 && buid.charAt(16) == '_')
			{
				// 0013a20040a096f0_28F9707009000024 length 33
				// XBEE BRICK WITH 1W WITH ACTION ON OWFS (sensing only)

				// we know brick port and in and out
				setBrickportid("OW");
				setBrickuniqueid(buid);
				// when this method is called then it is for a brick which is polling (webservice pulls)
				setPushpull("pull");
				// for owfs we know the brick type
				setBricktype("TEMPERATURE");
			}
			else if (buid.length() == 19 && buid.charAt(16) == '_' && buid.charAt(17) == 'A')
			{
				// 0013a20040a96c6c_A2 length 19
				// XBEE BRICK WITH I/O PIN INPUT WITHOUT ACTION (webservice pushes)
				// XBEE IS AT THE CENTRAL LOCATION AND DOES NOT POLL, IT PUSH MESSAGE TO WEBSERVICE

				// we know brick port and in and out
				setBrickportid(buid.substring(17, buid.length()));
				setBrickuniqueid(buid);
				// Value "push" for pins that send to the webservice on their own; output pins
				// below use "out".
				setPushpull("push");
				// for xbee to central tower we don't know so by default we say binary
				setBricktype("01");
			}
			else if (buid.length() == 19 && buid.charAt(16) == '_' && buid.charAt(17) == 'B')
			{
				// 0013a20040a96c6c_B2 length 19
				// XBEE BRICK WITH I/O PIN OUTPUT WITHOUT ACTION (webservice pushes)
				// XBEE IS AT THE CENTRAL LOCATION AND DOES NOT POLL, IT PUSH MESSAGE TO XBEE
				setBrickportid(buid.substring(17, buid.length()));
				setBrickuniqueid(buid);
				setPushpull("out");
				// for active port from central to XBEE
				setBricktype("01");
			}
			else
			{

				// Reached for wrong lengths or a port letter other than A or B; both paths log and
				// then throw.
				if (buid.charAt(16) != '_')
				{
					logger.error("ERROR: BricksUniqueId [" + buid + "] is not valid FORMAT - EXPECT A _ AS SEPARATOR BETWEEN BRICK AND PORT");
					throw new RuntimeException("ERROR: BricksUniqueId [" + buid + "] is not valid");
				}

				logger.error("ERROR: THERE IS A PROBLEM WITH THE FORMAT OF BricksUniqueId [" + buid + "] - WE EXPECT SOMETHING LIKe 0013a20040a09940_28F97009060000D5 or 0013a20040a09940_A1");
				throw new RuntimeException("ERROR: THERE IS A PROBLEM WITH THE FORMAT OF BricksUniqueId [" + buid + "] - WE EXPECT SOMETHING LIKe 0013a20040a09940_28F97009060000D5 or 0013a20040a09940_A1");
			}
	}

	/**
	 * Defaults only; brickuniqueid, brickportid, bricktype, uniqueId and picturename stay null.
	 * The cron expression has a seconds field and fires every five minutes.
	 */
	public BricksUpdateObject()
	{
		// we initialize only the ones that have a default value
		setPushpull("pull");
		setStatus(0);
		setUserdescription("Describe your port here");
		setActionrule("not defined");
		setCronschedule("0 0/05 * * * ?");
	}

	/**
	 * copy constructor
	 * 
	 * @param bdo
	 */
	public BricksUpdateObject(BricksDataObject bdo)
	{
		setActionrule(bdo.getActionrule());
		setBrickportid(bdo.getBrickportid());
		setBricktype(bdo.getBricktype());
		setBrickuniqueid(bdo.getBrickuniqueid());
		setCronschedule(bdo.getCronschedule());
		setPushpull(bdo.getPushpull());
		setStatus(bdo.getStatus());
		setUniqueId(bdo.getUniqueId());
		setUserdescription(bdo.getUserdescription());
		setPicturename(bdo.getPicturename());
	}

	public String getPicturename()
	{
		return picturename;
	}

	public void setPicturename(String picturename)
	{
		this.picturename = picturename;
	}

	public String toString()
	{
		return new StringBuilder().append(uniqueId).append("\t").append(brickuniqueid).append("\t").append(brickportid).append("\t").append(bricktype)
		  .append("\t").append(userdescription).toString();
	}

	public String getUniqueId()
	{
		return uniqueId;
	}

	public void setUniqueId(String uniqueId)
	{
		this.uniqueId = uniqueId;
	}

	public String getBrickuniqueid()
	{
		return brickuniqueid;
	}

	public void setBrickuniqueid(String brickuniqueid)
	{
		this.brickuniqueid = brickuniqueid;
	}

	public String getBrickportid()
	{
		return brickportid;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setBrickportid(String brickportid)
	{
		this.brickportid = brickportid;
	}

	public String getPushpull()
	{
		return pushpull;
	}

	public void setPushpull(String pushpull)
	{
		this.pushpull = pushpull;
	}

	public String getBricktype()
	{
		return bricktype;
	}

	public void setBricktype(String bricktype)
	{
		this.bricktype = bricktype;
	}

	public String getCronschedule()
	{
		return cronschedule;
	}

	public void setCronschedule(String cronschedule)
	{
		this.cronschedule = cronschedule;
	}

	public String getActionrule()
	{
		return actionrule;
	}

	public void setActionrule(String actionrule)
	{
		this.actionrule = actionrule;
	}

	public String getUserdescription()
	{
		return userdescription;
	}

	public void setUserdescription(String userdescription)
	{
		this.userdescription = userdescription;
	}

	/**
	 * Builds one id of each accepted kind: a 33-character sensor id, a 27-character basestation id
	 * and a 19-character input pin id.
	 */
	public static void main(String[] args)
	{
		// this is just testing if the creation of the object works
		System.out.println("TEST CONSTRUCTOR");
		String buid = "0013a20040a09940_28F97009060000D5";
		System.out.println("LENGTH " + buid.length());
		BricksUpdateObject buo = new BricksUpdateObject(buid);
		System.out.println(buo);
		buid = "BASESTATION_28-000004475b0d";
		System.out.println("LENGTH " + buid.length());
		buo = new BricksUpdateObject(buid);
		System.out.println(buo);
		buid = "0013a20040a09940_A0";
		System.out.println("LENGTH " + buid.length());
		buo = new BricksUpdateObject(buid);
		System.out.println(buo);
	}
}
