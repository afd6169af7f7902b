/*
 * Hands each action event unchanged to the view's onOk, reading the view field per event.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
  public ScheduleEditorView view;

  OkActionListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e) {
    view.onOk(e);
  }
}
