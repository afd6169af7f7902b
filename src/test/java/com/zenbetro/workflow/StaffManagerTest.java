/*
 * Exercises StaffManager, a singleton shared by all tests, against an organization document
 * registered once in the static block. Before each test the manager's staff, departments and roles
 * are cleared, and a fresh diagram is drawn with Head office as root over Sales and Works. The
 * organization is loaded from that diagram, and Ann and Bob are added afterwards. department()
 * creates a model through the document's registry, adds it to the controller under its parent and
 * gives its graphic the view. employee() adds an employee and attaches it to its departments. The
 * tests cover loading, tree editing, roles from a template, settings, user names, and undo and
 * redo of deletions and creations.
 */
package com.zenbetro.workflow;

import static org.junit.Assert.*;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.operation.OperationHistory;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.params.tree.TreePropNode;
import com.zenbetro.workflow.action.SubprocessAction;
import com.zenbetro.workflow.baseobjects.WorkflowRole;
import com.zenbetro.workflow.organization.OrgNode;
import com.zenbetro.workflow.organization.OrganiztFactory;
import com.zenbetro.workflow.organization.SettingRegistry;
import com.zenbetro.workflow.templates.WFTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class StaffManagerTest {

	static final String DOC = "OrganiztFactory";

	static CadEnvironment env = CadEnvironment.getInstance();

	static {
		// The model factory and graph factory are registered under their own names, and DOC ties
		// the two together; this runs once for the class, not before each test.
		env.register("OrganiztModelFactory", new OrgFactory("OrganiztModelFactory"));
		env.register("OrganiztGraphFactory", new OrganiztFactory());
		env.register(DOC, "OrganiztModelFactory", "OrganiztGraphFactory");
	}

	/**
	 * The singleton keeps its state from one test to the next, which is why organization() empties
	 * it first.
	 */
	StaffManager sm = StaffManager.getInstance();
	GraphicsManager view;
	CadController ctrl;
	Department head, sales, works;
	Employee2 ann, bob;

	/** A department drawn in its parent (the diagram's root container when null). */
	Department department(String name, Department parent) throws Exception {
		Department d = (Department)env.getRegistry(DOC).findModel(Department.TYPE_NAME);
		d.setName(name);
		// A null parent attaches to the controller's root node; otherwise the parent's sequence id
		// is used, not its department id.
		d.setParentId(parent == null ? ctrl.getRootNode().getId() : parent.getSequenceId());
		assertTrue(ctrl.addObject(d));
		((OrgNode)env.getFactory(DOC).createObject(d)).setManager(view);
		return d;
	}

	Employee2 employee(String name, Department[] deps) {
		Employee2 e = new Employee2();
		e.setName(name);
		e.setShortName(name);
		// Group ids are department ids from getId, which are separate from the sequence ids used
		// for diagram parents.
		for (int i = 0; i < deps.length; i++)
			e.addGroupId(deps[i].getId());
		// attachEmployeeToDepartments works from the group ids set above, after the employee has
		// been added.
		sm.addEmployee(e, true);
		sm.attachEmployeeToDepartments(e);
		return e;
	}

	/** Head office over Sales and Works; Ann in Sales, Bob in Sales and Works. */
	@Before
	public void organization() throws Exception {
		// These four calls reset the staff, departments and roles an earlier test may have left in
		// the singleton.
		sm.archiveEmployees();
		sm.clearInactiveEmployees();
		sm.clearDepartments();
		sm.clearRoles(false);
		view = new GraphicsManager(DOC);
		ctrl = env.getController(DOC);
		head = department("Head office", null);
		// Head office is flagged as root, which is what getRootDepartment later returns.
		head.setRoot(true);
		sales = department("Sales", head);
		works = department("Works", head);
		// The organization is loaded after the three departments exist and before the employees
		// are created.
		sm.loadOrganization();
		ann = employee("Ann", new Department[] { sales });
		bob = employee("Bob", new Department[] { sales, works });
	}

	@Test
	public void loadsTheOrganizationOfTheTemplate() throws Exception {
		// Export sits under Sales and Branch under the diagram root; after reloading, five
		// departments exist but the count is four.
		Department export = department("Export", sales);
		department("Branch", null);
		sm.loadOrganization();
		assertSame(head, sm.getRootDepartment());
		assertEquals(4, sm.getDepartmentCount());
		// Both lookups accept a leading fragment: "Exp" finds Export, and "B" finds Bob in Works.
		assertSame(export, sm.getDepartmentByName("Exp"));
		assertSame(sales, export.getParentDepartment());
		assertEquals(Arrays.asList(new Object[] { ann, bob }), sm.getEmployeesOfDepartment(sales.getId()));
		assertSame(bob, sm.findEmployeeInDepartment(works.getId(), "B"));
	}

	@Test
	public void organizationTreeEditedAndAppliedBack() {
		// Employee nodes appear only after addEmployeeNodes; after that call Sales has two nodes,
		// with Ann first.
		TreePropData tree = sm.buildOrganizationTree();
		TreePropNode top = tree.getRootNode().getNode(0);
		assertEquals("Head office", top.getName());
		sm.addEmployeeNodes(top);
		TreePropNode salesNode = top.getNode(0), worksNode = top.getNode(1);
		assertEquals("Sales", salesNode.getName());
		assertEquals(2, salesNode.getNodeNum());
		assertSame(ann, salesNode.getNode(0).getValue());

		((ListInfo)salesNode.getValue()).getParams().getProperty("Name", "COMMON").setValue("Marketing");
		assertEquals("Sales", sales.getName());
		// Moving the Works node under Sales and applying the tree reparents Works, leaving Head
		// office with one sub-department.
		salesNode.addNode(worksNode);
		sm.applyTree(tree);
		assertEquals("Marketing", sales.getName());
		assertSame(sales, works.getParentDepartment());
		assertEquals(1, head.getSubDepartmentCount());
	}

	@Test
	public void rolesLoadedFromWorkflowTemplate() {
		// The template's roles refer to db ids 70 and 500, given as strings, for the assigned
		// department and the default employee.
		sales.setDbId(70);
		ann.setDbId(500);
		WFTemplate wf = new WFTemplate("Orders");
		WorkflowRole clerk = new WorkflowRole(7, "Clerk");
		clerk.setAssignedDepartment("70");
		clerk.setDefaultEmployee("500");
		WorkflowRole boss = new WorkflowRole(8, "Boss");
		boss.setRoleType(WorkflowRole.ROLE_TYPE_PROJECT_MANAGER);
		wf.getWorkflowRoles().put("7", clerk);
		wf.getWorkflowRoles().put("8", boss);

		// The count of three is Clerk, Boss and one added project author role.
		sm.loadRolesFromTemplate(wf);
		// the missing mandatory role (project author) is added
		assertEquals(3, sm.getRoleCount());
		ArrayList inSales = sm.getRolesByGroup(sales.getId());
		assertEquals(1, inSales.size());
		Role r = (Role)inSales.get(0);
		assertEquals("Clerk", r.getName());
		assertEquals(ann.getId(), r.getDefaultEmployeeId());
		// The Clerk role comes first among Sales' members, ahead of its employees.
		assertSame(r, sm.getEmployeesOfDepartment(sales.getId()).get(0));
		int authors = 0;
		// Exactly one project author role is counted, so loading the template does not duplicate
		// it.
		for (int i = 0; i < sm.getRoleCount(); i++)
			if (sm.getRole(i).isOfType(WorkflowRole.ROLE_TYPE_PROJECT_AUTHOR))
				authors++;
		assertEquals(1, authors);
	}

	@Test
	public void employeeSettingsFollowTheWorkflows() {
		// The registry maps workflow ids to names; it is cleared so entries from earlier tests add
		// no settings.
		SettingRegistry.getSettingTypes().clear();
		SettingRegistry.getSettingTypes().put(new Integer(1), "Orders");
		SettingRegistry.getSettingTypes().put(new Integer(2), "Invoices");
		ann.putSetting(new Integer(1), new Employee2.Setting("Orders", true, false));
		// Syncing keeps Ann's existing setting for id 1 and adds one for id 2 whose value is the
		// workflow name.
		sm.syncEmployeeParams();
		assertTrue(ann.getSetting(new Integer(1)).included);
		assertEquals("Invoices", ann.getSetting(new Integer(2)).value);

		// workflow 1 deleted, workflow 3 added
		SettingRegistry.getSettingTypes().remove(new Integer(1));
		SettingRegistry.getSettingTypes().put(new Integer(3), "Claims");
		// Settings for removed ids are dropped and settings for new ids are added, so Bob ends
		// with ids 2 and 3.
		sm.syncEmployeeParams();
		assertFalse(ann.getSettings().containsKey(new Integer(1)));
		assertEquals("Claims", bob.getSetting(new Integer(3)).value);
		assertEquals(2, bob.getSettings().size());
	}

	@Test
	public void employeeIdsAndUserNamesFromTheStore() {
		// Employee ids are consecutive, because Bob was created right after Ann.
		assertEquals(ann.getId().longValue() + 1, bob.getId().longValue());
		Vector taken = new Vector(Arrays.asList(new String[] { "user1" }));
		// The first user<n> not in the list is chosen: user1 is taken, so Ann gets user2.
		ann.assignUserName(taken);
		assertEquals("user2", ann.getUserName());
		// the staff's names are taken when no list is given
		bob.setUserName("");
		// With a null list, the names the staff already hold count as taken; only user2 is held,
		// so Bob gets user1.
		bob.assignUserName(null);
		assertEquals("user1", bob.getUserName());
		Employee2 carl = new Employee2();
		carl.assignUserName(new Vector(Arrays.asList(new String[] { "user1", "user2" })));
		assertEquals("user3", carl.getUserName());
		// a released counter is given out again
		ann.releaseIds();
		Employee2 dora = new Employee2();
		dora.assignUserName(taken);
		assertEquals("user2", dora.getUserName());
	}

	@Test
	public void departmentDeletedWithUndoAndRedo() throws Exception {
		OperationHistory history = env.getHistory(DOC);
		bob.setLeader(Boolean.TRUE);
		history.begin();
		// Committing the Sales node inside a history transaction removes the department. It
		// disappears from both the manager and the diagram, its employees lose it from their group
		// ids, and Bob loses the leader flag.
		assertTrue(ctrl.commitNewObject(ctrl.getNode(sales.getSequenceId())));
		history.commit();
		assertNull(sm.getDepartmentById(sales.getId()));
		assertNull(ctrl.getNode(sales.getSequenceId()));
		assertEquals(1, head.getSubDepartmentCount());
		assertEquals(0, sales.getEmployeeCount());
		assertFalse(ann.getGroupIds().contains(sales.getId()));
		assertFalse(bob.isLeader().booleanValue());

		// Undo restores everything, including the parent link, Bob's group id and his leader flag;
		// redo removes it all again.
		assertTrue(history.undo());
		assertSame(sales, sm.getDepartmentById(sales.getId()));
		assertNotNull(ctrl.getNode(sales.getSequenceId()));
		assertSame(head, sales.getParentDepartment());
		assertTrue(bob.getGroupIds().contains(sales.getId()));
		assertTrue(bob.isLeader().booleanValue());

		assertTrue(history.redo());
		assertNull(sm.getDepartmentById(sales.getId()));
		assertEquals(1, head.getSubDepartmentCount());

		// a department outside the organization's tree has no parent to relink on undo
		Department branch = department("Branch", null);
		// Branch lies outside Head office's tree, so it is added to the manager directly; its
		// deletion and undo still work both ways.
		sm.addDepartment(branch);
		history.begin();
		assertTrue(ctrl.commitNewObject(ctrl.getNode(branch.getSequenceId())));
		history.commit();
		assertNull(sm.getDepartmentById(branch.getId()));
		assertTrue(history.undo());
		assertSame(branch, sm.getDepartmentById(branch.getId()));
	}

	@Test
	public void subDepartmentCreatedWithUndo() {
		OperationHistory history = env.getHistory(DOC);
		// The action creates a department of the given type under the node with Works' sequence
		// id; after execute it is added to the history by hand.
		SubprocessAction op = new SubprocessAction(ctrl, works);
		history.begin();
		assertTrue(op.execute(new Object[] { Department.TYPE_NAME, new Long(works.getSequenceId()) }));
		history.add(op);
		history.commit();
		Department sub = (Department)op.getObject().getModel();
		assertSame(works, sub.getParentDepartment());
		assertNotNull(ctrl.getNode(sub.getSequenceId()));

		assertTrue(history.undo());
		assertEquals(0, works.getSubDepartmentCount());
		assertNull(ctrl.getNode(sub.getSequenceId()));
		assertTrue(history.redo());
		assertSame(sub, works.getSubDepartment(0));
	}

	@Test
	public void aCopyReleasesTheUserNameItCarries() {
		Vector taken = new Vector();
		// An empty taken list gives Ann a fresh name; the copy made from Ann then releases that
		// name, so the next employee gets the same one.
		ann.assignUserName(taken);
		String name = ann.getUserName();
		new Employee2(ann).releaseIds();
		Employee2 next = new Employee2();
		next.assignUserName(taken);
		assertEquals(name, next.getUserName());
	}
}
