/*
 * Lays a transparent two-row grid out with a bold title above a company-and-user line, both
 * right-aligned, and turns each mouse click anywhere on the panel into an ACTION_PERFORMED event
 * with command "logo" for the registered listeners.
 */
package com.zenbetro.interfaces;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * The logo of the main window: the program's title over the company and the user. A click on it
 * is told to its action listeners.
 */
public class JLogoPanel extends JPanel {

	private EventListenerList listeners = new EventListenerList();

	public JLogoPanel(String company, String user, String title) {
		super(new GridLayout(2, 1));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		// A null title shows as empty text.
		JLabel t = new JLabel(title == null ? "" : title, JLabel.RIGHT);
		t.setFont(t.getFont().deriveFont(Font.BOLD));
		add(t);
		// A null company or user is left out; the user follows two spaces.
		JLabel who = new JLabel((company == null ? "" : company) + (user == null ? "" : "  " + user), JLabel.RIGHT);
		who.setFont(who.getFont().deriveFont(Font.PLAIN, who.getFont().getSize2D() - 1));
		add(who);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Listeners are read at each click, so ones added later hear later clicks.
				ActionEvent ae = new ActionEvent(JLogoPanel.this, ActionEvent.ACTION_PERFORMED, "logo");
				ActionListener[] ls = listeners.getListeners(ActionListener.class);
				for (int i = 0; i < ls.length; i++)
					ls[i].actionPerformed(ae);
			}
		});
	}

	public void addActionListener(ActionListener l) {
		listeners.add(ActionListener.class, l);
	}
}
