package com.zenbetro.workflow.manager.ui;

import java.rmi.RemoteException;

/**
 * The logged-in user's view of the server, as the desktop and task clients hold it.
 */
public interface ClientUI extends ClientInterface, WorkTimeUI
{
	/** Renews the session lease for lifeTime milliseconds. */
	public void reget(long lifeTime) throws RemoteException;

	public String getCompanyName() throws RemoteException;

	public String getEmployeeName() throws RemoteException;

	/** The session id. */
	public String getID() throws RemoteException;

	/** True only when the employee with this id holds every one of the named permissions. */
	public boolean isAllowed(String employeeID, String[] permissions) throws RemoteException;
}
