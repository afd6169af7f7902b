/*
 * Builds a name field with Start and Cancel buttons. Cancel closes the owning dialog. Start asks
 * the session's client to create the project and closes the dialog only on success. The client is
 * looked up once, when the panel is built, and shared by both listeners. Any exception during
 * Start, including a non-numeric employee id or a client that is not a ProjectUI, shows an error
 * box and leaves the dialog open.
 */
package com.zenbetro.projects.ui.subworkflow;

import static com.zenbetro.workflow.designer.DesignerFactory.messages;

import com.zenbetro.workflow.WorkflowSession;
import com.zenbetro.workflow.manager.ui.ClientUI;
import com.zenbetro.workflow.manager.ui.ProjectUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Starts a project on the server from the stored workflow wfId, under a name the user gives (the
 * workflow's name at first), owned by the logged employee. ready tells that the server of the
 * session can start projects.
 */
public class SubWorkflowPanel extends JPanel {

	/**
	 * Set once from the client's type; a null client gives false.
	 */
	public boolean ready;

	public SubWorkflowPanel(final SubWorkflowDialog dialog, String wfName, final int wfId, Object unused) {
		super(new BorderLayout());
		final ClientUI client = WorkflowSession.getInstance().getClientUI();
		ready = client instanceof ProjectUI;
		// Pre-filled with the workflow name; whatever text the field holds when Start is pressed
		// becomes the project name.
		final JTextField name = new JTextField(wfName, 30);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(messages.getString("SubWF_ProjectName")));
		top.add(name);
		add(top, BorderLayout.NORTH);
		JButton start = new JButton(messages.getString("MainFrameMenu_Start_Workflow_Project"));
		JButton cancel = new JButton(messages.getString("Button_Cancel_Label"));
		JPanel buttons = new JPanel();
		buttons.add(start);
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The employee id arrives as a string, so a NumberFormatException here lands
					// in the catch below.
					int owner = Integer.parseInt(client.getEmployeeID());
					((ProjectUI)client).startNewProject(name.getText(), wfId, owner, null, null, null, 0, 0, null, null);
					// Reached only after the server call returns, so a failure keeps the dialog
					// open for another try.
					dialog.dispose();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(SubWorkflowPanel.this, messages.getString("ERR_StartWF_Project"),
						messages.getString("MSG_CAP_Error"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
}
