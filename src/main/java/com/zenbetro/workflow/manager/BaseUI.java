package com.zenbetro.workflow.manager;

import java.rmi.RemoteException;

/**
 * provides the base interface to get the company and employee names
 */

public interface BaseUI {
    /**
     * Returns company name
     * @throws SecurityException, thrown if any security violation occures
     * @throws RemoteException, thrown any server side error occures
     */
    public String getCompanyName() throws SecurityException, RemoteException;
    /**
     * Returns employee name of the current employee
     * @throws SecurityException, thrown if any security violation occures
     * @throws RemoteException, thrown any server side error occures
     */
    public String getEmployeeName() throws SecurityException, RemoteException;
}
