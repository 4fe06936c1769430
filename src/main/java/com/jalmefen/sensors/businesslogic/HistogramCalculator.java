package com.jalmefen.sensors.businesslogic;

import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.HistoGramDataObject;
import com.jalmefen.util.global.dto.HistoGramWrapperDataObject;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Histogram of all stored values of one brick, counted in the database bin by bin.
 *
 * The bins are of equal size and start at the smallest value. The bin size follows Scott's rule
 * (3.49 * stddev / cube root of the number of values), but is never below range/MAXBINS, so there
 * are at most MAXBINS+1 bins. Each datapoint holds the lower edge of its bin as label, the number
 * of values in it as count, and count / (number of values * bin size) as probability density, so
 * the bars of the density chart have the area 1, the same as a normal curve drawn with the mean
 * and stddev. Maxbincountdensity is the count of the fullest bin.
 */
public class HistogramCalculator
{
	/**
	 * Log4j logger shared by all instances; only entry and exit of calcHistogram are logged.
	 */
	private static Logger logger = Logger.getLogger(HistogramCalculator.class);

	// each bin is one count query
	private static final int MAXBINS = 100;

	private BricksDataObject bdo;
	/**
	 * Kept after calcHistogram returns so getBinzise can report it; stays 0 when the brick has no
	 * values.
	 */
	private BigDecimal binzise = BigDecimal.ZERO;

	public HistogramCalculator(BricksDataObject bdo)
	{
		this.bdo = bdo;
	}

	public HistoGramWrapperDataObject calcHistogram()
	{
		logger.info("----> HistogramCalculator.calcHistogram(" + bdo.getUniqueId() + ")");
		String uid = bdo.getUniqueId();
		BricksValueFacade bvf = new BricksValueFacade();
		ArrayList<HistoGramDataObject> datapoints = new ArrayList<HistoGramDataObject>();
		int maxbincount = 0;

		Long count = bvf.findCountBrickValueByBrickUniqueID(uid);
		BigDecimal min = bvf.findMinBrickValueByBrickUniqueIDImpl(uid);
		BigDecimal max = bvf.findMaxBrickValueByBrickUniqueIDImpl(uid);
		Double stddev = bvf.calcStdDevBrickValueByBrickUniqueIDImpl(uid);

		if (count != null && count > 0 && min != null && max != null)
		{
			// The values come with the scale of their column. A bin holds the values from its lower
			// edge up to one unit of that scale below the next edge, so no value is counted twice.
			int scale = Math.max(0, Math.max(min.scale(), max.scale()));
			// One step of the value grid, 10 to the power of minus scale: scale 2 gives 0.01, so
			// the bin from 1.00 with size 0.50 asks for 1.00 up to 1.49.
			BigDecimal unit = BigDecimal.ONE.movePointLeft(scale);
			// A null stddev counts as 0, so the bin size then falls back to range/MAXBINS.
			double scott = 3.49 * (stddev == null ? 0 : stddev) / Math.cbrt(count);
			// Rounded up at the values' scale: min 0, max 250, scale 0 gives 2.5, which becomes 3.
			BigDecimal lowest = max.subtract(min).divide(BigDecimal.valueOf(MAXBINS), scale, RoundingMode.UP);
			// Rounding up keeps every bin edge on the value grid; a Scott size of 2.1 at scale 0
			// becomes 3.
			binzise = new BigDecimal(scott).setScale(scale, RoundingMode.UP).max(lowest);
			if (binzise.signum() == 0)
			{
				// all values are the same
				binzise = BigDecimal.ONE;
			}

			int binnumber = 0;
			// The last bin starts at or below max, so max is always counted, and equal values give
			// a single bin of size 1.
			for (BigDecimal low = min; low.compareTo(max) <= 0; low = low.add(binzise))
			{
				Long inBin = bvf.findCountBrickValueByBrickUniqueIDValueBetwen(uid, low, low.add(binzise).subtract(unit));
				int binCount = inBin == null ? 0 : inBin.intValue();
				HistoGramDataObject bin = new HistoGramDataObject(binnumber++, low.doubleValue(), low.toPlainString());
				// the bin object counts only by increments
				for (int i = 0; i < binCount; i++)
				{
					bin.incrementCount();
				}
				bin.setProbdensity(binCount / (count * binzise.doubleValue()));
				datapoints.add(bin);
				maxbincount = Math.max(maxbincount, binCount);
			}
		}

		HistoGramWrapperDataObject retVal = new HistoGramWrapperDataObject();
		retVal.setDatapoints(datapoints);
		retVal.setMaxbincountdensity(maxbincount);
		logger.info("<---- HistogramCalculator.calcHistogram(" + uid + ") bins: " + datapoints.size() + " size: " + binzise);
		return retVal;
	}

	/**
	 * The bin size of the last calculation, 0 before it or when the brick has no values.
	 */
	public BigDecimal getBinzise()
	{
		return binzise;
	}
}
