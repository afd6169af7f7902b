/*
 * Hands every item event, selected or deselected alike, to the view's onMonthChanged through its
 * public view field.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MonthItemListener implements ItemListener {
  public ScheduleEditorView view;

  MonthItemListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void itemStateChanged(ItemEvent e) {
    view.onMonthChanged(e);
  }
}
