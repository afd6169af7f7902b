/*
 * Drives a GraphicsManager with synthetic mouse gestures and direct calls, then checks both the
 * panel and the CadController model it edits. Each test registers its own document name with the
 * shared CadEnvironment through view, so factories and histories are looked up per document.
 * Gestures go through mouse and create, which feed pressed, dragged and released events in the
 * order the tools expect. The tests cover undo and redo of creation, moves and deletes, XML save
 * and load, colour templates, table rows shown in both views, container tabs and leaving a
 * creation tool.
 */
package com.zenbetro.container;

import static org.junit.Assert.*;

import com.zenbetro.cad.AbstractObjectFactory;
import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadObjectFactory;
import com.zenbetro.cad.ControlGroup;
import com.zenbetro.cad.Link2;
import com.zenbetro.cad.operation.OperationHistory;
import com.zenbetro.model.graphic.LineGraphic;
import com.zenbetro.model.graphic.ShapeGraphic;
import com.zenbetro.model.graphic.StatefulGraphic;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsManager;
import com.zenbetro.params.Property;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.Test;

public class GraphicsManagerTest {

	/** Containers, links and plain objects, as a workflow graph builder maps them. */
	public static class Graphs extends AbstractObjectFactory {
		/**
		 * Picks the model class by exact type string: "Container" and "Link" get their own
		 * classes, and every other type, such as "Component.Basic", falls through to
		 * DefaultTableObject; a null type throws from equals.
		 */
		public Class findClass(String type) {
			return type.equals("Container") ? ContainerObject.class
				: type.equals("Link") ? Connector.class : DefaultTableObject.class;
		}

		public ShapeGraphic lookupType(String type) {
			// Uses the same three-way match as findClass and returns a new graphic on each call.
			return type.equals("Container") ? new StatefulGraphic()
				: type.equals("Link") ? new LineGraphic() : new ShapeGraphic();
		}
	}

	/**
	 * Maps every type to TableObject but keeps the graphics of Graphs; view registers it as the
	 * factory of the table view.
	 */
	public static class Rows extends Graphs {
		public Class findClass(String type) {
			return TableObject.class;
		}
	}

	/**
	 * Registers the three factories by name first, because the two view registrations after them
	 * refer to those names; both views share one model factory. The 800 by 600 size keeps the
	 * later drop point (600, 500) inside the panel.
	 */
	static GraphicsManager view(String doc) {
		CadEnvironment env = CadEnvironment.getInstance();
		env.register(doc + "Model", new CadObjectFactory(doc + "Model"));
		env.register(doc + "Graph", new Graphs());
		env.register(doc + "Rows", new Rows());
		env.register(doc, doc + "Model", doc + "Graph");
		env.register(doc + "Table", doc + "Model", doc + "Rows");
		GraphicsManager gm = new GraphicsManager(doc);
		gm.getActivePanel().setSize(800, 600);
		return gm;
	}

	/**
	 * Every event carries button 1 and a click count of 1; any id other than pressed or dragged is
	 * sent to mouseReleased.
	 */
	static void mouse(GraphicsManager gm, int id, int x, int y) {
		MouseEvent e = new MouseEvent(gm.getActivePanel(), id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1,
			false, MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_PRESSED)
			gm.mousePressed(e);
		else if (id == MouseEvent.MOUSE_DRAGGED)
			gm.mouseDragged(e);
		else
			gm.mouseReleased(e);
	}

