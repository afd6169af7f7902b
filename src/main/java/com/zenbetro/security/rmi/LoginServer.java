package com.zenbetro.security.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.security.auth.login.LoginException;

/**
 * A remote authorization and login security server for sequentially invoking of all basic methods of authorization.
 */
public interface LoginServer extends Remote
{
  /**
   * Authenticates a user and creates a remote object to communicate
    * with a server (client proxy).
   *
   * @param userName 	a user name.
   * @param userPassword 	a user's password.
   * @param sessionLifetime a session lifetime.
   * @return a remote object to communicate with a server or <code>null</code>, if failed.
   * @exception com.zenbetro.security.login.LoginMalfunctionException thrown if failed to login.
   */
  public Object login( String userName, char[] userPassword, long sessionLifetime )
            throws  LoginException, RemoteException;


  /**
   * Invalidates the <i>clientSession</i>.
   * If the session already invalidated -- does nothing.
    * @param clientSessionId a session Id.
    * If it is unknown or already invalidated -- does nothing.
   * @exception LoginException thrown if failed to logout.
   */
  public void logout( String clientSessionId )
            throws  LoginException, RemoteException;

}
