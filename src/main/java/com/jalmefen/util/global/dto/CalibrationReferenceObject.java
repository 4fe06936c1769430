package com.jalmefen.util.global.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The readings taken for one reference value of a calibration. The correction of a reading is the
 * reference value minus the reading; mean and median of the corrections are known only after
 * calculateCorrectionValues().
 */
public class CalibrationReferenceObject implements Serializable {

	private static final long serialVersionUID = 7911712673852899473L;

	private BigDecimal referenceValue;
	private ArrayList<CalibrationValueDataObject> measureValues = new ArrayList<CalibrationValueDataObject>();
	private BigDecimal correctionValueMean;
	private BigDecimal correctionValueMedian;

	public CalibrationReferenceObject(BigDecimal referenceValue) {
		this.referenceValue = referenceValue;
	}

	/**
	 * Needs at least one measure value; an empty list divides by zero.
	 */
	public void calculateCorrectionValues() {
		ArrayList<BigDecimal> corrections = new ArrayList<BigDecimal>();
		for (int i = 0; i < measureValues.size(); i++) {
			// A null reading value throws NullPointerException here.
			corrections.add(referenceValue.subtract(measureValues.get(i).getReadingvalue()));
		}
		this.correctionValueMean = mean(corrections);

		// Sorts only the local list of corrections; measureValues keeps its order.
		Collections.sort(corrections);
		// Example: corrections [1, 2, 3, 4] give middle 2 and median (2 + 3) / 2 = 2.5; [1, 2, 3]
		// give index 1, so the median is 2.
		int middle = corrections.size() / 2;
		if (corrections.size() % 2 == 1) {
			this.correctionValueMedian = corrections.get(middle);
		} else {
			this.correctionValueMedian = corrections.get(middle - 1).add(corrections.get(middle))
					.divide(new BigDecimal(2), MathContext.DECIMAL32);
		}
	}

	/**
	 * Needs at least one measure value, like calculateCorrectionValues().
	 */
	public BigDecimal calculateMeasureMean() {
		ArrayList<BigDecimal> readings = new ArrayList<BigDecimal>();
		for (int i = 0; i < measureValues.size(); i++) {
			readings.add(measureValues.get(i).getReadingvalue());
		}
		return mean(readings);
	}

	private static BigDecimal mean(ArrayList<BigDecimal> values) {
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < values.size(); i++) {
			sum = sum.add(values.get(i));
		}
		// DECIMAL32 rounds to 7 significant digits, e.g. 10 / 3 gives 3.333333; an empty list
		// throws ArithmeticException.
		return sum.divide(new BigDecimal(values.size()), MathContext.DECIMAL32);
	}

	public BigDecimal getReferenceValue() {
		return referenceValue;
	}

	/**
	 * Returns the live list; readings are added through it.
	 */
	public ArrayList<CalibrationValueDataObject> getMeasureValues() {
		return measureValues;
	}

	public BigDecimal getCorrectionValueMean() {
		return correctionValueMean;
	}

	public BigDecimal getCorrectionValueMedian() {
		return correctionValueMedian;
	}

}
