/*
 * Hands every item event, selected or deselected alike, to the view's onDayChanged through its
 * view field.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DayItemListener implements ItemListener {
  public ScheduleEditorView view;

  DayItemListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void itemStateChanged(ItemEvent e) {
    view.onDayChanged(e);
  }
}
