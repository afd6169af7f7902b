/*
 * Hands each action event unchanged to the view's onAdd, reading the public view field per event.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener {
  public ScheduleEditorView view;

  AddActionListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e) {
    view.onAdd(e);
  }
}
