/*
 * Opens a node's context menu on a right click over a JTree or a CheckTreeTable. It selects the
 * row nearest the click and asks its CheckTreePopupManager for a menu built for that node.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.DefaultPopupListener;
import com.zenbetro.ui.PopupManager;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 *   A class which handles mouse clicks for opening popup menu.
 */
public class CheckTreePopupListener extends DefaultPopupListener {

/**
 *   Field manager
 */
    private CheckTreePopupManager  manager  = null;

/**
 *   Constructor
 *
 *   @param      manager    A PopupManager.
 */
    public CheckTreePopupListener(PopupManager manager) {
        super(manager);
        // The check follows super(manager) because the superclass constructor must come first; a
        // manager of another type is rejected.
        if(!(manager instanceof CheckTreePopupManager)){
            throw new IllegalArgumentException("manager is not instance of com.zenbetro.ui.check.CheckTreePopupManager");
        }
        this.manager = (CheckTreePopupManager)manager;
    }

/**
 *   Method processEvent
 *
 *   @param      event
 *
 */
    @Override
    protected void processEvent(MouseEvent event) {
        if (!SwingUtilities.isRightMouseButton(event)) {
            return;
        }

        if (event.isConsumed()) {
            return;
        }
        // Consuming the event stops other listeners that test isConsumed from handling the same
        // click again.
        event.consume();
        Object source = event.getSource();
        CheckTreeTable  table  = null;
        JTree  tree  = null;
        if (source instanceof CheckTreeTable) {
            table = (CheckTreeTable)source;
            tree = table.getTree();
        }else if(source instanceof JTree){
            tree = (JTree)source;
        }else{
            return;
        }
        // A running table edit is stopped first, so its value is committed before any popup action
        // runs.
        if(table!=null && table.getCellEditor()!=null){
            table.getCellEditor().stopCellEditing();
        }
        // Gives the nearest row even for clicks below the last row, and null only when the tree
        // shows no rows.
        TreePath path = tree.getClosestPathForLocation(event.getX(), event.getY());
        if (path != null) {
            Object lastComponent = path.getLastPathComponent();
            if (lastComponent instanceof CheckTreeNode) {
                CheckTreeNode node = (CheckTreeNode)lastComponent;
                int    row   = tree.getRowForPath(path);
                if (row > -1){
                    // Selects only the clicked row, replacing any multiple selection.
                    tree.setSelectionInterval(row, row);
                }
                JPopupMenu popupMenu = manager.getPopupMenu(node);
                showPopup(popupMenu,event);
            }
        }
    }
}
