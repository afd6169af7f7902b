package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Edits a cell with an editable combo box offering the default values of the cell: those the
 * provider gives for the custom key of the row, or for the type of the cell when there is no key.
 */
public class DefaultValueCellEditor extends DefaultCellEditor {
    protected Object key;
    protected DefaultValueProvider defaultValueProvider;

    public DefaultValueCellEditor(Object key, JComboBox box, DefaultValueProvider defaultValueProvider) {
        super(box != null ? box : new JComboBox());
        this.key = key;
        this.defaultValueProvider = defaultValueProvider != null ? defaultValueProvider : Utils.DEFAULT_VALUE_PROVIDER;
        ((JComboBox) getComponent()).setEditable(true);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox box = (JComboBox) getComponent();
        Object target = getCustomTypeKey(table, row);
        Object[] values = defaultValueProvider.getDefaultValues(target != null ? target : getType(table, row, column));
        box.removeAllItems();
        for (int i = 0; values != null && i < values.length; i++) {
            box.addItem(values[i]);
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /** The key the default values are looked up by; the key given to the constructor. */
    protected Object getCustomTypeKey(JTable table, int row) {
        return key;
    }

    /** The type name of the cell: that of its column. */
    protected Object getType(JTable table, int row, int column) {
        return table.getColumnClass(column).getName();
    }
}
