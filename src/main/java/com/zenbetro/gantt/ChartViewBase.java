package com.zenbetro.gantt;

import com.zenbetro.ui.TableHeaderRowNumberAccess;
import com.zenbetro.ui.check.CheckTreeTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeModel;

/**
 * A chart shown as two tables side by side in a split pane: on the left the row header (the tree
 * column and the parameter columns), on the right the time columns. Both show the rows of one tree
 * table model, share the tree and the row selection, scroll together vertically and have headers of
 * the same height.
 */
public class ChartViewBase extends JPanel {

  /** The row header table: tree column and parameter columns. */
  protected JTable rowTable = new RowNumberCheckTreeTable();

  /** The time column table, set by configureTable. */
  protected JTable timeTable;

  /** Scroll pane of the time table. */
  protected JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

  /** Scroll pane of the row header; its vertical position follows scrollPane. */
  protected JScrollPane rowScrollPane = new JScrollPane(rowTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

  protected JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rowScrollPane, scrollPane);

  private double relativeRowHeaderWidth;
  private boolean dividerPlaced;

  public ChartViewBase() {
    super(new BorderLayout());
    scrollPane.setColumnHeader(new HeaderViewport());
    rowScrollPane.setColumnHeader(new HeaderViewport());
    rowScrollPane.setColumnHeaderView(rowTable.getTableHeader());
    splitPane.setResizeWeight(0);
    add(splitPane, BorderLayout.CENTER);

    scrollPane.getViewport().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        followY(rowScrollPane.getViewport(), scrollPane.getViewport());
      }
    });
    rowScrollPane.getViewport().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        followY(scrollPane.getViewport(), rowScrollPane.getViewport());
      }
    });
    // The row header has no vertical bar of its own: its wheel turns the time table's.
    rowScrollPane.setWheelScrollingEnabled(false);
    rowScrollPane.addMouseWheelListener(new MouseWheelListener() {
      public void mouseWheelMoved(MouseWheelEvent e) {
        scrollPane.dispatchEvent(SwingUtilities.convertMouseEvent(rowScrollPane, e, scrollPane));
      }
    });
  }

  private void followY(JViewport follower, JViewport leader) {
    Point p = follower.getViewPosition();
    int y = leader.getViewPosition().y;
    if (p.y != y && follower.getView() != null
        && follower.getView().getHeight() >= y + follower.getExtentSize().height) {
      follower.setViewPosition(new Point(p.x, y));
    }
  }

  public JTable getRowTable() {
    return rowTable;
  }

  public JTable getTimeTable() {
    return timeTable;
  }

  public JTable getFirstTable() {
    return rowTable;
  }

  public JTable getSecondTable() {
    return timeTable;
  }

  public JTable getLeftTable() {
    return rowTable;
  }

  public JTable getRightTable() {
    return timeTable;
  }

  public JSplitPane getSplitPane() {
    return splitPane;
  }

  public JScrollPane getScrollPane() {
    return scrollPane;
  }

  /**
   * Splits a tree table that holds all columns: the columns whose model indexes columnOrder names
   * move, in that order, to the row header (those whose visibility flag is false are dropped); the
   * rest stay in the table as the time columns, identified by their major index (model index - 1).
   * The row header keeps its preferred width up to relativeRowHeaderWidth of the view width.
   */
  public void configureTable(LinkTreeTable table, int[] columnOrder, double relativeRowHeaderWidth,
                             int minRowHeaderColumnWidth, Border chartBorder, boolean showTableBorders,
                             TableCellRenderer paramHeaderRenderer, TableCellRenderer paramCellRenderer,
                             boolean[] visibility) {
    RowNumberCheckTreeTable rows = (RowNumberCheckTreeTable) rowTable;
    if (rows.getTree() != table.getTree()) {
      // Installing the shared tree gives it the row table's old model: the table's is put back.
      TreeModel model = table.getTree().getModel();
      rows.setCheckTreeTableCellRenderer((CheckTreeTableCellRenderer) table.getTree());
      table.getTree().setModel(model);
    }
    rows.setModel(table.getModel());
    rows.setSelectionModel(table.getSelectionModel());
    rows.setRowHeight(table.getRowHeight());
    rows.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    while (rows.getColumnCount() > 0) {
      rows.removeColumn(rows.getColumnModel().getColumn(0));
    }
    for (int i = 0; i < columnOrder.length; i++) {
      TableColumn column = null;
      for (int c = 0; c < table.getColumnCount() && column == null; c++) {
        if (table.getColumnModel().getColumn(c).getModelIndex() == columnOrder[i]) {
          column = table.getColumnModel().getColumn(c);
        }
      }
      if (column == null) {
        continue;
      }
      table.removeColumn(column);
      if (visibility != null && i < visibility.length && !visibility[i]) {
        continue;
      }
      if (columnOrder[i] != 0) {
        if (paramHeaderRenderer != null) {
          column.setHeaderRenderer(paramHeaderRenderer);
        }
        if (paramCellRenderer != null) {
          column.setCellRenderer(paramCellRenderer);
        }
      }
      column.setResizable(true);
      column.setMinWidth(minRowHeaderColumnWidth);
      rows.addColumn(column);
    }
    int rowHeaderWidth = 0;
    for (int c = 0; c < rows.getColumnCount(); c++) {
      TableColumn column = rows.getColumnModel().getColumn(c);
      column.setPreferredWidth(Math.max(minRowHeaderColumnWidth, getPreferredWidth(rows, c)));
      rowHeaderWidth += column.getPreferredWidth();
    }
    for (int c = 0; c < table.getColumnCount(); c++) {
      TableColumn column = table.getColumnModel().getColumn(c);
      column.setIdentifier(new Integer(column.getModelIndex() - 1));
    }

    rows.setShowGrid(showTableBorders);
    table.setShowGrid(showTableBorders);
    Dimension spacing = showTableBorders ? new Dimension(1, 1) : new Dimension(0, 0);
    rows.setIntercellSpacing(spacing);
    table.setIntercellSpacing(spacing);
    if (table.getTree() instanceof GridTreeTableCellRenderer) {
      ((GridTreeTableCellRenderer) table.getTree()).setGridVisible(showTableBorders);
    }
    setBorder(chartBorder);

    if (timeTable != table) {
      timeTable = table;
      scrollPane.setViewportView(table);
      scrollPane.setColumnHeaderView(table.getTableHeader());
    }
    Dimension size = rowScrollPane.getPreferredSize();
    rowScrollPane.setPreferredSize(new Dimension(rowHeaderWidth + rowScrollPane.getInsets().left
        + rowScrollPane.getInsets().right, size.height));
    this.relativeRowHeaderWidth = relativeRowHeaderWidth;
    dividerPlaced = false;
    revalidate();
    repaint();
  }

  /**
   * The widest of the column's header and cells, 3 pixels of margin included. The header title is
   * measured as text too (with room for a sort mark), since header renderers may paint it themselves.
   */
  protected int getPreferredWidth(JTable table, int column) {
    TableColumn tc = table.getColumnModel().getColumn(column);
    TableCellRenderer header = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer()
        : table.getTableHeader().getDefaultRenderer();
    Component c = header.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
    int width = Math.max(c.getPreferredSize().width,
        c.getFontMetrics(c.getFont()).stringWidth(String.valueOf(tc.getHeaderValue())) + 25);
    for (int r = 0; r < table.getRowCount(); r++) {
      c = table.prepareRenderer(table.getCellRenderer(r, column), r, column);
      width = Math.max(width, c.getPreferredSize().width);
    }
    return width + 3;
  }

  /**
   * Sets the number of text lines of both table headers.
   */
  public void setHeaderRowCount(int count) {
    if (rowTable instanceof TableHeaderRowNumberAccess) {
      ((TableHeaderRowNumberAccess) rowTable).setTableHeaderRowNumber(count);
    }
    if (timeTable instanceof TableHeaderRowNumberAccess) {
      ((TableHeaderRowNumberAccess) timeTable).setTableHeaderRowNumber(count);
    }
    rowTable.getTableHeader().revalidate();
    if (timeTable != null) {
      timeTable.getTableHeader().revalidate();
    }
  }

  /**
   * The divider is placed once the view has a width: at the row header's preferred width, but no
   * further than relativeRowHeaderWidth of the whole.
   */
  public void doLayout() {
    if (!dividerPlaced && getWidth() > 0) {
      int preferred = rowScrollPane.getPreferredSize().width;
      splitPane.setDividerLocation(Math.min(preferred, (int) (relativeRowHeaderWidth * getWidth())));
      dividerPlaced = true;
    }
    super.doLayout();
  }

  /**
   * Column header viewport as tall as the taller of the two table headers, so the rows of both
   * sides line up.
   */
  private class HeaderViewport extends JViewport {
    public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      d.height = Math.max(headerHeight(rowTable), headerHeight(timeTable));
      return d;
    }

    private int headerHeight(JTable table) {
      return table == null || table.getTableHeader() == null ? 0 : table.getTableHeader().getPreferredSize().height;
    }
  }
}
