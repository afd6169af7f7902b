package com.zenbetro.ui;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * An action on the selected node of a tree: its manager stores the tree under TREE.
 */
public abstract class BaseTreeAction extends BaseAction {
    public static final String TREE = "com.zenbetro.ui.BaseTreeAction.tree";

    public BaseTreeAction(String name, Icon icon) {
        super(name, icon);
    }

    public JTree getTree() {
        return (JTree) getValue(TREE);
    }
}
