package com.zenbetro.security.login;

import javax.security.auth.login.LoginException;

/**
 * Subclass of LoginException. LoginServer.login documents this type as the one thrown when a login
 * fails.
 */
public class LoginMalfunctionException extends LoginException
{
  /**
   * Constructs an <code>LoginMalfunctionException</code> with no detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   */
  public LoginMalfunctionException()
  {
    super();
  }

  /**
   * Constructs a <code>LoginMalfunctionException</code> with the specified detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   *
   * @param msg the detail message.
   */
  public LoginMalfunctionException(String msg)
  {
    super(msg);
  }
}