	/**
	 * When start and end are the same point, the drag has zero length and only places an object;
	 * for a link, the press picks the source and the release picks the target.
	 */
	static void create(GraphicsManager gm, String type, int x1, int y1, int x2, int y2) {
		gm.startCreateTool(type);
		mouse(gm, MouseEvent.MOUSE_PRESSED, x1, y1);
		mouse(gm, MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(gm, MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	/** A, B and a link from A to B, created with the creation tool. */
	static GraphicsManager diagram(String doc) {
		GraphicsManager gm = view(doc);
		// A is placed at (20, 20) and B at (300, 200). The link's press and release points are
		// each (40, 20) past those positions, and the test below expects them to connect A to B.
		create(gm, "Component.Basic", 20, 20, 20, 20);
		create(gm, "Component.Basic", 300, 200, 300, 200);
		create(gm, "Link", 60, 40, 340, 220);
		return gm;
	}

	/**
	 * Indexes follow the order in which objects were added to the active panel.
	 */
	static CadObject model(GraphicsManager gm, int i) {
		return gm.getActivePanel().getObject(i).getCadObject();
	}

	@Test
	public void createLinkMoveDeleteWithUndoAndRedo() {
		GraphicsManager gm = diagram("EditDoc");
		ContainerPanel panel = gm.getActivePanel();
		CadController ctrl = CadEnvironment.getInstance().getController("EditDoc");
		OperationHistory history = CadEnvironment.getInstance().getHistory("EditDoc");
		// The panel and the controller's root node must agree on the count.
		assertEquals(3, panel.getObjectCount());
		assertEquals(3, ctrl.getRootNode().getChildCount());
		BaseObject a = panel.getObject(0), b = panel.getObject(1);
		assertEquals(new java.awt.Point(20, 20), a.position);
		Link2 link = (Link2)model(gm, 2);
		assertSame(a.getCadObject(), link.getFirstConnector().getConnected().getOwner());
		assertSame(b.getCadObject(), link.getSecondConnector().getConnected().getOwner());
		assertSame(link, a.getCadObject().findLinkTo(b.getCadObject()));

		// a link released on free space is not created
		create(gm, "Link", 60, 40, 600, 500);
		assertEquals(3, panel.getObjectCount());
		assertEquals(3, ctrl.getRootNode().getChildCount());

		// select A, drag it by (30, 10)
		mouse(gm, MouseEvent.MOUSE_PRESSED, 30, 30);
		mouse(gm, MouseEvent.MOUSE_RELEASED, 30, 30);
		mouse(gm, MouseEvent.MOUSE_PRESSED, 30, 30);
		mouse(gm, MouseEvent.MOUSE_DRAGGED, 60, 40);
		mouse(gm, MouseEvent.MOUSE_RELEASED, 60, 40);
		assertEquals(new java.awt.Point(50, 30), a.position);
		// A single undo reverts the whole drag, so the move is recorded as one step.
		assertTrue(history.undo());
		assertEquals(new java.awt.Point(20, 20), a.position);
		assertTrue(history.redo());
		assertEquals(new java.awt.Point(50, 30), a.position);

		// delete the link, then undo and redo
		assertTrue(gm.removeObject(panel.getObject(2), true));
		assertEquals(2, panel.getObjectCount());
		assertEquals(2, ctrl.getRootNode().getChildCount());
		assertNull(a.getCadObject().findLinkTo(b.getCadObject()));
		assertTrue(history.undo());
		assertEquals(3, panel.getObjectCount());
		assertSame(link, a.getCadObject().findLinkTo(b.getCadObject()));
		assertTrue(history.redo());
		assertEquals(2, panel.getObjectCount());

		// undo of the creation of B takes it away again
		assertTrue(history.undo());
		assertTrue(history.undo());
		assertTrue(history.undo());
		assertTrue(history.undo());
		assertEquals(1, panel.getObjectCount());
		assertNull(ctrl.getNode(b.getCadObject().getSequenceId()));
	}

	/**
	 * Finds an object by title and returns null if none matches. After loading, A and B are found
	 * this way rather than by index.
	 */
	static BaseObject named(ContainerPanel panel, String name) {
		for (int i = 0; i < panel.getObjectCount(); i++)
			if (name.equals(panel.getObject(i).getTitle()))
				return panel.getObject(i);
		return null;
	}

	@Test
	public void diagramSavedAndLoadedBack() throws Exception {
		GraphicsManager gm = diagram("SaveDoc");
		String nameA = model(gm, 0).getName(), nameB = model(gm, 1).getName();
		// Changes B's background colour before saving, so the load below can be seen to restore
		// parameters as well as positions.
		gm.getActivePanel().getObject(1).getParams().getProperty("OBJ_BG", "COLORS").setValue(Color.red);
		File f = File.createTempFile("diagram", ".xml");
		f.deleteOnExit();
		assertTrue(gm.saveXmlData(f.getPath()));

		// initContainer empties the panel, so everything the test sees afterwards comes from the
		// file.
		gm.initContainer();
		assertEquals(0, gm.getActivePanel().getObjectCount());
		assertTrue(gm.openXmlData(f.getPath()));
		ContainerPanel panel = gm.getActivePanel();
		assertEquals(3, panel.getObjectCount());
		BaseObject a = named(panel, nameA), b = named(panel, nameB);
		assertEquals(new java.awt.Point(300, 200), b.position);
		assertEquals(Color.red, b.getParams().getProperty("OBJ_BG", "COLORS").getValue());
		Link2 link = (Link2)model(gm, 2);
		assertSame(b.getCadObject(), link.getSecondConnector().getConnected().getOwner());
		Connector con = (Connector)panel.getObject(2);
		// Checks that the loaded link's view is rewired to A's view object, not only to its model
		// object.
		assertSame(a, con.getInputPort().getPartner().getCanvas());

		// new objects after the load take fresh ids
		create(gm, "Component.Basic", 500, 20, 500, 20);
		assertEquals(4, panel.getObjectCount());
		assertTrue(model(gm, 3).getSequenceId() > link.getSequenceId());
	}

	@Test
	public void colourTemplatesSavedAndLoaded() throws Exception {
		// Points user.home at a fresh directory holding the application folder, so the template
		// file goes there; the finally block puts the old value back.
		String home = System.getProperty("user.home");
		// Creating and then deleting a temp file yields an unused path, which is then made into a
		// directory.
		File dir = File.createTempFile("home", "");
		dir.delete();
		new File(dir, ModelXmlStore.APP_DIR_NAME).mkdirs();
		System.setProperty("user.home", dir.getPath());
		try {
			ParamsManager pm = ParamsManager.instance();
			ParamsList pl = new ParamsList();
			pl.addProperty(new Property("OBJ_BG", Color.blue, null, null, true, true, true), "COLORS");
			pm.addClassVariant(DefaultTableObject.class, pl, "Blue");
			assertTrue(ModelXmlStore.saveColorTemplates());
			// Overwrites the "Blue" variant with an empty list, so the value checked after the
			// load can only come from the saved file.
			pm.addClassVariant(DefaultTableObject.class, new ParamsList(), "Blue");

			assertTrue(ModelXmlStore.loadColorTemplates());
			ParamsList back = pm.getClassVariant(DefaultTableObject.class, "Blue");
			assertEquals(Color.blue, back.getProperty("OBJ_BG", "COLORS").getValue());
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	public void tableRowsAppendedAndDeletedInBothViews() {
		// view also registers "RowDocTable" on the same "RowDocModel", so rows added in the table
		// show up in the diagram.
		GraphicsManager gm = view("RowDoc");
		TableManagerPanel table = new TableManagerPanel("RowDocTable");
		CadController ctrl = CadEnvironment.getInstance().getController("RowDocTable");
		OperationHistory history = CadEnvironment.getInstance().getHistory("RowDocTable");
		table.createObject("Component.Basic", true);
		table.createObject("Component.Basic", true);
		assertEquals(2, ((ControlGroup)ctrl.getRootNode()).getChildCount());
		assertEquals(2, gm.getActivePanel().getObjectCount());
		// each appended row lands on a free place of the diagram
		assertFalse(gm.getActivePanel().getObject(0).getBounds().intersects(gm.getActivePanel().getObject(1).getBounds()));
		TableObject second = (TableObject)table.contentPanel.getComponent(1);
		assertEquals(1, table.indexOfObject(second));
		assertSame(gm.getActivePanel().getObject(1).getCadObject(), second.getCadObject());

		// begin and commit bracket the change as one history step. The assertions below expect the
		// row to leave both the table and the diagram, and a single undo to restore it at index 1.
		history.begin();
		assertTrue(ctrl.commitNewObject(second.getComponent()));
		history.commit();
		assertEquals(-1, table.indexOfObject(second));
		assertEquals(1, gm.getActivePanel().getObjectCount());
		assertTrue(history.undo());
		assertEquals(1, table.indexOfObject(second));
		assertEquals(2, gm.getActivePanel().getObjectCount());
	}

	@Test
	public void containerTabsOpenOnceAndClosingOneLeavesAnotherActive() {
		GraphicsManager gm = view("TabDoc");
		create(gm, "Container", 20, 20, 20, 20);
		create(gm, "Container", 300, 200, 300, 200);
		ContainerObject c1 = (ContainerObject)gm.getActivePanel().getObject(0);
		ContainerObject c2 = (ContainerObject)gm.getActivePanel().getObject(1);
		// The test expects a second event of id 5 for the same container to leave the tab count
		// unchanged.
		gm.handleMessage(new ModelEvent(5, c1));
		int tabs = gm.getTabCount();
		gm.handleMessage(new ModelEvent(5, c1));
		assertEquals(tabs, gm.getTabCount());

		gm.handleMessage(new ModelEvent(5, c2));
		gm.handleMessage(new ModelEvent(5, c1));
		assertSame(c1, gm.getActivePanel().getContainer());
		// Closing the active tab of c1 must leave the tab of c2 active.
		gm.closePanel(gm.getActivePanel());
		assertSame(c2, gm.getActivePanel().getContainer());
	}

	@Test
	public void creationToolOfAnUnknownTypeCanBeLeft() {
		GraphicsManager gm = view("ToolDoc");
		// Arms a creation tool for a type that no factory knows about.
		gm.startCreateTool("No.Such.Type");
		MouseHandler tool = new RectSelectTool(gm);
		// An event of id 1 carrying a tool must make it current, even though the unknown creation
		// tool is still armed.
		gm.handleMessage(new ModelEvent(1, null, tool));
		assertSame(tool, gm.getCurrentTool());
	}
}
