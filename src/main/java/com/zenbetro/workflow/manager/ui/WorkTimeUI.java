package com.zenbetro.workflow.manager.ui;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holidays and exceptions are keyed by year (Integer to Vector) in raw collections, so entries
 * need casting. saveWorkingDays takes all three sets in one call.
 */
public interface WorkTimeUI
{
	/**
	 * Get leisure (weekend) days
	 * @return vector with weekend days
	 * @throws RemoteException does not throw
	 */
	public Vector getLeisureDays() throws RemoteException, SecurityException;

	/**
	 * Get hollydays
	 * @return map with holydays by year (Map<Integer, Vector>)
	 * @throws RemoteException - does not throw
	 */
	public HashMap getHollydays() throws RemoteException, SecurityException;

	/**
	 * Get Exceptions
	 * @return map with exceptions by year (Map<Integer, Vector>)
	 * @throws RemoteException - does not throw
	 */
	public HashMap getExceptions() throws RemoteException, SecurityException;

	/**
	 * Save leisure, hollydays and exceptions
	 * @param leisureDays - leisure (weekend) days
	 * @param hollydays - holydays by year (Map<Integer, Vector>)
	 * @param exceptions - exceptions by year (Map<Integer, Vector>)
	 * @throws RemoteException - does not throw
	 */
	public void saveWorkingDays(Vector leisureDays, HashMap hollydays, HashMap exceptions) throws RemoteException, SecurityException;
}
