/*
 * Renders check tree table cells through a chain of delegates, then the plain label. The node is
 * looked up by view row, and the column is turned into its model index, so reordered columns still
 * read the right node value.
 */
package com.zenbetro.ui.check;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell with the first renderer that takes the value stored in the node (a renderer
 * returns null for values it does not draw), else as text.
 */
public class GenericTableCellRenderer extends DefaultTableCellRenderer {
    private TableCellRenderer[] renderers;

    public GenericTableCellRenderer(TableCellRenderer[] renderers) {
        this.renderers = renderers;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
        CheckTreeTableNode node = table instanceof CheckTreeTable ? ((CheckTreeTable) table).getNode(row) : null;
        int modelColumn = table.convertColumnIndexToModel(column);
        // Uses the table's own value when the table is not a CheckTreeTable or the node has fewer
        // columns, e.g. model column 3 of a node with 3 columns.
        Object stored = node != null && modelColumn < node.getColumnCount() ? node.getColumnValue(modelColumn) : value;
        for (int i = 0; renderers != null && i < renderers.length; i++) {
            Component c = renderers[i].getTableCellRendererComponent(table, stored, isSelected, hasFocus, row, column);
            if (c != null) {
                return c;
            }
        }
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Exception error = node != null ? node.getColumnException(modelColumn) : null;
        // Only the fallback label gets the node's column error as its tooltip, and a null clears a
        // tooltip left from an earlier cell.
        setToolTipText(error != null ? error.getMessage() : null);
        return c;
    }
}
