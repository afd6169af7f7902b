/*
 * Hands each action event unchanged to the view's onClear, reading the public view field per
 * event.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
  public ScheduleEditorView view;

  ClearActionListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e) {
    view.onClear(e);
  }
}
