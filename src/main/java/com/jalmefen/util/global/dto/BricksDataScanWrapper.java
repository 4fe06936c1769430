/*
 * Serializable holder that pairs a BricksDataObject with a BricksUpdateObject. Each constructor
 * sets one or both of them, the one-argument forms leave the other null, and the no-argument
 * constructor leaves both null. Callers should check both getters for null.
 */
package com.jalmefen.util.global.dto;

import java.io.Serializable;

public class BricksDataScanWrapper implements Serializable {
	private static final long serialVersionUID = 4629000284956505286L;
	private BricksDataObject bdo = null;
	private BricksUpdateObject buo = null;

	public BricksDataScanWrapper() {
	}

	public BricksDataScanWrapper(BricksDataObject bdo, BricksUpdateObject buo) {
		this.bdo = bdo;
		this.buo = buo;
	}
	public BricksDataScanWrapper(BricksDataObject bdo) {
		this.bdo = bdo;
		this.buo = null;
	}
	public BricksDataScanWrapper(BricksUpdateObject buo) {
		this.bdo = null;
		this.buo = buo;
	}
	

	public BricksDataObject getBdo() {
		return bdo;
	}

	public void setBdo(BricksDataObject bdo) {
		this.bdo = bdo;
	}

	public BricksUpdateObject getBuo() {
		return buo;
	}

	public void setBuo(BricksUpdateObject buo) {
		this.buo = buo;
	}

}
