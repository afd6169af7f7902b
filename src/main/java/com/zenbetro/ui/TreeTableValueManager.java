package com.zenbetro.ui;

import com.zenbetro.swing.treetable.DefaultTreeTableModel;

/**
 * Reads and writes the values of the nodes of a tree table model and reports value changes.
 */
public interface TreeTableValueManager {
    void setModel(DefaultTreeTableModel model);

    Object getValueAt(Object node, int column);

    void setValueAt(Object value, Object node, int column);

    void addValueChangeListener(ValueChangeListener listener, ObjectFilter filter);

    void removeValueChangeListener(ValueChangeListener listener);
}
