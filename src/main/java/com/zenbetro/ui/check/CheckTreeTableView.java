/*
 * Shows a tree-structured table of check nodes under a toolbar and keeps a running list of the
 * nodes that are checked. A TreeTableFactory supplies the root node for the target object, plus
 * the column names, column types, value manager, editors and renderers; init() builds a
 * GenericCheckTreeTableModel from these and installs it in the CheckTreeTable. The view registers
 * itself as ActionListener on nodes, keeps checkedNodes in step with "node checked" and "node
 * unchecked" events, and forwards those events to its own listeners. refresh() merges a freshly
 * built tree into the current root, while minimalRefresh() re-runs init() and carries expanded
 * state over by matching user objects.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.ActionBroadcaster;
import com.zenbetro.ui.FactoryException;
import com.zenbetro.ui.PopupManager;
import com.zenbetro.ui.ToolbarManager;
import com.zenbetro.ui.TreeSelectionManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CheckTreeTableView extends JPanel implements ActionListener, ActionBroadcaster {

	BorderLayout borderLayout = new BorderLayout();

	protected GenericCheckTreeTableModel checkTreeTableModel;

	protected CheckTreeTable checkTreeTable = new CheckTreeTable();

	JScrollPane checkTreeScrollPane = new JScrollPane(checkTreeTable);

	JToolBar toolBar = new JToolBar();

	ToolbarManager toolbarManager;

	PopupManager popupManager;

	Action[] toolbarActions;

	Action[] popupActions;

	/**
	 * Orders nodes during refresh(); setComparator keeps it non-null by substituting
	 * CheckUtils.DEFAULT_COMPARATOR.
	 */
	protected Comparator comparator;

	/**
	 * When non-null, init() uses this node as root instead of asking the factory, and it does so
	 * again on every minimalRefresh().
	 */
	protected CheckTreeTableNode lazyRoot;

	protected TreeTableFactory treeTableFactory;

	/**
	 * Passed unchanged to every factory call; may be null.
	 */
	protected Object target;

	/**
	 * Checked CheckTreeNode instances, each held once; actionPerformed, minimalRefresh and
	 * getCheckedNodes lock on this list's own monitor.
	 */
	private ArrayList checkedNodes = new ArrayList();

	private TreeSelectionManager treeSelectionManager;

	private CheckTreePopupListener popupListener;

	/**
	 * Copy-on-write listener list: add and remove swap in a new Vector instead of mutating the
	 * current one, so fireActionPerformed can iterate a stable snapshot. Stays null until the
	 * first listener is added.
	 */
	private transient Vector actionListeners;

	/**
	 * The shorter constructors pass null for the missing target, action arrays and lazy root.
	 */
	public CheckTreeTableView(TreeTableFactory treeTableFactory) {
		this(treeTableFactory, null, null, null, null);
	}

	public CheckTreeTableView(TreeTableFactory treeTableFactory, Object target) {
		this(treeTableFactory, target, null, null, null);
	}

	public CheckTreeTableView(TreeTableFactory treeTableFactory, Object target, Action[] toolbarActions) {
		this(treeTableFactory, target, toolbarActions, null, null);
	}

	public CheckTreeTableView(TreeTableFactory treeTableFactory, Object target, Action[] toolbarActions,
				Action[] popupActions) {
		this(treeTableFactory, target, toolbarActions, popupActions, null);
	}

	/**
	 * A null factory is rejected before any state is set. The comparator is defaulted first so it
	 * is non-null before anything can call refresh(). init() must run before the action setters,
	 * because they attach listeners to the tree and table that init() has configured. Any
	 * exception from these three calls is rethrown wrapped in RuntimeException.
	 */
	public CheckTreeTableView(TreeTableFactory treeTableFactory, Object target, Action[] toolbarActions,
					Action[] popupActions, CheckTreeTableNode lazyRoot) {
		if (treeTableFactory == null) {
			throw new IllegalArgumentException("Tree table factory missing.");
		}
		this.treeTableFactory = treeTableFactory;
		this.target = target;
		this.lazyRoot = lazyRoot;

		setComparator(null);

		try {
			init();
			setToolbarActions(toolbarActions);
			setPopupActions(popupActions);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds the fixed toolbar at the top and the scroll pane in the centre, obtains the root, and
	 * builds the table model from the factory's column description.
	 */
	private void init() throws Exception {

		setLayout(borderLayout);

		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		add(toolBar, BorderLayout.NORTH);

		CheckTreeTableNode root;
		if (lazyRoot == null) {
			root = treeTableFactory.createNode(target);
		}
		else {
			root = lazyRoot;
		}
		// make sure root node is expanded
		root.setChildrenExpanded(true);

		// Here the root alone is registered; descendants get this view through addActionListenerTo
		// in refresh(), or through addActionListenersToNodeChilds.
		addActionListenerToNode(root);

		// The same array defines the model's column types and drives the loop below, so each
		// declared type gets one editor and one renderer from the factory.
		Class[] columnTypes = treeTableFactory.getColumnTypes(target);

		checkTreeTableModel = new GenericCheckTreeTableModel(root, treeTableFactory.getColumnNames(target),
						columnTypes, treeTableFactory.getValueManager(target));
		checkTreeTableModel.setAsksAllowsChildren(false);

		checkTreeTable.setModel(checkTreeTableModel);
		for (int i = 0; i < columnTypes.length; i++) {
			checkTreeTable.setDefaultEditor(columnTypes[i], treeTableFactory.getDefaultEditor(columnTypes[i]));
			checkTreeTable.setDefaultRenderer(columnTypes[i], treeTableFactory.getDefaultRenderer(columnTypes[i]));
		}

		// With the root hidden, its children form the top-level rows, which is why the root is
		// forced expanded above.
		checkTreeTable.getTree().setRootVisible(false);

		add(checkTreeScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Depth-first: registers this view on every ActionBroadcaster in the subtree, the given node
	 * included. Whether a repeated call adds a second registration depends on each node's own
	 * addActionListener.
	 */
	protected void addActionListenerTo(TreeNode node) {
		if (node instanceof ActionBroadcaster) {
			((ActionBroadcaster) node).addActionListener(this);
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			addActionListenerTo(node.getChildAt(i));
		}
	}

	/**
	 * Registers this view on the given node alone; nodes that are not broadcasters are ignored.
	 */
	public void addActionListenerToNode(TreeNode node) {
		if (node instanceof ActionBroadcaster) {
			((ActionBroadcaster) node).addActionListener(this);
		}
	}

	/**
	 * Visits direct children only; grandchildren are not registered.
	 */
	public void addActionListenersToNodeChilds(TreeNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			addActionListenerToNode(node.getChildAt(i));
		}
	}

	/**
	 * Walks the subtree and brings checkedNodes in line with each CheckTreeNode's isChecked():
	 * checked nodes are appended if absent, unchecked ones removed. Membership is tested with
	 * ArrayList.contains, a linear scan per visited node.
	 */
	protected void updateCheckedNodesList(TreeNode node) {
		if (node instanceof CheckTreeNode) {
			CheckTreeNode n = (CheckTreeNode) node;
			if (n.isChecked()) {
				if (!checkedNodes.contains(n)) {
					checkedNodes.add(n);
				}
			}
			else {
				checkedNodes.remove(n);
			}
		}

		for (int i = 0; i < node.getChildCount(); i++) {
			updateCheckedNodesList(node.getChildAt(i));
		}
	}

	/**
	 * Makes each listed node visible by expanding its parent's path; the node itself stays
	 * collapsed. Entries that are not CheckTreeNode, and nodes whose parent is null or not a
	 * DefaultMutableTreeNode, are skipped.
	 */
	public void expandNodes(List nodeList) {
		Iterator iter = nodeList.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (!(obj instanceof CheckTreeNode)) {
				continue;
			}
			CheckTreeNode node = (CheckTreeNode) obj;
			if (node.getParent() instanceof DefaultMutableTreeNode) {
				checkTreeTable.getTree().expandPath(
								new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath()));
			}
		}
	}

	/**
	 * Replaces the toolbar contents. The old TreeSelectionManager is detached first so its
	 * ToolbarManager stops receiving selection changes; with null actions the toolbar stays empty
	 * and no selection listener is installed.
	 */
	public void setToolbarActions(Action[] toolbarActions) {
		this.toolbarActions = toolbarActions;
		toolBar.removeAll();
		if (treeSelectionManager != null) {
			checkTreeTable.getTree().getSelectionModel().removeTreeSelectionListener(treeSelectionManager);
			treeSelectionManager = null;
		}
		if (toolbarActions != null) {
			toolbarManager = new ToolbarManager(toolBar, toolbarActions);
			// Initial update with no selection, made before the selection listener exists.
			toolbarManager.update(null);
			// add listener to update toolbar when selected nodes in the tree
			// change
			treeSelectionManager = new TreeSelectionManager(toolbarManager);
			checkTreeTable.getTree().getSelectionModel().addTreeSelectionListener(treeSelectionManager);

		}
	}

	/**
	 * The mouse listener goes on the table while the popup manager works on the inner tree. The
	 * previous listener is removed before a new one is added, so repeated calls do not stack
	 * popups.
	 */
	public void setPopupActions(Action[] popupActions) {
		this.popupActions = popupActions;
		if (popupListener != null) {
			checkTreeTable.removeMouseListener(popupListener);
			popupListener = null;
		}
		if (popupActions != null) {
			popupManager = new CheckTreePopupManager(checkTreeTable.getTree(), popupActions);
			popupListener = new CheckTreePopupListener(popupManager);
			checkTreeTable.addMouseListener(popupListener);
		}
	}

	/**
	 * Both the current root and the factory's new root must be CheckTreeNode; note the factory is
	 * called before that check. The model keeps its existing root object, and expanded paths are
	 * captured before reload(), which collapses the display, so they can be expanded again
	 * afterwards.
	 */
	public void refresh() throws FactoryException, UnsupportedOperationException {

		MutableTreeNode newRoot = treeTableFactory.createNode(target);
		if (checkTreeTableModel.getRoot() instanceof CheckTreeNode && newRoot instanceof CheckTreeNode) {
			CheckTreeNode root = (CheckTreeNode) checkTreeTableModel.getRoot();

			// store expanded nodes
			Enumeration expandedPaths = checkTreeTable.getTree().getExpandedDescendants(new TreePath(root));

			// update root tree node
			CheckUtils.updateNode(root, (CheckTreeNode) newRoot, comparator);
			// sort the tree
			CheckUtils.sortTree(root, comparator);

			// add action listener to any new nodes
			addActionListenerTo(root);
			// udpate the list of checked nodes
			updateCheckedNodesList(root);

			// reload the tree
			checkTreeTableModel.reload();

			// restore expanded nodes
			if (expandedPaths != null) {
				// Paths are re-expanded in the order getExpandedDescendants returned them;
				// expandPath also makes each path viewable. That call returns null when the root
				// path is not expanded, hence the null guard.
				while (expandedPaths.hasMoreElements()) {
					TreePath path = (TreePath) expandedPaths.nextElement();
					checkTreeTable.getTree().expandPath(path);
				}
			}
			checkTreeTable.invalidate();
			checkTreeTable.repaint();
		}
		else {
			// Raised when either root is not a CheckTreeNode.
			throw new UnsupportedOperationException(
							"refresh() suppots only nodes that are instance of com.zenbetro.ui.check.CheckTreeTableNode");
		}
	}

	/**
	 * Rebuilds by running init() again, which takes a new root from the factory (or lazyRoot),
	 * installs a new model and re-adds the toolbar and scroll pane. Because the nodes are
	 * replaced, expanded state is carried over by matching user objects in expandNode rather than
	 * by reusing the old TreePaths. FactoryException passes through unchanged; any other exception
	 * from init() is wrapped in RuntimeException.
	 */
	public void minimalRefresh() throws FactoryException, UnsupportedOperationException {

		if (checkTreeTableModel.getRoot() instanceof CheckTreeNode) {
			CheckTreeNode root = (CheckTreeNode) checkTreeTableModel.getRoot();

			Enumeration expandedPaths = checkTreeTable.getTree().getExpandedDescendants(new TreePath(root));

			try {
				init();
			}
			catch (FactoryException e) {
				throw e;
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}

			// The list is emptied and rebuilt from the new root under its monitor, so a concurrent
			// actionPerformed cannot interleave with the rebuild.
			synchronized (checkedNodes) {
				checkedNodes.clear();
				updateCheckedNodesList((TreeNode) checkTreeTableModel.getRoot());
			}

			if (expandedPaths != null) {
				while (expandedPaths.hasMoreElements()) {
					TreePath path = (TreePath) expandedPaths.nextElement();
					// Each mapping starts at the new root with component index 1, because index 0
					// of the old path is the old root.
					TreePath newPath = new TreePath(checkTreeTableModel.getRoot());
					newPath = expandNode(path, (CheckTreeNode) checkTreeTableModel.getRoot(), 1, newPath);
					checkTreeTable.getTree().expandPath(newPath);
				}

			}
			checkTreeTable.invalidate();
			checkTreeTable.repaint();
		}
		else {
			throw new UnsupportedOperationException(
							"refresh() suppots only nodes that are instance of com.zenbetro.ui.check.CheckTreeTableNode");
		}
	}

	/**
	 * Maps an old path into the current tree one level at a time: component i of path is compared
	 * by equals on user objects with node's children, the first equal child is appended to
	 * newPath, and the search goes one level deeper. It stops at the first level without a match
	 * or when i reaches the path length, returning the deepest prefix found. Example: old path
	 * [root, A, B, C] where the new A' contains B' but B' has no child equal to C yields [newRoot,
	 * A', B'].
	 */
	private TreePath expandNode(TreePath path, CheckTreeNode node, int i, TreePath newPath) {
		if (path == null || node == null || path.getPathCount() <= i) {
			return newPath;
		}
		CheckTreeNode old = (CheckTreeNode) path.getPathComponent(i);
		Object oldUserObject = old.getUserObject();
		for (int j = 0; j < node.getChildCount(); j++) {
			CheckTreeNode newNode = (CheckTreeNode) node.getChildAt(j);
			Object newUserObject = newNode.getUserObject();
			if (oldUserObject.equals(newUserObject)) {
				newPath = newPath.pathByAddingChild(newNode);
				newPath = expandNode(path, newNode, i + 1, newPath);
				break;
			}
		}
		return newPath;
	}

	/**
	 * Returns a copy of the list of checked nodes.
	 */
	public synchronized List getCheckedNodes() {
		// Locks both this view and the list; the returned ArrayList is a shallow copy, so later
		// list changes do not reach the caller, though the node objects are shared.
		synchronized (checkedNodes) {
			return (List) checkedNodes.clone();
		}
	}

	/**
	 * Returns the CheckTreeTable object.
	 */
	public CheckTreeTable getTable() {
		return checkTreeTable;
	}

	/**
	 * Returns the ToolbarManager object.
	 */
	public ToolbarManager getToolbarManager() {
		return toolbarManager;
	}

	/**
	 * Returns the PopupManager object.
	 */
	public PopupManager getPopupManager() {
		return popupManager;
	}

	/**
	 * Remove as listener from the check tree table.
	 * 
	 * @param l
	 *        the listener to remove.
	 */
	public synchronized void removeActionListener(ActionListener l) {
		// Copy, then swap, so a dispatch already iterating the old Vector is unaffected.
		if ((actionListeners != null) && actionListeners.contains(l)) {
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	/**
	 * Add as listener to the check tree table.
	 * 
	 * @param l
	 *        the listener to add.
	 */
	public synchronized void addActionListener(ActionListener l) {
		// A listener already present is not added again; a new Vector starts with capacity 2.
		Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	protected void fireActionPerformed(String actionName) {
		// The event's source is this view, not a node.
		fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionName));
	}

	/**
	 * Call to notify listeners of an action.
	 */
	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			// Local reference to the current Vector; add and remove replace the field instead of
			// changing this object, so count stays valid while listeners run.
			Vector listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}

	/**
	 * Listens for action events from this object's nodes.
	 */
	public void actionPerformed(ActionEvent e) {

		// Events whose source is not a CheckTreeNode are dropped and not forwarded.
		if (!(e.getSource() instanceof CheckTreeNode)) {
			return;
		}

		// edit the checked nodes list appropriately
		synchronized (checkedNodes) {
			// Only these two commands are handled; any other command changes nothing and is not
			// forwarded. Listeners run while the checkedNodes monitor is held.
			if ("node checked".equals(e.getActionCommand())) {
				if (!checkedNodes.contains(e.getSource())) {
					checkedNodes.add(e.getSource());
				}
				// pass the event on to the listeners
				fireActionPerformed(e);
			}
			else if ("node unchecked".equals(e.getActionCommand())) {
				// Removing a node that is not in the list changes nothing, but the event is still
				// forwarded.
				checkedNodes.remove(e.getSource());
				// pass the event on to the listeners
				fireActionPerformed(e);
			}
		}
	}

	/**
	 * Getter for property comparator.
	 * 
	 * @return Value of property comparator, never null.
	 */
	public Comparator getComparator() {
		return comparator;
	}

	/**
	 * Setter for property comparator. If null is passed, the default comparator is set (
	 * {@link com.zenbetro.ui.check.CheckUtils#DEFAULT_COMPARATOR DefaultComparator}).
	 * 
	 * @param comparator
	 *        New value of property comparator.
	 */
	public void setComparator(Comparator comparator) {
		if (comparator != null) {
			this.comparator = comparator;
		}
		else {
			this.comparator = CheckUtils.DEFAULT_COMPARATOR;
		}
	}

	/**
	 * Getter for property treeTableFactory.
	 * 
	 * @return Value of property treeTableFactory.
	 */
	public TreeTableFactory getTreeTableFactory() {
		return treeTableFactory;
	}


	/**
	 * Demonstration: an anonymous factory whose createNode returns a fresh root with nine property
	 * nodes of different value types, shown in a frame that ends the JVM when closed.
	 */
	public static void main(String[] args) throws Exception {
		AbstractTreeTableFactory factory = new AbstractTreeTableFactory("Property", new String[] { "Value" }) {

			public CheckTreeTableNode createNode(Object target) {
				CheckTreeTableNode root = new CheckTreeTableNode("root");
				CheckTreeTableNode a1 = createPropertyNode("a1(int)", new Integer(1), "int");
				root.add(a1);
				// This overload also takes a null argument and an array of three Double choices.
				CheckTreeTableNode a2 = createPropertyNode("a2(double)", null, new Double(1),
								"double", new Object[] { new Double(0), new Double(5), new Double(10) });
				root.add(a2);
				CheckTreeTableNode a3 = createPropertyNode("a3", new Boolean(true), "boolean");
				root.add(a3);
				CheckTreeTableNode a4 = createPropertyNode("a4", null, "ALA", null, new Object[] {
								"ALA", "BALA", "PORTO", "KALA" }, false);
				root.add(a4);
				CheckTreeTableNode a5 = createPropertyNode("a5(byte)", new Byte((byte) 1), "byte");
				root.add(a5);
				CheckTreeTableNode a6 = createPropertyNode("a6(short)", new Short((short) 1),
								"short");
				root.add(a6);
				CheckTreeTableNode a7 = createPropertyNode("a7(float)", new Float(1), "float");
				root.add(a7);
				CheckTreeTableNode a8 = createPropertyNode("a8(long)", new Long(1), "long");
				root.add(a8);
				CheckTreeTableNode a9 = createPropertyNode("a9(char)", new Character('a'), "char");
				root.add(a9);
				return root;
			}
		};
		// Icons are read from the classpath; getResource yields null when the image is not there.
		factory.setIcon(new ImageIcon(CheckTreeTableView.class
						.getResource("/toolbarButtonGraphics/general/Properties16.gif")));
		factory.setErrorIcon(new ImageIcon(CheckTreeTableView.class
						.getResource("/toolbarButtonGraphics/general/Stop16.gif")));

		CheckTreeTableView view = new CheckTreeTableView(factory);
		// Hides the expand handles of top-level rows, since the root itself is hidden.
		view.getTable().getTree().setShowsRootHandles(false);

		JFrame frame = new JFrame("Check tree table view");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(view, BorderLayout.CENTER);
		frame.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setSize(800, 600);
		frame.validate();

		frame.setLocationRelativeTo(null);

		frame.show();


	}
}
