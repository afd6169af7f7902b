/*
 * Drives the tree browser over a GraphicsManager. setUp skips the tests when there is no display,
 * registers a fresh document, adds a component and a container to the root and builds the tree.
 * The tests check that the tree follows creation, renaming and removal, that selection passes both
 * ways between the tree and the manager, and that drag-and-drop accepts only components onto
 * containers and moves or copies them as one undo step.
 */
package com.zenbetro.cad.swing;

import static org.junit.Assert.*;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObjectFactory;
import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.cad.operation.OperationHistory;
import com.zenbetro.container.BaseObject;
import com.zenbetro.container.ContainerObject;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.container.GraphicsManagerTest;

import java.awt.GraphicsEnvironment;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class SGraphicsBrowserTest {

	GraphicsManager gm;
	SGraphicsBrowser browser;
	OperationHistory history;
	ContainerObject root, box;
	BaseObject a;

	/** The component takes a DropTarget, which AWT refuses without a display. */
	@Before
	public void setUp() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The environment is a singleton that keeps registrations, so each run takes a document
		// name of its own.
		String doc = "BrowseDoc" + System.nanoTime();
		CadEnvironment env = CadEnvironment.getInstance();
		env.register(doc + "Model", new CadObjectFactory(doc + "Model"));
		env.register(doc + "Graph", new GraphicsManagerTest.Graphs());
		env.register(doc, doc + "Model", doc + "Graph");
		gm = new GraphicsManager(doc);
		gm.getActivePanel().setSize(800, 600);
		history = env.getHistory(doc);
		root = gm.getBasePanel().getContainer();
		a = add("Component.Basic", root);
		box = (ContainerObject)add("Container", root);
		browser = new SGraphicsBrowser();
		browser.setManager(gm);
		browser.rebuildTree();
	}

	/** Creates an object in parent as the editor's views do, as one undo step. */
	BaseObject add(String type, BaseObject parent) {
		CadController ctrl = CadEnvironment.getInstance().getController(gm.getTypeName());
		history.begin();
		ComponentCreateOp op = ctrl.createCommand(type, parent.getCadObject().getSequenceId());
		history.add(op);
		// Once the change is notified, the graphics object is fetched from the manager by the
		// node's id.
		ctrl.notifyObjectChanged(null, op.getObject());
		history.commit();
		return gm.getObjectById(op.getObject().getId());
	}

	DefaultMutableTreeNode node(Object o) {
		// Searches the whole tree from the root; null means the object has no node.
		return browser.findNode(o, (DefaultMutableTreeNode)browser.getModel().getRoot());
	}

	@Test
	public void treeFollowsObjectsAndSelection() {
		DefaultMutableTreeNode top = (DefaultMutableTreeNode)browser.getModel().getRoot();
		assertTrue(((BrowserNode)top.getUserObject()).compaireNode(root));
		// The root node holds the component and the container.
		assertEquals(2, top.getChildCount());
		BaseObject b = add("Component.Basic", box);
		assertSame(node(box), node(b).getParent());

		// Showing an object in the manager selects its tree node; selecting a tree node replaces
		// the manager's selection with that object alone.
		gm.getSelection().showObject(a, gm);
		assertSame(node(a), browser.getSelectionPath().getLastPathComponent());
		browser.setSelectionPath(new TreePath(node(b).getPath()));
		assertEquals(1, gm.getSelection().size());
		assertSame(b, gm.getSelection().get(0));

		// Changing the Name property in the COMMON group relabels the tree node.
		a.getParams().getProperty("Name", "COMMON").setValue("Renamed");
		assertEquals("Renamed", node(a).getUserObject().toString());
		// Removal drops the node and can be undone, which brings the node back.
		assertTrue(gm.removeObject(a, true));
		assertNull(node(a));
		assertEquals(1, top.getChildCount());
		assertTrue(history.undo());
		assertNotNull(node(a));
	}

	@Test
	public void dropMovesOrCopiesIntoContainerAsOneUndoStep() {
		int boxRow = browser.getRowForPath(new TreePath(node(box).getPath()));
		int aRow = browser.getRowForPath(new TreePath(node(a).getPath()));
		NodeInfo_BrowserNode[] dragged = { ((BrowserNode)node(a).getUserObject()).getNodeInfo() };
		NodeInfo_BrowserNode[] container = { ((BrowserNode)node(box).getUserObject()).getNodeInfo() };
		// A container is refused on a component's row and on its own row; a component is accepted
		// on the container's row.
		assertFalse(browser.acceptNodes(aRow, container));
		assertFalse(browser.acceptNodes(boxRow, container));
		assertTrue(browser.acceptNodes(boxRow, dragged));

		String name = a.getTitle();
		// The move takes a out of the root and puts an object with the same title into box; a
		// single undo reverses it.
		browser.moveNode(boxRow, dragged);
		assertNull(node(a));
		assertEquals(1, box.getObjectCount());
		assertEquals(name, box.getObject(0).getTitle());
		assertSame(node(box), node(box.getObject(0)).getParent());
		assertTrue(history.undo());
		assertEquals(0, box.getObjectCount());
		assertNotNull(node(a));

		// a came back as the last child, below the box
		browser.copyNode(browser.getRowForPath(new TreePath(node(box).getPath())), dragged);
		assertNotNull(node(a));
		assertEquals(1, box.getObjectCount());
		assertEquals(1, node(box).getChildCount());
	}
}
