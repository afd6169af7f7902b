/*
 * Hands every item event, selected or deselected alike, to the view's onIntervalChanged through
 * its public view field.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IntervalItemListener implements ItemListener {
  public ScheduleEditorView view;

  IntervalItemListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void itemStateChanged(ItemEvent e) {
    view.onIntervalChanged(e);
  }
}
