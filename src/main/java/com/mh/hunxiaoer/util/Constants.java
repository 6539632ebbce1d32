/*
 * Does decimal arithmetic on doubles by converting each value through its decimal string into a
 * BigDecimal, then converting the exact result back to a double.
 */
package com.mh.hunxiaoer.util;

import java.math.BigDecimal;

/**
 * Money arithmetic without binary rounding errors (0.1 + 0.2 is 0.3).
 */
public class Constants {

	public static double add(double v1, double v2) {
		// Double.toString(0.1) is "0.1", so the sum is done on the decimal text and 0.1 + 0.2
		// gives 0.3 rather than 0.30000000000000004.
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double multiply(double v1, int v2) {
		// The int is turned into a BigDecimal exactly, so 19.9 times 3 gives 59.7.
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(v2)).doubleValue();
	}
}
