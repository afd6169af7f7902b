package com.zenbetro.workflow.gui;

import com.zenbetro.workflow.designer.DesignerFactory;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog to pick a name from a list or type a new one (load and save dialogs of workflows).
 * Picking a name puts it into the text field; a double click picks and confirms. A right click
 * selects the name under the mouse and shows the added popup items.
 */
public class NameListDialog extends JDialog
{
	private final JList list = new JList();
	private final JTextField text = new JTextField(24);
	private final JPopupMenu popup = new JPopupMenu();
	private boolean ok;

	/** The label, where one is given, stands above the list. */
	public NameListDialog(Frame owner, String title, String label)
	{
		super(owner, title, true);
		ResourceBundle rb = DesignerFactory.messages;
		if (label != null)
			getContentPane().add(new JLabel(label), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.add(text, BorderLayout.NORTH);
		JPanel buttons = new JPanel();
		JButton okButton = new JButton(rb.getString("Button_OK_Label"));
		JButton cancelButton = new JButton(rb.getString("Button_Cancel_Label"));
		buttons.add(okButton);
		buttons.add(cancelButton);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(true);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false);
			}
		});
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (list.getSelectedValue() != null)
					text.setText(list.getSelectedValue().toString());
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0)
					close(true);
			}

			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
		setSize(320, 360);
	}

	private void showPopup(MouseEvent e)
	{
		int i = list.locationToIndex(e.getPoint());
		if (!e.isPopupTrigger() || popup.getComponentCount() == 0 || i < 0)
			return;
		list.setSelectedIndex(i);
		popup.show(list, e.getX(), e.getY());
	}

	private void close(boolean ok)
	{
		this.ok = ok;
		setVisible(false);
	}

	/** Each show starts as cancelled until OK is chosen. */
	public void show()
	{
		ok = false;
		super.show();
	}

	public void initNameList(Collection names)
	{
		list.setListData(new Vector(names));
	}

	public void addPopupMenuItem(JMenuItem item)
	{
		popup.add(item);
	}

	public int getSelectedIndex()
	{
		return list.getSelectedIndex();
	}

	public void initUserText(String userText)
	{
		text.setText(userText);
	}

	public String getUserText()
	{
		return text.getText().trim();
	}

	public boolean isOK()
	{
		return ok;
	}
}
