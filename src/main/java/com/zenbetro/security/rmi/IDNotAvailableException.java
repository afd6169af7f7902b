package com.zenbetro.security.rmi;

import java.rmi.RemoteException;

/**
 * An exception to indicate that a client id used to access the server in a secure way
 * is not available on the server instance.
  */
public class IDNotAvailableException extends RemoteException
{
  /**
   * Constructs an <code>IDNotAvailableException</code> with no detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   */
  public IDNotAvailableException()
  {
    super();
  }

  /**
   * Constructs a <code>IDNotAvailableException</code> with the specified detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   *
   * @param msg the detail message.
   */
  public IDNotAvailableException(String msg)
  {
    // As a RemoteException subclass it can be thrown from any remote interface method without an
    // extra throws clause.
    super(msg);
  }

    /**
     * Constructs a <code>IDNotAvailableException</code> with the specified detail message
     * and a specified error.
     * A detail message is a <code>String</code> that describes this particular exception.
     *
     * @param msg the detail message.
     * @param error a nested error.
     */
    public IDNotAvailableException( String msg, Throwable error )
    {
        // error becomes the nested detail and cause. RemoteException.getMessage then appends the
        // nested exception's text to msg.
        super( msg, error );
    }
}
