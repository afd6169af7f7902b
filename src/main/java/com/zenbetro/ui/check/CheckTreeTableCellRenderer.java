package com.zenbetro.ui.check;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The check tree of a CheckTreeTable, drawn in its tree column: as tall as the table, each cell
 * shows the slice of its row. Clicks on a check box check the node as in a CheckTree.
 */
public class CheckTreeTableCellRenderer extends CheckTree implements TableCellRenderer {
    protected JTable table;
    protected int visibleRow;

    public CheckTreeTableCellRenderer(JTable table, TreeModel treeModel) {
        super(treeModel);
        this.table = table;
        setRowHeight(table.getRowHeight());
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, 0, width, table.getHeight());
    }

    public void paint(Graphics g) {
        int shift = visibleRow * getRowHeight();
        g.translate(0, -shift);
        super.paint(g);
        g.translate(0, shift);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        visibleRow = row;
        return this;
    }

    /** The check tree node shown in a row, or null. */
    protected CheckTreeNode getNode(int row) {
        TreePath path = getPathForRow(row);
        return path != null && path.getLastPathComponent() instanceof CheckTreeNode
                        ? (CheckTreeNode) path.getLastPathComponent() : null;
    }
}
