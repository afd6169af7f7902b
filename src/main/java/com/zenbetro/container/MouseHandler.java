package com.zenbetro.container;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * A mouse tool of a GraphicsManager. Events come in the coordinates of the active panel; a
 * handler returns true when the manager should go on with the event (e.g. show a popup).
 */
public interface MouseHandler {

	public boolean handlePressed(MouseEvent e);

	public boolean handleReleased(MouseEvent e);

	public boolean handleDragged(MouseEvent e);

	public boolean handleMoved(MouseEvent e);

	public boolean handleClicked(MouseEvent e);

	/** Called when the manager switches to another tool. */
	public boolean finish();

	/** Paints the tool's feedback over the active panel. */
	public void paint(Graphics g);
}
