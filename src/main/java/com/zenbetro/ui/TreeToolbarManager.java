package com.zenbetro.ui;

import java.util.Map;

import javax.swing.Action;
import javax.swing.JToolBar;
import javax.swing.JTree;

/**
 * Manages the toolbars of system browser.
 *
 */
public class TreeToolbarManager extends ToolbarManager {

    /**
     * The supported tree.
     */
    protected JTree tree;

    /**
     * The toolbar and its first action default constructor.
     *
     * @param tree The supplied tree.
     * @param toolbar The supplied toolbar.
     * @param actions The actions for installation in toolbar.
     */
    public TreeToolbarManager(JTree tree, JToolBar toolbar, Action[] actions) {
        this(tree, toolbar, actions, null);
    }

    /**
     * The toolbar and its first actions and filters default constructor.
     *
     * @param tree The supplied tree.
     * @param toolbar The supplied toolbar.
     * @param actions The supplied actions.
     * @param filters The supplied filters.
     */
    public TreeToolbarManager(JTree tree, JToolBar toolbar, Action[] actions, ObjectFilter[] filters) {
        // The superclass constructor runs first, so the common items are already on the toolbar
        // when a null tree is rejected.
        super(toolbar, actions, filters);
        if (tree == null) {
            throw new IllegalArgumentException("Tree is null.");
        }
        this.tree = tree;
    }

    /**
     * The toolbar and its multiple actions default constructor.
     *
     * @param tree The supplied tree.
     * @param toolbar The supplied toolbar.
     * @param actions The supplied actions.
     */
    public TreeToolbarManager(JTree tree, JToolBar toolbar, Map actions) {
        this(tree, toolbar, actions, null);
    }

    /**
     * The toolbar and its multiple actions and array of filters default constructor.
     *
     * @param tree The supplied tree.
     * @param toolbar The supplied toolbar.
     * @param actions The supplied actions.
     * @param filters The supplied filters.
     */
    public TreeToolbarManager(JTree tree, JToolBar toolbar, Map actions, Map filters) {
        // As above, all sets are built before the tree check.
        super(toolbar, actions, filters);
        if (tree == null) {
            throw new IllegalArgumentException("Tree is null.");
        }
        this.tree = tree;
    }

    /**
     * Updates the objects and components in the toolbar.
     *
     * @param target The selected object.
     */
    public void update(Object target) {
        // Obtain the key for accelerator map.
        Object key = this.getKey(target);
        // Pass the tree to the tree actions.
        Action[] actions = this.getActions(key);
        // The key is found the same way super.update finds it, so these are the actions of the set
        // about to be shown. The tree is handed over before super.update, so it is in place when
        // the target is set and the filters run.
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                if (actions[i] instanceof BaseTreeAction) {
                    actions[i].putValue(BaseTreeAction.TREE, tree);
                }
            }
        }
        super.update(target);
    }
}
