package com.zenbetro.ui.check;

import java.util.Comparator;

/**
 * Implementation of Comparator for sorting CheckTreeTable columns
 */
public abstract class CheckTreeTableColumnComparator implements Comparator {
/**
 *   Field column
 */
    private int column = 0;

/**
 *   Constructor
 *
 */
    public CheckTreeTableColumnComparator() {
    }

/**
 *   Method setColumn
 *
 *   @param      column
 *
 */
    public void setColumn(int column) {
        this.column = column;
    }

/**
 *   Method getColumn
 *
 *   @return     int
 *
 */
    public int getColumn() {
        return column;
    }

/**
 *   Method getColumnValue
 *
 *   @param      object
 *   @return     Object
 *
 */
    protected Object getColumnValue(Object object){
        // A negative column, or one at or beyond the node's column count, falls back to the node's
        // user object. An object that is not a CheckTreeNode gives null.
        if(column>-1){
            if(object instanceof CheckTreeTableNode){
                if(column<((CheckTreeTableNode)object).getColumnCount()){
                    return ((CheckTreeTableNode)object).getColumnValue(column);
                }
            }
        }
        if(object instanceof CheckTreeNode){
            return ((CheckTreeNode)object).getUserObject();
        }
        return null;
    }
}
