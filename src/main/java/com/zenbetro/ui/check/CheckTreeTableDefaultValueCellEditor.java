/*
 * Feeds the combo-box cell editor of a CheckTreeTable with per-row data from the tree. Each table
 * row is mapped to a tree path, and its last node, when it is a CheckTreeTableNode, gives the
 * custom type key (its user object) and the column type string. Other rows fall back to null or
 * the inherited type.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.DefaultValueCellEditor;
import com.zenbetro.ui.DefaultValueProvider;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.tree.TreePath;

public class CheckTreeTableDefaultValueCellEditor extends DefaultValueCellEditor{
    
    public CheckTreeTableDefaultValueCellEditor(){
        this(null, null);
    }
    
    public CheckTreeTableDefaultValueCellEditor(JComboBox box){
        this(box, null);
    }
    
    public CheckTreeTableDefaultValueCellEditor(JComboBox box, DefaultValueProvider defaultValueProvider){
        // A null box is replaced by an empty combo box, so the superclass always receives one.
        super(null, (box != null ? box : new JComboBox(new Object[0])), defaultValueProvider);
    }
    
    protected Object getCustomTypeKey(JTable table, int row){
        if(table instanceof CheckTreeTable){
            CheckTreeTable treeTable = (CheckTreeTable)table;
            TreePath tp = treeTable.getTree().getPathForRow(row);
            if(tp != null){
                Object obj = tp.getLastPathComponent();
                if(obj instanceof CheckTreeTableNode){
                    CheckTreeTableNode node = (CheckTreeTableNode)obj;
                    return node.getUserObject();
                }
            }
        }
        return null;
    }
    
    protected Object getType(JTable table, int row, int column){
        if(table instanceof CheckTreeTable){
            CheckTreeTable treeTable = (CheckTreeTable)table;
            TreePath tp = treeTable.getTree().getPathForRow(row);
            if(tp != null){
                Object obj = tp.getLastPathComponent();
                if(obj instanceof CheckTreeTableNode){
                    CheckTreeTableNode node = (CheckTreeTableNode)obj;
                    // Node columns are indexed by model column, hence the conversion; model column
                    // 0 yields the user object's class name.
                    return node.getColumnType(table.convertColumnIndexToModel(column));
                }
            }
        }
        return super.getType(table, row, column);
    }    
}
