package com.zenbetro.workflow.manager;

import com.zenbetro.security.rmi.ServerProxyRemote;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

/**
 * provide administrator interface to manipulate
 */

public interface AdmUI extends ServerProxyRemote, BaseUI {
    /**
     * adds new employee
     * @param userId
     * @param name
     * @param passwd
     * @param roleNames
     * @throws SecurityException
     * @throws RemoteException
     */
    public void addNewUser(String userId, String name, char[] passwd, String[] roleNames) throws SecurityException, RemoteException;

    /**
     * removes employee
     * @param userId
     * @throws SecurityException
     * @throws RemoteException
     */
    public void removeUser(String userId) throws SecurityException, RemoteException;

    /**
     * changes employee parameters
     * @param userId
     * @param fullName
     * @param passwd
     * @param roleNames
     * @param isExternal
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public boolean updateUser(String userId, String fullName, char[] passwd, String[] roleNames, boolean isExternal)
            throws SecurityException, RemoteException;

    /**
     * changes employee parameters without password change
     * @param userId
     * @param fullName
     * @param roleNames
     * @param isExternal
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public boolean updateUser(String userId, String fullName, String[] roleNames, boolean isExternal)
            throws SecurityException, RemoteException;

    /**
     * gets the user access rights
     * @param userId
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public String[] getRoles(String userId) throws SecurityException, RemoteException;

    /**
     * gets the whole employees list
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public Vector getAllUsers() throws SecurityException, RemoteException;

    /**
     * get the whole workflows list
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap getAllWFs() throws SecurityException, RemoteException;

    /**
     * get the workflows user can start
     * @param userId
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap getUserStartWFs(String userId) throws SecurityException, RemoteException;

    /**
     * get the workflows user can stop
     * @param userId
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap getUserStopWFs(String userId) throws SecurityException, RemoteException;

    /**
     * assigns the rights for user to start workflow with specified ids
     * and to stop workflow with specified ids
     * @param userId
     * @param wfStartIds
     * @param wfStopIds
     * @throws SecurityException
     * @throws RemoteException
     */
    public void storeUserWFPermissions(String userId, Integer[] wfStartIds, Integer[] wfStopIds)
            throws SecurityException, RemoteException;

    /**
     * gets employee category - local or outsource
     * @param userId
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public boolean isExternal(String userId) throws SecurityException, RemoteException;

    /**
     * gets the max number of allowed employees
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public int getNumberOfAllowedUsers() throws SecurityException, RemoteException;

    /**
     * stops the server
     * @throws SecurityException
     * @throws RemoteException
     */
    public void stopServer() throws SecurityException, RemoteException;
}
