/*
 * Hands every item event, selected or deselected alike, to the view's onEndChanged through its
 * view field.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EndItemListener implements ItemListener {
  public ScheduleEditorView view;

  EndItemListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void itemStateChanged(ItemEvent e) {
    view.onEndChanged(e);
  }
}
