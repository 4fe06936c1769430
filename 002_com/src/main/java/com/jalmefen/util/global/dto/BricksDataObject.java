/*
 * Serializable bean for one brick record: string ids, push/pull mode, type, cron schedule, action
 * rule, description, picture name and an int status. Two copy constructors fill it field by field,
 * from another record or from the selectable subclass. Two methods derive values from stored
 * fields: obtainXBeeAddress reformats the start of brickuniqueid, and isMinMaxAvgBrickDataType
 * classifies bricktype.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class BricksDataObject implements Serializable
{
	private static final long serialVersionUID = 6301688768304239601L;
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
	 * Every isMinMaxAvgBrickDataType() call overwrites this with a value derived from bricktype;
	 * no setter or constructor assigns it.
	 */
	private boolean isMinMaxAvgBrickDataType=false;

	public BricksDataObject()
	{
	};

	/** 
	 * copy constructor
	 * @param bdo
	 */
	public BricksDataObject(BricksDataObject bdo)
	{
		// Ten fields are copied through the setters. isMinMaxAvgBrickDataType is left at false
		// because its getter derives it again from bricktype.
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

	/** 
	 * copy constructor
	 * @param bdoSel
	 */
	public BricksDataObject(BricksDataObjectSelected bdoSel)
	{
		// Copies the same ten fields; the subclass's selected flag is not carried over.
		setActionrule(bdoSel.getActionrule());
		setBrickportid(bdoSel.getBrickportid());
		setBricktype(bdoSel.getBricktype());
		setBrickuniqueid(bdoSel.getBrickuniqueid());
		setCronschedule(bdoSel.getCronschedule());
		setPushpull(bdoSel.getPushpull());
		setStatus(bdoSel.getStatus());
		setUniqueId(bdoSel.getUniqueId());
		setUserdescription(bdoSel.getUserdescription());
		setPicturename(bdoSel.getPicturename());
	}

	public String toString()
	{
		return new StringBuilder().append(uniqueId).append("\t").append(this.brickuniqueid).append("\t").append(this.brickportid).append("\t")
		  .append(this.bricktype).append("\t").append(this.userdescription).append("\tPIC: ").append(this.picturename).toString();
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

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String obtainXBeeAddress()
	{
		// Builds a comma list of eight hex byte literals. For example, brickuniqueid
		// "0123456789abcdef_A2" gives "0x01,0x23,0x45,0x67,0x89,0xab,0xcd,0xef".
		// BricksUpdateObject.beautifyBrickAddress strips that form back to sixteen characters.
		String retval = "0x";

		// brickuniqueid must be non-null and at least 16 characters long, or substring throws; a
		// port suffix after those characters is ignored.
		String brick = getBrickuniqueid().substring(0, 16);
		for (int i = 0; i < 8; i++)
		{
			String piece = brick.substring(i * 2, i * 2 + 2);
			// Only the first seven pairs get a separator, so the string ends on the last byte with
			// no trailing comma.
			if (i < 7)
				piece += ",0x";

			retval += piece;

		}
		return retval;
	}

	public boolean isMinMaxAvgBrickDataType()
	{
		// The match against these two types ignores case; a null bricktype throws
		// NullPointerException at the comparison.
		String[] minmaxavg = { "HUMIDITY", "TEMPERATURE" };
		for (int i = 0; i < minmaxavg.length; i++)
		{
			if (bricktype.equalsIgnoreCase(minmaxavg[i]))
			{
				isMinMaxAvgBrickDataType = true;
				break;
			}
			else
				isMinMaxAvgBrickDataType = false;

		}
		return isMinMaxAvgBrickDataType;

	}

	public String getPicturename()
	{
		return picturename;
	}

	public void setPicturename(String picturename)
	{
		this.picturename = picturename;
	}

}
