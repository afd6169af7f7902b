package com.zenbetro.swing.treetable;

import javax.swing.tree.MutableTreeNode;

/**
 * A tree table node that can change its children and parent.
 */
public interface MutableTreeTableNode extends TreeTableNode, MutableTreeNode {
}
