package com.zenbetro.mvc.swing.tree1;

import com.zenbetro.params.ParamsList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A modal dialog that offers a list of names to pick one from. OK, or a double click on a name,
 * closes it with isOK() true; Cancel or closing the window leaves isOK() false.
 */
public class SPopupDlg extends JDialog {
	private JList list = new JList();
	private boolean ok;

	public SPopupDlg(JFrame frame, String title) {
		super(frame, title, true);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2 && list.getSelectedIndex() >= 0)
					close(true);
			}
		});
		JButton okButton = new JButton(ParamsList.res.getString("Button_OK_Label"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { close(true); }
		});
		JButton cancelButton = new JButton(ParamsList.res.getString("Button_Cancel_Label"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { close(false); }
		});
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Shows the names, the first one selected. */
	public void initNameList(Vector names) {
		list.setListData(names);
		if(names.size() > 0)
			list.setSelectedIndex(0);
		pack();
	}

	private void close(boolean ok) {
		this.ok = ok;
		dispose();
	}

	public boolean isOK() { return ok; }

	public int getSelectedIndex() { return list.getSelectedIndex(); }
}
