package com.zenbetro.security.ui;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zenbetro.security.login.UserIsDisabledException;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.workflow.manager.ui.hessian.TAW_Hessian_UI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.security.auth.login.LoginException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal login dialog. Over RMI it looks up the login server by name in the registry named in
 * /jndi.properties (or typed in the server field); over HTTP it logs in through a Hessian proxy
 * of the HTTP class at the typed URL. A login is accepted only when the permission check passes.
 * The dialog ends with OK (a logged-in server object), offline work, or cancel.
 */
public class LogDialog extends JDialog
{
	static final String RMI = "RMI", HTTP = "HTTP";

	private static final ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.LoginRes");

	private final Preferences prefs = Preferences.userRoot().node("TeamAtWork/Login");
	private final JTextField userField = new JTextField(16);
	private final JPasswordField passwordField = new JPasswordField(16);
	private final JComboBox connectionBox = new JComboBox();
	private final JTextField serverField = new JTextField(16);
	private final JLabel status = new JLabel(" ");

	private CheckInitial checkInitial;
	private boolean saveOnLog;
	private Class httpClass;
	private String lookupName;
	private long timeout;
	private boolean allowHTTP, allowRMI;

	private Object loggedServer;
	private String username;
	private boolean ok, workOffline;

	public LogDialog(Frame owner)
	{
		super(owner, res.getString("Login_Title"), true);
		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel(res.getString("Login_User")));
		fields.add(userField);
		fields.add(new JLabel(res.getString("Login_Password")));
		fields.add(passwordField);
		fields.add(new JLabel(res.getString("Login_Connection")));
		fields.add(connectionBox);
		fields.add(new JLabel(res.getString("Login_Server")));
		fields.add(serverField);
		fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
		status.setForeground(Color.red);
		status.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));

		JButton okButton = new JButton(res.getString("Login_OK"));
		JButton offlineButton = new JButton(res.getString("Login_Offline"));
		JButton cancelButton = new JButton(res.getString("Login_Cancel"));
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(offlineButton);
		buttons.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logIn();
			}
		});
		offlineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				workOffline = true;
				dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		connectionBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				serverField.setText(defaultServer());
			}
		});
		getRootPane().setDefaultButton(okButton);

		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(status, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public void setCheckInitialPermissions(CheckInitial checkInitial)
	{
		this.checkInitial = checkInitial;
	}

	/** Keeps the user name and servers typed at a successful login for the next time. */
	public void setSaveOnLog(boolean saveOnLog)
	{
		this.saveOnLog = saveOnLog;
	}

	/** The interface (a TAW_Hessian_UI) of the Hessian proxy made for an HTTP login. */
	public void setHttpClass(Class httpClass)
	{
		this.httpClass = httpClass;
	}

	public void setLookupName(String lookupName)
	{
		this.lookupName = lookupName;
	}

	/** The session lease asked for at login, in ms. */
	public void setTimeout(long timeout)
	{
		this.timeout = timeout;
	}

	public void setAllowHTTP(boolean allowHTTP)
	{
		this.allowHTTP = allowHTTP;
		fillConnections();
	}

	public void setAllowRMI(boolean allowRMI)
	{
		this.allowRMI = allowRMI;
		fillConnections();
	}

	private void fillConnections()
	{
		connectionBox.removeAllItems();
		if (allowRMI)
			connectionBox.addItem(RMI);
		if (allowHTTP)
			connectionBox.addItem(HTTP);
		String last = prefs.get("connection", RMI);
		if (HTTP.equals(last) && allowHTTP || RMI.equals(last) && allowRMI)
			connectionBox.setSelectedItem(last);
		userField.setText(prefs.get("user", ""));
		serverField.setText(defaultServer());
	}

	/** The server last logged in to over this connection, else the registry of /jndi.properties. */
	private String defaultServer()
	{
		Object connection = connectionBox.getSelectedItem();
		if (connection == null)
			return "";
		String jndiUrl = RMI.equals(connection) ? (String) jndiProperties().get(Context.PROVIDER_URL) : null;
		return prefs.get("server." + connection, jndiUrl == null ? "" : jndiUrl);
	}

	static Hashtable jndiProperties()
	{
		Properties props = new Properties();
		InputStream is = LogDialog.class.getResourceAsStream("/jndi.properties");
		try {
			if (is != null) {
				props.load(is);
				is.close();
			}
		} catch (Exception e) {
		}
		return props;
	}

	void logIn()
	{
		String user = userField.getText().trim();
		String password = new String(passwordField.getPassword());
		String server = serverField.getText().trim();
		Object connection = connectionBox.getSelectedItem();
		Object logged;
		try {
			if (HTTP.equals(connection)) {
				TAW_Hessian_UI http = (TAW_Hessian_UI) new HessianProxyFactory().create(httpClass, server);
				http.logIn(lookupName, user, password, timeout);
				logged = http;
			} else {
				Hashtable env = jndiProperties();
				if (server.length() > 0)
					env.put(Context.PROVIDER_URL, server);
				LoginServer loginServer = (LoginServer) new InitialContext(env).lookup(lookupName);
				logged = loginServer.login(user, password.toCharArray(), timeout);
			}
		} catch (UserIsDisabledException e) {
			status.setText(res.getString("Login_Disabled"));
			return;
		} catch (LoginException e) {
			status.setText(res.getString("Login_WrongPassword"));
			return;
		} catch (Exception e) {
			status.setText(res.getString("Login_NoServer"));
			return;
		}
		if (checkInitial != null && !checkInitial.checkInitialPermissions(logged)) {
			status.setText(res.getString("Login_Denied"));
			return;
		}
		if (saveOnLog) {
			prefs.put("user", user);
			prefs.put("connection", connection.toString());
			prefs.put("server." + connection, server);
		}
		loggedServer = logged;
		username = user;
		ok = true;
		dispose();
	}

	public String getUsername()
	{
		return username;
	}

	/** The logged-in server object: a TAWUI_RMI stub, or the Hessian proxy over HTTP. */
	public Object getLoggedServer()
	{
		return loggedServer;
	}

	public boolean isOK()
	{
		return ok;
	}

	/** The user chose to work without a server. */
	public boolean isWorkOffline()
	{
		return workOffline;
	}
}
