/*
 * Builds a display row for one sensor from a brick record and, optionally, its latest value. The
 * two brick-based constructors copy the brick's ids, description, push/pull mode, port, schedule,
 * type and action rule. They then map the brick's int status to "Active", "Inactive" or "Error",
 * and throw on any other non-negative code. The no-arg constructor picks a random status instead.
 * getType substitutes "NOT_DEFINED" for a missing type.
 */
package com.jalmefen.util.global.dto;

import com.jalmefen.sensors.config.CONTSTANTINTERFACE;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Random;

public class SensorValueDataObject implements Serializable {

	private static final long serialVersionUID = 913363368032065643L;

	/**
	 * Both brick-based constructors fill this from the brick's uniqueId, which is the same value
	 * they put in techid.
	 */
	private String id;

	private String techid;

	private String brickid;

	private String description;

	private String port;

	private String mode;

	private String type;

	private BigDecimal val;

	private Timestamp lastreading;

	private String schedule;

	private String actionrule;

	/**
	 * The no-arg constructor overwrites this default at once with a random status.
	 */
	private String status = "Active"; // default value is "Active"

	public SensorValueDataObject() {
		super();
		this.generateRandomStatus();
	}

	/**
	 * Constructor needed in case there are no values available from the bricks,
	 * i.e. last reading is null, and the value is null
	 * 
	 * @param bdo
	 * @param bVdo
	 */
	public SensorValueDataObject(BricksDataObject bdo,
	    BricksValueDataObject bVdo) {
		super();

		this.setActionrule(bdo.getActionrule());

		this.setTechid(bdo.getUniqueId());

		this.setBrickid(bdo.getBrickuniqueid());

		this.setDescription(bdo.getUserdescription());

		this.setMode(bdo.getPushpull());

		this.setPort(bdo.getBrickportid());

		this.setSchedule(bdo.getCronschedule());

		this.setType(bdo.getBricktype());

		this.setId(bdo.getUniqueId());

		// A null value object leaves lastreading and val null, which is the same as what the
		// single-argument constructor sets explicitly.
		if (bVdo != null) {
			this.setLastreading(bVdo.getCreatedtimestamp());

			this.setVal(bVdo.getReadingvalue());
		}

		/*
		 * it can be error (<0), inactive (=0), active (=1)
		 */
		int brickStatus = bdo.getStatus();
		// Any code that matches neither constant and is not negative reaches the final else and
		// throws, so no object is returned for it.
		if (brickStatus == CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE) {
			this.setStatus("Inactive");
		} else if (brickStatus == CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE) {
			this.setStatus("Active");
		} else if (brickStatus < 0) {
			this.setStatus("Error");
		} else {
			throw new RuntimeException("ERROR: Action code of element [" + bdo
			    + "] is not known!!!");
		}
	}

	/**
	 * Uses the same status mapping as the two-argument constructor, but with no value object;
	 * lastreading and val are set to null explicitly.
	 */
	public SensorValueDataObject(BricksDataObject bdo) {
		super();

		this.setActionrule(bdo.getActionrule());

		this.setTechid(bdo.getUniqueId());

		this.setBrickid(bdo.getBrickuniqueid());

		this.setDescription(bdo.getUserdescription());

		this.setLastreading(null);

		this.setMode(bdo.getPushpull());

		this.setPort(bdo.getBrickportid());

		this.setSchedule(bdo.getCronschedule());

		this.setType(bdo.getBricktype());

		this.setVal(null);

		this.setId(bdo.getUniqueId());

		/*
		 * it can be error (<0), inactive (=0), active (=1)
		 */
		int brickStatus = bdo.getStatus();
		if (brickStatus == CONTSTANTINTERFACE.BRICK_STATUS_INACTIVE) {
			this.setStatus("Inactive");
		} else if (brickStatus == CONTSTANTINTERFACE.BRICK_STATUS_ACTIVE) {
			this.setStatus("Active");
		} else if (brickStatus < 0) {
			this.setStatus("Error");
		} else {
			throw new RuntimeException("ERROR: Action code of element [" + bdo
			    + "] is not known!!!");
		}
	}

	private void generateRandomStatus() {
		Random rand = new Random();
		// nextInt(11) yields 0 to 10 inclusive. Values 7 to 10 give "Active" (4 of 11), 4 to 6
		// give "Inactive" (3 of 11), and 0 to 3 give "Error" (4 of 11).
		int randomNum = rand.nextInt((10 - 0) + 1) + 0;

		if (randomNum > 6) {
			this.status = "Active";
		} else if (randomNum > 3) {
			this.status = "Inactive";
		} else if (randomNum < 4) {
			this.status = "Error";
		}

	}

	@Override
	public String toString() {
		// Null fields print as "null", except the type, which goes through getType and so prints
		// "NOT_DEFINED" instead.
		String retVal = "";

		retVal = "UNIQUEID= " + this.getId() + "  brickid= " + this.getBrickid()
		    + ", " + this.getType() + ", " + this.getVal() + ", "
		    + this.getLastreading() + ", " + this.getStatus();

		return retVal;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTechid() {
		return techid;
	}

	public void setTechid(String techid) {
		this.techid = techid;
	}

	public String getBrickid() {
		return brickid;
	}

	public void setBrickid(String brickid) {
		this.brickid = brickid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getType() {
		// Both a null and an empty type fall back to "NOT_DEFINED". toString uses this getter, so
		// the fallback shows there too, while the field itself keeps the value that was set.
		String retval = "NOT_DEFINED";

		if (this.type != null && !this.type.isEmpty()) {
			retval = this.type;
		}
		return retval;
	}

	public void setType(String type) {
		this.type = type;
	}

	public BigDecimal getVal() {
		return val;
	}

	public void setVal(BigDecimal val) {
		this.val = val;
	}

	public Timestamp getLastreading() {
		return lastreading;
	}

	public void setLastreading(Timestamp lastreading) {
		this.lastreading = lastreading;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getActionrule() {
		return actionrule;
	}

	public void setActionrule(String actionrule) {
		this.actionrule = actionrule;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
