package com.zenbetro.ui.check;

import com.zenbetro.swing.JTreeTable;
import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.ui.SortTableHeaderCellRenderer;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A tree table with a check tree in its tree column. A click on a column header sorts the nodes
 * inside their parents by that column: ascending, descending, then natural order.
 */
public class CheckTreeTable extends JTreeTable {
    public CheckTreeTable() {
        this(null);
    }

    public CheckTreeTable(TreeTableModel treeTableModel) {
        super(treeTableModel);
        setRowHeight(18);
        getTableHeader().setDefaultRenderer(new SortTableHeaderCellRenderer());
        getTableHeader().addMouseListener(new CheckTreeTableSortManager());
    }

    protected JTree createTree(TreeTableModel treeTableModel) {
        return new CheckTreeTableCellRenderer(this, treeTableModel);
    }

    /**
     * Installs the renderer, which is also the tree of this table.
     */
    public void setCheckTreeTableCellRenderer(CheckTreeTableCellRenderer renderer) {
        if (getTree() != null) {
            renderer.setModel(getTree().getModel());
        }
        setTree(renderer);
    }

    /** The check tree table node shown in a row, or null. */
    CheckTreeTableNode getNode(int row) {
        TreePath path = getTree() == null ? null : getTree().getPathForRow(row);
        return path != null && path.getLastPathComponent() instanceof CheckTreeTableNode
                        ? (CheckTreeTableNode) path.getLastPathComponent() : null;
    }
}
