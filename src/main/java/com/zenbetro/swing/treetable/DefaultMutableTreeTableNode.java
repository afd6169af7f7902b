/*
 * A tree node that also holds table cells. Its user object is column 0, the tree column, and
 * columnValues holds columns 1 and up. Built from {"a","b","c"}, a node has user object "a",
 * columnValues {"b","c"} and a column count of 3. Only MutableTreeTableNode children are accepted.
 */
package com.zenbetro.swing.treetable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Default node for a TreeTableModel.
 * It stores values for other columns than the tree column.
 */

public class DefaultMutableTreeTableNode extends DefaultMutableTreeNode implements MutableTreeTableNode {
    
    /**
     * Index i holds the value of column i+1.
     */
    Object[] columnValues;
    
    /**
     * The count includes the tree column, so it must be at least 1; all non-tree cells start as
     * null.
     */
    public DefaultMutableTreeTableNode(int columns) {
        super();
        columnValues = new Object[columns-1];
    }

    public DefaultMutableTreeTableNode(Object[] UserValues) {
        super(UserValues[0]);
        columnValues = new Object[UserValues.length-1];
	    for(int i=0; i<columnValues.length; i++)
	        columnValues[i] = UserValues[i+1];
    }

    public DefaultMutableTreeTableNode(Object[] UserValues, boolean allowsChildren) {
        super(UserValues[0], allowsChildren);
        columnValues = new Object[UserValues.length-1];
	    for(int i=0; i<columnValues.length; i++)
	        columnValues[i] = UserValues[i+1];
    }

    /**
     * Column 0 returns the node itself, not its user object.
     */
    public Object getColumnValue(int column) {
        if(column==0)
            return this;
	    if(column > columnValues.length)
	        return null;
        return columnValues[column-1];
    }
    
    /**
     * Column 0 replaces the user object; a negative column is silently ignored.
     */
    public void setColumnValue(int column, Object newValue) {
	    if(column==0)
	        this.setUserObject(newValue);
	    else if(column>0)
	        columnValues[column-1] = newValue;
    }
    
    public int getColumnCount() {
        return columnValues.length+1;
    }
    
    /**
     * Any other node type is rejected with IllegalArgumentException, which keeps every child able
     * to answer column queries.
     */
    public void add(MutableTreeNode newChild) {
	if(newChild instanceof MutableTreeTableNode)
	    super.add(newChild);
	else
	    throw new IllegalArgumentException("add(): child is not MutableTreeTableNode.");
    }
} // DefaultMutableTreeTableNode
