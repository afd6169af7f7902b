/*
 * Registers three DockFrames with a DockManager built over a StaffTableView, shows them, and
 * inspects the BorderLayout of the manager's component. The test expects frames with side 3 to
 * share the WEST slot in the order they were shown and the frame with side 2 to sit in SOUTH.
 * Closing one frame must remove only its own name.
 */
package com.zenbetro.dock;

import static org.junit.Assert.*;

import com.zenbetro.workflow.gui.StaffTableView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import org.junit.Test;

/** Docks given the same side are shown together, and each closes alone. */
public class DockManagerTest {

	/**
	 * Each frame gets a JLabel as its content before its side is set.
	 */
	static DockFrame dock(int side) {
		DockFrame dock = new DockFrame(new BorderLayout());
		dock.setContent(new JLabel());
		dock.setDockSide(side);
		return dock;
	}

	@Test
	public void docksOfOneSideStandTogetherAndCloseOneByOne() {
		DockManager docks = new DockManager(new StaffTableView(), null);
		DockFrame browser = dock(3), pool = dock(3), tasks = dock(2);
		docks.putDock("browser", browser);
		docks.showDock(browser);
		docks.putDock("pool", pool);
		docks.showDock(pool);
		docks.putDock("tasks", tasks);
		docks.showDock(tasks);

		// The WEST slot holds a container with both side-3 frames in show order.
		Container west = (Container)((BorderLayout)docks.getComponent().getLayout()).getLayoutComponent(BorderLayout.WEST);
		assertArrayEquals(new Component[] { browser, pool }, west.getComponents());
		assertSame(tasks.getParent(), ((BorderLayout)docks.getComponent().getLayout()).getLayoutComponent(BorderLayout.SOUTH));

		// The close is called on the frame itself, and the manager must drop only that frame's
		// name.
		pool.closeDock();
		assertNull(docks.getDock("pool"));
		assertSame(browser, docks.getDock("browser"));
		assertSame(tasks, docks.getDock("tasks"));

		// shown again, the pool comes back below the browser
		docks.putDock("pool", pool);
		docks.showDock(pool);
		assertArrayEquals(new Component[] { browser, pool }, west.getComponents());
	}
}
