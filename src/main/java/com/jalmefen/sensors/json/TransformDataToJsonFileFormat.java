/*
 * Converts sensor readings, statistics, calibration records, histograms and brick scan results
 * into the JSON-bound series objects that charts consume. Every public method is static and
 * synchronized on the class. Each one builds a fresh container, or fills the calibration target
 * passed in, walks its input list once or twice, and writes rows as pairs. The first cell of a
 * pair is an x value (epoch milliseconds, a reference value or a bin label) and the second is the
 * y value, both as strings. Series labels are built from the brick's user description, port id and
 * type or unit. Where a container must be sized at construction, a first pass over the input
 * counts or validates the entries before a second pass writes them.
 */
package com.jalmefen.sensors.json;

import com.jalmefen.exceptions.DataInconsistentRuntimeException;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.util.BigDecimalFormatter;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksDataScanWrapper;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.BricksValueStatisiticDataObject;
import com.jalmefen.util.global.dto.BricksValueSumDataObject;
import com.jalmefen.util.global.dto.CalibrationHistogramDataObject;
import com.jalmefen.util.global.dto.CalibrationHistogramWrapperDataObject;
import com.jalmefen.util.global.dto.CalibrationReferenceObject;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;
import com.jalmefen.util.global.dto.HistoGramDataObject;
import com.jalmefen.util.global.dto.JSONBrickValueDataADCTranslatedTimeSeries;
import com.jalmefen.util.global.dto.JSONBrickValueDataTimeIDSeries;
import com.jalmefen.util.global.dto.JSONBrickValueDataTimeSeries;
import com.jalmefen.util.global.dto.JSONBricksDataScanResult;
import com.jalmefen.util.global.dto.JSONBricksDataScanResultSlim;
import com.jalmefen.util.global.dto.JSONCalibrationManagerData;
import com.jalmefen.util.global.dto.JSONCalibrationValueData;
import com.jalmefen.util.global.dto.JSONDailyDataPointsCollected;
import com.jalmefen.util.global.dto.JSONHistgramDataObject;
import com.jalmefen.util.global.dto.JSONHistoricalData;
import com.jalmefen.util.global.dto.JSONPushBrickValueDataTimeSeries;
import com.jalmefen.util.global.dto.JSONSimpleHistgramDataObject;
import com.jalmefen.util.global.dto.JSONStatisticsData;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public final class TransformDataToJsonFileFormat {

	/**
	 * Shared log4j logger. It receives the debug dumps of the histogram array, the push timestamps
	 * and the daily label count, and the error that is logged before a daily-count plausibility
	 * failure is thrown.
	 */
	private static Logger logger = Logger
			.getLogger(TransformDataToJsonFileFormat.class);

	/**
	 * Writes ten parallel series into one JSONHistoricalData: prctl20, prctl40, prctl60 and
	 * prctl80; prctl50, which carries the median; min, max, avg, count and stddev. Row r of every
	 * series describes the r-th input record. Column 0 of each row is that record's reading day in
	 * epoch milliseconds, so all ten series share the same x values.
	 */
	public static final synchronized JSONHistoricalData transformHistoricalData(
			List<BricksHistoValueDataObject> data, String brickport) {

		final int size = data.size();
		// The input size is the capacity of the series. With an empty list the loop is skipped and
		// the object is returned as constructed with size 0.
		final JSONHistoricalData retval = new JSONHistoricalData(size);
		final Iterator<BricksHistoValueDataObject> data_it = data.iterator();
		int row = 0;
		while (data_it.hasNext()) {
			final BricksHistoValueDataObject bsdv = data_it.next();

			// getTime() counts milliseconds since the epoch and String.valueOf writes them as
			// decimal text, so one whole day after the epoch becomes "86400000".
			retval.setThisDataInArray("prctl20", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			// Concatenating with "" turns the getter's result into its string form for the y cell.
			retval.setThisDataInArray("prctl20", row, 1,
					"" + bsdv.getPctl20());

			retval.setThisDataInArray("prctl40", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			retval.setThisDataInArray("prctl40", row, 1,
					"" + bsdv.getPctl40());

			retval.setThisDataInArray("prctl60", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			retval.setThisDataInArray("prctl60", row, 1,
					"" + bsdv.getPctl60());

			retval.setThisDataInArray("prctl80", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			retval.setThisDataInArray("prctl80", row, 1,
					"" + bsdv.getPctl80());

			retval.setThisDataInArray("prctl50", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			retval.setThisDataInArray("prctl50", row, 1,
					"" + bsdv.getMedian());
			// set also the same one for median
			retval.setThisDataInArray("prctl50", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			retval.setThisDataInArray("prctl50", row, 1,
					"" + bsdv.getMedian());

			retval.setThisDataInArray("min", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			retval.setThisDataInArray("min", row, 1,
					"" + bsdv.getMin());

			retval.setThisDataInArray("max", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			retval.setThisDataInArray("max", row, 1,
					"" + bsdv.getMax());

			retval.setThisDataInArray("avg", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			retval.setThisDataInArray("avg", row, 1,
					"" + bsdv.getAverage());

			retval.setThisDataInArray("count", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			retval.setThisDataInArray("count", row, 1,
					String.valueOf(bsdv.getReadingcount()));

			retval.setThisDataInArray("stddev", row, 0,
					String.valueOf(bsdv.getReadingday().getTime()));
			retval.setThisDataInArray("stddev", row, 1,
					"" + bsdv.getStddev());

			// The row index advances only after all ten series have been written for this record,
			// which keeps every series on the same row.
			row++;
		}

		return retval;
	}

	/**
	 * Writes four series per calibration record, all using createdtimestamp in milliseconds as x:
	 * the raw reading, the calibration value, the squared difference and the difference itself.
	 * Every y value goes through BigDecimalFormatter.formatDigits with 2. Rows are aligned across
	 * the four series by record index.
	 */
	public static final synchronized JSONCalibrationValueData transformCalibrationData(
			List<CalibrationValueDataObject> data, String brickport) {

		final int size = data.size();
		final JSONCalibrationValueData retval = new JSONCalibrationValueData(
				size);
		final Iterator<CalibrationValueDataObject> data_it = data.iterator();
		int row = 0;
		while (data_it.hasNext()) {
			final CalibrationValueDataObject bsdv = data_it.next();

			// The difference is calibration minus reading, rounded under DECIMAL32 (7 significant
			// digits, HALF_EVEN). For example, calibration 21.50 and reading 20.75 give 0.75,
			// which is positive because the reference is above the reading. A null reading passed
			// to subtract throws NullPointerException.
			final BigDecimal difference = bsdv.getCalibrationvalue().subtract(
					bsdv.getReadingvalue(), MathContext.DECIMAL32);

			// The square is taken from the already rounded difference and is rounded to 7
			// significant digits again; 0.75 gives 0.5625 before formatDigits(…, 2) is applied.
			final BigDecimal errorSquare = difference.multiply(difference,
					MathContext.DECIMAL32);

			retval.setThisDataInArray(
					JSONCalibrationValueData.KEY_READINGVALUE, row, 0,
					String.valueOf(bsdv.getCreatedtimestamp().getTime()));
			retval.setThisDataInArray(
					JSONCalibrationValueData.KEY_READINGVALUE, row, 1,
					BigDecimalFormatter.formatDigits(bsdv.getReadingvalue(), 2));

			retval.setThisDataInArray(
					JSONCalibrationValueData.KEY_CALIBRATIONVALUE, row, 0,
					String.valueOf(bsdv.getCreatedtimestamp().getTime()));
			retval.setThisDataInArray(
					JSONCalibrationValueData.KEY_CALIBRATIONVALUE, row, 1,
					BigDecimalFormatter.formatDigits(bsdv.getCalibrationvalue(),
							2));

			retval.setThisDataInArray(JSONCalibrationValueData.KEY_ERRORSQUARE,
					row, 0,
					String.valueOf(bsdv.getCreatedtimestamp().getTime()));
			retval.setThisDataInArray(JSONCalibrationValueData.KEY_ERRORSQUARE,
					row, 1,
					BigDecimalFormatter.formatDigits(errorSquare, 2));

			retval.setThisDataInArray(JSONCalibrationValueData.KEY_DIFFERENCE,
					row, 0,
					String.valueOf(bsdv.getCreatedtimestamp().getTime()));
			retval.setThisDataInArray(JSONCalibrationValueData.KEY_DIFFERENCE,
					row, 1,
					BigDecimalFormatter.formatDigits(difference, 2));

			row++;
		}

		return retval;
	}

	/**
	 * Splits each statistics record into three series named MAX, AVERAGE and MIN. Each is sized to
	 * the input count. They are added to the result in that order, so index 0 is max, index 1 is
	 * average and index 2 is min. Column 0 of every row is getDateofvalue() in milliseconds and
	 * column 1 is the value's string form.
	 */
	public static final synchronized List<JSONStatisticsData> transform(
			List<BricksValueStatisiticDataObject> data, String brickport) {

		final List<JSONStatisticsData> retval = new ArrayList<JSONStatisticsData>();
		final int size = data.size();

		final JSONStatisticsData max = new JSONStatisticsData("MAX", size);
		final JSONStatisticsData avg = new JSONStatisticsData("AVERAGE", size);
		final JSONStatisticsData min = new JSONStatisticsData("MIN", size);

		// The series can be added before they are filled because the list holds references to
		// them, so rows written in the loop show up in the returned elements.
		retval.add(max);
		retval.add(avg);
		retval.add(min);

		final Iterator<BricksValueStatisiticDataObject> data_it = data
				.iterator();
		int row = 0;
		while (data_it.hasNext()) {
			final BricksValueStatisiticDataObject bsdv = data_it.next();

			min.setDataInArray(row, 0,
					String.valueOf(bsdv.getDateofvalue().getTime()));
			min.setDataInArray(row, 1, bsdv.getMin() + "");
			max.setDataInArray(row, 0,
					String.valueOf(bsdv.getDateofvalue().getTime()));
			max.setDataInArray(row, 1, bsdv.getMax() + "");
			avg.setDataInArray(row, 0,
					String.valueOf(bsdv.getDateofvalue().getTime()));
			avg.setDataInArray(row, 1, bsdv.getAverage() + "");

			row++;
		}

		return retval;
	}

	/**
	 * Builds one time series of [createdtimestamp ms, reading] for a single brick and returns it
	 * in a one-element list. The type is always bdo.getBricktype(), whichever branch runs. The
	 * label takes the form "<userdescription> - Port (<portid>) <bricktype>", so description
	 * Greenhouse, port 2 and type TEMP give "Greenhouse - Port (2) TEMP". The capacity is the
	 * input count.
	 */
	public static final synchronized List<JSONBrickValueDataTimeSeries> transform(
			List<BricksValueDataObject> data, BricksDataObject bdo) {

		final int size = data.size();

		String type = "";

		if (size > 0) {
			final BricksValueDataObject bvdo = data.get(0);
			type = bdo.getBricktype();
		} else {
			type = bdo.getBricktype();
		}
		final String label = bdo.getUserdescription() + " - Port ("
				+ bdo.getBrickportid() + ") " + bdo.getBricktype();
		final JSONBrickValueDataTimeSeries preretval = new JSONBrickValueDataTimeSeries(
				size, type, label);

		final Vector<String> uniqueLabes = new Vector<String>();
		Iterator<BricksValueDataObject> data_it = data.iterator();

		// get unique lablels for each brick
		while (data_it.hasNext()) {
			final BricksValueDataObject ele = data_it.next();
			final String templabelfromdata = "";
			if (uniqueLabes.size() == 0) {
				uniqueLabes.add(templabelfromdata);

			} else {
				boolean unique = true;

				for (int i = 0; i < uniqueLabes.size(); i++) {
					final String templab = uniqueLabes.elementAt(i);

					if (templabelfromdata.equals(templab)) {
						unique = false;
						break;
					}
				}

				if (unique) {
					uniqueLabes.add(templabelfromdata);
				}
			}
		}

		data_it = data.iterator();

		while (data_it.hasNext()) {
			final BricksValueDataObject ele = data_it.next();

			// This form of setDataInArray takes only a column and no row index, so the series
			// object decides where each value lands. For each element, column 0 is written before
			// column 1, the same order every two-argument caller in this class uses.
			preretval.setDataInArray(0,
					String.valueOf(ele.getCreatedtimestamp().getTime()));
			preretval.setDataInArray(1, ele.getReadingvalue() + "");

		}

		final List<JSONBrickValueDataTimeSeries> retval = new ArrayList<JSONBrickValueDataTimeSeries>();
		retval.add(preretval);

		return retval;
	}

	/**
	 * Like transform, with the value's unique id as third column: [epoch ms, reading, unique id].
	 */
	public static final synchronized List<JSONBrickValueDataTimeIDSeries> transformWithID(
			List<BricksValueDataObject> data, BricksDataObject bdo) {

		// The label is built the same way as in transform. Each element writes three cells in
		// order: time, reading, and then getUniqueId() as given, so each point can be traced back
		// to its stored value.
		final String label = bdo.getUserdescription() + " - Port ("
				+ bdo.getBrickportid() + ") " + bdo.getBricktype();
		final JSONBrickValueDataTimeIDSeries preretval = new JSONBrickValueDataTimeIDSeries(
				data.size(), bdo.getBricktype(), label);

		// The capacity is data.size(), and every element is written, so the point count equals the
		// input count.
		final Iterator<BricksValueDataObject> data_it = data.iterator();
		while (data_it.hasNext()) {
			final BricksValueDataObject ele = data_it.next();

			preretval.setDataInArray(0,
					String.valueOf(ele.getCreatedtimestamp().getTime()));
			preretval.setDataInArray(1, ele.getReadingvalue() + "");
			preretval.setDataInArray(2, ele.getUniqueId());
		}

		final List<JSONBrickValueDataTimeIDSeries> retval = new ArrayList<JSONBrickValueDataTimeIDSeries>();
		retval.add(preretval);

		return retval;
	}

	/**
	 * The raw ADC readings as [epoch ms, reading] on the given y-axis.
	 */
	public static final synchronized List<JSONBrickValueDataADCTranslatedTimeSeries> transformADCValue(
			List<BricksValueDataObject> data, BricksDataObject bdo, int axisNumber) {

		// Built like transform, with the axis number handed to the constructor unchanged. An empty
		// list returns a capacity-0 series inside a one-element list.
		final String label = bdo.getUserdescription() + " - Port ("
				+ bdo.getBrickportid() + ") " + bdo.getBricktype();
		final JSONBrickValueDataADCTranslatedTimeSeries preretval = new JSONBrickValueDataADCTranslatedTimeSeries(
				data.size(), bdo.getBricktype(), label, axisNumber);

		final Iterator<BricksValueDataObject> data_it = data.iterator();
		while (data_it.hasNext()) {
			final BricksValueDataObject ele = data_it.next();

			preretval.setDataInArray(0,
					String.valueOf(ele.getCreatedtimestamp().getTime()));
			preretval.setDataInArray(1, ele.getReadingvalue() + "");
		}

		final List<JSONBrickValueDataADCTranslatedTimeSeries> retval = new ArrayList<JSONBrickValueDataADCTranslatedTimeSeries>();
		retval.add(preretval);

		return retval;
	}

	/**
	 * The readings as the ADC mapper translated them, [epoch ms, translated value], on the given
	 * y-axis with the mapper's unit and range. Values stored without a translation are left out.
	 */
	public static final synchronized List<JSONBrickValueDataADCTranslatedTimeSeries> transformADCTranslationData(
			List<BricksValueDataObject> data, BricksDataObject bdo, int axisNumber,
			String unit, int min, int max) {

		// The label ends with the unit instead of the brick type, e.g. "Greenhouse - Port (2) °C".
		// The min and max values are passed to the series as the axis range. The capacity is
		// data.size() even though elements without a translation are skipped, so the series can
		// end up with fewer points than its capacity.
		final String label = bdo.getUserdescription() + " - Port ("
				+ bdo.getBrickportid() + ") " + unit;
		final JSONBrickValueDataADCTranslatedTimeSeries preretval = new JSONBrickValueDataADCTranslatedTimeSeries(
				data.size(), bdo.getBricktype(), label, axisNumber, unit, min, max);

		final Iterator<BricksValueDataObject> data_it = data.iterator();
		while (data_it.hasNext()) {
			final BricksValueDataObject ele = data_it.next();

			// Both cells are written together or not at all, which keeps each time paired with its
			// translated value.
			if (ele.getTranslatedvalue() != null) {
				preretval.setDataInArray(0,
						String.valueOf(ele.getCreatedtimestamp().getTime()));
				preretval.setDataInArray(1, ele.getTranslatedvalue() + "");
			}
		}

		final List<JSONBrickValueDataADCTranslatedTimeSeries> retval = new ArrayList<JSONBrickValueDataADCTranslatedTimeSeries>();
		retval.add(preretval);

		return retval;
	}

	/**
	 * Builds a histogram of calibration measurements with one point per reference object: x is the
	 * reference value and y is the number of measure values recorded for it. The type stays "" for
	 * an empty list, while the label is always built from bdo.
	 */
	public static final synchronized List<JSONHistgramDataObject> transformHistoGram(
			final BricksDataObject bdo,
			final ArrayList<CalibrationReferenceObject> data) {

		final int size = data.size();

		String type = "";

		// Only a non-empty list takes the brick type; otherwise the series is built with the empty
		// type set above.
		if (size > 0) {

			type = bdo.getBricktype();

		}

		final String label = bdo.getUserdescription() + " - Port ("
				+ bdo.getBrickportid() + ") " + bdo.getBricktype();
		final JSONHistgramDataObject preretval = new JSONHistgramDataObject(
				size, type, label);

		final Vector<String> uniqueLabes = new Vector<String>();
		Iterator<CalibrationReferenceObject> data_it = data.iterator();

		// get unique lablels for each brick
		while (data_it.hasNext()) {
			final CalibrationReferenceObject ele = data_it.next();
			final String templabelfromdata = "";
			if (uniqueLabes.size() == 0) {
				uniqueLabes.add(templabelfromdata);

			} else {
				boolean unique = true;

				for (int i = 0; i < uniqueLabes.size(); i++) {
					final String templab = uniqueLabes.elementAt(i);

					if (templabelfromdata.equals(templab)) {
						unique = false;
						break;
					}
				}

				if (unique) {
					uniqueLabes.add(templabelfromdata);
				}
			}
		}

		data_it = data.iterator();

		while (data_it.hasNext()) {
			final CalibrationReferenceObject ele = data_it.next();

			// A reference of 20 with five measure values yields the point ["20", "5"].
			preretval.setDataInArray(0, String.valueOf(ele.getReferenceValue()));
			preretval.setDataInArray(1,
					String.valueOf(ele.getMeasureValues().size()));

		}

		final List<JSONHistgramDataObject> retval = new ArrayList<JSONHistgramDataObject>();
		retval.add(preretval);

		return retval;
	}

	/**
	 * Deprecated variant that takes no frequency histogram. It fills the given target with
	 * per-reference series, a calibration timeline and a flat scatter of raw readings, then
	 * returns it in a one-element list. Unlike the histogram overloads, it writes KEY_COUNT itself
	 * from the number of measure values per reference. The target is changed in place, so the
	 * caller's object and the returned element are the same instance.
	 */
	@Deprecated
	public static final synchronized List<JSONCalibrationManagerData> transformCalibrationHistoGramAspect(
			JSONCalibrationManagerData target,
			final ArrayList<CalibrationReferenceObject> calibRefData,
			final ArrayList<CalibrationValueDataObject> timeLine) {

		// First pass: the row counter is the position in calibRefData, so row n of each
		// per-reference series (reading mean, reference, correction mean, count, error square)
		// describes the n-th reference.
		final Iterator<CalibrationReferenceObject> data2_it = calibRefData.iterator();

		int counter = 0;
		while (data2_it.hasNext()) {
			final CalibrationReferenceObject ele = data2_it.next();

			// calculate the differences between reference and
			// measured now
			ele.calculateCorrectionValues();

			// Reference Value / Measure Value Mean
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_READINGVALUE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			// The mean of the measured readings for this reference. With reference 20 and a mean
			// of 19.8, the point is ["20", formatDigits(19.8, 2)].
			final BigDecimal measuredMean = ele.calculateMeasureMean();
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_READINGVALUE, counter, 1,
					BigDecimalFormatter.formatDigits(measuredMean, 2));

			// Reference Value / Reference Value
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_CALIBRATIONVALUE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			// Both cells hold the reference value, which gives a y = x line to compare the
			// measured means against.
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_CALIBRATIONVALUE, counter, 1,
					String.valueOf(ele.getReferenceValue()));

			// Reference Value / Correction Value Mean
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_DIFFERENCE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			// The correction mean is read after calculateCorrectionValues has run on this element
			// earlier in the same iteration; keep that order when moving lines.
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_DIFFERENCE, counter, 1,
					BigDecimalFormatter.formatDigits(
							ele.getCorrectionValueMean(), 2));

			// Reference Value / Count
			target.setThisDataInArray(JSONCalibrationManagerData.KEY_COUNT,
					counter, 0, String.valueOf(ele.getReferenceValue()));
			target.setThisDataInArray(JSONCalibrationManagerData.KEY_COUNT,
					counter, 1, String
							.valueOf(ele.getMeasureValues().size()));

			// Reference Value / Error Square
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_ERRORSQUARE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			// The correction mean is squared under DECIMAL32, so a mean of -0.4 gives 0.16. The
			// sign is lost, so this series shows only the size of the error.
			final BigDecimal squareError = ele.getCorrectionValueMean()
					.multiply(ele.getCorrectionValueMean(),
							MathContext.DECIMAL32);
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_ERRORSQUARE, counter, 1,
					BigDecimalFormatter.formatDigits(squareError, 2));

			counter++;
		}

		// How the calibration got updated through time
		final Iterator<CalibrationValueDataObject> timeLine_it = timeLine
				.iterator();
		// The counter restarts at 0 for the timeline. These rows are indexed by position in
		// timeLine, not in calibRefData, so the timeline series and the per-reference series can
		// differ in length.
		counter = 0;
		while (timeLine_it.hasNext()) {
			final CalibrationValueDataObject cro = timeLine_it.next();
			// CALIBRATION TIMELINE PART
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CALIBRATIONVALUE,
					counter, 0, String.valueOf(cro.getCreatedtimestamp()
							.getTime()));
			// Each timeline element writes the same timestamp as x into all three timeline series,
			// so the series line up by row.
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CALIBRATIONVALUE,
					counter, 1, String.valueOf(cro.getCalibrationvalue()));

			// READING VALUE TIMELINE PART
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_READINGVALUE,
					counter, 0, String
							.valueOf(cro.getCreatedtimestamp().getTime()));
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_READINGVALUE,
					counter, 1, String.valueOf(cro.getReadingvalue()));

			// CORRECTION VALUE TIMELINE PART
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CORRECTION,
					counter, 0, String
							.valueOf(cro.getCreatedtimestamp().getTime()));
			// The correction is calibration minus reading at full precision with no MathContext,
			// unlike transformCalibrationData. For example, 21.5 − 20.9 gives 0.6, which is then
			// formatted with 2 digits.
			final BigDecimal correction = cro.getCalibrationvalue().subtract(
					cro.getReadingvalue());
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CORRECTION,
					counter, 1,
					BigDecimalFormatter.formatDigits(correction, 2));

			counter++;
		}

		// raw reading values for a scatter plot - the reference value gives
		// the x position of each point
		final Iterator<CalibrationReferenceObject> data2h_it = calibRefData
				.iterator();
		// The counter is not reset for each reference, so the rows form one flat list. Two
		// references with 3 and 2 measure values fill rows 0–4, and the first three take the first
		// reference value as x.
		counter = 0;
		while (data2h_it.hasNext()) {
			final CalibrationReferenceObject ele = data2h_it.next();

			final ArrayList<CalibrationValueDataObject> mVal = ele
					.getMeasureValues();
			for (int d = 0; d < mVal.size(); d++) {
				final CalibrationValueDataObject cvdo = mVal.get(d);

				// Readingvalue Raw - rounded to 2 digits
				target.setThisDataInArray(
						JSONCalibrationManagerData.KEY_READINGVALUE_RAW,
						counter, 0, String.valueOf(ele.getReferenceValue()));
				final BigDecimal readVAl = cvdo.getReadingvalue();

				target.setThisDataInArray(
						JSONCalibrationManagerData.KEY_READINGVALUE_RAW,
						counter, 1,
						BigDecimalFormatter.formatDigits(readVAl, 2));

				counter++;
			}
		}

		final List<JSONCalibrationManagerData> retval = new ArrayList<JSONCalibrationManagerData>();

		retval.add(target);

		return retval;
	}

	/**
	 * Active overload. It takes the histogram at index nrOfHisto, writes its [value, count] pairs
	 * into KEY_COUNT and trims the target's count-per-calibration-value array to its filled rows.
	 * It then writes the per-reference series (without count), the timeline and the raw scatter,
	 * as the deprecated variants do. An nrOfHisto outside 0..size-1 makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public static final synchronized List<JSONCalibrationManagerData> transformCalibrationHistoGramAspect(
			int nrOfHisto,
			JSONCalibrationManagerData target,
			final ArrayList<CalibrationReferenceObject> calibRefData,
			final ArrayList<CalibrationValueDataObject> timeLine, final ArrayList<
			CalibrationHistogramWrapperDataObject> frequencyHisogramList) {
		
			int counter11 = 0;
			
			final ArrayList<CalibrationHistogramDataObject> frequencyHisogramListpre = frequencyHisogramList
					.get(nrOfHisto).getData();
			
			final Iterator<CalibrationHistogramDataObject> frequencyHisogramList_it = frequencyHisogramListpre
					.iterator();
			
			// This is the array the target returns now, before any histogram rows are written; the
			// trimming test further down examines this reference.
			final String[][] freqHistoData = target
					.getDataCountPerCalibValue();
			System.out
					.println("-333-----------------------------------------------------------------------------------------------------------------------------");
			// The dumps read rows 0 and 1, and columns 0 and 1 of every row. The array therefore
			// needs at least two rows of at least two cells each, or
			// ArrayIndexOutOfBoundsException is thrown before anything is written. The same dump
			// goes to standard output and to the debug log.
			final int pos = freqHistoData.length;
			final int pos0l = freqHistoData[0].length;
			final int pos1l = freqHistoData[1].length;
			System.out.println("pos  = " + pos);
			System.out.println("pos0l= " + pos0l);
			System.out.println("pos1l= " + pos1l);
			System.out
					.println("A333-----------------------------------------------------------------------------------------------------------------------------");
			for (int i = 0; i < freqHistoData.length; i++) {
				System.out.println("A333\t" + i + "\t" + freqHistoData[i]
						+ "\t" + freqHistoData[i][0] + "\t"
						+ freqHistoData[i][1]);
			}
			System.out
					.println("A333-----------------------------------------------------------------------------------------------------------------------------");
			logger.debug("A333 -----------------------------------------------------------------------------------------------------------------------------");
			logger.debug("A333 pos  = " + pos);
			logger.debug("A333 pos0l= " + pos0l);
			logger.debug("A333 pos1l= " + pos1l);
			logger.debug("A333 -----------------------------------------------------------------------------------------------------------------------------");
			for (int i = 0; i < freqHistoData.length; i++) {
				logger.debug("A333\t" + i + "\t" + freqHistoData[i] + "\t"
						+ freqHistoData[i][0] + "\t" + freqHistoData[i][1]);
			}
			logger.debug("A333 -----------------------------------------------------------------------------------------------------------------------------");

			// counter11 is the histogram row index: element k is written as [value, count] at row
			// k, in the order of the histogram's list.
			while (frequencyHisogramList_it.hasNext()) {
				final CalibrationHistogramDataObject frequencyHistogramDataElement = frequencyHisogramList_it
						.next();

				// UPDATE THE DATA
				target.setThisDataInArray(JSONCalibrationManagerData.KEY_COUNT,
						counter11, 0,
						"" + frequencyHistogramDataElement.getValue());
				target.setThisDataInArray(JSONCalibrationManagerData.KEY_COUNT,
						counter11, 1,
						"" + frequencyHistogramDataElement.getCount());

				counter11++;
			}

			// find the first row without data so that freqHistoData can be
			// cut down to the rows that hold data
			int locatonOfNull1no2 = -1;
			// Only column 0 is tested. If the last row's left cell is null, the scan returns the
			// index of the first row whose left cell is null; otherwise the full length is kept.
			// For example, 5 rows with rows 0–2 filled give 3.
			if (freqHistoData[freqHistoData.length - 1][0] == null) {
				// leftside is what we are looking for (one by one)
				for (int g = 0; g < freqHistoData.length; g++) {
					final String elem = freqHistoData[g][0];

					if (elem == null) {
						locatonOfNull1no2 = g;
						break;
					} else if ((freqHistoData.length - 1) == g) {
						locatonOfNull1no2 = g;
					}
				}
			} else {
				locatonOfNull1no2 = freqHistoData.length;
			}

			// no valid data found
			if(locatonOfNull1no2 == -1 ) {
				// The exception names the target's label, so the failing series can be identified
				// from the message.
				throw new RuntimeException("ERROR: HISTOGRAM FREQUENCY DIAGRAM HAS NO VALID DATA IN FOR [" + target.getLabel() + "] "  );
			}
			
			// Arrays.copyOf with 3 keeps rows 0–2. The copy is shallow, so the row arrays are
			// shared rather than cloned. The shorter outer array is handed back to the target;
			// when no row is empty, the original array stays in place.
			if (locatonOfNull1no2 != freqHistoData.length) {
				// make the original array shorter....
				final String[][] copyWithData = Arrays.copyOf(freqHistoData,
						locatonOfNull1no2);
				target.setDataCountPerCalibValue(copyWithData);
			}

		// From here on the method matches the deprecated variants, except that no KEY_COUNT rows
		// are written, because those came from the histogram above.
		final Iterator<CalibrationReferenceObject> data2_it = calibRefData
				.iterator();

		// As in the other overloads, the row index is the position in calibRefData, and
		// calculateCorrectionValues runs on each element before its correction mean is read.
		int counter = 0;
		while (data2_it.hasNext()) {
			final CalibrationReferenceObject ele = data2_it.next();

			// calculate the differences between reference and
			// measured now
			ele.calculateCorrectionValues();

			// Reference Value / Measure Value Mean
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_READINGVALUE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			final BigDecimal measuredMean = ele.calculateMeasureMean();
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_READINGVALUE, counter, 1,
					BigDecimalFormatter.formatDigits(measuredMean, 2));

			// Reference Value / Reference Value
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_CALIBRATIONVALUE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_CALIBRATIONVALUE, counter, 1,
					String.valueOf(ele.getReferenceValue()));

			// Reference Value / Correction Value Mean
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_DIFFERENCE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_DIFFERENCE, counter, 1,
					BigDecimalFormatter.formatDigits(
							ele.getCorrectionValueMean(), 2));

			// Reference Value / Error Square
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_ERRORSQUARE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			final BigDecimal squareError = ele.getCorrectionValueMean()
					.multiply(ele.getCorrectionValueMean(),
							MathContext.DECIMAL32);
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_ERRORSQUARE, counter, 1,
					BigDecimalFormatter.formatDigits(squareError, 2));

			counter++;
		}

		// How the calibration got updated through time
		final Iterator<CalibrationValueDataObject> timeLine_it = timeLine
				.iterator();
		// The timeline rows are indexed by position in timeLine, starting again at 0.
		counter = 0;
		while (timeLine_it.hasNext()) {
			final CalibrationValueDataObject cro = timeLine_it.next();
			// CALIBRATION TIMELINE PART
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CALIBRATIONVALUE,
					counter, 0, String.valueOf(cro.getCreatedtimestamp()
							.getTime()));
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CALIBRATIONVALUE,
					counter, 1, String.valueOf(cro.getCalibrationvalue()));

			// READING VALUE TIMELINE PART
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_READINGVALUE,
					counter, 0, String
							.valueOf(cro.getCreatedtimestamp().getTime()));
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_READINGVALUE,
					counter, 1, String.valueOf(cro.getReadingvalue()));

			// CORRECTION VALUE TIMELINE PART
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CORRECTION,
					counter, 0, String
							.valueOf(cro.getCreatedtimestamp().getTime()));
			final BigDecimal correction = cro.getCalibrationvalue().subtract(
					cro.getReadingvalue());
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CORRECTION,
					counter, 1,
					BigDecimalFormatter.formatDigits(correction, 2));

			counter++;
		}

		// raw reading values for a scatter plot - the reference value gives
		// the x position of each point
		final Iterator<CalibrationReferenceObject> data2h_it = calibRefData
				.iterator();
		// The scatter counter runs across all references, giving one flat row list with the
		// reference value as x for each raw reading.
		counter = 0;
		while (data2h_it.hasNext()) {
			final CalibrationReferenceObject ele = data2h_it.next();

			final ArrayList<CalibrationValueDataObject> mVal = ele
					.getMeasureValues();
			for (int d = 0; d < mVal.size(); d++) {
				final CalibrationValueDataObject cvdo = mVal.get(d);

				// Readingvalue Raw - rounded to 2 digits
				target.setThisDataInArray(
						JSONCalibrationManagerData.KEY_READINGVALUE_RAW,
						counter, 0, String.valueOf(ele.getReferenceValue()));
				final BigDecimal readVAl = cvdo.getReadingvalue();

				target.setThisDataInArray(
						JSONCalibrationManagerData.KEY_READINGVALUE_RAW,
						counter, 1,
						BigDecimalFormatter.formatDigits(readVAl, 2));

				counter++;
			}
		}

		final List<JSONCalibrationManagerData> retval = new ArrayList<JSONCalibrationManagerData>();

		retval.add(target);

		return retval;
	}

	/**
	 * Uses the last histogram of frequencyHisogramList.
	 */
	@Deprecated
	public static final synchronized List<JSONCalibrationManagerData> transformCalibrationHistoGramAspect(
			JSONCalibrationManagerData target,
			final ArrayList<CalibrationReferenceObject> calibRefData,
			final ArrayList<CalibrationValueDataObject> timeLine,
			final ArrayList<CalibrationHistogramWrapperDataObject> frequencyHisogramList) {

		// An empty frequencyHisogramList makes get(size() - 1) become get(-1), which throws
		// IndexOutOfBoundsException before the target is touched.
		int counter11 = 0;
		
		final ArrayList<CalibrationHistogramDataObject> frequencyHisogramListpre = frequencyHisogramList
				.get(frequencyHisogramList.size() - 1).getData();
		
		final Iterator<CalibrationHistogramDataObject> frequencyHisogramList_it = frequencyHisogramListpre
				.iterator();

		// This is the same pre-write snapshot as in the nrOfHisto overload; the dumps below need
		// at least two rows of two cells.
		final String[][] freqHistoData = target
				.getDataCountPerCalibValue();
		System.out
				.println("-333-----------------------------------------------------------------------------------------------------------------------------");
		final int pos = freqHistoData.length;
		final int pos0l = freqHistoData[0].length;
		final int pos1l = freqHistoData[1].length;
		System.out.println("pos  = " + pos);
		System.out.println("pos0l= " + pos0l);
		System.out.println("pos1l= " + pos1l);
		System.out
				.println("A333-----------------------------------------------------------------------------------------------------------------------------");
		for (int i = 0; i < freqHistoData.length; i++) {
			System.out.println("A333\t" + i + "\t" + freqHistoData[i]
					+ "\t" + freqHistoData[i][0] + "\t"
					+ freqHistoData[i][1]);
		}
		System.out
				.println("A333-----------------------------------------------------------------------------------------------------------------------------");
		logger.debug("A333 -----------------------------------------------------------------------------------------------------------------------------");
		logger.debug("A333 pos  = " + pos);
		logger.debug("A333 pos0l= " + pos0l);
		logger.debug("A333 pos1l= " + pos1l);
		logger.debug("A333 -----------------------------------------------------------------------------------------------------------------------------");
		for (int i = 0; i < freqHistoData.length; i++) {
			logger.debug("A333\t" + i + "\t" + freqHistoData[i] + "\t"
					+ freqHistoData[i][0] + "\t" + freqHistoData[i][1]);
		}
		logger.debug("A333 -----------------------------------------------------------------------------------------------------------------------------");

		// Histogram element k becomes row k of KEY_COUNT as [value, count].
		while (frequencyHisogramList_it.hasNext()) {
			final CalibrationHistogramDataObject frequencyHistogramDataElement = frequencyHisogramList_it
					.next();

			// UPDATE THE DATA
			target.setThisDataInArray(JSONCalibrationManagerData.KEY_COUNT,
					counter11, 0,
					"" + frequencyHistogramDataElement.getValue());
			target.setThisDataInArray(JSONCalibrationManagerData.KEY_COUNT,
					counter11, 1,
					"" + frequencyHistogramDataElement.getCount());

			counter11++;
		}

		// find the first row without data so that freqHistoData can be
		// cut down to the rows that hold data
		int locatonOfNull1 = -1;
		// Same trimming rule: the first row whose left cell is null marks the cut, and only when
		// the last row is empty. For example, 4 rows with 1 filled give a new length of 1.
		if (freqHistoData[freqHistoData.length - 1][0] == null) {
			// leftside is what we are looking for (one by one)
			for (int g = 0; g < freqHistoData.length; g++) {
				final String elem = freqHistoData[g][0];

				if (elem == null) {
					locatonOfNull1 = g;
					break;
				} else if ((freqHistoData.length - 1) == g) {
					locatonOfNull1 = g;
				}
			}
		} else {
			locatonOfNull1 = freqHistoData.length;
		}

		// no valid data found
		if (locatonOfNull1 == -1) {
			throw new RuntimeException("ERROR: HISTOGRAM FREQUENCY DIAGRAM HAS NO VALID DATA IN FOR [" + target.getLabel() + "] ");
		}

		if (locatonOfNull1 != freqHistoData.length) {
			// make the original array shorter....
			final String[][] copyWithData = Arrays.copyOf(freqHistoData,
					locatonOfNull1);
			target.setDataCountPerCalibValue(copyWithData);
		}

		// The per-reference series are written as in the nrOfHisto overload, with no KEY_COUNT
		// rows.
		final Iterator<CalibrationReferenceObject> data2_it = calibRefData
				.iterator();

		int counter = 0;
		while (data2_it.hasNext()) {
			final CalibrationReferenceObject ele = data2_it.next();

			// calculate the differences between reference and
			// measured now
			ele.calculateCorrectionValues();

			// Reference Value / Measure Value Mean
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_READINGVALUE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			final BigDecimal measuredMean = ele.calculateMeasureMean();
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_READINGVALUE, counter, 1,
					BigDecimalFormatter.formatDigits(measuredMean, 2));

			// Reference Value / Reference Value
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_CALIBRATIONVALUE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_CALIBRATIONVALUE, counter, 1,
					String.valueOf(ele.getReferenceValue()));

			// Reference Value / Correction Value Mean
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_DIFFERENCE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_DIFFERENCE, counter, 1,
					BigDecimalFormatter.formatDigits(
							ele.getCorrectionValueMean(), 2));

			// Reference Value / Error Square
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_ERRORSQUARE, counter, 0,
					String.valueOf(ele.getReferenceValue()));
			final BigDecimal squareError = ele.getCorrectionValueMean()
					.multiply(ele.getCorrectionValueMean(),
							MathContext.DECIMAL32);
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_ERRORSQUARE, counter, 1,
					BigDecimalFormatter.formatDigits(squareError, 2));

			counter++;
		}

		// How the calibration got updated through time
		final Iterator<CalibrationValueDataObject> timeLine_it = timeLine
				.iterator();
		// The timeline is indexed by position in timeLine, independently of the rows above.
		counter = 0;
		while (timeLine_it.hasNext()) {
			final CalibrationValueDataObject cro = timeLine_it.next();
			// CALIBRATION TIMELINE PART
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CALIBRATIONVALUE,
					counter, 0, String.valueOf(cro.getCreatedtimestamp()
							.getTime()));
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CALIBRATIONVALUE,
					counter, 1, String.valueOf(cro.getCalibrationvalue()));

			// READING VALUE TIMELINE PART
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_READINGVALUE,
					counter, 0, String
							.valueOf(cro.getCreatedtimestamp().getTime()));
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_READINGVALUE,
					counter, 1, String.valueOf(cro.getReadingvalue()));

			// CORRECTION VALUE TIMELINE PART
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CORRECTION,
					counter, 0, String
							.valueOf(cro.getCreatedtimestamp().getTime()));
			final BigDecimal correction = cro.getCalibrationvalue().subtract(
					cro.getReadingvalue());
			target.setThisDataInArray(
					JSONCalibrationManagerData.KEY_TIME_SERIES_CORRECTION,
					counter, 1,
					BigDecimalFormatter.formatDigits(correction, 2));

			counter++;
		}

		// raw reading values for a scatter plot - the reference value gives
		// the x position of each point
		final Iterator<CalibrationReferenceObject> data2h_it = calibRefData
				.iterator();
		// The raw scatter rows run as one flat sequence across all references.
		counter = 0;
		while (data2h_it.hasNext()) {
			final CalibrationReferenceObject ele = data2h_it.next();

			final ArrayList<CalibrationValueDataObject> mVal = ele
					.getMeasureValues();
			for (int d = 0; d < mVal.size(); d++) {
				final CalibrationValueDataObject cvdo = mVal.get(d);

				// Readingvalue Raw - rounded to 2 digits
				target.setThisDataInArray(
						JSONCalibrationManagerData.KEY_READINGVALUE_RAW,
						counter, 0, String.valueOf(ele.getReferenceValue()));
				final BigDecimal readVAl = cvdo.getReadingvalue();

				target.setThisDataInArray(
						JSONCalibrationManagerData.KEY_READINGVALUE_RAW,
						counter, 1,
						BigDecimalFormatter.formatDigits(readVAl, 2));

				counter++;
			}
		}

		final List<JSONCalibrationManagerData> retval = new ArrayList<JSONCalibrationManagerData>();

		retval.add(target);

		return retval;
	}

	/**
	 * One point per reference object: x is the reference value and y is
	 * getCorrectionValueMedian(), drawn in the fixed colour #DE629A. calculateCorrectionValues is
	 * not called here, so the median is whatever the reference objects already hold.
	 */
	public static final synchronized List<JSONHistgramDataObject> transformCalibrationMedianError(
			final BricksDataObject bdo,
			final ArrayList<CalibrationReferenceObject> data) {

		final int size = data.size();

		String type = "";

		if (size > 0) {

			type = bdo.getBricktype();

		}

		final String label = bdo.getUserdescription() + " - Port ("
				+ bdo.getBrickportid() + ") " + bdo.getBricktype();
		final JSONHistgramDataObject preretval = new JSONHistgramDataObject(
				size, type, label);

		preretval.setColor("#DE629A");

		final Vector<String> uniqueLabes = new Vector<String>();
		Iterator<CalibrationReferenceObject> data_it = data.iterator();

		// get unique lablels for each brick
		while (data_it.hasNext()) {
			final CalibrationReferenceObject ele = data_it.next();
			final String templabelfromdata = "";
			if (uniqueLabes.size() == 0) {
				uniqueLabes.add(templabelfromdata);

			} else {
				boolean unique = true;

				for (int i = 0; i < uniqueLabes.size(); i++) {
					final String templab = uniqueLabes.elementAt(i);

					if (templabelfromdata.equals(templab)) {
						unique = false;
						break;
					}
				}

				if (unique) {
					uniqueLabes.add(templabelfromdata);
				}
			}
		}

		data_it = data.iterator();

		while (data_it.hasNext()) {
			final CalibrationReferenceObject ele = data_it.next();

			// A reference of 20 with a correction median of 0.3 gives ["20", "0.3"], each value in
			// its string form.
			preretval.setDataInArray(0, ele.getReferenceValue() + "");
			preretval.setDataInArray(1, ele.getCorrectionValueMedian() + "");

		}

		final List<JSONHistgramDataObject> retval = new ArrayList<JSONHistgramDataObject>();
		retval.add(preretval);

		return retval;
	}

	/**
	 * Probability density plot: x is each bin's label and y is its probability density, drawn in
	 * the fixed colour #BC57FF. The type and label follow the same rules as in the calibration
	 * histogram: an empty list keeps the type "".
	 */
	public static final synchronized List<JSONHistgramDataObject> transformHistoGramToDensity(
			final ArrayList<HistoGramDataObject> data,
			final BricksDataObject bdo) {

		final int size = data.size();

		String type = "";

		if (size > 0) {

			type = bdo.getBricktype();

		}

		final String label = bdo.getUserdescription() + " - Port ("
				+ bdo.getBrickportid() + ") " + bdo.getBricktype();
		final JSONHistgramDataObject preretval = new JSONHistgramDataObject(
				size, type, label);

		preretval.setColor("#BC57FF");

		final Vector<String> uniqueLabes = new Vector<String>();
		Iterator<HistoGramDataObject> data_it = data.iterator();

		// get unique lablels for each brick
		while (data_it.hasNext()) {
			final HistoGramDataObject ele = data_it.next();
			final String templabelfromdata = "";
			if (uniqueLabes.size() == 0) {
				uniqueLabes.add(templabelfromdata);

			} else {
				boolean unique = true;

				for (int i = 0; i < uniqueLabes.size(); i++) {
					final String templab = uniqueLabes.elementAt(i);

					if (templabelfromdata.equals(templab)) {
						unique = false;
						break;
					}
				}

				if (unique) {
					uniqueLabes.add(templabelfromdata);
				}
			}
		}

		data_it = data.iterator();

		while (data_it.hasNext()) {
			final HistoGramDataObject ele = data_it.next();

			// One point per bin in list order; the capacity equals the bin count.
			preretval.setDataInArray(0, ele.getBinlabel() + "");
			preretval.setDataInArray(1, ele.getProbdensity() + "");

		}

		final List<JSONHistgramDataObject> retval = new ArrayList<JSONHistgramDataObject>();
		retval.add(preretval);

		return retval;
	}

	/**
	 * Produces the same density points, except that x is the bin label in category form and the
	 * series object is built only from the count, with no type, label or colour.
	 */
	public static final synchronized List<JSONSimpleHistgramDataObject> transformHistoGramToDensityBinLabelAsCategory(
			final ArrayList<HistoGramDataObject> data,
			final BricksDataObject bdo) {

		final int size = data.size();

		final JSONSimpleHistgramDataObject preretval = new JSONSimpleHistgramDataObject(
				size);

		final Vector<String> uniqueLabes = new Vector<String>();
		Iterator<HistoGramDataObject> data_it = data.iterator();

		// get unique lablels for each brick
		while (data_it.hasNext()) {
			final HistoGramDataObject ele = data_it.next();
			final String templabelfromdata = "";
			if (uniqueLabes.size() == 0) {
				uniqueLabes.add(templabelfromdata);

			} else {
				boolean unique = true;

				for (int i = 0; i < uniqueLabes.size(); i++) {
					final String templab = uniqueLabes.elementAt(i);

					if (templabelfromdata.equals(templab)) {
						unique = false;
						break;
					}
				}

				if (unique) {
					uniqueLabes.add(templabelfromdata);
				}
			}
		}

		data_it = data.iterator();

		while (data_it.hasNext()) {
			final HistoGramDataObject ele = data_it.next();

			// The category label and the density go in as their string forms, in column order 0
			// then 1.
			preretval.setDataInArray(0, ele.getBinLabelAsCategory() + "");
			preretval.setDataInArray(1, ele.getProbdensity() + "");

		}

		final List<JSONSimpleHistgramDataObject> retval = new ArrayList<JSONSimpleHistgramDataObject>();
		retval.add(preretval);

		return retval;
	}

	/**
	 * Lists the scanned bricks that exist in only one place: entries with only a database object
	 * (getBdo) or only a module object (getBuo). Entries that carry both are left out, and an
	 * entry with neither throws RuntimeException. The first pass counts the one-sided entries
	 * because JSONBricksDataScanResult is sized at construction. The second pass writes each of
	 * them as [unique id, type, port id] on consecutive rows.
	 */
	public static final synchronized JSONBricksDataScanResult transformBrick(
			final ArrayList<BricksDataScanWrapper> data) {

		// check each entry and find out if DB or Module Only

		int counter = 0;
		for (int i = 0; i < data.size(); i++) {

			final BricksDataScanWrapper bdw = data.get(i);

			// Example: entries (bdo only, both, buo only) give a count of 2. The write pass then
			// fills row 0 from the bdo and row 1 from the buo.
			if (bdw.getBdo() == null && bdw.getBuo() == null) {
				throw new RuntimeException(
						"ERROR: THIS ENTRY IS NULL FOR DB ENTRY AS WELL AS MODULE PORT - CAN NOT BE!!! CHECK THE FILLING OF THIS LIST!");

			} else if (bdw.getBdo() == null || bdw.getBuo() == null) {

				// one of the entries is null !!!

				// it is a DB entry
				if (bdw.getBdo() != null && bdw.getBuo() == null) {

					counter++;

				} else if (bdw.getBdo() == null && bdw.getBuo() != null) {

					// it is a module only entry
					counter++;

				} else {
					// that should never happen
					throw new RuntimeException(
							"ERROR: THIS SHOULD NEVER HAPPEN - WHEN THIS EXCEPTION IS THROWN YOU NOW S....T HAPPENS RIGHT NOW!");
				}
			}

			// entries with both DB and module are skipped
		}

		final JSONBricksDataScanResult retval = new JSONBricksDataScanResult(
				counter);

		// The counter is reset and reused as the next free row. Both passes apply the same tests,
		// so the rows written match the capacity.
		counter = 0;
		for (int i = 0; i < data.size(); i++) {

			final BricksDataScanWrapper bdw = data.get(i);

			if (bdw.getBdo() == null && bdw.getBuo() == null) {
				throw new RuntimeException(
						"ERROR: THIS ENTRY IS NULL FOR DB ENTRY AS WELL AS MODULE PORT - CAN NOT BE!!! CHECK THE FILLING OF THIS LIST!");

			} else if (bdw.getBdo() == null || bdw.getBuo() == null) {

				// one of the entries is null !!!

				// it is a DB entry
				if (bdw.getBdo() != null && bdw.getBuo() == null) {

					retval.setDataInArray(counter, 0, bdw
							.getBdo().getBrickuniqueid());
					retval.setDataInArray(counter, 1, bdw
							.getBdo().getBricktype());
					retval.setDataInArray(counter, 2, bdw
							.getBdo().getBrickportid());

					counter++;

				} else if (bdw.getBdo() == null && bdw.getBuo() != null) {

					// it is a module only entry
					retval.setDataInArray(counter, 0, bdw
							.getBuo().getBrickuniqueid());
					retval.setDataInArray(counter, 1, bdw
							.getBuo().getBricktype());
					retval.setDataInArray(counter, 2, bdw
							.getBuo().getBrickportid());

					counter++;

				} else {
					// that should never happen
					throw new RuntimeException(
							"ERROR: THIS SHOULD NEVER HAPPEN - WHEN THIS EXCEPTION IS THROWN YOU NOW S....T HAPPENS RIGHT NOW!");
				}
			}

		}

		return retval;

	}

	/**
	 * Applies the same filtering as transformBrick but returns one slim object per one-sided
	 * entry, tagged "DB" or "MODULE", in list order. The first loop only validates. Because it
	 * throws on an entry with neither object before anything is built, a bad list never yields a
	 * partial result.
	 */
	public static final synchronized ArrayList<JSONBricksDataScanResultSlim> transformBrickScanResult(
			final ArrayList<BricksDataScanWrapper> data) {

		// check each entry and find out if DB or Module Only

		for (int i = 0; i < data.size(); i++) {

			final BricksDataScanWrapper bdw = data.get(i);

			if (bdw.getBdo() == null && bdw.getBuo() == null) {
				throw new RuntimeException(
						"ERROR: THIS ENTRY IS NULL FOR DB ENTRY AS WELL AS MODULE PORT - CAN NOT BE!!! CHECK THE FILLING OF THIS LIST!");

			} else if (bdw.getBdo() == null || bdw.getBuo() == null) {

				// one of the entries is null !!!

				// it is a DB entry
				if (bdw.getBdo() != null && bdw.getBuo() == null) {

				} else if (bdw.getBdo() == null && bdw.getBuo() != null) {

					// it is a module only entry

				} else {
					// that should never happen
					throw new RuntimeException(
							"ERROR: THIS SHOULD NEVER HAPPEN - WHEN THIS EXCEPTION IS THROWN S...T HAPPENS RIGHT NOW!");
				}
			}

		}

		final ArrayList<JSONBricksDataScanResultSlim> retval = new ArrayList<JSONBricksDataScanResultSlim>();

		for (int i = 0; i < data.size(); i++) {

			final BricksDataScanWrapper bdw = data.get(i);

			if (bdw.getBdo() == null && bdw.getBuo() == null) {
				throw new RuntimeException(
						"ERROR: THIS ENTRY IS NULL FOR DB ENTRY AS WELL AS MODULE PORT - CAN NOT BE!!! CHECK THE FILLING OF THIS LIST!");

			} else if (bdw.getBdo() == null || bdw.getBuo() == null) {

				// one of the entries is null !!!

				// it is a DB entry
				if (bdw.getBdo() != null && bdw.getBuo() == null) {

					// A slim entry carries the unique id, the type and the source tag, but no port
					// id.
					final JSONBricksDataScanResultSlim oneBrick = new JSONBricksDataScanResultSlim(
							bdw.getBdo().getBrickuniqueid(), bdw.getBdo()
									.getBricktype(), "DB");

					retval.add(oneBrick);

				} else if (bdw.getBdo() == null && bdw.getBuo() != null) {

					// it is a module only entry
					final JSONBricksDataScanResultSlim oneBrick = new JSONBricksDataScanResultSlim(
							bdw.getBuo().getBrickuniqueid(), bdw.getBuo()
									.getBricktype(), "MODULE");

					retval.add(oneBrick);

				} else {
					// that should never happen
					throw new RuntimeException(
							"ERROR: THIS SHOULD NEVER HAPPEN - WHEN THIS EXCEPTION IS THROWN YOU NOW S....T HAPPENS RIGHT NOW!");
				}
			}

		}

		return retval;

	}

	/**
	 * Builds the push series [shifted ms, reading] in list order. The x value is the creation time
	 * moved forward by the offset of the timezone set in the "timezone" property, so a chart that
	 * reads timestamps as UTC shows local wall-clock time.
	 */
	public static final synchronized JSONPushBrickValueDataTimeSeries transformBrickValuesForPushTimeWindow(
			final List<BricksValueDataObject> data) {

		final JSONPushBrickValueDataTimeSeries retval = new JSONPushBrickValueDataTimeSeries();

		final Vector<String> uniqueLabes = new Vector<String>();
		Iterator<BricksValueDataObject> data_it = data.iterator();

		// get unique lablels for each brick
		while (data_it.hasNext()) {
			final BricksValueDataObject ele = data_it.next();
			final String templabelfromdata = "";
			if (uniqueLabes.size() == 0) {
				uniqueLabes.add(templabelfromdata);

			} else {
				boolean unique = true;

				for (int i = 0; i < uniqueLabes.size(); i++) {
					final String templab = uniqueLabes.elementAt(i);

					if (templabelfromdata.equals(templab)) {
						unique = false;
						break;
					}
				}

				if (unique) {
					uniqueLabes.add(templabelfromdata);
				}
			}
		}

		data_it = data.iterator();

		final String tz = PropertiesFileReader.getInstance().getProperty(
				"timezone");

		// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a misspelled
		// property value gives an offset of 0.
		final TimeZone usertimezone = TimeZone.getTimeZone(tz);
		final Calendar cal = Calendar.getInstance(usertimezone);

		while (data_it.hasNext()) {
			final BricksValueDataObject ele = data_it.next();

			// The switch to UTC and the debug line run before this element's time is set, so the
			// logged value is the instant left from the previous element, or the calendar's
			// creation time on the first pass.
			cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			logger.debug("UTC " + cal.getTimeInMillis());

			// the timestamp is shifted by the offset of the configured
			// timezone
			cal.setTimeInMillis(ele.getCreatedtimestamp().getTime());
			cal.setTimeZone(usertimezone);

			// getOffset includes daylight saving for that instant. A zone at UTC+2 gives 7200000,
			// so a reading at epoch ms 1000000 is written as "8200000".
			final int offsetFromUTC = usertimezone.getOffset(cal
					.getTimeInMillis());

			logger.debug("LOCAL TIMEZONE " + cal.getTimeInMillis() + "\tOFFSET: "
					+ offsetFromUTC);

			retval.setDataInArray(0,
					String.valueOf(cal.getTimeInMillis() + offsetFromUTC));
			retval.setDataInArray(1, ele.getReadingvalue() + "");

		}

		return retval;
	}

	/**
	 * Entry point for daily collected-point counts. Null or empty data gives a single "NO DATA"
	 * element with capacity 0. Otherwise the result of transformDailyCountImpl is returned
	 * directly. The plausi flag selects whether every brick must have the same number of rows.
	 */
	public static final synchronized List<JSONDailyDataPointsCollected> transform(
			final List<BricksValueSumDataObject> data, final boolean plausi) {

		final List<JSONDailyDataPointsCollected> retval = new ArrayList<JSONDailyDataPointsCollected>();

		if (data == null || data.isEmpty()) {
			// no data found
			final JSONDailyDataPointsCollected restvalelem = new JSONDailyDataPointsCollected(
					"NO DATA", 0);

			retval.add(restvalelem);
		} else {
			return transformDailyCountImpl(data, plausi);
		}

		return retval;
	}

	/**
	 * Groups daily sums into one series per distinct "brickid description" label, in first-seen
	 * order, and routes each row into its series as [dateofvalue ms, counted]. Its only call site
	 * passes a non-empty list, so at least one label and one tech id exist, and the division below
	 * never divides by zero.
	 */
	private static List<JSONDailyDataPointsCollected> transformDailyCountImpl(
			final List<BricksValueSumDataObject> data, final boolean plausi) {


		final List<JSONDailyDataPointsCollected> retval = new ArrayList<JSONDailyDataPointsCollected>();

		// get unique lablels for each type and daily data
		final Vector<String> uniqueLabes = new Vector<String>();
		Iterator<BricksValueSumDataObject> data_it = data.iterator();

		while (data_it.hasNext()) {
			final BricksValueSumDataObject ele = data_it.next();
			// The key joins the brick id and the description with a single space. The routing loop
			// below builds the key the same way, which is what lets each row find its series.
			final String templabelfromdata = ele.getBrickid() + " "
					+ ele.getDescription();

			if (uniqueLabes.size() == 0) {
				uniqueLabes.add(templabelfromdata);

			} else {
				boolean unique = true;

				for (int i = 0; i < uniqueLabes.size(); i++) {
					final String templab = uniqueLabes.elementAt(i);

					if (templabelfromdata.equals(templab)) {
						unique = false;
						break;
					}
				}

				if (unique) {
					uniqueLabes.add(templabelfromdata);
				}
			}
		}

		logger.debug("uniqueLabels =" + uniqueLabes.size());
		// collect the distinct brick tech ids
		final ArrayList<String> brickTechIDs = new ArrayList<String>();

		// Collects the distinct brick tech ids, compared with equals in first-seen order. A null
		// tech id throws NullPointerException.
		for (int i = 0; i < data.size(); i++) {
			final BricksValueSumDataObject bvsdo = data.get(i);

			boolean found = false;

			for (int j = 0; j < brickTechIDs.size(); j++) {
				if (bvsdo.getBricktechid().equals(brickTechIDs.get(j))) {
					found = true;
					break;
				}
			}

			if (!found) {
				brickTechIDs.add(bvsdo.getBricktechid());
			}
		}

		final int countOfBricks = brickTechIDs.size();

		// Integer division: 12 rows for 3 bricks give 4 rows per brick. 13 rows would also give 4,
		// which is why the plausibility check tests the remainder.
		int lengthArray = (data.size() / countOfBricks);

		// with plausibility check every brick must have the same amount of
		// data
		if (plausi) {
			// 13 % 3 = 1, so with plausi set the error is logged and
			// DataInconsistentRuntimeException is thrown before any series is created.
			if (!((data.size() % countOfBricks) == 0)) {
				logger.error("ERROR: WHILE CREATING THE JSON FILE FOR COLLECTED DATA POINTS - WE FIGURED OUT THAT WE HAVe A TOTAL OF ["
						+ data.size()
						+ "] DATA POINTS AND ["
						+ countOfBricks
						+ "] BRICKS"
						+ " - BUT NOT ALL BRICKS HAVE THE SAMe AMOUNT OF DATA - SOMETHING IS FISHY!!!");
				throw new DataInconsistentRuntimeException(
						"ERROR: WHILE CREATING THE JSON FILE FOR COLLECTED DATA POINTS - WE FIGURED OUT THAT WE HAVe A TOTAL OF ["
								+ data.size()
								+ "] DATA POINTS AND ["
								+ countOfBricks
								+ "] BRICKS"
								+ " - BUT NOT ALL BRICKS HAVE THE SAMe AMOUNT OF DATA - SOMETHING IS FISHY!!!");
			}
		}

		if (uniqueLabes.size() > 0) {

			for (int i = 0; i < uniqueLabes.size(); i++) {

				// Without plausi, each label's length is the number of rows whose brick id occurs
				// as a substring of the label text. With plausi, every series gets the same
				// per-brick length from the division above.
				if (!plausi) {
					// count the data points of this label

					lengthArray = 0;

					for (int y = 0; y < data.size(); y++) {
						final String ul = uniqueLabes.get(i);
						final String bid = data.get(y).getBrickid();
						if (ul.contains(bid)) {
							lengthArray++;
						}
					}

				}

				// Create Empty Data Set
				final JSONDailyDataPointsCollected restvalelem = new JSONDailyDataPointsCollected(
						uniqueLabes.elementAt(i), lengthArray + 2);
				retval.add(restvalelem);
			}

			// Set the Data under the choosen Row ID
			data_it = data.iterator();
			while (data_it.hasNext()) {
				final BricksValueSumDataObject ele = data_it.next();

				final String templabelfromdata = ele.getBrickid() + " "
						+ ele.getDescription();

				final Iterator<JSONDailyDataPointsCollected> retval_it = retval
						.iterator();

				// A row goes to the first series whose label equals its key. The break stops after
				// that match, so a row is never written twice.
				while (retval_it.hasNext()) {
					final JSONDailyDataPointsCollected brickdataelem = retval_it
							.next();
					final String labelof = brickdataelem.getLabel();

					// PUT INTO RIGHT PLACE
					if (templabelfromdata.equals(labelof)) {
						brickdataelem.setDataInArray(0, ele.getDateofvalue()
								.getTime() + "");
						brickdataelem.setDataInArray(1, ele.getCounted() + "");
						break;
					}

				}

			}
		} else {
			throw new RuntimeException("uniqueLabes.size() = 0");
		}

		return retval;
	}

	/**
	 * Count histogram: x is the bin label and y is the bin count. The label gets a second line
	 * with the number of bins and the total sample size; counts 4, 7 and 9 give "Bin count: 3
	 * Sample size: 20".
	 */
	public static final synchronized List<JSONHistgramDataObject> transformHistoGram(
			final ArrayList<HistoGramDataObject> data,
			final BricksDataObject bdo) {

		final int size = data.size();

		String type = "";

		if (size > 0) {

			type = bdo.getBricktype();

		}

		int countdatapoints = 0;
		for (int i = 0; i < data.size(); i++) {
			// The sample size is the int sum of all bin counts, taken before the series is built
			// so it can appear in the label.
			countdatapoints += data.get(i).getCount();
		}

		final String label = bdo.getUserdescription() + " - Port ("
				+ bdo.getBrickportid() + ") " + bdo.getBricktype()
				+ "\nBin count: " + data.size() + "  Sample size: "
				+ countdatapoints;
		final JSONHistgramDataObject preretval = new JSONHistgramDataObject(
				size, type, label);

		final Vector<String> uniqueLabes = new Vector<String>();
		Iterator<HistoGramDataObject> data_it = data.iterator();

		// get unique lablels for each brick
		while (data_it.hasNext()) {
			final HistoGramDataObject ele = data_it.next();
			final String templabelfromdata = "";
			if (uniqueLabes.size() == 0) {
				uniqueLabes.add(templabelfromdata);

			} else {
				boolean unique = true;

				for (int i = 0; i < uniqueLabes.size(); i++) {
					final String templab = uniqueLabes.elementAt(i);

					if (templabelfromdata.equals(templab)) {
						unique = false;
						break;
					}
				}

				if (unique) {
					uniqueLabes.add(templabelfromdata);
				}
			}
		}

		data_it = data.iterator();

		while (data_it.hasNext()) {
			final HistoGramDataObject ele = data_it.next();

			// One point per bin in list order, written as [bin label, count] in their string
			// forms.
			preretval.setDataInArray(0, ele.getBinlabel() + "");
			preretval.setDataInArray(1, ele.getCount() + "");

		}

		final List<JSONHistgramDataObject> retval = new ArrayList<JSONHistgramDataObject>();
		retval.add(preretval);

		return retval;
	}

}
