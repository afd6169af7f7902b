package com.zenbetro.security.ui;

/**
 * The check LogDialog makes right after a login, before it accepts it.
 */
public interface CheckInitial
{
	/** True when the user of this logged-in server object may use the program. */
	public boolean checkInitialPermissions(Object server);
}
