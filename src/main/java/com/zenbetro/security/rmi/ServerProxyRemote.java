package com.zenbetro.security.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.Permission;
import java.security.Principal;

/**
 * A remote authorization and login security server for sequentially invoking of all basic methods of authorization.
 */
public interface ServerProxyRemote extends Remote
{
  /**
   * Returns a user {@link com.zenbetro.security.Session session} Id.
    * @return a session Id.
    *
    * @exception SecurityException is thrown if the {@link com.zenbetro.security.Session session} was disabled.
   */
  public String getID() throws SecurityException, RemoteException;

  /**
   * Returns the principals associated with a user {@link com.zenbetro.security.Session session}.
    * @return an array of the principals associated with a user. The size of the array is determined by the number of principals associated with a user.
    *
    * @exception SecurityException is thrown if the {@link com.zenbetro.security.Session session} was disabled.
   */
  public Principal[] getPrincipals() throws SecurityException, RemoteException;

  /**
   * Tests if a permission is allowed.
    *
    * @param p a permissions.
    * @return <code>true</code> if the permission is allowed for the user (or all users) and <code>false</code> either.
   */
  public boolean isAllowed( Permission p ) throws RemoteException;

  /**
   * Tries to update an expiration period of the session proxy.
    */
  public void reget( long lifeTime ) throws RemoteException;

}
