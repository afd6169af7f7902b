/*
 * Hands every item event, selected or deselected alike, to the view's onPeriodChanged through its
 * public view field.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PeriodItemListener implements ItemListener {
  public ScheduleEditorView view;

  PeriodItemListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void itemStateChanged(ItemEvent e) {
    view.onPeriodChanged(e);
  }
}
