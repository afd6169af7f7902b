/*
 * Hands each action event unchanged to the view's onSelect, reading the public view field per
 * event.
 */
package com.zenbetro.f.ui.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectActionListener implements ActionListener {
  public ScheduleEditorView view;

  SelectActionListener(ScheduleEditorView view) {
    this.view = view;
  }

  public void actionPerformed(ActionEvent e) {
    view.onSelect(e);
  }
}
