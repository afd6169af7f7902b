/*
 * Extends MouseListenerInstaller so that, when the component is a GanttChartView, the listener
 * goes onto its left and/or right table and/or those tables' headers, as chosen by a bit mask,
 * rather than onto the view itself. Any other component falls back to the superclass behaviour.
 * Adding and removing run the same mask checks, so with an unchanged mask a remove undoes the
 * matching add. A PairedSelectionManager listener is also given the chart as its pair on add and
 * null on remove.
 */
package com.zenbetro.gantt;

import com.zenbetro.ui.MouseListenerInstaller;

import java.awt.event.MouseListener;

public class TableListenerInstaller
    extends MouseListenerInstaller {

  /**
   * Side bits and target bits combine: at least one of each is needed for anything to be installed
   * on a GanttChartView, e.g. LEFT_SIDE | TARGET_HEADER (4 | 2 = 6) reaches only the left table's
   * header, while TARGET_TABLE alone (1) installs nothing.
   */
  public static final int TARGET_TABLE = 1;
  public static final int TARGET_HEADER = 1 << 1;
  public static final int LEFT_SIDE = 1 << 2;
  public static final int RIGHT_SIDE = 1 << 3;
  public static final int ALL_TARGETS = TARGET_TABLE | TARGET_HEADER
      | LEFT_SIDE | RIGHT_SIDE;

  /**
   * Set once in the constructor, so add and remove always test the same mask.
   */
  private int targets;

  public TableListenerInstaller(MouseListener listener) {
    this(listener, ALL_TARGETS);
  }

  public TableListenerInstaller(MouseListener listener, int targets) {
    super(listener);
    this.targets = targets;
  }

  @Override
  protected void removeMouseListener() {
    // component and mouseListener are inherited from MouseListenerInstaller; the same listener
    // instance is removed from each place that addMouseListener reached.
    if (component instanceof GanttChartView) {
      GanttChartView ganttComp = (GanttChartView) component;
      if (((targets & LEFT_SIDE) == LEFT_SIDE)) {
        if (((targets & TARGET_TABLE) == TARGET_TABLE))
          ganttComp.getLeftTable().removeMouseListener(
              mouseListener);
        if (((targets & TARGET_HEADER) == TARGET_HEADER))
          ganttComp
              .getLeftTable().getTableHeader().removeMouseListener(
                  mouseListener);
      }
      if (((targets & RIGHT_SIDE) == RIGHT_SIDE)) {
        if (((targets & TARGET_TABLE) == TARGET_TABLE))
          ganttComp.getRightTable().removeMouseListener(
              mouseListener);
        if (((targets & TARGET_HEADER) == TARGET_HEADER))
          ganttComp
              .getRightTable().getTableHeader().removeMouseListener(
                  mouseListener);
      }

      // Clearing the pair after detaching leaves the manager unlinked from the chart it served.
      if (mouseListener instanceof PairedSelectionManager) {
        PairedSelectionManager compMouse = (PairedSelectionManager) mouseListener;
        compMouse.setPair(null); // support discovering
      }
    } else
      super.removeMouseListener();
  }

  @Override
  protected void addMouseListener() {
    if (component instanceof GanttChartView) {
      GanttChartView ganttComp = (GanttChartView) component;
      if (((targets & LEFT_SIDE) == LEFT_SIDE)) {
        if (((targets & TARGET_TABLE) == TARGET_TABLE))
          ganttComp.getLeftTable().addMouseListener(
              mouseListener);
        if (((targets & TARGET_HEADER) == TARGET_HEADER))
          ganttComp
              .getLeftTable().getTableHeader().addMouseListener(
                  mouseListener);
      }
      if (((targets & RIGHT_SIDE) == RIGHT_SIDE)) {
        if (((targets & TARGET_TABLE) == TARGET_TABLE))
          ganttComp.getRightTable().addMouseListener(
              mouseListener);
        if (((targets & TARGET_HEADER) == TARGET_HEADER))
          ganttComp
              .getRightTable().getTableHeader().addMouseListener(
                  mouseListener);
      }
      if (mouseListener instanceof PairedSelectionManager) {
        PairedSelectionManager compMouse = (PairedSelectionManager) mouseListener;
        // The pair is set after the listener is attached to the chosen tables and headers.
        compMouse.setPair(ganttComp); // support discovering
      }
    } else
      super.addMouseListener();
  }

}
