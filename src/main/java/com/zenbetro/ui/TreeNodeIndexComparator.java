package com.zenbetro.ui;

import java.util.Comparator;

import javax.swing.tree.TreeNode;

/**
 * Orders tree nodes by their index in their parent.
 */
public class TreeNodeIndexComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return index((TreeNode) o1) - index((TreeNode) o2);
    }

    private static int index(TreeNode node) {
        return node.getParent() == null ? -1 : node.getParent().getIndex(node);
    }
}
