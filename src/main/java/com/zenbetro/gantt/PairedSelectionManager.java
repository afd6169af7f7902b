/*
 * Selection manager that mirrors mouse presses between the two tables of the GanttChartView set
 * through setPair. Each press is handled normally first. A press from one table or its header is
 * then replayed on the other table or header as a copied event with x = -1 and the original y.
 * Without a pair, only the base handling runs.
 */
package com.zenbetro.gantt;

import com.zenbetro.ui.RowColumnSelectionManager;
import com.zenbetro.ui.Updateable;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class PairedSelectionManager extends RowColumnSelectionManager  {

  private GanttChartView pair;

  public PairedSelectionManager() {
    super();
  }

  public PairedSelectionManager(Updateable handler){
    super(handler);

  }

  public void setPair(GanttChartView table) {
    this.pair = table;
  }

  public GanttChartView getPair() {
    return pair;
  }

  @Override
  public void mousePressed(MouseEvent e) {

    // The source is read before the base handling, and the mirrored events below are passed
    // straight to the base method, so they are not mirrored back again.
    Object source = e.getSource();
    super.mousePressed(e);

    if (pair != null) {
      if (source instanceof JTable) {
        JTable c = (JTable) source;
        if (pair.getFirstTable().equals(c)) {
          // The copy keeps the id, time, modifiers, click count and popup flag, and targets the
          // same y in the partner table.
          super.mousePressed(new MouseEvent(pair.getSecondTable(), e.getID(),
              e.getWhen(), e.getModifiers(), -1, e.getY(),
              e.getClickCount(), e.isPopupTrigger()));
        }
        else if (pair.getSecondTable().equals(c)) {
          super.mousePressed(new MouseEvent(pair.getFirstTable(), e.getID(),
              e.getWhen(), e.getModifiers(), -1, e.getY(),
              e.getClickCount(), e.isPopupTrigger()));
        }
      }
      else if (source instanceof JTableHeader) {
        // Header presses are mirrored the same way, between the two tables' headers.
        JTableHeader header = (JTableHeader) source;
        if (pair.getFirstTable().getTableHeader().equals(header)) {
          super.mousePressed(new MouseEvent(pair.getSecondTable().getTableHeader(),
                                            e.getID(),
              e.getWhen(), e.getModifiers(), -1, e.getY(),
              e.getClickCount(), e.isPopupTrigger()));
        }
        else if (pair.getSecondTable().getTableHeader().equals(header)) {
          super.mousePressed(new MouseEvent(pair.getFirstTable().getTableHeader(),
                                            e.getID(),
              e.getWhen(), e.getModifiers(), -1, e.getY(),
              e.getClickCount(), e.isPopupTrigger()));
        }
      }
    }
  }
}
