/*
 * Adapts DefaultTreeModel to TreeTableModel by casting each element to TreeTableNode and
 * forwarding cell reads and writes to that node. The number of columns is read once from the root
 * at construction and never recalculated, so later changes to it are not seen here.
 */
package com.zenbetro.swing.treetable;

import com.zenbetro.swing.JTreeTable;

import javax.swing.tree.DefaultTreeModel;

/**
 * Default treetable model.
 * Implements TreeTableModel methods and uses a TreeTableNode as TreeModel root.
 */

public class DefaultTreeTableModel extends DefaultTreeModel implements TreeTableModel {
    
    private int columnCount = 1;

    public DefaultTreeTableModel (TreeTableNode root) {
	    super(root);
	    this.columnCount = root.getColumnCount();
    }
    
    public DefaultTreeTableModel (TreeTableNode root, boolean asksAllowsChildren) {
	    super(root, asksAllowsChildren);
	    this.columnCount = root.getColumnCount();
    }
    
    public void setValueAt (Object newValue, Object element, int ColId) {
	((TreeTableNode)element).setColumnValue(ColId, newValue);
    }
    
    /**
     * Only nodes with no children are editable, in every column.
     */
    public boolean isCellEditable (Object element, int columnId) {
	if(((TreeTableNode)element).getChildCount() != 0)
	    return false;
	else
	    return true;
    }
    
    public Object getValueAt (Object element, int column) {
	return ((TreeTableNode)element).getColumnValue(column);
    }
    
    /**
     * Column 0 reports the tree-column class supplied by JTreeTable, and every other column
     * reports Object.
     */
    public Class getColumnClass(int column) {
        if(column==0)
            return JTreeTable.getTreeTableModelClass();
	    else
	        return (new Object()).getClass();
    }

    /**
     * Column names are 1-based, so column 0 is "Column 1".
     */
    public String getColumnName(int column) {
        return "Column " + (column+1);
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * A linear search using equals; it returns -1 when child is not found under parent.
     */
    public int getIndexOfChild(Object parent, Object child) {
	    for(int i=0; i<getChildCount(parent); i++)
	        if(getChild(parent, i).equals(child))
	            return i;
	    return -1;
    }
} // DefaultTreeTableModel
