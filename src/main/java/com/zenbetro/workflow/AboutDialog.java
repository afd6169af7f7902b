/*
 * Builds a modal About dialog over the owner frame: an HTML label with the icon, the title, the
 * optional version and the Java version, and an OK button that disposes it. Showing the dialog is
 * left to the caller.
 */
package com.zenbetro.workflow;

import static com.zenbetro.workflow.designer.DesignerFactory.messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The program's name and version (from the jar's manifest, when it has one) with the Java it runs on.
 */
public class AboutDialog extends JDialog {

	public AboutDialog(Frame owner) {
		super(owner, messages.getString("MainFrameMenu_About_Workflow"), true);
		// Null when the package has no manifest version, as when the classes run outside a jar;
		// the version is then left out of the label.
		String version = getClass().getPackage().getImplementationVersion();
		JLabel text = new JLabel("<html><b>" + messages.getString("MainFrame_AppTitle") + "</b>"
			+ (version == null ? "" : " " + version) + "<br>Java " + System.getProperty("java.version") + "</html>",
			new ImageIcon(getClass().getResource("/images/designer.gif")), JLabel.LEFT);
		text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JButton ok = new JButton(messages.getString("Button_OK_Label"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Packs before centring, so the position relative to the owner uses the final size.
		pack();
		setLocationRelativeTo(owner);
	}
}
