package com.zenbetro.ui.check;

import com.zenbetro.ui.BaseTreeAction;
import com.zenbetro.ui.DefaultPopupManager;
import com.zenbetro.ui.ObjectFilter;
import com.zenbetro.ui.PopupManager;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

/**
 *   A PopupManager which works with JTree and CheckTreeNode.
 */
public class CheckTreePopupManager extends DefaultPopupManager implements PopupManager {
/**
 *   Field tree
 */
    protected JTree tree = null;

/**
 *   Constructor
 *
 *   @param      tree
 *   @param      actions
 *
 */
    public CheckTreePopupManager(JTree tree, Action[] actions) {
        super(actions);
        // This constructor requires a tree. The other one leaves tree null, and update then stores
        // null for BaseTreeActions.
        if(tree==null) throw new IllegalArgumentException("Tree is null.");
        this.tree = tree;
    }

/**
 *   Constructor
 *
 *   @param      actions
 *   @param      filters
 *
 */
    public CheckTreePopupManager(Action[] actions, ObjectFilter filters[]) {
        super(actions, filters);
    }

/**
 *   Method getPopupMenu
 *
 *   @param      node
 *   @return     JPopupMenu
 *
 */
    public JPopupMenu getPopupMenu(CheckTreeNode node){
        // The same popupMenu instance is returned on every call, refreshed for the given node by
        // update.
        update(node);
        return popupMenu;
    }

/**
 *   Method update
 *
 *   @param      object
 *
 */
    @Override
    public void update(Object object) {
        if (object instanceof CheckTreeNode) {
            for (int i = 0; i < actions.length; i++) {
                if (actions[i] instanceof BaseTreeAction) {
                    // Each BaseTreeAction receives the tree under this key before super.update
                    // runs, so the tree is already set while the actions update for the node.
                    actions[i].putValue(BaseTreeAction.TREE, tree);
                }
            }
        }
        super.update(object);
    }
}
