package com.zenbetro.dock;

import com.zenbetro.cad.ModelObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The docks around one view (ModelObject.getDockManager): getComponent is the view with its shown
 * docks at their sides. Docks are kept by key while they are shown.
 */
public class DockManager {

	private JPanel panel = new JPanel(new BorderLayout());
	private Map docks = new HashMap();

	public DockManager(ModelObject view, DockHost host) {
		panel.add((Component)view, BorderLayout.CENTER);
	}

	/** The view with its docks. */
	public JComponent getComponent() {
		return panel;
	}

	public void putDock(String key, DockWindow dock) {
		docks.put(key, dock);
	}

	/** The dock kept under the key, or null when there is none or it was closed. */
	public DockWindow getDock(String key) {
		DockWindow dock = (DockWindow)docks.get(key);
		if (dock != null && ((Component)dock).getParent() == null) {
			docks.remove(key);
			dock = null;
		}
		return dock;
	}

	public DockWindow getWindow(String key) {
		return getDock(key);
	}

	/**
	 * Puts the dock at its side of the view, after the docks shown there: one above the other at
	 * the left and right, side by side below.
	 */
	public void showDock(DockWindow dock) {
		String where = dock.getDockSide() == 2 ? BorderLayout.SOUTH
			: dock.getDockSide() == 3 ? BorderLayout.WEST : BorderLayout.EAST;
		Container side = (Container)((BorderLayout)panel.getLayout()).getLayoutComponent(where);
		if (side == null) {
			side = where == BorderLayout.SOUTH ? Box.createHorizontalBox() : Box.createVerticalBox();
			panel.add(side, where);
		}
		side.add((Component)dock);
		panel.revalidate();
		panel.repaint();
	}

	/** Shows or hides the docks. */
	public void setActive(boolean active) {
		for (Iterator it = docks.values().iterator(); it.hasNext();)
			((Component)it.next()).setVisible(active);
	}
}
