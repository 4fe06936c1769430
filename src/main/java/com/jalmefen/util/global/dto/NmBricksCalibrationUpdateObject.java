package com.jalmefen.util.global.dto;

/**
 * Same fields as the data object. Only the two-id constructor checks its input.
 */
public class NmBricksCalibrationUpdateObject extends NmBricksCalibrationDataObject{

	private static final long serialVersionUID = -4217396729754611934L;

	public NmBricksCalibrationUpdateObject() {
		super();
	}
	
	/*
	 * this constructor is use to copy an existing object
	 */
	public NmBricksCalibrationUpdateObject(NmBricksCalibrationDataObject nmbcdo) {
		super();
		this.setUniqueId(nmbcdo.getUniqueId());
		this.setBricksuniqueId(nmbcdo.getBricksuniqueId());
		this.setCalibrationuniqueId(nmbcdo.getCalibrationuniqueId());
	}
	
	/**
	 * this constructor is used to create a new Object that links a brick to a calibration
	 * @param brickId -> must NOT be null or empty
	 * @param calibrationId -> must NOT be null or empty
	 */
	public NmBricksCalibrationUpdateObject(String brickId, String calibrationId) {
		// Both ids are checked before any field is set, so a bad argument leaves no half-built
		// object. The unique id stays null.
		super();
		if(brickId == null || brickId.isEmpty()== true){
			throw new RuntimeException("ERROR: BRICK ID CAN NOT BE NULL OR EMPTY !!!");
		}
		if(calibrationId == null || calibrationId.isEmpty()== true){
			throw new RuntimeException("ERROR: calibrationId CAN NOT BE NULL OR EMPTY !!!");
		}
		this.setBricksuniqueId(brickId);
		this.setCalibrationuniqueId(calibrationId);
	}
	
	
	/**
	 * Performs no checks, so null or empty ids are accepted here.
	 */
	public NmBricksCalibrationUpdateObject(String uniqueeeId, String brickId, String calibrationId) {
			super();
			this.setUniqueId(uniqueeeId);
			this.setBricksuniqueId(brickId);
			this.setCalibrationuniqueId(calibrationId);
	}
}
