package com.zenbetro.gantt;

import com.zenbetro.ui.check.CheckTreeTableNode;
import com.zenbetro.ui.check.CheckUtils;
import com.zenbetro.ui.check.DefaultCheckTreeTableValueManager;
import com.zenbetro.ui.check.GenericCheckTreeTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;

/**
 * Builds a chart of a NodeChartModel's node tree as two tables: the primary one with the tree
 * column and the parameter columns, the secondary one with a column per major scale interval from
 * the model's from-date to its to-date. Subclasses make the rows.
 */
public abstract class AbstractChartTreeModel implements ActionListener {

  protected NodeChartModel chartModel;
  protected GanttChartSettings settings;

  /** Number of interval columns. */
  protected int intervalCount;
  /** Set by addChildNodes when a row has child rows. */
  protected boolean hasNestedRows;
  /** Lowered by addChildNodes to the fewest parameters of a row; as many parameter columns are shown. */
  protected int minParameterCount;

  /** Interval boundaries: from-date, each major step before the to-date, to-date. */
  protected ArrayList intervalDates = new ArrayList();

  protected ChartViewBase view = new ChartViewBase();

  /**
   * Without a chart model the tables stay empty; without settings the defaults of GanttChartView
   * are used.
   */
  public AbstractChartTreeModel(NodeChartModel chartModel, GanttChartSettings settings) {
    this.chartModel = chartModel;
    this.settings = settings != null ? settings : GanttChartView.createDefaultSettings();
    if (chartModel != null) {
      rebuild();
    }
  }

  /** A chart of the same model with a copy of the settings. */
  public AbstractChartTreeModel(AbstractChartTreeModel model) {
    this(model.chartModel, new GanttChartSettings(model.settings));
  }

  /** Adds a row under parentNode for each child of node. */
  protected abstract void addChildNodes(CheckTreeTableNode parentNode, ChartNode node);

  protected void rebuild() {
    intervalDates.clear();
    for (Date date = chartModel.getFrom(); date.before(chartModel.getTo());
         date = chartModel.getMajorScale().calcFinalTime(date)) {
      intervalDates.add(date);
    }
    intervalDates.add(chartModel.getTo());
    intervalCount = intervalDates.size() - 1;
    hasNestedRows = false;
    minParameterCount = Integer.MAX_VALUE;

    CheckTreeTableNode root = CheckUtils.createCategoryNode("root", null, null);
    addChildNodes(root, chartModel.getRoot());
    if (minParameterCount == Integer.MAX_VALUE) {
      minParameterCount = 0;
    }
    CheckUtils.setInternalIndexes(root);

    String[] names = new String[intervalCount + minParameterCount + 1];
    names[0] = settings.getTaskTitle();
    DateFormat format = settings.getMajorDateFormatProvider().getDateFormat(chartModel.getMajorScale());
    for (int i = 0; i < intervalCount; i++) {
      names[i + 1] = format.format((Date) intervalDates.get(i));
    }
    for (int i = 0; i < minParameterCount; i++) {
      names[i + 1 + intervalCount] = settings.getParameterTitle(i);
    }
    Class[] classes = new Class[names.length - 1];
    for (int i = 0; i < classes.length; i++) {
      classes[i] = String.class;
    }
    GenericCheckTreeTableModel model = new GenericCheckTreeTableModel(root, false, names, classes,
        new DefaultCheckTreeTableValueManager(null, ChartContext.getNodeSettings()));

    LinkTreeTable table = new ArrowLinkTreeTable();
    table.setCheckTreeTableCellRenderer(new GridTreeTableCellRenderer(table, model));
    table.setModel(model);
    table.getTree().setShowsRootHandles(hasNestedRows);
    table.setDefaultRenderer(String.class, new GanttTableCellRenderer());
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    int[] order = new int[minParameterCount + 1];
    for (int i = 1; i < order.length; i++) {
      order[i] = intervalCount + i;
    }
    view.configureTable(table, order, settings.getRelativeRowHeaderWidth(), settings.getMinRowHeaderColumnWidth(),
        settings.getChartBorder(), settings.isShowTableBorders(),
        settings.getParameterColumnsTableHeaderCellRenderer(), settings.getParameterTableCellRenderer(), null);
  }

  /**
   * The interval a date falls in and the fraction of that interval before it; the to-date is the
   * end of the last interval. Null for a null date or one outside the chart.
   */
  public IndexPosition toIndexPosition(Date date) {
    if (date == null || intervalCount == 0) {
      return null;
    }
    for (int i = 0; i < intervalCount; i++) {
      long begin = ((Date) intervalDates.get(i)).getTime();
      long end = ((Date) intervalDates.get(i + 1)).getTime();
      if (date.getTime() >= begin && (date.getTime() < end || (i == intervalCount - 1 && date.getTime() == end))) {
        return new IndexPosition(i, (double) (date.getTime() - begin) / (end - begin));
      }
    }
    return null;
  }

  /** The table of tree and parameter columns. */
  public JTable getPrimaryTable() {
    return view.getRowTable();
  }

  /** The table of interval columns. */
  public JTable getSecondaryTable() {
    return view.getTimeTable();
  }

  /** Check actions on the rows change nothing in the chart. */
  public void actionPerformed(ActionEvent e) {
  }
}
