/*
 * Extends the brick record with a selected flag, which is set to false or to a given value when
 * copied from a BricksDataObject. equals compares the inherited fields one by one, and copy
 * overwrites them in place from another record. toString shows only the flag, two ids and the
 * description.
 */
package com.jalmefen.util.global.dto;

public class BricksDataObjectSelected extends BricksDataObject {
	private static final long serialVersionUID = -7789437993684583475L;

	private boolean selected = false;

	/** 
	 * copy constructor
	 * @param bdo
	 */
	public BricksDataObjectSelected(BricksDataObject bdo) {
		super(bdo);
		this.selected = false;
	}
	
	/**
	 * This overloads Object.equals rather than overriding it, so collections and callers holding
	 * an Object reference do not reach it. It checks actionrule, brickportid, bricktype,
	 * brickuniqueid, cronschedule, pushpull, status, uniqueId and userdescription, but not
	 * picturename or selected. It keeps checking after a mismatch instead of returning early.
	 */
	public boolean equals(BricksDataObject bdoToCompare) {
		boolean isEqual = true;
		// A null on either side counts as unequal. Two records whose userdescription values are
		// both null compare false even when every other field matches, and a null bdoToCompare
		// throws.
		if (getActionrule() != null && bdoToCompare.getActionrule() != null) {
			if (!getActionrule().equals(bdoToCompare.getActionrule()))
				isEqual = false;
		} else
			isEqual = false;

		if (getBrickportid() != null && bdoToCompare.getBrickportid() != null) {
			if (!getBrickportid().equals(bdoToCompare.getBrickportid()))
				isEqual = false;
		} else
			isEqual = false;

		if (getBricktype() != null && bdoToCompare.getBricktype() != null) {
			if (!getBricktype().equals(bdoToCompare.getBricktype()))
				isEqual = false;
		} else
			isEqual = false;

		if (getBrickuniqueid() != null && bdoToCompare.getBrickuniqueid() != null) {
			if (!getBrickuniqueid().equals(bdoToCompare.getBrickuniqueid()))
				isEqual = false;
		} else
			isEqual = false;


			if (getCronschedule() != null && bdoToCompare.getCronschedule() != null) {
				if (!getCronschedule().equals(bdoToCompare.getCronschedule()))
					isEqual = false;
			} else
				isEqual = false;

			if (getPushpull() != null && bdoToCompare.getPushpull() != null) {
				if (!getPushpull().equals(bdoToCompare.getPushpull()))
					isEqual = false;
			} else
				isEqual = false;

		if (getStatus() != bdoToCompare.getStatus())
			isEqual = false;

		if (getUniqueId() != null && bdoToCompare.getUniqueId() != null) {
			if (!getUniqueId().equals(bdoToCompare.getUniqueId()))
				isEqual = false;
		} else
			isEqual = false;

		if (getUserdescription() != null && bdoToCompare.getUserdescription() != null) {
			if (!getUserdescription().equals(bdoToCompare.getUserdescription()))
				isEqual = false;
		} else
			isEqual = false;

		return isEqual;
	}

	public void copy(BricksDataObject bdoToCopy) {
		// Overwrites nine fields in place. Unlike the copy constructors, which also take
		// picturename, this keeps the current picturename and selected values.
		setActionrule(bdoToCopy.getActionrule());
		setBrickportid(bdoToCopy.getBrickportid());
		setBricktype(bdoToCopy.getBricktype());
		setBrickuniqueid(bdoToCopy.getBrickuniqueid());
		setCronschedule(bdoToCopy.getCronschedule());
		setPushpull(bdoToCopy.getPushpull());
		setStatus(bdoToCopy.getStatus());
		setUniqueId(bdoToCopy.getUniqueId());
		setUserdescription(bdoToCopy.getUserdescription());
	}

	public BricksDataObjectSelected(BricksDataObject bdo, boolean isSeleced) {
		super(bdo);
		this.selected = isSeleced;
	}

	public boolean isSelected() {
		return selected;
	}
	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public String toString() {
		return new StringBuilder().append("SELECTED [").append(getSelected()).append("]\t").append(getUniqueId()).append("\t")
		  .append(getBrickuniqueid()).append("\t").append(getUserdescription()).toString();
		
	}
}
