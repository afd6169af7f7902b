package com.zenbetro.ui.check;

import com.zenbetro.ui.FactoryException;

import javax.swing.tree.MutableTreeNode;

/**
 * Builds the root node of a check tree for a target.
 */
public interface RootTreeNodeFactory {
    MutableTreeNode createNode(Object target) throws FactoryException;
}
