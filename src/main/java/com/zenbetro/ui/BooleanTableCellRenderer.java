/*
 * Renders Boolean table cells with one reused, centred check box, coloured like the table's
 * selected or unselected rows.
 */
package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a Boolean as a check box; returns null for other values, so that another renderer draws
 * them.
 */
public class BooleanTableCellRenderer implements TableCellRenderer {
    private JCheckBox checkBox = new JCheckBox();

    public BooleanTableCellRenderer() {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
        if (!(value instanceof Boolean)) {
            // Null tells the caller that this renderer does not draw the value.
            return null;
        }
        checkBox.setSelected(((Boolean) value).booleanValue());
        // The same check box serves every cell, so its colours are set again on each call;
        // otherwise a cell would keep the colours of the last row drawn.
        checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        checkBox.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return checkBox;
    }
}
