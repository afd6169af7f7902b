package com.zenbetro.dock;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * A titled window docked at one side of a view. Its title bar fires "X_PRESSED" when its close
 * button is pressed.
 */
public interface DockWindow {

	public void setTitle(String title);

	public void setContent(Component content);

	public Component getContent();

	/** The panel holding the content. */
	public Container getContentPanel();

	public void setDockSize(Dimension size);

	public void setDockLocation(Point location);

	/** 2 docks below the view, 3 left of it, any other side right of it. */
	public void setDockSide(int side);

	public int getDockSide();

	public JComponent getTitleBar();

	public void setUserObject(Object userObject);
}
