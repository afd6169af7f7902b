/*
 * Gives descending order from a replaceable ascending comparator.
 */
package com.zenbetro.ui;

import java.util.Comparator;

/**
 * Reverses the order of an ascending comparator.
 */
public class DescendingComparator implements Comparator {
    private Comparator ascendingComparator;

    public DescendingComparator(Comparator ascendingComparator) {
        this.ascendingComparator = ascendingComparator;
    }

    public void setAscendingComparator(Comparator ascendingComparator) {
        this.ascendingComparator = ascendingComparator;
    }

    public int compare(Object o1, Object o2) {
        // Swapping the arguments rather than negating the result avoids overflow when the result
        // is Integer.MIN_VALUE.
        return ascendingComparator.compare(o2, o1);
    }
}
