/*
 * Sizes the columns of a CheckTreeTable with the inherited fitColumns, then widens the tree column
 * to the tree's preferred viewport width, never below preferredColumnWidth. A fit runs once at
 * construction and again from propertyChange on each visible-data accessibility event. The tree
 * column is looked up afresh on every fit by its model column class.
 */
package com.zenbetro.ui.check;

import com.zenbetro.swing.JTreeTable;
import com.zenbetro.ui.TableColumnFitter;
import com.zenbetro.ui.ToStringProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.AccessibleContext;

/**
 * Fits the column widths of a check tree table and sizes the tree column
 * to the preferred width of the tree.
 */
public class CheckTreeTableColumnFitter extends TableColumnFitter implements PropertyChangeListener{

    /**
     * View index of the tree column, or -1 when no model column holds the tree; recomputed on
     * every fit.
     */
    protected int treeColumnIndex;
    
    private boolean ignorePropertyChange;
    
    public CheckTreeTableColumnFitter(CheckTreeTable table){
        this(table, 0, false, null, -1, -1);
    }

    public CheckTreeTableColumnFitter(CheckTreeTable table, int preferredColumnWidth){
        this(table, preferredColumnWidth, false, null, -1, -1);
    }
    
    public CheckTreeTableColumnFitter(CheckTreeTable table, int preferredColumnWidth, boolean ignoreRowsWithNullValues){
        this(table, preferredColumnWidth, ignoreRowsWithNullValues, null, -1, -1);
    }
    
    public CheckTreeTableColumnFitter(CheckTreeTable table, int preferredColumnWidth, boolean ignoreRowsWithNullValues, ToStringProvider toStringProvider){
        this(table, preferredColumnWidth, ignoreRowsWithNullValues, toStringProvider, -1, -1);
    }
    
    public CheckTreeTableColumnFitter(CheckTreeTable table, int preferredColumnWidth, boolean ignoreRowsWithNullValues, ToStringProvider toStringProvider, int fromColumn, int toColumn){
        super(table, preferredColumnWidth, ignoreRowsWithNullValues, toStringProvider, fromColumn, toColumn);
        fitTreeColumn();
    }
    
    protected void findTreeColumnIndex(){
        treeColumnIndex = -1;
        for(int i=0; i<table.getColumnCount(); i++){
            if(JTreeTable.getTreeTableModelClass().isAssignableFrom(table.getModel().getColumnClass(i))){
                // Stored as a view index because the width is later set through the column model,
                // which is addressed by view position.
                treeColumnIndex = table.convertColumnIndexToView(i);
                break;
            }
        }
    }
    
    public void propertyChange(PropertyChangeEvent e){
        if(!ignorePropertyChange && AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY.equals(e.getPropertyName()))
            fitTreeColumn();
    }
    
    public synchronized void fitTreeColumn(){
        findTreeColumnIndex();
        if(treeColumnIndex < 0) return;
        // Held for the whole fit so that visible-data events arriving while columns are resized do
        // not start a nested fit through propertyChange.
        ignorePropertyChange = true;
        fitColumns();
        int treeWidth = ((CheckTreeTable)table).getTree().getPreferredScrollableViewportSize().width;
        // preferredColumnWidth acts as a floor: a tree wanting 80 pixels with a floor of 120 gets
        // 120, and with the default 0 the tree's own width is kept.
        if(treeWidth < preferredColumnWidth)
            treeWidth = preferredColumnWidth;
        table.getColumnModel().getColumn(treeColumnIndex).setPreferredWidth(treeWidth);
        ignorePropertyChange = false;
    }
}
