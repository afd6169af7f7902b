package com.zenbetro.workflow.gui;

import static org.junit.Assert.*;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.NameId;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.workflow.WFFactory;
import com.zenbetro.workflow.WorkflowSession;
import com.zenbetro.workflow.designer.DesignerFactory;
import com.zenbetro.workflow.manager.ui.ClientProxy;
import com.zenbetro.workflow.manager.ui.TAWUI_RMI;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import taskserver.TaskServer;

/** The workflow view saving to and loading from the stand-in server, logged in as anna. */
public class WorkflowOnServerTest {

	/**
	 * Static so one view is built once and reused; logIn clears it with initContainer before each
	 * test.
	 */
	static WorkflowDataModel view;

	static {
		// Constructing WorkflowViewsTest runs its static block, which registers
		// WorkflowGraphFactory, used by the document below.
		new WorkflowViewsTest(); // registers the workflow factories
		// a document of its own keeps other tests' views off its controller
		CadEnvironment env = CadEnvironment.getInstance();
		env.register("ServerWorkflowModel", new WFFactory("ServerWorkflowModel"));
		env.register("ServerWorkflow", "ServerWorkflowModel", "WorkflowGraphFactory");
	}

	TaskServer server;
	WorkflowSession session = WorkflowSession.getInstance();

	/**
	 * Writes a private field of the WorkflowSession singleton by name; the tests use it for
	 * clientUI and workOffLine.
	 */
	static void setSession(String field, Object value) throws Exception {
		Field f = WorkflowSession.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(WorkflowSession.getInstance(), value);
	}

	/** The stand-in on a free port, with the designer's session logged in there as anna. */
	static TaskServer logInAsAnna() throws Exception {
		int port;
		// Binds port 0 on loopback to learn a free port, then closes the socket so the server can
		// start there.
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		TaskServer server = TaskServer.start(port);
		// The server's RMI registry listens on the same port and holds the login object under
		// "CadLogin".
		LoginServer login = (LoginServer)LocateRegistry.getRegistry("localhost", port).lookup("CadLogin");
		// The password is the user name; the returned interface is wrapped in a ClientProxy and
		// set as the session's client.
		setSession("clientUI", new ClientProxy((TAWUI_RMI)login.login("anna", "anna".toCharArray(), 60000)));
		// Turns off offline mode, so save and open go to the server.
		setSession("workOffLine", Boolean.FALSE);
		return server;
	}

