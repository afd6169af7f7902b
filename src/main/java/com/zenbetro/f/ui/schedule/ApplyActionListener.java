/*
 * Hands each action event unchanged to the view's onApply, reading the public view field per
 * event.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
  public ScheduleEditorView view;

  ApplyActionListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e) {
    view.onApply(e);
  }
}
