package com.zenbetro.ui;

import javax.swing.JComboBox;

/**
 * A combo box cell editor whose values the provider gives for a fixed property key.
 */
public class GenericCellEditor extends DefaultValueCellEditor {
    public GenericCellEditor(Object propertyKey, JComboBox box, DefaultValueProvider defaultValueProvider) {
        super(propertyKey, box, defaultValueProvider);
    }
}
