/*
 * Tree node that carries a table row. Column 0 is the node itself (its user object, text and class
 * name), and columns 1 and up come from parallel arrays indexed at column - 1.
 * setOtherColumnValues also resizes the editable and value-column flags, while display values,
 * types and exceptions are set separately. Single-cell setters broadcast an action command made
 * from a constant plus the column number.
 */
package com.zenbetro.ui.check;

import com.zenbetro.swing.treetable.TreeTableNode;
import com.zenbetro.ui.Utils;

public class CheckTreeTableNode extends CheckTreeNode implements TreeTableNode, CheckTableNodeActionBroadcaster{

    /**
     * Slot i of each per-column array holds table column i + 1; all start empty, so a fresh node
     * reports getColumnCount 1.
     */
    private Object[] columnValues = new Object[]{};
    private String[] columnTypes = new String[]{};
    private Object[] columnDisplayValues = new Object[]{};
    private Exception[] columnExceptions = new Exception[]{};
    private boolean[] valueIsEditable = new boolean[]{};
    private boolean[] columnIsValue = new boolean[]{};
    
    public CheckTreeTableNode(Object userObject){
        super(userObject);
    }
    
    public CheckTreeTableNode(Object userObject, boolean checkable, boolean checked){
        super(userObject, checkable, checked);
    }
    
    /**
     * The other node's arrays must be non-null. Each array goes through Utils.copyArray, and if
     * that throws, the stack trace is printed and the array is shared with the other node instead.
     * The exception array is always a new array, but the exceptions themselves are shared.
     */
    public CheckTreeTableNode(CheckTreeTableNode another){
        super(another);
        try{
            columnValues = (Object[])Utils.copyArray(another.columnValues);
        }catch(Exception e){
            e.printStackTrace();
            columnValues = another.columnValues;
        }
        try{
            columnTypes = (String[])Utils.copyArray(another.columnTypes);
        }catch(Exception e){
            e.printStackTrace();
            columnTypes = another.columnTypes;
        }
        try{
            valueIsEditable = (boolean[])Utils.copyArray(another.valueIsEditable);
        }catch(Exception e){
            e.printStackTrace();
            valueIsEditable = another.valueIsEditable;
        }
        try{
            columnIsValue = (boolean[])Utils.copyArray(another.columnIsValue);
        }catch(Exception e){
            e.printStackTrace();
            columnIsValue = another.columnIsValue;
        }
        try{
            columnDisplayValues = (Object[])Utils.copyArray(another.columnDisplayValues);
        }catch(Exception e){
            e.printStackTrace();
            columnDisplayValues = another.columnDisplayValues;
        }
        columnExceptions = new Exception[another.columnExceptions.length];
        System.arraycopy(another.columnExceptions, 0, columnExceptions, 0, another.columnExceptions.length);
    }
    
    public void setOtherColumnValues(Object[] values){
        setOtherColumnValues(values, true);
    }
    
    /**
     * Three values with isEditable false give getColumnCount 4, columns 1 to 3 not editable and
     * none marked as value columns; null counts as no values. Display values and types are not
     * resized here.
     */
    public void setOtherColumnValues(Object[] values, boolean isEditable){
        columnValues = values;
        if(columnValues == null)
            columnValues = new Object[]{};
        valueIsEditable = new boolean[columnValues.length];
        for(int i=0; i<valueIsEditable.length; i++){
            valueIsEditable[i] = isEditable;
        }
        columnIsValue = new boolean[columnValues.length];
    }

    public void setOtherDisplayValues(Object[] values){
        columnDisplayValues = values;
        if(columnDisplayValues == null)
            columnDisplayValues = new Object[]{};
    }
    
    public void setOtherColumnTypes(String[] types){
        columnTypes = types;
        if(columnTypes == null)
            columnTypes = new String[]{};
    }
    
    public void setOtherColumnExceptions(Exception[] exceptions){
        columnExceptions = exceptions;
        if(columnExceptions == null)
            columnExceptions = new Exception[]{};
    }
    
    public void setEditable(int column, boolean value){
        if(column > 0) valueIsEditable[column - 1] = value;
    }
    
    public boolean isEditable(int column){
        // Column 0, the tree column, is always editable; other columns must lie within the stored
        // values.
        if(column == 0) return true;
        return valueIsEditable[column - 1];
    }
    
    public Object getColumnDisplayValue(int column){
        if(column == 0) return getText();
        return columnDisplayValues[column - 1];
    }
    
    public void setColumnDisplayValue(int column, Object value){
        // Only columns above 0 are stored and announced, and the command carries the column number
        // so listeners know which cell changed.
        if(column > 0){
            columnDisplayValues[column - 1] = value;
            fireActionPerformed(SET_COLUMN_DISPLAY_VALUE + column);
        }
    }
    
    public String getColumnType(int column){
        if(column == 0)
            return getUserObject() != null ? getUserObject().getClass().getName() : null;
        return columnTypes[column - 1];
    }
    
    public void setColumnType(int column, String type){
        if(column > 0){
            columnTypes[column - 1] = type;
            fireActionPerformed(SET_COLUMN_TYPE + column);
        }
    }
    
    /**
     * Unlike the other getters this one checks bounds: with three exceptions stored, column 0 or
     * column 4 returns null instead of failing.
     */
    public Exception getColumnException(int column){
        if(column > 0 && column <= columnExceptions.length)
            return columnExceptions[column - 1];
        return null;
    }
    
    public Exception[] getColumnExceptions(){
        return columnExceptions;
    }
    
    /**
     * An empty array gives false.
     */
    public boolean hasColumnExceptions(){
        for(int i=0; i<columnExceptions.length; i++)
            if(columnExceptions[i] != null)
                return true;
        return false;
    }
    
    public void setColumnException(int column, Exception exception){
        if(column > 0 && column <= columnExceptions.length){
            columnExceptions[column - 1] = exception;
            fireActionPerformed(SET_COLUMN_EXCEPTION + column);
        }
    }
    
    public Object getColumnValue(int column){
        if(column == 0) return getUserObject();
        return columnValues[column - 1];
    }
    
    public void setColumnValue(int column, Object value){
        if(column > 0){
            columnValues[column - 1] = value;
            fireActionPerformed(SET_COLUMN_VALUE + column);
        }
    }
    
    public int getColumnCount(){
        return columnValues.length + 1;
    }
    
    public boolean isValueColumn(int column){
        if(column == 0) return false;
        return columnIsValue[column - 1];
    }
    
    /**
     * Indexes columnIsValue directly, so from and to are array positions where 0 means table
     * column 1, and to is exclusive; setValueColumn uses the same positions.
     */
    public void setValueColumns(int from, int to, boolean on_off){
        for(int i=from; i<to; i++)
            columnIsValue[i] = on_off;
    }
    
    public void setValueColumn(int column, boolean on_off){
        columnIsValue[column] = on_off;
    }
}
