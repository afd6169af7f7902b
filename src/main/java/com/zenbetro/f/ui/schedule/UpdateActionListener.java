/*
 * Hands each action event unchanged to the view's onUpdate, reading the public view field per
 * event.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateActionListener implements ActionListener {
  public ScheduleEditorView view;

  UpdateActionListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e) {
    view.onUpdate(e);
  }
}
