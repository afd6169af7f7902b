package com.zenbetro.ui;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;

/**
 * A node being moved: its new index and its expanded state to restore.
 */
public class NodeHolder {
    public MutableTreeNode node;
    public int index;
    public boolean wasExpanded;
    public Enumeration expandedDescendants;

    public NodeHolder(MutableTreeNode node, int index, boolean wasExpanded) {
        this.node = node;
        this.index = index;
        this.wasExpanded = wasExpanded;
    }
}
