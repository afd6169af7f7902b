/*
 * Stacks two ChartViewBase views in a vertical split pane and keeps their inner split-pane
 * dividers and horizontal scroll bars in step. setTables clears the panel, stores the views,
 * creates the two sync listeners on first use, binds them to the new views, and then adds the
 * outer split pane back. Each listener watches both of its components; a change from either is
 * written to both, and a busy flag makes it ignore the events its own writes trigger.
 */
package com.zenbetro.gantt;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;

public class SyncedTablePanel
    extends JPanel {

  ChartViewBase top;
  ChartViewBase bottom;

  BorderLayout layout = new BorderLayout();
  JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  DividerSyncListener dividerSync;
  ScrollBarSyncListener scrollSync;

  public SyncedTablePanel(ChartViewBase t1, ChartViewBase t2) {
    setTables(t1, t2);
  }

  public void setTables(ChartViewBase t1, ChartViewBase t2) {
    removeAll();
    top = t1;
    bottom = t2;
    // The sync listeners are created once; bind moves them from the earlier views to the new ones.
    if (dividerSync == null)
      dividerSync = new DividerSyncListener();
    if (scrollSync == null)
      scrollSync = new ScrollBarSyncListener();
    bindTables(t1, t2);

    setLayout(layout);
    add(split, BorderLayout.CENTER);
  }

  public void bindTables(ChartViewBase t1, ChartViewBase t2) {

    split.setTopComponent(t1);
    split.setBottomComponent(t2);
    // Falls back to 300 pixels before the panel has a parent; otherwise the divider starts at half
    // the parent's height, e.g. 640 gives 320.
    int loc = 300;
    if (getParent() != null)
      loc = getParent().getHeight() / 2;
    split.setDividerLocation(loc);

    JSplitPane split1 = t1.getSplitPane();
    JSplitPane split2 = t2.getSplitPane();
    // Depends on dividerSync and scrollSync already existing, which setTables ensures before it
    // calls this method.
    dividerSync.bind(split1, split2);

    JScrollBar sc1
        = t1
            .getScrollPane().getHorizontalScrollBar();
    JScrollBar sc2
        = t2
            .getScrollPane().getHorizontalScrollBar();
    scrollSync.bind(sc1, sc2);
  }

  /**
   * Keeps the divider locations of two split panes equal.
   */
  private class DividerSyncListener
      implements
      PropertyChangeListener {

    private JSplitPane a, b;
    /**
     * Setting a divider location fires another dividerLocation event that re-enters
     * propertyChange; while the flag is set, those nested calls return at once.
     */
    private boolean busy = false;

    public DividerSyncListener() {
    }

    public DividerSyncListener(JSplitPane first, JSplitPane second) {
      bind(first, second);
    }

    /**
     * Detaches from the previously bound panes first, so the old pair stops being synchronised;
     * both arguments must be non-null.
     */
    public void bind(JSplitPane first, JSplitPane second) {
      if (a != null)
        a.removePropertyChangeListener("dividerLocation", this);
      if (b != null)
        b.removePropertyChangeListener("dividerLocation", this);
      a = first;
      b = second;
      first.addPropertyChangeListener("dividerLocation", this);
      second.addPropertyChangeListener("dividerLocation", this);
    }

    public void propertyChange(PropertyChangeEvent e) {
      if (busy)
        return;
      busy = true;
      int loc = ((Integer) e.getNewValue()).intValue();
      a.setDividerLocation(loc);
      b.setDividerLocation(loc);
      busy = false;
    }
  }

  /**
   * Keeps the values of two scroll bars equal.
   */
  private class ScrollBarSyncListener
      implements
      PropertyChangeListener {

    private JScrollBar a, b;
    private boolean busy = false;

    public ScrollBarSyncListener() {
    }

    public ScrollBarSyncListener(JScrollBar first, JScrollBar second) {
      bind(first, second);
    }

    public void bind(JScrollBar first, JScrollBar second) {
      // The scroll bars are watched through their accessible contexts, which report value changes
      // as "AccessibleValue" property events.
      if (a != null)
        a.getAccessibleContext().removePropertyChangeListener(this);
      if (b != null)
        b.getAccessibleContext().removePropertyChangeListener(this);
      a = first;
      b = second;
      first.getAccessibleContext().addPropertyChangeListener(
          this);
      second.getAccessibleContext()
          .addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
      if (busy)
        return;
      busy = true;
      // Other accessible properties from the same contexts pass through without effect.
      if (e.getPropertyName().equals("AccessibleValue")) {
        int val = ((Integer) e.getNewValue()).intValue();
        a.setValue(val);
        b.setValue(val);
      }
      busy = false;
    }
  }
}
