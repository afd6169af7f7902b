package com.zenbetro.dock;

import com.zenbetro.cad.ModelObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The docks around one view (ModelObject.getIcon): getComponent is the view with its shown docks
 * at their sides. Docks are kept by key while they are shown.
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
		if (dock != null && ((Component)dock).getParent() != panel) {
			docks.remove(key);
			dock = null;
		}
		return dock;
	}

	public DockWindow getWindow(String key) {
		return getDock(key);
	}

	/** Puts the dock at its side of the view, in place of a dock shown there before. */
	public void showDock(DockWindow dock) {
		String where = dock.getDockSide() == 2 ? BorderLayout.SOUTH
			: dock.getDockSide() == 3 ? BorderLayout.WEST : BorderLayout.EAST;
		Component old = ((BorderLayout)panel.getLayout()).getLayoutComponent(where);
		if (old != null)
			panel.remove(old);
		panel.add((Component)dock, where);
		panel.revalidate();
		panel.repaint();
	}

	/** Shows or hides the docks. */
	public void setActive(boolean active) {
		for (Iterator it = docks.values().iterator(); it.hasNext();)
			((Component)it.next()).setVisible(active);
	}
}
