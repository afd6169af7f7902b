package com.zenbetro.security.rmi;

import java.rmi.RemoteException;

/**
 * An exception to indicate that a {@link com.zenbetro.security.Session session}
 * that is used to access a security sensitive data on the server instance
 * does not exist anymore (i.e., already expired).
  */
public class SessionAlreadyExpiredException extends RemoteException
{
  /**
   * Constructs an <code>SessionAlreadyExpiredException</code> with no detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   */
  public SessionAlreadyExpiredException()
  {
    // Subclass of RemoteException, so remote methods may throw it without declaring it and callers
    // catching RemoteException receive it.
    super();
  }

  /**
   * Constructs a <code>SessionAlreadyExpiredException</code> with the specified detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   *
   *@param msg the detail message.
   */
  public SessionAlreadyExpiredException(String msg)
  {
    super(msg);
  }

    /**
     * Constructs a <code>SessionAlreadyExpiredException</code> with the specified detail message
     * and a specified error.
     * A detail message is a <code>String</code> that describes this particular exception.
     *
     *@param msg the detail message.
     * @param error a nested error.
     */
    public SessionAlreadyExpiredException( String msg, Throwable error )
    {
        // error is kept as the nested detail and cause. RemoteException.getMessage reports it
        // after msg.
        super( msg, error );
    }
}
