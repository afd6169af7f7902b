package com.zenbetro.ui.check;

import java.util.Comparator;

/**
 * Orders check tree nodes by their internal index, i.e. their natural order.
 */
public class CheckTreeNodeInternalIndexComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return ((CheckTreeNode) o1).getInternalIndex() - ((CheckTreeNode) o2).getInternalIndex();
    }
}
