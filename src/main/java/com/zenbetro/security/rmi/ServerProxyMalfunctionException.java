package com.zenbetro.security.rmi;

import java.rmi.RemoteException;

/**
 * Subclass of RemoteException, so every remote method may throw it and callers catching
 * RemoteException also receive it.
 */
public class ServerProxyMalfunctionException extends RemoteException
{
  /**
   * Constructs an <code>ServerProxyMalfunctionException</code> with no detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   */
  public ServerProxyMalfunctionException()
  {
    super();
  }

  /**
   * Constructs a <code>ServerProxyMalfunctionException</code> with the specified detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   *
   * @param msg the detail message.
   */
  public ServerProxyMalfunctionException(String msg)
  {
    super(msg);
  }

    /**
     * Constructs a <code>ServerProxyMalfunctionException</code> with the specified detail message
     * and a specified error.
     * A detail message is a <code>String</code> that describes this particular exception.
     *
     * @param msg the detail message.
     * @param error a nested error.
     */
    public ServerProxyMalfunctionException( String msg, Throwable error )
    {
        // error is kept as the nested detail and cause, and RemoteException.getMessage appends its
        // text to msg.
        super( msg, error );
    }
}
