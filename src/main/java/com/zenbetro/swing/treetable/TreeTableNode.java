package com.zenbetro.swing.treetable;

import javax.swing.tree.TreeNode;

/**
 * A tree node with a value per column.
 */
public interface TreeTableNode extends TreeNode {
    Object getColumnValue(int column);

    void setColumnValue(int column, Object value);

    int getColumnCount();
}
