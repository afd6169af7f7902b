/*
 * Hands each action event unchanged to the view's onSave, reading the public view field per event.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
  public ScheduleEditorView view;

  SaveActionListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e) {
    view.onSave(e);
  }
}
