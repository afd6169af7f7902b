package com.zenbetro.f.ui.schedule;

import com.zenbetro.workflow.manager.ui.ClientUI;

import java.awt.Frame;

/**
 * Launches a client UI for a parent frame.
 * 
 */
public interface ClientUIStarter {

	/**
	 * Method to call in order to launch the UI.
	 * 
	 * @param clientUI
	 *            the client UI to launch.
	 */
	public void launch(ClientUI clientUI, Frame parent);

}
