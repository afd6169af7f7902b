package com.zenbetro.ui;

import java.util.Comparator;

/**
 * Orders objects by their text, ignoring case; null comes first.
 */
public class AscendingTextComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            return o1 == null ? (o2 == null ? 0 : -1) : 1;
        }
        int result = o1.toString().compareToIgnoreCase(o2.toString());
        return result != 0 ? result : o1.toString().compareTo(o2.toString());
    }
}
