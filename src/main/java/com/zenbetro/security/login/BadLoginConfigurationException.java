package com.zenbetro.security.login;

import javax.security.auth.login.LoginException;

/**
 * Subclass of LoginException, so callers of LoginServer.login catch it through that declared type
 * and the stub rethrows it unchanged.
 */
public class BadLoginConfigurationException extends LoginException
{
  /**
   * Constructs a <code>BadLoginConfigurationException</code> with no detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   */
  public BadLoginConfigurationException()
  {
    super();
  }

  /**
   * Constructs a <code>BadLoginConfigurationException</code> with the specified detail message.
    * A detail message is a <code>String</code> that describes this particular exception.
   *
   * @param msg the detail message.
   */
  public BadLoginConfigurationException(String msg)
  {
    super(msg);
  }
}
