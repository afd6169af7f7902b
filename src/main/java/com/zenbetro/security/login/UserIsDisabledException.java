package com.zenbetro.security.login;

import javax.security.auth.login.LoginException;

/**
 * Subclass of LoginException, so it crosses the remote login call unchanged and callers catching
 * LoginException receive it.
 */
public class UserIsDisabledException extends LoginException
{
  /**
   * Constructs a <code>UserIsDisabledException</code> with no detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   */
  public UserIsDisabledException()
  {
    super();
  }

  /**
   * Constructs a <code>UserIsDisabledException</code> with the specified detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   *
   * @param msg the detail message.
   */
  public UserIsDisabledException(String msg)
  {
    super(msg);
  }
}
