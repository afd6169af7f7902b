/*
 * Builds a two-department organization in the shared CAD environment, adds three employees and
 * logs in over RMI to a local TaskServer. It then checks the tree and selection that
 * JOrgInterfaceSelect shows. The helpers write into the shared environment and staff manager, so
 * the test clears the staff manager first and creates the graphics manager before any department.
 * The remote session goes into WorkflowSession's private clientUI field and is removed again in
 * finally, along with the server.
 */
package com.zenbetro.workflow.mvc;

import static org.junit.Assert.*;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.workflow.Department;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.OrgFactory;
import com.zenbetro.workflow.StaffManager;
import com.zenbetro.workflow.WorkflowSession;
import com.zenbetro.workflow.manager.ui.ClientProxy;
import com.zenbetro.workflow.manager.ui.TAWUI_RMI;
import com.zenbetro.workflow.organization.OrgNode;
import com.zenbetro.workflow.organization.OrganiztFactory;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.Assume;
import org.junit.Test;

import taskserver.TaskServer;

/** The org picker over the designer's organization, logged in as anna at the stand-in server. */
public class JOrgInterfaceSelectTest {

	/**
	 * Document name used to look up the controller, registry and factory, and to register the two
	 * factories.
	 */
	static final String DOC = "OrganiztFactory";
	CadEnvironment env = CadEnvironment.getInstance();
	StaffManager sm = StaffManager.getInstance();
	GraphicsManager view;

	Department department(String name, Department parent) throws Exception {
		CadController ctrl = env.getController(DOC);
		Department d = (Department)env.getRegistry(DOC).findModel(Department.TYPE_NAME);
		d.setName(name);
		// A null parent puts the department under the controller's root node; otherwise the
		// parent's sequence id is used, not its id.
		d.setParentId(parent == null ? ctrl.getRootNode().getId() : parent.getSequenceId());
		assertTrue(ctrl.addObject(d));
		((OrgNode)env.getFactory(DOC).createObject(d)).setManager(view);
		return d;
	}

	Employee2 employee(String name, long dbId, Department dep) {
		Employee2 e = new Employee2();
		e.setName(name);
		e.setDbId(dbId);
		e.addGroupId(dep.getId());
		sm.addEmployee(e, true);
		sm.attachEmployeeToDepartments(e);
		return e;
	}

	/**
	 * The test fails if it runs longer than 20 seconds, including the RMI login.
	 */
	@Test(timeout = 20000)
	public void listsDepartmentsAndOnlyTheEmployeesWhoMayTakeTasks() throws Exception {
		// Skips instead of failing when there is no display, since the dialog is a Swing window.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The environment is shared, so the factories are registered only when none exists yet for
		// DOC.
		if (env.getFactory(DOC) == null) {
			env.register("OrganiztModelFactory", new OrgFactory("OrganiztModelFactory"));
			env.register("OrganiztGraphFactory", new OrganiztFactory());
			env.register(DOC, "OrganiztModelFactory", "OrganiztGraphFactory");
		}
		sm.archiveEmployees();
		sm.clearInactiveEmployees();
		sm.clearDepartments();
		view = new GraphicsManager(DOC);
		Department head = department("Head office", null);
		head.setRoot(true);
		Department sales = department("Sales", head);
		sm.loadOrganization();
		Employee2 anna = employee("Anna", 1, head);
		Employee2 bob = employee("Bob", 2, sales);
		employee("Carl", 3, sales);

		int port;
		// Binding port 0 on loopback yields a free port, and the probe socket is closed before the
		// server listens on that port.
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		TaskServer server = TaskServer.start(port);
		Field clientUI = WorkflowSession.class.getDeclaredField("clientUI");
		clientUI.setAccessible(true);
		try {
			LoginServer login = (LoginServer)LocateRegistry.getRegistry("localhost", port).lookup("CadLogin");
			// The login's remote session, wrapped in a ClientProxy, is set as the workflow
			// session's client UI before the dialog is built.
			clientUI.set(WorkflowSession.getInstance(), new ClientProxy((TAWUI_RMI)login.login("anna", "anna".toCharArray(), 60000)));
			JOrgInterfaceSelect dlg = new JOrgInterfaceSelect(null, "", true, null, null, bob, sales);

			TreeNode headNode = ((TreeNode)dlg.orgTree.getModel().getRoot()).getChildAt(0);
			assertSame(head, ((DefaultMutableTreeNode)headNode).getUserObject());
			assertSame(anna, ((DefaultMutableTreeNode)headNode.getChildAt(0)).getUserObject());
			DefaultMutableTreeNode salesNode = (DefaultMutableTreeNode)headNode.getChildAt(1);
			assertSame(sales, salesNode.getUserObject());
			assertEquals("Carl lacks the task permissions", 1, salesNode.getChildCount());
			// The dialog was given the Sales employee and Sales, so it opens with that employee
			// selected.
			assertSame(bob, ((DefaultMutableTreeNode)dlg.orgTree.getSelectionPath().getLastPathComponent()).getUserObject());

			// Moving the selection up one level to the Sales node makes Sales the selected object
			// and Head office its parent.
			dlg.orgTree.setSelectionPath(dlg.orgTree.getSelectionPath().getParentPath());
			assertSame(sales, dlg.getSelectedObject());
			assertSame(head, dlg.getSelectedParent());
		} finally {
			// Clears the session and stops the server even when an assertion fails, so later tests
			// see neither.
			clientUI.set(WorkflowSession.getInstance(), null);
			server.stop();
		}
	}
}
