/*
 * Hands every item event, selected or deselected alike, to the view's onWeekChanged through its
 * view field.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class WeekItemListener implements ItemListener {
  public ScheduleEditorView view;

  WeekItemListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void itemStateChanged(ItemEvent e) {
    view.onWeekChanged(e);
  }
}
