package com.jalmefen.util.global.dto;

/**
 * Daily statistics of a brick on their way to the database; the copy takes all fourteen fields.
 */
public class BricksHistoValueUpdateObject extends BricksHistoValueDataObject {

	private static final long serialVersionUID = 4394665190454091279L;

	/**
	 * A null bhvdo throws NullPointerException on the first getter; a field of the parent not
	 * listed below keeps the value left by super().
	 */
	public BricksHistoValueUpdateObject(BricksHistoValueDataObject bhvdo) {
		super();

		this.setUniqueId(bhvdo.getUniqueId());
		this.setBricksuniqueId(bhvdo.getBricksuniqueId());
		this.setReadingtype(bhvdo.getReadingtype());
		this.setMax(bhvdo.getMax());
		this.setMin(bhvdo.getMin());
		this.setAverage(bhvdo.getAverage());
		this.setMedian(bhvdo.getMedian());
		this.setStddev(bhvdo.getStddev());
		this.setPctl20(bhvdo.getPctl20());
		this.setPctl40(bhvdo.getPctl40());
		this.setPctl60(bhvdo.getPctl60());
		this.setPctl80(bhvdo.getPctl80());
		this.setReadingcount(bhvdo.getReadingcount());
		this.setReadingday(bhvdo.getReadingday());
	}

}
