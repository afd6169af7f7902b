/*
 * Checks the workflow designer's diagram and the table that shows it, and the browser tree that
 * follows the diagram. The static block registers factories by name. The helpers mouse and create
 * draw objects by sending synthetic left-button events to the canvas. States drawn on the diagram
 * must appear as table rows, a row appended in the table must appear as a state, and an XLS export
 * and import must bring the states back. The browser's tree must rebuild after a load and after a
 * rename.
 */
package com.zenbetro.workflow.gui;

import static org.junit.Assert.*;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.container.BrowserView;
import com.zenbetro.container.ContainerPanel;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.workflow.WFFactory;
import com.zenbetro.workflow.WFState;
import com.zenbetro.workflow.WFTransition;
import com.zenbetro.workflow.designer.DesignerFactory;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Test;

public class WorkflowViewsTest {

	static {
		// as the main window registers them
		CadEnvironment env = CadEnvironment.getInstance();
		// Model and graph factories are registered by name first; the two documents then combine
		// one model name with a graph name, a diagram and a table over the same model factory.
		env.register("WorkflowModelFactory", new WFFactory("WorkflowModelFactory"));
		env.register("WorkflowGraphFactory", new WorkflowGraphBuilder());
		env.register("JTableWflGraphFactory", new JTableGraphBuilder());
		env.register("WorkflowFactory", "WorkflowModelFactory", "WorkflowGraphFactory");
		env.register("WflJTableFactory", "WorkflowModelFactory", "JTableWflGraphFactory");
	}

	/**
	 * Every event is a single-click left-button event sent to the active panel.
	 */
	static void mouse(GraphicsManager gm, int id, int x, int y) {
		// the canvas hands its mouse events to the view
		gm.getActivePanel().dispatchEvent(new MouseEvent(gm.getActivePanel(), id, 0,
			InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Picks the creation tool, then presses, drags and releases: a state uses one point, a link
	 * runs from a point inside one state to a point inside another.
	 */
	static void create(GraphicsManager gm, String type, int x1, int y1, int x2, int y2) {
		gm.startCreateTool(type);
		mouse(gm, MouseEvent.MOUSE_PRESSED, x1, y1);
		mouse(gm, MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(gm, MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	@Test
	public void diagramStatesAreRowsOfTheWorkflowTable() throws Exception {
		WorkflowDataModel view = (WorkflowDataModel)DesignerFactory.createWorkflowView();
		WorkflowTableView table = DesignerFactory.createWorkflowTable();
		view.getActivePanel().setSize(800, 600);
		assertTrue(view.getBasePanel().getContainer().getModel() instanceof WFState);

		create(view, "Container.WFState", 20, 20, 20, 20);
		create(view, "Container.WFState", 300, 200, 300, 200);
		// The link runs from (40, 40) inside the first state to (320, 220) inside the second.
		create(view, "Link.WFTransition", 40, 40, 320, 220);
		ContainerPanel panel = view.getActivePanel();
		// Two states and one transition.
		assertEquals(3, panel.getObjectCount());
		CadObject a = panel.getObject(0).getCadObject(), b = panel.getObject(1).getCadObject();
		assertTrue(a.findLinkTo(b) instanceof WFTransition);
		// two rows, none for the transition; a reload builds the same
		assertEquals(2, rows(table));
		table.reload();
		assertEquals(2, rows(table));

		// a row appended in the table is a state on the diagram
		table.addRow("Container.WFState", true);
		assertEquals(3, rows(table));
		// The appended row adds a state to the panel as well: 3 rows and 4 objects.
		assertEquals(4, panel.getObjectCount());

		// the states go to XLS and come back as a new workflow
		File f = File.createTempFile("workflow", ".xls");
		f.deleteOnExit();
		assertTrue(view.exportXls(f));
		assertTrue(view.importXls(f));
		ContainerPanel back = view.getActivePanel();
		// Three objects after the import means the three states came back and the transition did
		// not.
		assertEquals(3, back.getObjectCount());
		assertEquals(a.getName(), back.getObject(0).getCadObject().getName());
		assertTrue(back.getObject(0).getCadObject() instanceof WFState);
		assertEquals(3, rows(table));
	}

	@Test
	public void theBrowserFollowsALoadAndARename() throws Exception {
		// a document of its own keeps the other test's view off its controller
		CadEnvironment.getInstance().register("BrowserWorkflowModel", new WFFactory("BrowserWorkflowModel"));
		CadEnvironment.getInstance().register("BrowserWorkflow", "BrowserWorkflowModel", "WorkflowGraphFactory");
		WorkflowDataModel view = new WorkflowDataModel("BrowserWorkflow");
		view.getActivePanel().setSize(800, 600);
		create(view, "Container.WFState", 20, 20, 20, 20);
		File f = File.createTempFile("workflow", ".xml");
		f.deleteOnExit();
		// With a file path, the diagram is written to that file instead of going through a server.
		assertTrue(view.saveXmlData(f.getPath()));
		// The view is cleared before the browser is attached, so the tree's content comes from the
		// open below.
		view.initContainer();
		BrowserView browser = new BrowserView();
		browser.setView(view);
		JTree tree = (JTree)browser.getComponent(0);

		assertTrue(view.openXmlData(f.getPath()));
		TreeNode root = (TreeNode)tree.getModel().getRoot();
		// One child for the one saved state.
		assertEquals(1, root.getChildCount());

		// a rename through the object's parameters builds the tree again
		view.getActivePanel().getObject(0).getParams().getProperty("Name", "COMMON").setValue("Intake");
		assertNotSame(root, tree.getModel().getRoot());
		assertEquals("Intake", ((TreeNode)tree.getModel().getRoot()).getChildAt(0).toString());
	}

	/**
	 * Counts rows as the size of the table's selection after activate(); the tests rely on that
	 * selection holding one entry per row.
	 */
	static int rows(WorkflowTableView table) {
		table.activate();
		return table.getSelection().size();
	}
}
