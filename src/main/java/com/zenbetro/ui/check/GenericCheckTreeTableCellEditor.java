package com.zenbetro.ui.check;

import com.zenbetro.ui.EditorManager;
import com.zenbetro.ui.EditorProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell of a check tree table: a combo box of the custom values registered for the node
 * and column (free text only if they are editable), else the component of the first editor
 * provider that takes the stored value (e.g. a check box for a Boolean), else a text field with
 * the shown text. The value manager converts the result to the column type of the node.
 */
public class GenericCheckTreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    private EditorManager editorManager;
    private CustomValuesProvider customValuesProvider;
    private JTextField textField = new JTextField();
    private JComboBox comboBox = new JComboBox();
    private Component editor;
    private EditorProvider editorProvider;

    public GenericCheckTreeTableCellEditor(EditorManager editorManager, CustomValuesProvider customValuesProvider) {
        this.editorManager = editorManager;
        this.customValuesProvider = customValuesProvider;
        ActionListener stop = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!comboBox.isPopupVisible() && (e.getSource() == textField || editor == comboBox)) {
                    stopCellEditing();
                }
            }
        };
        textField.addActionListener(stop);
        comboBox.addActionListener(stop);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        editorProvider = null;
        CheckTreeTableNode node = table instanceof CheckTreeTable ? ((CheckTreeTable) table).getNode(row) : null;
        int modelColumn = table.convertColumnIndexToModel(column);
        Object[] customValues = null;
        if (node != null && customValuesProvider != null) {
            customValues = customValuesProvider.getCustomValues(node.getUserObject(), modelColumn);
        }
        if (customValues != null) {
            editor = null;
            comboBox.removeAllItems();
            for (int i = 0; i < customValues.length; i++) {
                comboBox.addItem(customValues[i]);
            }
            comboBox.setEditable(customValuesProvider.getIsEditable(node.getUserObject(), modelColumn));
            comboBox.setSelectedItem(node.getColumnValue(modelColumn));
            editor = comboBox;
            return editor;
        }
        Object stored = node != null ? node.getColumnValue(modelColumn) : value;
        editorProvider = editorManager != null ? editorManager.getEditorProvider(stored) : null;
        if (editorProvider != null) {
            editor = editorProvider.getComponent(stored);
            return editor;
        }
        textField.setText(value == null ? "" : value.toString());
        editor = textField;
        return editor;
    }

    public Object getCellEditorValue() {
        if (editorProvider != null) {
            return editorProvider.getEditorValue();
        }
        if (editor == comboBox) {
            return comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
        }
        return textField.getText();
    }
}
