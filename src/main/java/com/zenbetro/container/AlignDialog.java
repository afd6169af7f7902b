package com.zenbetro.container;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks how to align or distribute the selected objects along each axis. After OK the modes are
 * 0 none, 1-3 align left (top) edges, centres, right (bottom) edges, 4-7 distribute left edges,
 * centres, with equal gaps, right edges; after Cancel both are 0.
 */
public class AlignDialog extends JDialog {

	public int horizontalMode;
	public int verticalMode;

	public AlignDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		final JComboBox h = new JComboBox(Messages.RESOURCES.getString("Align_Modes").split(","));
		final JComboBox v = new JComboBox(Messages.RESOURCES.getString("Align_VModes").split(","));
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel(Messages.RESOURCES.getString("Align_Horizontal")));
		fields.add(h);
		fields.add(new JLabel(Messages.RESOURCES.getString("Align_Vertical")));
		fields.add(v);
		JButton ok = new JButton(Messages.RESOURCES.getString("Button_OK_Label"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				horizontalMode = h.getSelectedIndex();
				verticalMode = v.getSelectedIndex();
				dispose();
			}
		});
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons(this, ok), BorderLayout.SOUTH);
		pack();
	}

	/** OK and a Cancel that closes the dialog. */
	static JPanel buttons(final JDialog dialog, JButton ok) {
		JButton cancel = new JButton(Messages.RESOURCES.getString("Button_Cancel_Label"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p.add(ok);
		p.add(cancel);
		dialog.getRootPane().setDefaultButton(ok);
		return p;
	}
}
