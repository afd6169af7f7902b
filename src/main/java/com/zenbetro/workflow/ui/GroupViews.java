package com.zenbetro.workflow.ui;

import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;

import java.awt.Component;
import java.util.TreeSet;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * How the groups of the designer's parameter lists are shown (STAFF_TREE: the staff of a
 * department as a tree, SETTINGS: the settings), and the cell renderer and editor of a staff
 * entry: the employee by name, chosen among the StaffManager's employees.
 */
public class GroupViews {

    public static final String STAFF_TREE = "STAFF_TREE";

    public static final String SETTINGS = "SETTINGS";

    public static TableCellRenderer cellRenderer;

    public static TableCellEditor cellEditor;

    private static GroupViews instance;

    public static synchronized GroupViews instance() {
        if (instance == null) {
            instance = new GroupViews();
            cellRenderer = new DefaultTableCellRenderer();
            cellEditor = new DefaultCellEditor(new JComboBox()) {
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                        int row, int column) {
                    JComboBox box = (JComboBox) getComponent();
                    box.removeAllItems();
                    TreeSet set = new TreeSet(new Employee2.NameComparator());
                    set.addAll(StaffManager.getInstance().getEmployees().values());
                    Object[] employees = set.toArray();
                    for (int i = 0; i < employees.length; i++) {
                        box.addItem(employees[i]);
                    }
                    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
                }
            };
        }
        return instance;
    }
}
