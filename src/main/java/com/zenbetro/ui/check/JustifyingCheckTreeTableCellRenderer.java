package com.zenbetro.ui.check;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the cells of a check tree table with numbers to the right and other values to the left;
 * the cells of disabled nodes are greyed.
 */
public class JustifyingCheckTreeTableCellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        CheckTreeTableNode node = table instanceof CheckTreeTable ? ((CheckTreeTable) table).getNode(row) : null;
        int modelColumn = table.convertColumnIndexToModel(column);
        Object stored = node != null && modelColumn < node.getColumnCount() ? node.getColumnValue(modelColumn) : value;
        setHorizontalAlignment(stored instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        setEnabled(node == null || node.isEnabled());
        return this;
    }
}
