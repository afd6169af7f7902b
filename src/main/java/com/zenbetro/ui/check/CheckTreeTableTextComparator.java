/*
 * Compares check tree nodes by their text with an ascending text comparator; other objects are
 * passed to it unchanged.
 */
package com.zenbetro.ui.check;

import java.util.Comparator;

import com.zenbetro.ui.AscendingTextComparator;

/**
 * Orders check tree nodes by their text.
 */
public class CheckTreeTableTextComparator implements Comparator {
    private Comparator textComparator = new AscendingTextComparator();

    public int compare(Object o1, Object o2) {
        return textComparator.compare(o1 instanceof CheckTreeNode ? ((CheckTreeNode) o1).getText() : o1,
                        o2 instanceof CheckTreeNode ? ((CheckTreeNode) o2).getText() : o2);
    }
}
