/*
 * Offers one shared check box as the editor for Boolean values: getComponent loads the value into
 * it and getEditorValue reads the ticked state back afterwards. For any other value getComponent
 * gives null; getName shows the value as text, with no icon or tip.
 */
package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Edits a Boolean with a check box; other values get no editor.
 */
public class BooleanEditorProvider implements EditorProvider {
    private JCheckBox checkBox = new JCheckBox();

    public BooleanEditorProvider() {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getComponent(Object value) {
        if (!(value instanceof Boolean)) {
            return null;
        }
        checkBox.setSelected(((Boolean) value).booleanValue());
        return checkBox;
    }

    public Object getEditorValue() {
        return Boolean.valueOf(checkBox.isSelected());
    }

    public Icon getIcon(Object value) {
        return null;
    }

    public String getName(Object value) {
        return String.valueOf(value);
    }

    public String getTip(Object value) {
        return null;
    }
}
