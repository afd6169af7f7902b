package com.zenbetro.dock;

/**
 * The window that holds the views and their docks.
 */
public interface DockHost {

	public java.awt.Component asComponent();
}
