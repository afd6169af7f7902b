/*
 * Serves as a scroll pane's view through Scrollable: the viewport sets the panel's width to its
 * own. Scrolling moves 16 pixels per unit and one viewport height per block. setScrollPane must be
 * called for the block and height rules to use the pane's viewport.
 */
package com.zenbetro.container;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/**
 * The rows of a table view: as wide as the scroll pane's view, as high as its rows.
 */
public class ScrollContentPanel extends JPanel implements Scrollable {

	private JScrollPane scrollPane;

	public ScrollContentPanel() {
		super(new GridBagLayout());
	}

	public void setScrollPane(JScrollPane pane) {
		scrollPane = pane;
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
		return 16;
	}

	public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
		return scrollPane != null ? scrollPane.getViewport().getHeight() : visible.height;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		// The panel stretches to fill the viewport only while the rows are shorter than it, e.g.
		// 300 pixels of rows in a 500-high viewport; with no pane set it keeps its preferred
		// height.
		return scrollPane != null && getPreferredSize().height < scrollPane.getViewport().getHeight();
	}
}
