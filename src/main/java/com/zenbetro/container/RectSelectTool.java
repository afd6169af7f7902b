package com.zenbetro.container;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * The default tool: a press on an object selects it (with Shift or Ctrl it is added), a press on
 * free space starts a rubber band that selects the objects it encloses on release. Moves and
 * clicks go to the object under the mouse, which keeps the hover while the mouse is over it.
 */
public class RectSelectTool implements MouseHandler {

	private GraphicsManager manager;
	private Point anchor;
	private Rectangle band;

	public RectSelectTool(GraphicsManager manager) {
		this.manager = manager;
	}

	public boolean handlePressed(MouseEvent e) {
		SelectionModel selection = manager.getSelection();
		BaseObject obj = manager.getObjectAt(e.getX(), e.getY());
		boolean add = (e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0;
		if (!add && (obj == null || !obj.isSelected()))
			selection.clearAndSelect(manager);
		if (obj != null) {
			selection.select(obj, manager);
			return true;
		}
		if (SwingUtilities.isLeftMouseButton(e)) {
			anchor = e.getPoint();
			band = new Rectangle(anchor);
		}
		return true;
	}

	public boolean handleDragged(MouseEvent e) {
		if (anchor == null)
			return true;
		band = new Rectangle(anchor);
		band.add(e.getPoint());
		return true;
	}

	public boolean handleReleased(MouseEvent e) {
		if (band != null && band.width > 2 && band.height > 2) {
			ContainerPanel panel = manager.getActivePanel();
			for (int i = 0; i < panel.getObjectCount(); i++) {
				BaseObject obj = panel.getObject(i);
				if (band.contains(obj.getBounds()))
					manager.getSelection().select(obj, manager);
			}
		}
		anchor = null;
		band = null;
		return true;
	}

	public boolean handleMoved(MouseEvent e) {
		BaseObject obj = manager.getObjectAt(e.getX(), e.getY());
		manager.setFocusedObject(obj);
		if (obj != null)
			obj.mouseMoved(e);
		return true;
	}

	/** The object under the mouse first sees where it is (the manager drops hovers on each press). */
	public boolean handleClicked(MouseEvent e) {
		BaseObject obj = manager.getObjectAt(e.getX(), e.getY());
		if (obj != null) {
			obj.mouseMoved(e);
			obj.mouseClicked(e);
		}
		return true;
	}

	public boolean finish() {
		anchor = null;
		band = null;
		return true;
	}

	public void paint(Graphics g) {
		if (band != null) {
			g.setColor(Color.gray);
			g.drawRect(band.x, band.y, band.width, band.height);
		}
	}
}
