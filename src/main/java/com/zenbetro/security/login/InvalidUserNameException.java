package com.zenbetro.security.login;

import javax.security.auth.login.LoginException;

/**
 * Subclass of LoginException, so it passes through LoginServer.login and its stub without being
 * wrapped as an unexpected exception.
 */
public class InvalidUserNameException extends LoginException
{
  /**
   * Constructs an <code>InvalidUserNameException</code> with no detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   */
  public InvalidUserNameException()
  {
    super();
  }

  /**
   * Constructs a <code>InvalidUserNameException</code> with the specified detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   *
   * @param msg the detail message.
   */
  public InvalidUserNameException(String msg)
  {
    super(msg);
  }
}
