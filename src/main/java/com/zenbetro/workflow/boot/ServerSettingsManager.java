package com.zenbetro.workflow.boot;

import java.util.Properties;

/**
 * Default values of the server.* settings, used by ServerSettings for keys not yet stored. The
 * ports, console flag and auth flag match the fallbacks ServerSettings itself uses; the backup
 * and demo values match midaren.Settings (weekly, ten saved copies, demo on).
 */
public class ServerSettingsManager
{
	private static final Properties defaults = new Properties();

	static
	{
		defaults.setProperty("server.conf.client.refresh.rate", "60000");
		defaults.setProperty("server.conf.email.enable", "false");
		defaults.setProperty("server.conf.email.server.host", "");
		defaults.setProperty("server.conf.email.server.port", "25");
		defaults.setProperty("server.conf.email.address", "");
		defaults.setProperty("server.conf.email.user", "");
		defaults.setProperty("server.conf.email.password", "");
		defaults.setProperty("server.conf.email.smtp.mustAuthenticate", "false");
		defaults.setProperty("server.rmi.port", "1099");
		defaults.setProperty("server.http.port", "8080");
		defaults.setProperty("server.https.port", "8443");
		defaults.setProperty("server.ui.showConsole", "true");
		// Calendar.DAY_OF_WEEK values of Monday to Friday.
		defaults.setProperty("server.workDays", "2,3,4,5,6");
		defaults.setProperty("server.workDir", "");
		defaults.setProperty("server.backup.dir", "");
		defaults.setProperty("server.backup.type", "1");
		defaults.setProperty("server.backup.count", "10");
		defaults.setProperty("server.backup.hour", "-1");
		defaults.setProperty("server.backup.weekDay", "-1");
		defaults.setProperty("server.backup.monthDay", "-1");
		defaults.setProperty("server.demoMode", "1");
	}

	/**
	 * An unknown key gives the empty string, since Properties takes no null value.
	 */
	public static String getDefaultPropertyValue(String key)
	{
		return defaults.getProperty(key, "");
	}
}
