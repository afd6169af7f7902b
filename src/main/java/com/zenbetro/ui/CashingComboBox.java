package com.zenbetro.ui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Editable combo box that keeps each new item typed into it in its list.
 */
public class CashingComboBox extends JComboBox {
    public CashingComboBox() {
        this(new Object[0]);
    }

    public CashingComboBox(Object[] items) {
        super(new DefaultComboBoxModel(items));
        setEditable(true);
    }

    public void setSelectedItem(Object item) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        if (item != null && item.toString().trim().length() > 0 && model.getIndexOf(item) < 0) {
            model.insertElementAt(item, 0);
        }
        super.setSelectedItem(item);
    }
}
