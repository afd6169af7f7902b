/*
 * Shows a plain check tree under a toolbar and keeps a running list of the nodes that are checked.
 * A RootTreeNodeFactory builds the root for the target object; init() wraps it in a
 * DefaultTreeModel, registers this view as ActionListener on every broadcasting node and rebuilds
 * checkedNodes from the tree. Node events "node checked" and "node unchecked" update that list and
 * are forwarded to the view's own listeners. refresh() merges a freshly built tree into the
 * current root, while minimalRefresh() re-runs init() and maps expanded paths onto the new nodes
 * by user object.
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CheckTreeView extends JPanel implements ActionListener, ActionBroadcaster {

	BorderLayout borderLayout = new BorderLayout();

	protected DefaultTreeModel checkTreeModel;

	protected CheckTree checkTree = new CheckTree();

	JScrollPane checkTreeScrollPane = new JScrollPane(checkTree);

	JToolBar toolBar = new JToolBar();

	ToolbarManager toolbarManager;

	PopupManager popupManager;

	Action[] toolbarActions;

	Action[] popupActions;

	/**
	 * Used by refresh() to order nodes; setComparator keeps it non-null.
	 */
	protected Comparator comparator;

	/**
	 * When non-null, init() uses this node as root instead of asking the factory, on construction
	 * and on every minimalRefresh().
	 */
	protected MutableTreeNode lazyRoot;

	protected RootTreeNodeFactory rootNodeFactory;

	protected Object target;

	/**
	 * Checked CheckTreeNode instances, each held once; several methods lock on this list's own
	 * monitor.
	 */
	private ArrayList checkedNodes = new ArrayList();

	private TreeSelectionManager treeSelectionManager;

	private CheckTreePopupListener popupListener;

	/**
	 * Copy-on-write: add and remove swap in a new Vector so fireActionPerformed iterates a stable
	 * snapshot; null until the first listener is added.
	 */
	private transient Vector actionListeners;

	/**
	 * The shorter constructors pass null for the missing action arrays and lazy root.
	 */
	public CheckTreeView(RootTreeNodeFactory rootNodeFactory, Object target) {
		this(rootNodeFactory, target, null, null, null);
	}

	public CheckTreeView(RootTreeNodeFactory rootNodeFactory, Object target, Action[] toolbarActions) {
		this(rootNodeFactory, target, toolbarActions, null, null);
	}

	public CheckTreeView(RootTreeNodeFactory rootNodeFactory, Object target, Action[] toolbarActions,
				Action[] popupActions) {
		this(rootNodeFactory, target, toolbarActions, popupActions, null);
	}

	/**
	 * A null factory is rejected before any state is set. init() runs before the action setters
	 * because they attach listeners to the configured tree. Any exception from these calls is
	 * rethrown wrapped in IllegalStateException.
	 */
	public CheckTreeView(RootTreeNodeFactory rootNodeFactory, Object target, Action[] toolbarActions,
					Action[] popupActions, MutableTreeNode lazyRoot) {
		if (rootNodeFactory == null) {
			throw new IllegalArgumentException("Root node factory missing.");
		}
		this.rootNodeFactory = rootNodeFactory;
		this.target = target;
		this.lazyRoot = lazyRoot;

		setComparator(null);

		try {
			init();
			setToolbarActions(toolbarActions);
			setPopupActions(popupActions);
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Unlike the table view, the whole subtree is registered here and checkedNodes is rebuilt as
	 * part of init().
	 */
	private void init() throws Exception {

		setLayout(borderLayout);

		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		add(toolBar, BorderLayout.NORTH);

		MutableTreeNode root;
		if (lazyRoot == null) {
			root = rootNodeFactory.createNode(target);
		}
		else {
			root = lazyRoot;
		}

		// Nodes get this view as action listener here and in refresh(), via addActionListenerTo.
		addActionListenerTo(root);
		// Clearing first means a second init() from minimalRefresh keeps no entries from the
		// replaced tree.
		synchronized (checkedNodes) {
			checkedNodes.clear();
			updateCheckedNodesList(root);
		}
		checkTreeModel = new DefaultTreeModel(root);
		checkTree.setModel(checkTreeModel);
		checkTree.setRootVisible(false);
		// Only one node can be selected at a time, so selection listeners see at most one path.
		checkTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		add(checkTreeScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Depth-first: registers this view on every ActionBroadcaster in the subtree, the given node
	 * included.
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
	 * Brings checkedNodes in line with each CheckTreeNode's isChecked() across the subtree:
	 * checked nodes are appended if absent, unchecked ones removed.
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
	 * Expands each listed node's parent so the node becomes visible; non-CheckTreeNode entries and
	 * nodes without a DefaultMutableTreeNode parent are skipped.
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
				checkTree.expandPath(new TreePath(((DefaultMutableTreeNode) node.getParent()).getPath()));
			}
		}
	}

	/**
	 * Detaches the previous selection listener before installing a new one; null actions leave the
	 * toolbar empty with no selection listener.
	 */
	public void setToolbarActions(Action[] toolbarActions) {
		this.toolbarActions = toolbarActions;
		toolBar.removeAll();
		if (treeSelectionManager != null) {
			checkTree.getSelectionModel().removeTreeSelectionListener(treeSelectionManager);
			treeSelectionManager = null;
		}
		if (toolbarActions != null) {
			toolbarManager = new ToolbarManager(toolBar, toolbarActions);
			toolbarManager.update(null);
			// add listener to update toolbar when selected nodes in the tree
			// change
			treeSelectionManager = new TreeSelectionManager(toolbarManager);
			checkTree.getSelectionModel().addTreeSelectionListener(treeSelectionManager);

		}
	}

	/**
	 * Removes the old mouse listener before adding a new one, so repeated calls do not stack
	 * popups.
	 */
	public void setPopupActions(Action[] popupActions) {
		this.popupActions = popupActions;
		if (popupListener != null) {
			checkTree.removeMouseListener(popupListener);
			popupListener = null;
		}
		if (popupActions != null) {
			popupManager = new CheckTreePopupManager(checkTree, popupActions);
			popupListener = new CheckTreePopupListener(popupManager);
			checkTree.addMouseListener(popupListener);
		}
	}

	/**
	 * Both roots must be CheckTreeNode, though the factory runs before that check. The model keeps
	 * its existing root object, and expanded paths are captured before reload() so they can be
	 * expanded again afterwards.
	 */
	public void refresh() throws FactoryException, UnsupportedOperationException {

		MutableTreeNode newRoot = rootNodeFactory.createNode(target);
		if (checkTreeModel.getRoot() instanceof CheckTreeNode && newRoot instanceof CheckTreeNode) {
			CheckTreeNode root = (CheckTreeNode) checkTreeModel.getRoot();

			// store expanded nodes
			Enumeration expandedPaths = checkTree.getExpandedDescendants(new TreePath(root));

			// update root tree node
			CheckUtils.updateNode(root, (CheckTreeNode) newRoot, comparator);
			// sort the tree
			CheckUtils.sortTree(root, comparator);

			// add action listener to any new nodes
			addActionListenerTo(root);
			// udpate the list of checked nodes
			updateCheckedNodesList(root);

			// reload the tree
			checkTreeModel.reload();

			// restore expanded nodes
			if (expandedPaths != null) {
				// getExpandedDescendants returns null when the root path is not expanded, hence
				// the guard; expandPath also makes each path viewable.
				while (expandedPaths.hasMoreElements()) {
					TreePath path = (TreePath) expandedPaths.nextElement();
					checkTree.expandPath(path);
				}
			}
			checkTree.invalidate();
			checkTree.repaint();
		}
		else {
			throw new UnsupportedOperationException(
							"refresh() suppots only nodes that are instance of com.zenbetro.ui.check.CheckTreeNode");
		}
	}

	/**
	 * Rebuilds through init(), which replaces the model, the root and the checked list. Expanded
	 * state is carried over by user-object matching in expandNode. FactoryException and unchecked
	 * exceptions propagate unchanged; other checked exceptions are wrapped in
	 * IllegalStateException.
	 */
	public void minimalRefresh() throws FactoryException, UnsupportedOperationException {

		if (checkTreeModel.getRoot() instanceof CheckTreeNode) {
			CheckTreeNode root = (CheckTreeNode) checkTreeModel.getRoot();

			Enumeration expandedPaths = checkTree.getExpandedDescendants(new TreePath(root));

			try {
				init();
			}
			catch (FactoryException e) {
				throw e;
			}
			catch (RuntimeException e) {
				throw e;
			}
			catch (Exception e) {
				throw new IllegalStateException(e);
			}

			if (expandedPaths != null) {
				while (expandedPaths.hasMoreElements()) {
					TreePath path = (TreePath) expandedPaths.nextElement();
					// Mapping starts at the new root with index 1, skipping the old root at index
					// 0.
					TreePath newPath = new TreePath(checkTreeModel.getRoot());
					newPath = expandNode(path, (CheckTreeNode) checkTreeModel.getRoot(), 1, newPath);
					checkTree.expandPath(newPath);
				}

			}
			checkTree.invalidate();
			checkTree.repaint();
		}
		else {
			throw new UnsupportedOperationException(
							"refresh() suppots only nodes that are instance of com.zenbetro.ui.check.CheckTreeTableNode");
		}
	}

	/**
	 * Walks the old path from component i, appending at each level the first child of node whose
	 * user object equals that component's; it stops at the first level without a match or at the
	 * path's end. Example: old [root, A, B] with A' present but no equal B yields [newRoot, A'].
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
		// Returns a shallow copy under both locks; the node objects are shared with the view.
		synchronized (checkedNodes) {
			return (List) checkedNodes.clone();
		}
	}

	/**
	 * Returns the CheckTree object.
	 */
	public CheckTree getTree() {
		return checkTree;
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
	 * Remove as listener from the check tree.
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
	 * Add as listener to the check tree.
	 * 
	 * @param l
	 *        the listener to add.
	 */
	public synchronized void addActionListener(ActionListener l) {
		// A listener already present is not added again.
		Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	protected void fireActionPerformed(String actionName) {
		fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionName));
	}

	/**
	 * Call to notify listeners of an action.
	 */
	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			// Works on the Vector current at entry; later add or remove calls replace the field
			// and do not change this loop.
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

		// Events whose source is not a CheckTreeNode are ignored and not forwarded.
		if (!(e.getSource() instanceof CheckTreeNode)) {
			return;
		}

		// edit the checked nodes list appropriately
		synchronized (checkedNodes) {
			// Only these two commands are handled and forwarded; listeners run while the
			// checkedNodes monitor is held.
			if ("node checked".equals(e.getActionCommand())) {
				if (!checkedNodes.contains(e.getSource())) {
					checkedNodes.add(e.getSource());
				}
				// pass the event on to the listeners
				fireActionPerformed(e);
			}
			else if ("node unchecked".equals(e.getActionCommand())) {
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
	 * Getter for property rootNodeFactory.
	 * 
	 * @return Value of property rootNodeFactory.
	 */
	public RootTreeNodeFactory getRootNodeFactory() {
		return rootNodeFactory;
	}
}
