package com.zenbetro.f.ui.schedule;

import com.zenbetro.workflow.manager.ui.ClientUI;

import java.awt.Frame;
import java.io.IOException;

/**
 * Handles a client UI shown for a parent frame.
 * 
 */
public interface ClientUIHandler {
	/**
	 * Executes the UI logic for the given client UI.
	 * 
	 * @return the result of the UI logic.
	 */
	public Object execute(ClientUI clientUI, Frame parent) throws IOException;
}
