/*
 * Hands every item event, selected or deselected alike, to the view's onHolidayChanged through its
 * public view field.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HolidayItemListener implements ItemListener {
  public ScheduleEditorView view;

  HolidayItemListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void itemStateChanged(ItemEvent e) {
    view.onHolidayChanged(e);
  }
}
