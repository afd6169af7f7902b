/*
 * Keeps server configuration as String key/value pairs in one Properties object, with typed
 * getters and setters that convert to and from text. Every read goes through getStringSetting,
 * which fills an absent key from ServerSettingsManager and writes it back, so even getters change
 * the stored map. The port, console and SMTP-authentication accessors wrap the typed calls with
 * fixed keys and fallback values, and mustRestart compares two instances by their ports.
 */
package com.zenbetro.workflow.baseobjects;

import com.zenbetro.workflow.boot.ServerSettingsManager;

import java.io.Serializable;
import java.rmi.registry.Registry;
import java.util.Properties;

public class ServerSettings implements Serializable {

	public static final String CLIENT_REFRESH_RATE = "server.conf.client.refresh.rate";
	public static final String MAIL_ENABLED = "server.conf.email.enable";
	public static final String MAIL_SMTP_HOST = "server.conf.email.server.host";
	public static final String MAIL_SMTP_PORT = "server.conf.email.server.port";
	public static final String MAIL_SYSTEM_FROM_EMAIL = "server.conf.email.address";
	public static final String MAIL_SMTP_EMAIL_ACCOUNT = "server.conf.email.user";
	public static final String MAIL_SMTP_PASSWORD = "server.conf.email.password";
	public static final String MAIL_SMTP_AUTH_REQUIRED = "server.conf.email.smtp.mustAuthenticate";
	public static final String SERVER_RMI_PORT = "server.rmi.port";
	public static final String SERVER_HTTP_PORT = "server.http.port";
	public static final String SERVER_HTTPS_PORT = "server.https.port";
	public static final String SERVER_SHOW_CONSOLE = "server.ui.showConsole";
	public static final String SERVER_WORKDAYS = "server.workDays";
	public static final String SERVER_WORK_DIR = "server.workDir";
	
	public static final String SERVER_BACKUP_DIR = "server.backup.dir";
	public static final String SERVER_BACKUP_TYPE = "server.backup.type";
	public static final String SERVER_BACKUP_COUNT = "server.backup.count";
	public static final String SERVER_BACKUP_HOUR = "server.backup.hour";
	public static final String SERVER_BACKUP_WEEKDAY = "server.backup.weekDay";
	public static final String SERVER_BACKUP_MONTHDAY = "server.backup.monthDay";
	public static final String SERVER_DEMO_MODE = "server.demoMode";
	    
	public static final int DAILY = 0;
	public static final int WEEKLY = 1;
	public static final int MONTHLY = 2;
	    
	public static final int DEMO = 1;
	public static final int REAL = 0;
	
	
	/**
	 * Every key and value is a String; the typed setters store text and the typed getters parse it
	 * on each read.
	 */
	private Properties settings = new Properties();

	public Properties getSettings() {
		return settings;
	}

	/**
	 * Replaces the whole map, so defaults stored earlier by getStringSetting go with it; a null
	 * argument makes every later get or set throw NullPointerException.
	 */
	public void setSettings(Properties settings) {
		this.settings = settings;
	}

	/**
	 * A missing key takes the value from ServerSettingsManager and stores it, so later reads and
	 * getSettings() see it. Properties rejects a null value, so such a key needs a default there.
	 */
	public String getStringSetting(String key)
	{
		String value = settings.getProperty(key);
		if (value==null)
		{
			value = ServerSettingsManager.getDefaultPropertyValue(key);
			settings.setProperty(key, value);
		}
		return value;
	}

	/**
	 * defaultValue applies only when the stored or manager default string fails to parse. A
	 * missing key uses the manager default first. Integer.parseInt(null) also ends here.
	 */
	public int getIntSetting(String key, int defaultValue)
	{
		String value = getStringSetting(key);

		try
		{
			// parseInt does not trim, so a stored " 8080" or "80a" throws and yields defaultValue.
			return Integer.parseInt(value);
		}
		catch(NumberFormatException ex)
		{
			return defaultValue;
		}
	}

	public double getDoubleSetting(String key, double defaultValue)
	{
		String value = getStringSetting(key);

		try
		{
			// Unlike parseInt, parseDouble trims surrounding whitespace, so " 2.5 " gives 2.5,
			// while "2,5" falls to defaultValue.
			return Double.parseDouble(value);
		}
		catch(NumberFormatException ex)
		{
			return defaultValue;
		}
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any case. Any other string gives false.
	 */
	public boolean getBooleanSetting(String key, boolean defaultValue)
	{
		String value = getStringSetting(key);

		try
		{
			return Boolean.valueOf(value).booleanValue();
		}
		catch(NumberFormatException ex)
		{
			return defaultValue;
		}
	}

	public void setStringSetting(String key, String value)
	{
		settings.setProperty(key, value);
	}

	public void setIntSetting(String key, int value)
	{
		// Writes decimal text, e.g. 8080 becomes "8080", which getIntSetting parses back
		// unchanged.
		settings.setProperty(key, String.valueOf(value));
	}

	public void setDoubleSetting(String key, double value)
	{
		// A whole number is stored with a fraction, e.g. 2 becomes "2.0", which getIntSetting on
		// the same key cannot parse and so answers with its default.
		settings.setProperty(key, String.valueOf(value));
	}

	public void setBooleanSetting(String key, boolean value)
	{
		settings.setProperty(key, String.valueOf(value));
	}

	/**
	 * Prints only the values, without their keys.
	 */
	public void dump()
	{
		System.out.println("-----  Server Settings -----" + settings.values());
	}
	
	public int getHttp_port() 
	{
		// 8080 is returned only when the stored or manager value fails to parse as an int.
		return getIntSetting(SERVER_HTTP_PORT, 8080);
	}
	public void setHttp_port(int http_port) 
	{
		setIntSetting(SERVER_HTTP_PORT, http_port);
	}
	public int getHttps_port() 
	{
		return getIntSetting(SERVER_HTTPS_PORT, 8443);
	}
	public void setHttps_port(int https_port) 
	{
		setIntSetting(SERVER_HTTPS_PORT, https_port);
	}
	public int getRmi_port() 
	{
		// Registry.REGISTRY_PORT is 1099, the standard RMI registry port.
		return getIntSetting(SERVER_RMI_PORT, Registry.REGISTRY_PORT);
	}
	public void setRmi_port(int rmi_port) 
	{
		setIntSetting(SERVER_RMI_PORT, rmi_port);
	}
	public boolean isShow_console() 
	{
		return getBooleanSetting(SERVER_SHOW_CONSOLE, true);
	}
	public void setShow_console(boolean show_console) 
	{
		setBooleanSetting(SERVER_SHOW_CONSOLE, show_console);
	}
	
	public boolean isSmtpServerRequiresAuthentication() 
	{
		return getBooleanSetting(MAIL_SMTP_AUTH_REQUIRED, false);
	}

	public void setSmtpServerRequiresAuthentication(boolean smtpServerRequiresAuthentication) 
	{
		setBooleanSetting(MAIL_SMTP_AUTH_REQUIRED, smtpServerRequiresAuthentication);
	}

	/**
	 * Only the RMI, HTTP and HTTPS ports are compared, using effective values. Each getter may
	 * store a manager default into this object or into otherSett.
	 */
	public boolean mustRestart(ServerSettings otherSett)
	{
		// The checks short-circuit, so once one port differs the later getters are not called and
		// their defaults are not stored into either object.
		if (getRmi_port() != otherSett.getRmi_port())
			return true;
			
		if (getHttp_port() != otherSett.getHttp_port())
			return true;
				
		if (getHttps_port() != otherSett.getHttps_port())
			return true;
					
		return false;
	}
	
}
