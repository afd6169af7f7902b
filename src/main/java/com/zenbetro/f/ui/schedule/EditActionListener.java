/*
 * Hands each action event unchanged to the view's onEdit, reading the public view field per event.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditActionListener implements ActionListener {
  public ScheduleEditorView view;

  EditActionListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e) {
    view.onEdit(e);
  }
}
