package com.zenbetro.workflow.gui;

import static org.junit.Assert.*;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.workflow.Department;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.OrgFactory;
import com.zenbetro.workflow.StaffManager;
import com.zenbetro.workflow.organization.OrgNode;
import com.zenbetro.workflow.organization.OrganiztFactory;

import org.junit.After;
import org.junit.Test;

import taskserver.TaskServer;

/** The organization view loading from, building from and saving to the stand-in server. */
public class OrgOnServerTest {

	/**
	 * The document name is also set as the staff manager's template name during the test.
	 */
	static final String DOC = "ServerOrganization";

	static {
		// a document of its own keeps other tests' views off its controller
		CadEnvironment env = CadEnvironment.getInstance();
		// Registers a model factory and a graph factory, then a document under DOC that combines
		// the two names.
		env.register("ServerOrganizationModel", new OrgFactory("ServerOrganizationModel"));
		env.register("ServerOrganizationGraph", new OrganiztFactory());
		env.register(DOC, "ServerOrganizationModel", "ServerOrganizationGraph");
	}

	/**
	 * StaffManager is a shared singleton; logOut resets the template name the test changes.
	 */
	StaffManager sm = StaffManager.getInstance();
	TaskServer server;

	@After
	public void logOut() throws Exception {
		WorkflowOnServerTest.setSession("clientUI", null);
		server.stop();
		sm.setTemplateName(Employee2.factoryName);
	}

	static Department department(String name) {
		// If the lookup gives null, d.getName() throws, so a missing department fails the test
		// right here.
		Department d = StaffManager.getInstance().getDepartmentByName(name);
		assertEquals(name, d.getName());
		return d;
	}

	/**
	 * Lists the staff as "Name(user dbId)" joined by spaces, for example "Anna Berg(anna 1) Bob
	 * Stone(bob 2)"; trim drops the trailing space.
	 */
	static String staff(Department d) {
		String names = "";
		for (int i = 0; i < d.getEmployeeCount(); i++) {
			Employee2 e = StaffManager.getInstance().getEmployee(d.getEmployeeId(i));
			names += e.getName() + "(" + e.getUserName() + " " + e.getDbId() + ") ";
		}
		return names.trim();
	}

	@Test(timeout = 20000)
	public void buildsTheServersOrganizationThenKeepsTheSavedDiagram() throws Exception {
		server = WorkflowOnServerTest.logInAsAnna();
		sm.setTemplateName(DOC);
		EventType view = new EventType(DOC);

		// nothing saved yet: the diagram is built from the server's organization
		assertTrue(view.openXmlData((String)null));
		Department company = sm.getRootDepartment();
		assertEquals("Demo Company", company.getName());
		assertTrue(company.isRoot());
		Department sales = department("Sales");
		assertSame(company, sales.getParentDepartment());
		assertSame(sales, department("Sales support").getParentDepartment());
		assertEquals("Anna Berg(anna 1) Bob Stone(bob 2)", staff(sales));
		assertEquals("Carl Marsh(carl 3)", staff(department("Sales support")));
		// A diagram built from the server does not count as a change.
		assertFalse(view.hasChanges());

		// getFactory(DOC) returns the graph factory, whose nodes are found by each department's
		// sequence id.
		OrganiztFactory factory = (OrganiztFactory)CadEnvironment.getInstance().getFactory(DOC);
		OrgNode salesNode = (OrgNode)factory.getNode(sales.getSequenceId());
		// Adds a sub-department and one employee under Sales.
		salesNode.addObject(Department.TYPE_NAME);
		salesNode.addEmployee();
		// the new department takes members at once
		Department added = sales.getSubDepartment(1);
		OrgNode newNode = (OrgNode)factory.getNode(added.getSequenceId());
		newNode.addEmployee();
		newNode.addEmployee();
		// New employees get generated names, so they are captured now and compared after
		// reopening.
		String newStaff = staff(added);
		assertTrue(view.saveXmlData(null));
		assertFalse(view.hasChanges());

		// the next start shows the saved diagram, the added department and employee included
		view.initContainer();
		sm.archiveEmployees();
		assertTrue(view.openXmlData((String)null));
		assertTrue(sm.getRootDepartment().isRoot());
		sales = department("Sales");
		assertEquals(2, sales.getSubDepartmentCount());
		assertTrue(staff(sales).startsWith("Anna Berg(anna 1) Bob Stone(bob 2) Employee "));
		// Added employees have a generated "Employee n" name, no user name and db id 0.
		assertTrue(newStaff.matches("Employee \\d+\\( 0\\) Employee \\d+\\( 0\\)"));
		assertEquals(newStaff, staff(department(added.getName())));
		assertEquals(6, sm.getActiveEmployees().size());
	}
}
