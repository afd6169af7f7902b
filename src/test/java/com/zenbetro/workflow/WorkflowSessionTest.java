/*
 * Runs WorkflowSession against a TaskServer started for each test on a free loopback port, with
 * the JNDI provider URL set to that server. Logins are checked directly through the login server,
 * and also through LogDialog. In the dialog case a background thread calls login() while
 * answerLogin finds the dialog and fills it in on the event thread. The RMI server preference is
 * read when the test object is built and written back or removed after each test.
 */
package com.zenbetro.workflow;

import static org.junit.Assert.*;

import com.zenbetro.client.TaskSession;
import com.zenbetro.projects.ui.subworkflow.SubWorkflowDialog;
import com.zenbetro.projects.ui.subworkflow.SubWorkflowPanel;
import com.zenbetro.security.ui.LogDialog;
import com.zenbetro.workflow.baseobjects.BaseObjectType;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import taskserver.TaskServer;

/** The designer's session against the stand-in server, on a free loopback port. */
public class WorkflowSessionTest {

    private TaskServer server;
    private String url;
    // the dialog keeps the server of a login: the user's own stays
    private final Preferences loginPrefs = Preferences.userRoot().node("TeamAtWork/Login");
    private final String savedServer = loginPrefs.get("server.RMI", null);

    @Before
    public void startServer() throws Exception {
        int port;
        // Port 0 makes the system pick a free port; the probe socket closes on leaving the try
        // block, so the server can bind that port.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        server = TaskServer.start(port);
        url = "rmi://localhost:" + port;
        // JNDI lookups read this property to find the RMI registry; it is cleared after the test.
        System.setProperty("java.naming.provider.url", url);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("java.naming.provider.url");
        // Restores the user's own value, or removes the key if there was none before.
        if (savedServer == null)
            loginPrefs.remove("server.RMI");
        else
            loginPrefs.put("server.RMI", savedServer);
    }

    @Test(timeout = 20000)
    public void admitsOnlyUsersWhoMayLoadWorkflowsAndTheOrganization() throws Exception {
        WorkflowSession ws = WorkflowSession.getInstance();
        // Against the same server, anna's session passes the initial permission check and bob's
        // does not.
        assertTrue(ws.checkInitialPermissions(ws.getLoginServer().login("anna", "anna".toCharArray(), 60000)));
        assertFalse(ws.checkInitialPermissions(ws.getLoginServer().login("bob", "bob".toCharArray(), 60000)));
    }

    private static void collect(Container c, Class type, List found) {
        // Depth-first: a container counts before its contents, so matches come in component order.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(child);
            if (child instanceof Container)
                collect((Container) child, type, found);
        }
    }

    /** Types into the showing login dialog and presses the button of this label. */
    private void answerLogin(final String password, final String button) throws Exception {
        LogDialog dialog = null;
        // Polls every 100 ms until a LogDialog is showing; the test timeout ends the loop if one
        // never appears.
        while (dialog == null) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof LogDialog && w.isShowing())
                    dialog = (LogDialog) w;
        }
        final LogDialog d = dialog;
        // The fields are filled and the button clicked on the event thread, and invokeAndWait
        // returns only after that has finished.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List fields = new Vector(), buttons = new Vector();
                // The first three text fields, in component order, are taken to be user, password
                // and server URL.
                collect(d.getContentPane(), JTextField.class, fields);
                collect(d.getContentPane(), JButton.class, buttons);
                ((JTextField) fields.get(0)).setText("anna");
                ((JTextField) fields.get(1)).setText(password);
                ((JTextField) fields.get(2)).setText(url);
                // Every button whose text equals the label gets clicked.
                for (Object b : buttons)
                    if (((JButton) b).getText().equals(button))
                        ((JButton) b).doClick();
            }
        });
    }

    @Test(timeout = 30000)
    public void logsInThroughTheDialogAndRegistersTheTransitionResourceType() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final WorkflowSession ws = WorkflowSession.getInstance();
        final boolean[] result = new boolean[1];
        // login() blocks while the dialog is open, so it runs on its own thread, and result
        // carries its return value back.
        Thread login = new Thread() {
            public void run() {
                result[0] = ws.login();
            }
        };
        login.start();
        // The wrong password is answered first, and the dialog is expected to show again for the
        // second try.
        answerLogin("wrong", "Log in");
        answerLogin("anna", "Log in");
        login.join();
        assertTrue(result[0]);
        assertEquals("anna", ws.getUsername());
        assertEquals(2, ws.fetchWorkflows().size());

        ObjectTypesHolder types = ObjectTypesHolder.getInstance();
        types.loadObjectTypes();
        // An unknown name and type pair reads as 0. After the new BaseObjectType is saved, it has
        // a non-zero id and its name is listed for Link.WFTransition.
        assertEquals(0, types.getObjectTypeID("resourceType", "Link.WFTransition"));
        BaseObjectType type = new BaseObjectType();
        type.setName("resourceType");
        type.setObjectType("Link.WFTransition");
        Vector<BaseObjectType> added = new Vector<BaseObjectType>();
        added.add(type);
        types.saveObjectTypes(added);
        assertTrue(types.getObjectTypeID("resourceType", "Link.WFTransition") != 0);
        assertEquals("resourceType", types.getObjectTypeIDNames("Link.WFTransition").values().iterator().next());
        assertTrue(ws.getLogoPath().length() > 0);

        login = new Thread() {
            public void run() {
                result[0] = ws.login();
            }
        };
        login.start();
        // Choosing Work offline makes login return false, sets offline mode and leaves no client
        // UI.
        answerLogin("anna", "Work offline");
        login.join();
        assertFalse(result[0]);
        assertTrue(ws.isWorkOffLine());
        assertNull(ws.getClientUI());
    }

    /** Start workflow project's panel on the seeded workflow 1: its project's first task is in anna's task list. */
    @Test(timeout = 30000)
    public void startsAProjectOfTheStoredWorkflow() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final WorkflowSession ws = WorkflowSession.getInstance();
        Thread login = new Thread() {
            public void run() {
                ws.login();
            }
        };
        login.start();
        answerLogin("anna", "Log in");
        login.join();
        final SubWorkflowPanel panel = new SubWorkflowPanel(new SubWorkflowDialog(null, "", true), "Order handling", 1, null);
        // ready must be true before the panel's widgets are used.
        assertTrue(panel.ready);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List fields = new Vector(), buttons = new Vector();
                collect(panel, JTextField.class, fields);
                collect(panel, JButton.class, buttons);
                ((JTextField) fields.get(0)).setText("Order 2002");
                ((JButton) buttons.get(0)).doClick();
            }
        });
        // A separate TaskSession logs in as anna; the key "102:1" and loadTask(1, 102) both refer
        // to the new project's first task.
        TaskSession ts = new TaskSession();
        assertTrue(ts.tryLogin("anna", "anna"));
        assertTrue(ts.toKeys(ts.loadWorkTasks()).contains("102:1"));
        assertEquals("Order 2002", ts.loadTask(1, 102).getProjectName());
    }
}