	@Before
	public void logIn() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		server = logInAsAnna();
		if (view == null)
			view = new WorkflowDataModel("ServerWorkflow");
		view.initContainer();
		// Gives the canvas a size so the mouse coordinates used by the tests fall inside it.
		view.getActivePanel().setSize(800, 600);
	}

	@After
	public void logOut() throws Exception {
		// When logIn was skipped for lack of a display, no server was started and there is nothing
		// to undo.
		if (server == null)
			return;
		setSession("clientUI", null);
		server.stop();
	}

	/** Answers the next name list dialog: types the name, then presses the button. */
	static void answer(final String name, final String button) {
		// The thread polls every 50 ms until a NameListDialog is showing, then types the name and
		// clicks the button on the event thread; it is started before the save or open call that
		// shows the dialog.
		new Thread() {
			public void run() {
				try {
					NameListDialog dialog = null;
					while (dialog == null) {
						Thread.sleep(50);
						for (Window w : Window.getWindows())
							if (w instanceof NameListDialog && w.isShowing())
								dialog = (NameListDialog)w;
					}
					final NameListDialog d = dialog;
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							d.initUserText(name);
							// The button is found by its label text, read from the designer's
							// messages under the given key.
							press(d, DesignerFactory.messages.getString(button));
						}
					});
				} catch (Exception e) {
					// The failure ends only this helper thread; the test's timeout stops it if the
					// dialog is never answered.
					throw new RuntimeException(e);
				}
			}
		}.start();
	}

	/**
	 * Searches the component tree depth-first and clicks every button with the label; a matching
	 * button is clicked, not searched inside.
	 */
	static void press(Container c, String label) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && label.equals(((AbstractButton)child).getText()))
				((AbstractButton)child).doClick();
			else if (child instanceof Container)
				press((Container)child, label);
		}
	}

	/**
	 * Maps each drawn object's name to its object; the TreeMap sorts by name, and objects with the
	 * same name would keep only one entry.
	 */
	static Map<String, CadObject> objects() {
		Map<String, CadObject> found = new TreeMap<String, CadObject>();
		for (int i = 0; i < view.getActivePanel().getObjectCount(); i++)
			found.put(view.getActivePanel().getObject(i).getCadObject().getName(), view.getActivePanel().getObject(i).getCadObject());
		return found;
	}

	@Test(timeout = 30000)
	public void savesTheWorkflowUnderANameAndLoadsItBack() throws Exception {
		// Draws states at x = 20, 320 and 620.
		for (int x = 20; x < 700; x += 300)
			WorkflowViewsTest.create(view, "Container.WFState", x, 20, x, 20);
		// Each link is dragged from inside one state to inside the next, joining first to second
		// and second to third.
		WorkflowViewsTest.create(view, "Link.WFTransition", 60, 80, 340, 80);
		WorkflowViewsTest.create(view, "Link.WFTransition", 380, 80, 640, 80);
		Map<String, CadObject> drawn = objects();
		// Three states and two transitions make five objects.
		assertEquals(5, drawn.size());
		String first = view.getActivePanel().getObject(0).getCadObject().getName();
		String second = view.getActivePanel().getObject(1).getCadObject().getName();

		answer("Order flow", "Button_OK_Label");
		assertTrue(view.saveXmlData(null));
		assertFalse(view.hasChanges());
		NameId stored = view.getRootState().getSubWFID();
		// fetchWorkflows maps the server's workflow ids to names, and the new id now maps to the
		// typed name.
		assertEquals("Order flow", session.fetchWorkflows().get(stored.getId()));
		assertEquals("Order flow", view.getBasePanel().getContainer().getTitle());

		view.initContainer();
		assertEquals(0, view.getActivePanel().getObjectCount());
		answer("Order flow", "Button_OK_Label");
		assertTrue(view.openXmlData((String)null));
		Map<String, CadObject> loaded = objects();
		assertEquals(drawn.keySet(), loaded.keySet());
		// The link from the first state to the second survives the save and load.
		assertNotNull(loaded.get(first).findLinkTo(loaded.get(second)));
		assertEquals(stored, view.getRootState().getSubWFID());
		assertFalse(view.hasChanges());

		// the same name again overwrites that workflow
		WorkflowViewsTest.create(view, "Container.WFState", 600, 100, 600, 100);
		answer("Order flow", "Button_OK_Label");
		assertTrue(view.saveXmlData(null));
		assertEquals(stored, view.getRootState().getSubWFID());
		// The server already held two workflows; saving under the same name keeps the id, so there
		// are still three.
		assertEquals(3, session.fetchWorkflows().size());
	}

	@Test(timeout = 30000)
	public void cancelAnEmptyNameOrNoServerSaveNothingAndKeepTheChanges() throws Exception {
		WorkflowViewsTest.create(view, "Container.WFState", 20, 20, 20, 20);
		// Cancelling the dialog saves nothing.
		answer("Order flow", "Button_Cancel_Label");
		assertFalse(view.saveXmlData(null));
		// An empty name saves nothing either.
		answer("", "Button_OK_Label");
		assertFalse(view.saveXmlData(null));
		// Offline, both save and open fail without showing a dialog, so no answer is started for
		// them.
		setSession("workOffLine", Boolean.TRUE);
		assertFalse(view.saveXmlData(null));
		assertFalse(view.openXmlData((String)null));
		setSession("workOffLine", Boolean.FALSE);
		assertTrue(view.hasChanges());
		// Id -1 shows the workflow was never stored, and the server still holds its two workflows.
		assertEquals(-1, view.getRootState().getSubWFID().getIdValue());
		assertEquals(2, session.fetchWorkflows().size());

		// a workflow the server holds without a diagram loads as an empty one
		answer("Complaint", "Button_OK_Label");
		assertTrue(view.openXmlData((String)null));
		assertEquals(0, view.getActivePanel().getObjectCount());
		assertEquals(new NameId("Complaint", Integer.valueOf(2)), view.getRootState().getSubWFID());
	}
}
