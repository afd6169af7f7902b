/*
 * Orders values ascending by number. When the first argument is a Byte, Short, Integer, Long,
 * Float or Double, the second must be of that same class. Anything else is compared by parsing
 * both string forms as doubles.
 */
package com.zenbetro.ui;

import java.util.Comparator;

public class AscendingNumberComparator implements Comparator {
    public int compare(Object first, Object second) {
	if (first instanceof java.lang.Byte) {
	    return ((java.lang.Byte)first).compareTo((java.lang.Byte)second);
	}
	if (first instanceof java.lang.Short) {
	    return ((java.lang.Short)first).compareTo((java.lang.Short)second);
	}
	if (first instanceof java.lang.Integer) {
	    return ((java.lang.Integer)first).compareTo((java.lang.Integer)second);
	}
	if (first instanceof java.lang.Long) {
	    return ((java.lang.Long)first).compareTo((java.lang.Long)second);
	}
	if (first instanceof java.lang.Float) {
	    return ((java.lang.Float)first).compareTo((java.lang.Float)second);
	}
	if (first instanceof java.lang.Double) {
	    return ((java.lang.Double)first).compareTo((java.lang.Double)second);
	}
	// Fallback: a null or unparsable value counts as 0, e.g. "abc" against "2" compares 0 with 2
	// and gives a negative result.
	java.lang.Double num1 = new java.lang.Double(0);
	java.lang.Double num2 = new java.lang.Double(0);
	try {
	    num1 = new java.lang.Double(first.toString());
	} catch (Exception ex) {}
	try {
	    num2 = new java.lang.Double(second.toString());
	} catch (Exception ex) {}
	return num1.compareTo(num2);
    }
}
