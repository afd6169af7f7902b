/*
 * Builds a two-row form, width and height, each with a mode box filled from the comma-separated
 * Resize_Modes text and a spinner for the fixed size. Only the OK listener copies the choices into
 * the public fields and disposes the dialog, so a caller reads the fields once the dialog has
 * closed. The other button comes from AlignDialog.buttons.
 */
package com.zenbetro.container;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks how to resize the selected objects. After OK the modes are 0 keep, 1 largest, 2
 * smallest, 3 the fixed size (at most the given maximum); after Cancel both are 0.
 */
public class ResizeDialog extends JDialog {

	/**
	 * Mode values are positions in the Resize_Modes list, so that list's order must follow the
	 * numbering above.
	 */
	public int widthMode;
	public int heightMode;
	public int fixedWidth;
	public int fixedHeight;

	public ResizeDialog(Frame owner, String title, boolean modal, int maxW, int maxH) {
		super(owner, title, modal);
		String[] modes = Messages.RESOURCES.getString("Resize_Modes").split(",");
		final JComboBox w = new JComboBox(modes), h = new JComboBox(modes);
		// The spinner starts at 100, or at maxW when that is smaller, so maxW 80 starts at 80; it
		// runs from 10 up to maxW.
		final JSpinner fw = new JSpinner(new SpinnerNumberModel(Math.min(100, maxW), 10, maxW, 1));
		final JSpinner fh = new JSpinner(new SpinnerNumberModel(Math.min(50, maxH), 10, maxH, 1));
		JPanel fields = new JPanel(new GridLayout(2, 3, 5, 5));
		fields.add(new JLabel(Messages.RESOURCES.getString("Resize_Width")));
		fields.add(w);
		fields.add(fw);
		fields.add(new JLabel(Messages.RESOURCES.getString("Resize_Height")));
		fields.add(h);
		fields.add(fh);
		JButton ok = new JButton(Messages.RESOURCES.getString("Button_OK_Label"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				widthMode = w.getSelectedIndex();
				heightMode = h.getSelectedIndex();
				// Spinner values come back as a Number, hence the cast before intValue.
				fixedWidth = ((Number)fw.getValue()).intValue();
				fixedHeight = ((Number)fh.getValue()).intValue();
				dispose();
			}
		});
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(AlignDialog.buttons(this, ok), BorderLayout.SOUTH);
		pack();
	}
}
