/*
 * Checks HistogramCalculator against 24 readings stored under a fresh brick id; the test computes
 * bin counts, density area, mean and population standard deviation itself for comparison. The mean
 * and stddev are added from BricksValueFacade, as the values page does. A second test covers an id
 * with no readings. No brick row is made; removeValues deletes only the readings after each test.
 */
package com.jalmefen.sensors.businesslogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueUpdateObject;
import com.jalmefen.util.global.dto.HistoGramDataObject;
import com.jalmefen.util.global.dto.HistoGramWrapperDataObject;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Needs the database of scripts/setup.sh. Values are stored for a brick id of this test only.
 */
public class HistogramCalculatorTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets its own id.
	 */
	private final String brick = "HISTOTEST_" + System.nanoTime();
	private final BricksValueFacade bvf = new BricksValueFacade();

	@AfterEach
	public void removeValues() {
		bvf.deleteAllBrickValueByBrickUniqueID(brick);
	}

	@Test
	public void binsHoldEveryStoredValueOnceAndTheCallersAddMeanAndStddev() {
		double[] values = new double[24];
		long start = System.currentTimeMillis() - 3600000;
		double sum = 0;
		for (int i = 0; i < values.length; i++) {
			// (i*7)%13 runs through 0 to 12, so the values lie between 20 and 20 + 12*0.4375 =
			// 25.25; 0.4375 is 7/16 and exact in binary. For example, i = 0 gives 20, the lowest
			// value and the first bin label, and i = 1 gives 23.0625.
			values[i] = 20 + ((i * 7) % 13) * 0.4375;
			sum += values[i];
			// The readings have type "C", are one second apart and start an hour back.
			bvf.createBrickValue(new BricksValueUpdateObject(brick, "C", new BigDecimal(values[i]), new Timestamp(start + i * 1000L)));
		}
		double mean = sum / values.length;
		// Squares are divided by n below, giving the population standard deviation.
		double squares = 0;
		for (double v : values) {
			squares += (v - mean) * (v - mean);
		}
		BricksDataObject bdo = new BricksDataObject();
		bdo.setUniqueId(brick);

		// as PrepareValuesView.prepareHistogranForContinuousDataSets joins it
		HistogramCalculator calcu = new HistogramCalculator(bdo);
		HistoGramWrapperDataObject histodata = calcu.calcHistogram();
		histodata.setMean(bvf.calcAvgBrickValueByBrickUniqueIDImpl(brick));
		histodata.setStddev(bvf.calculateStdDevOfBrickValuesForBrick(brick).getStddev());

		double binsize = calcu.getBinzise().doubleValue();
		List<HistoGramDataObject> bins = histodata.getDatapoints();
		int total = 0;
		int fullest = 0;
		double area = 0;
		for (HistoGramDataObject bin : bins) {
			int inside = 0;
			for (double v : values) {
				// Each bin is taken as the half-open range [label, label + binsize).
				if (v >= bin.getBinlabel() && v < bin.getBinlabel() + binsize) {
					inside++;
				}
			}
			assertEquals(inside, bin.getCount(), "bin at " + bin.getBinlabel());
			total += bin.getCount();
			fullest = Math.max(fullest, bin.getCount());
			// Density times bin width summed over all bins must give 1, so the density is
			// normalised by count and bin size.
			area += bin.getProbdensity() * binsize;
		}
		assertEquals(values.length, total);
		// maxbincountdensity is expected to equal the largest raw count, not a density.
		assertEquals(fullest, histodata.getMaxbincountdensity());
		assertEquals(1.0, area, 1e-9);
		assertEquals(20.0, bins.get(0).getBinlabel(), 1e-9);
		assertEquals(mean, histodata.getMean(), 1e-6);
		assertEquals(Math.sqrt(squares / values.length), histodata.getStddev(), 1e-4);
	}

	@Test
	public void brickWithoutValuesGivesNoBins() {
		BricksDataObject bdo = new BricksDataObject();
		bdo.setUniqueId(brick);
		HistogramCalculator calcu = new HistogramCalculator(bdo);

		assertEquals(0, calcu.calcHistogram().getDatapoints().size());
		// A brick without readings gets a bin size of zero.
		assertEquals(0, calcu.getBinzise().signum());
	}
}
