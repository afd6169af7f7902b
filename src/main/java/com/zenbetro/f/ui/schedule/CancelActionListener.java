/*
 * Hands each action event unchanged to the view's onCancel, reading the public view field per
 * event.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
  public ScheduleEditorView view;

  CancelActionListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e) {
    view.onCancel(e);
  }
}
