package com.zenbetro.projects.ui.subworkflow;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The dialog that starts a project from a stored workflow; its content is a SubWorkflowPanel.
 */
public class SubWorkflowDialog extends JDialog {

	public SubWorkflowDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public void setPanel(SubWorkflowPanel panel) {
		setContentPane(panel);
	}
}
