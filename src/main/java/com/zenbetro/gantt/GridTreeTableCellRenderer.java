/*
 * Tree-column renderer that marks rows of switched-off tasks as disabled and can outline its cell
 * with grid lines. getTableCellRendererComponent stores the table, row and column for the
 * following paint call. It enables the row's CheckTreeNode from the isOn flag of the Task2 that
 * owns the node's Formula. paint draws the grid in the table's grid color when gridVisible is set.
 */
package com.zenbetro.gantt;

import com.zenbetro.task.Task2;
import com.zenbetro.ui.check.CheckTreeNode;
import com.zenbetro.ui.check.CheckTreeTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.tree.TreeModel;

public class GridTreeTableCellRenderer extends CheckTreeTableCellRenderer{

  protected boolean gridVisible;
  protected JTable table;
  protected int row, column;

  public GridTreeTableCellRenderer(JTable table, TreeModel treeModel) {
    super(table, treeModel);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
    // paint reads these fields, so it draws for whichever cell was configured most recently.
    this.table = table;
    this.row = row;
    this.column = column;

    Task2 t = getItemAt(row);
    // Rows without an owning task stay enabled.
    boolean enable = true;
    if (t != null){
      enable = t.isOn();
    }
    CheckTreeNode node = getNode(row);
    if (node != null){
      node.setEnabled(enable);
    }
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }

  @Override
  public void paint(Graphics g){
    super.paint(g);
    if (table != null && isGridVisible()){
      Color prevColor = g.getColor();
      g.setColor(table.getGridColor());
      int x1 = 0;
      int y1 = 0;
      int x2 = x1 + table.getColumnModel().getColumn(column).getWidth();
      int y2 = y1 + table.getRowHeight();

      // Bottom and right edges are always drawn, the top edge is skipped on the first row, and the
      // left edge is drawn only in the first column.
      if (row > 0){
        g.drawLine(x1, y1, x2, y1);
      }
      g.drawLine(x1, y2, x2, y2);
      g.drawLine(x2, y1, x2, y2);
      if (column == 0){
        g.drawLine(x1, y1, x1, y2);
      }
      g.setColor(prevColor);
    }
  }

  /**
   * Returns null unless the node at this row exists and its user object is a Formula.
   */
  protected Task2 getItemAt(int index) {
    Task2 res = null;
    CheckTreeNode node = getNode(index);
    // A node may be missing at index; then no task is returned.
    Object userObject = node == null ? null : node.getUserObject();
    if (userObject instanceof Formula){
      res = ( (Formula) userObject).getOwner();
    }
    return res;
  }

  public boolean isGridVisible(){
    return gridVisible;
  }

  public void setGridVisible(boolean gridVisible){
    this.gridVisible = gridVisible;
  }
}
