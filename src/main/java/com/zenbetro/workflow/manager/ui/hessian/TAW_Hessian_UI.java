package com.zenbetro.workflow.manager.ui.hessian;

import com.zenbetro.workflow.manager.ui.TAWUI_RMI;

import java.rmi.RemoteException;

/**
 * The server object over HTTP: a Hessian proxy of this interface stands for the login server and
 * the logged-in user's server object at once, so login and logout go through it too.
 */
public interface TAW_Hessian_UI extends TAWUI_RMI
{
	/** Logs the user in at the login server of this name, with a session lease of timeout ms. */
	public void logIn(String lookupName, String user, String password, long timeout) throws RemoteException;

	public void logOut(String lookupName, String user) throws RemoteException;
}
