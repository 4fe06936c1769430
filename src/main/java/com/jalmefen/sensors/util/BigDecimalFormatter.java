package com.jalmefen.sensors.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalFormatter {

	/**
	 * returns the value rounded half up to the given number of decimal places, e.g. 10.256 with
	 * 2 digits gives "10.26" and 3 gives "3.00"; null gives "null" like ""+value does
	 */
	public static String formatDigits(BigDecimal value, int digits) {
		if (value == null) {
			return "" + value;
		}
		// Half up rounds ties away from zero: -2.345 with 2 digits gives "-2.35".
		return value.setScale(digits, RoundingMode.HALF_UP).toPlainString();
	}

}
