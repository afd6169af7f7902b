/*
 * A JPanel dock: a title bar holding a label and an "x" button, above a content panel that uses
 * the layout given to the constructor. Pressing the button removes the dock from its parent and
 * then fires "X_PRESSED" on the title bar. DockManager.getDock later treats a dock with no parent
 * as closed. Side, size and location are only stored or handed to Swing; the frame never places
 * itself.
 */
package com.zenbetro.dock;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dock: a title bar with a close button over a content panel laid out by the given layout.
 */
public class DockFrame extends JPanel implements DockWindow {

	private JLabel title = new JLabel();
	private JPanel titleBar = new JPanel(new BorderLayout());
	private JPanel contentPanel;
	private Component content;
	private int side;
	private Object userObject;

	public DockFrame(LayoutManager layout) {
		super(new BorderLayout());
		contentPanel = new JPanel(layout);
		setBorder(BorderFactory.createEtchedBorder());
		JButton close = new JButton("x");
		close.setMargin(new java.awt.Insets(0, 4, 0, 4));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDock();
			}
		});
		titleBar.add(title, BorderLayout.CENTER);
		titleBar.add(close, BorderLayout.EAST);
		add(titleBar, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
	}

	/** Takes the dock off its view and tells the title bar's "X_PRESSED" listeners. */
	public void closeDock() {
		Container parent = getParent();
		if (parent != null) {
			parent.remove(this);
			((JComponent)parent).revalidate();
			parent.repaint();
		}
		// The old and new values differ, so the event fires on every press, even when the dock had
		// no parent to leave.
		titleBar.firePropertyChange("X_PRESSED", false, true);
	}

	public void setTitle(String s) {
		title.setText(s);
	}

	public void setContent(Component c) {
		// Only one content at a time: earlier children of the content panel are removed first.
		contentPanel.removeAll();
		content = c;
		contentPanel.add(c, BorderLayout.CENTER);
		contentPanel.revalidate();
	}

	public Component getContent() {
		return content;
	}

	public Container getContentPanel() {
		return contentPanel;
	}

	public void setDockSize(Dimension size) {
		setPreferredSize(size);
	}

	public void setDockLocation(Point location) {
		setLocation(location);
	}

	public void setDockSide(int side) {
		this.side = side;
	}

	public int getDockSide() {
		return side;
	}

	public JComponent getTitleBar() {
		return titleBar;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
}
