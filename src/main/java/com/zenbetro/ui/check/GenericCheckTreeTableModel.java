package com.zenbetro.ui.check;

import com.zenbetro.swing.treetable.DefaultTreeTableModel;
import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.ui.TreeTableValueManager;

/**
 * Tree table model over check tree table nodes, with named and typed columns. Values are read
 * and written through a value manager, which converts edited values to the node column types.
 */
public class GenericCheckTreeTableModel extends DefaultTreeTableModel {
    private String[] columnNames;
    private Class[] columnTypes;
    private TreeTableValueManager valueManager;

    /**
     * @param columnNames names of all columns, the tree column first.
     * @param columnTypes types of the columns after the tree column.
     */
    public GenericCheckTreeTableModel(CheckTreeTableNode root, String[] columnNames, Class[] columnTypes,
                    TreeTableValueManager valueManager) {
        this(root, false, columnNames, columnTypes, valueManager);
    }

    public GenericCheckTreeTableModel(CheckTreeTableNode root, boolean asksAllowsChildren, String[] columnNames,
                    Class[] columnTypes, TreeTableValueManager valueManager) {
        super(root, asksAllowsChildren);
        this.columnNames = columnNames;
        this.columnTypes = columnTypes;
        this.valueManager = valueManager != null ? valueManager : new DefaultCheckTreeTableValueManager();
        this.valueManager.setModel(this);
        // the present order is the natural one, restored by the third header click
        CheckUtils.setInternalIndexes(root);
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int column) {
        if (column == 0) {
            return TreeTableModel.class;
        }
        return column - 1 < columnTypes.length ? columnTypes[column - 1] : Object.class;
    }

    public Object getValueAt(Object node, int column) {
        if (node instanceof CheckTreeTableNode && column >= ((CheckTreeTableNode) node).getColumnCount()) {
            return null;
        }
        return valueManager.getValueAt(node, column);
    }

    public void setValueAt(Object value, Object node, int column) {
        valueManager.setValueAt(value, node, column);
    }

    /** Data columns are editable where the node says so; the tree column is not. */
    public boolean isCellEditable(Object node, int column) {
        return column > 0 && node instanceof CheckTreeTableNode
                        && column < ((CheckTreeTableNode) node).getColumnCount()
                        && ((CheckTreeTableNode) node).isEditable(column);
    }
}
