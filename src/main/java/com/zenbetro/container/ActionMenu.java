/*
 * Builds a button whose click shows a popup menu of the given actions, in array order, opening
 * just below the button at its left edge.
 */
package com.zenbetro.container;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A toolbar button that opens a popup menu of actions below itself.
 */
public class ActionMenu extends JButton {

	/**
	 * Filled once in the constructor and reused by every click.
	 */
	private JPopupMenu popup = new JPopupMenu();

	public ActionMenu(String text, String tooltip, Icon icon, AbstractAction[] actions) {
		super(text, icon);
		setToolTipText(tooltip);
		setFocusable(false);
		for (int i = 0; i < actions.length; i++)
			popup.add(actions[i]);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Point (0, height) is in the button's own coordinates, so the popup's top-left
				// sits on the button's bottom-left corner.
				popup.show(ActionMenu.this, 0, getHeight());
			}
		});
	}
}
