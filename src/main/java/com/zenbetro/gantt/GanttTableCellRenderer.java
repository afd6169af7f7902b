package com.zenbetro.gantt;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

/**
 * Time column cell of a Gantt chart: the planned and realized bars of StatusBarChart over shaded
 * non-working days and minor scale marks, with the view point ("today") as a vertical line. The
 * part of a planned bar before the view point is painted in the expired color, if one is set.
 * Positions are IndexPositions: the major column (model column - 1) and the fraction within it.
 */
public class GanttTableCellRenderer extends StatusBarChart {

  public static final String EXPIRED_COLOR_PROPERTY = "com.zenbetro.business.charts.GanttTableCellRenderer.expiredColor";
  public static final String VIEW_POINT_COLOR_PROPERTY = "com.zenbetro.business.charts.GanttTableCellRenderer.viewPointColor";
  public static final String NON_WORKING_DAYS_COLOR_PROPERTY = "com.zenbetro.business.charts.GanttTableCellRenderer.nonWorkingDaysColor";
  public static final String MINOR_SCALE_COLOR_PROPERTY = "com.zenbetro.business.charts.GanttTableCellRenderer.minorScaleColor";

  private IndexPosition todayCell;
  private IndexPosition[] minorCells;
  private IndexPosition[][] nonWorkingRanges;

  private Color expiredColor;
  private Color viewPointColor;
  private Color nonWorkingDaysColor;
  private Color minorScaleColor;

  public GanttTableCellRenderer() {
    this(0.5, 0.3, RangeCellRenderer.DEFAULT_COLOR, StatusBarChart.DEFAULT_COLOR2);
  }

  public GanttTableCellRenderer(double fraction, double ratio, Color plannedColor, Color actualColor) {
    super(fraction, ratio, plannedColor, actualColor);
  }

  public GanttTableCellRenderer(GanttTableCellRenderer orig) {
    super(orig);
    setExpiredColor(orig.getExpiredColor());
    setViewPointColor(orig.getViewPointColor());
    setNonWorkingDaysColor(orig.getNonWorkingDaysColor());
    setMinorScaleColor(orig.getMinorScaleColor());
    setTodayCell(orig.todayCell);
    setMinorCells(orig.minorCells);
    setNonWorkingRanges(orig.nonWorkingRanges);
  }

  public void setTodayCell(IndexPosition todayCell) {
    this.todayCell = todayCell;
  }

  public void setMinorCells(IndexPosition[] minorCells) {
    this.minorCells = minorCells;
  }

  /** Each entry holds the first and the last position of one non-working span. */
  public void setNonWorkingRanges(IndexPosition[][] nonWorkingRanges) {
    this.nonWorkingRanges = nonWorkingRanges;
  }

  public Color getExpiredColor() {
    return expiredColor;
  }

  public void setExpiredColor(Color color) {
    Color old = expiredColor;
    expiredColor = color;
    firePropertyChange(EXPIRED_COLOR_PROPERTY, old, color);
  }

  public Color getViewPointColor() {
    return viewPointColor;
  }

  public void setViewPointColor(Color color) {
    Color old = viewPointColor;
    viewPointColor = color;
    firePropertyChange(VIEW_POINT_COLOR_PROPERTY, old, color);
  }

  public Color getNonWorkingDaysColor() {
    return nonWorkingDaysColor;
  }

  public void setNonWorkingDaysColor(Color color) {
    Color old = nonWorkingDaysColor;
    nonWorkingDaysColor = color;
    firePropertyChange(NON_WORKING_DAYS_COLOR_PROPERTY, old, color);
  }

  public Color getMinorScaleColor() {
    return minorScaleColor;
  }

  public void setMinorScaleColor(Color color) {
    Color old = minorScaleColor;
    minorScaleColor = color;
    firePropertyChange(MINOR_SCALE_COLOR_PROPERTY, old, color);
  }

  /** The major column index shown in the cell being painted. */
  protected int getMajorIndex() {
    return table.convertColumnIndexToModel(column) - 1;
  }

  /**
   * Shading comes first, so the bars lie on it; the background is only filled here for cells
   * whose color differs from the table's (selected rows), which then hide the shading.
   */
  protected void paintComponent(Graphics g) {
    int index = getMajorIndex();
    int width = getWidth();
    int height = getHeight();
    Color saved = g.getColor();
    if (nonWorkingRanges != null && nonWorkingDaysColor != null) {
      g.setColor(nonWorkingDaysColor);
      for (int i = 0; i < nonWorkingRanges.length; i++) {
        IndexPosition start = nonWorkingRanges[i][0];
        IndexPosition end = nonWorkingRanges[i][1];
        if (start == null || end == null || start.getIndex() > index || end.getIndex() < index)
          continue;
        int x1 = toX(start.getIndex() == index ? start.getPosition() : 0, width);
        int x2 = toX(end.getIndex() == index ? end.getPosition() : 1, width);
        g.fillRect(x1, 0, Math.max(x2 - x1, 1), height);
      }
    }
    if (minorCells != null && minorScaleColor != null) {
      g.setColor(minorScaleColor);
      for (int i = 0; i < minorCells.length; i++) {
        if (minorCells[i] != null && minorCells[i].getIndex() == index && minorCells[i].getPosition() > 0) {
          int x = toX(minorCells[i].getPosition(), width);
          g.drawLine(x, 0, x, height);
        }
      }
    }
    g.setColor(saved);

    super.paintComponent(g);

    if (todayCell != null && viewPointColor != null && todayCell.getIndex() == index) {
      g.setColor(viewPointColor);
      int x = toX(todayCell.getPosition(), width);
      g.drawLine(x, 0, x, height);
      g.setColor(saved);
    }
  }

  protected int toX(double position, int width) {
    return (int) (position * width + .5);
  }

  /** Splits the planned bar at the view point when an expired color is set. */
  protected void paintRange(Graphics g, double[] range) {
    double limit = getExpiredLimit();
    if (expiredColor == null || limit <= range[0] || !(value instanceof Map)
        || ((Map) value).get(PLANNED_DATA_KEY) != range) {
      super.paintRange(g, range);
      return;
    }
    Color planned = getColor();
    setColor(expiredColor);
    super.paintRange(g, new double[] {range[0], Math.min(limit, range[1])});
    setColor(planned);
    if (limit < range[1])
      super.paintRange(g, new double[] {limit, range[1]});
  }

  /** The fraction of the painted cell before the view point: 1 left of it, 0 right of it. */
  protected double getExpiredLimit() {
    if (todayCell == null)
      return 0;
    int index = getMajorIndex();
    if (index < todayCell.getIndex())
      return 1;
    return index == todayCell.getIndex() ? todayCell.getPosition() : 0;
  }

  /**
   * DefaultTableCellRenderer drops property events; the properties of this renderer are passed on
   * to the listeners.
   */
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    if (propertyName == null || !propertyName.startsWith("com.zenbetro.business.charts.GanttTableCellRenderer.")) {
      super.firePropertyChange(propertyName, oldValue, newValue);
      return;
    }
    if (oldValue != null && oldValue.equals(newValue))
      return;
    PropertyChangeListener[] listeners = getPropertyChangeListeners();
    PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].propertyChange(event);
  }
}
