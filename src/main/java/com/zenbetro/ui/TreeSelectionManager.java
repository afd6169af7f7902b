package com.zenbetro.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Passes the node selected in a tree (null when none) to an Updateable, e.g. a ToolbarManager.
 */
public class TreeSelectionManager implements TreeSelectionListener {
    private Updateable updateable;

    public TreeSelectionManager(Updateable updateable) {
        this.updateable = updateable;
    }

    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = e.getSource() instanceof TreeSelectionModel
                        ? ((TreeSelectionModel) e.getSource()).getSelectionPath() : e.getNewLeadSelectionPath();
        updateable.update(path != null ? path.getLastPathComponent() : null);
    }
}
