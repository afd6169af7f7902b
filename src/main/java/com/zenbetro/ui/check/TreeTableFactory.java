package com.zenbetro.ui.check;

import com.zenbetro.ui.FactoryException;
import com.zenbetro.ui.TreeTableValueManager;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Builds the root node of a check tree table for a target, with its columns, value manager,
 * editors and renderers.
 */
public interface TreeTableFactory {
    CheckTreeTableNode createNode(Object target) throws FactoryException;

    String[] getColumnNames(Object target);

    Class[] getColumnTypes(Object target);

    TreeTableValueManager getValueManager(Object target);

    TableCellEditor getDefaultEditor(Class columnType);

    TableCellRenderer getDefaultRenderer(Class columnType);
}
