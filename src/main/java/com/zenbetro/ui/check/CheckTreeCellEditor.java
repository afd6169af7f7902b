/*
 * Edits a JTree cell as a check box row by reconfiguring the inherited CheckCellRenderer for the
 * node being edited. It flips the check state when the left button hits the box or, with
 * onlyBoxSelects off, on release anywhere in the row. Each toggle is written back to the
 * CheckTreeNode under the pointer, or to currentNode when no mouse event is given, and the
 * DefaultTreeModel is told the node changed. getTreeCellEditorComponent must run first, since it
 * sets the tree and currentNode that setChecked and stopCellEditing read.
 */
package com.zenbetro.ui.check;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 *  A TreeCellEditor for JTree which supports single-click check box selection.<br>
 *  Supported events: MouseEvent (left-click to the checkbox selects).
 *  Single click is optional and registered by {@link #setOnlyBoxSelects(boolean)} method.
 */
public class CheckTreeCellEditor extends CheckCellRenderer implements TreeCellEditor {
/**
 *   Field onlyBoxSelects
 */
    private boolean onlyBoxSelects = true;

/**
 *   Field tree
 */
    protected JTree tree;

/**
 *   Field currentNode
 */
    protected CheckTreeNode currentNode;

    /**
     *  The cell editor's listener that listens to changes.
     */
    protected CellEditorListener listener;

    /**
     *   Method processMouseEvent
     *
     */
    @Override
    protected void processMouseEvent(MouseEvent event) {
        // A consumed event or a button other than the left leaves the state untouched; the empty
        // branches only stop the later checks.
        if (event.isConsumed()) {
        } else if (!SwingUtilities.isLeftMouseButton(event)) {
        } else {
            // Over the box the toggle waits for MOUSE_CLICKED; elsewhere in the row it toggles on
            // MOUSE_RELEASED, and only when onlyBoxSelects is false. So a press and release on the
            // box toggles once, not twice.
            if (hitTest(event.getX(), event.getY())) {
                if (event.getID() == MouseEvent.MOUSE_CLICKED) {
                    setChecked(!isChecked(), event);
                }
            } else if (!isOnlyBoxSelects() && event.getID() == MouseEvent.MOUSE_RELEASED) {
                setChecked(!isChecked(), event);
            }
        }
    }

    /**
     *   Method setChecked
     *
     *   @param      flag
     *
     */
    @Override
    public void setChecked(boolean flag) {
        // Without a mouse event the change goes to currentNode, the checkable node set up by
        // getTreeCellEditorComponent.
        this.setChecked(flag, null);
    }

    /**
     *   Method setChecked
     *
     *   @param      flag
     *   @param      mouseEvent
     *
     */
    public void setChecked(boolean flag, MouseEvent mouseEvent) {
        // The component's own box is updated first, so the editor paints the new state even when
        // no tree node is found.
        super.setChecked(flag);
        if (tree != null && mouseEvent != null) {
            // The event may come from this editor component, so its point is converted into tree
            // coordinates before the row is looked up; getClosestPathForLocation picks the nearest
            // row even when the point lies between rows.
            Point point = SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(), tree);
            TreePath path = tree.getClosestPathForLocation(point.x, point.y);
            Object lastComponent = path.getLastPathComponent();
            if (lastComponent instanceof CheckTreeNode) {
                CheckTreeNode node = (CheckTreeNode)lastComponent;
                // Holding Ctrl checks only this node: child propagation is switched off for this
                // one call and the node's previous setting is restored right after, so its
                // children keep their state.
                if ((InputEvent.CTRL_MASK & mouseEvent.getModifiers()) == InputEvent.CTRL_MASK) {
                    boolean oldAffectChildrenEnabled = node.isAffectChildrenEnabled();
                    node.setAffectChildrenEnabled(false);

                    node.setChecked(flag);

                    node.setAffectChildrenEnabled(oldAffectChildrenEnabled);
                } else {
                    node.setChecked(flag);
                }
                // The cast assumes the tree uses a DefaultTreeModel; nodeChanged makes the tree
                // repaint the row with the new state.
                DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
                treeModel.nodeChanged(node);
            }
        } else if (tree != null && currentNode != null) {
            DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
            currentNode.setChecked(flag);
            treeModel.nodeChanged(currentNode);
        }
    }

    /**
     *   Method getTreeCellEditorComponent
     *
     *   @param      tree
     *   @param      value
     *   @param      selected
     *   @param      expanded
     *   @param      leaf
     *   @param      row
     *   @return     Component
     *
     */
    public Component getTreeCellEditorComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row
    ) {
        this.tree = tree;
        // Selection colours are used unconditionally because the row being edited is treated as
        // selected.
        Color foreground = UIManager.getColor("Tree.selectionForeground");
        Color background = UIManager.getColor("Tree.selectionBackground");
        this.setForeground(foreground);
        this.setBackground(background);
        if (value instanceof CheckTreeNode) {
            CheckTreeNode checkTreeNode = (CheckTreeNode)value;

            this.setEnabled(checkTreeNode.isEnabled());
            if (expanded) {
                this.setIcon(checkTreeNode.getExpandedIcon());
                this.setDisabledIcon(checkTreeNode.getExpandedIcon());
            } else {
                this.setIcon(checkTreeNode.getIcon());
                this.setDisabledIcon(checkTreeNode.getIcon());
            }
            this.setText(checkTreeNode.getText());
            if (checkTreeNode.isCheckable()) {
                // super.setChecked sets only the box; this class's own setChecked would write the
                // value to currentNode, which at this point still refers to the previously edited
                // node.
                super.setChecked(checkTreeNode.isChecked());
                this.setCheckVisible(true);
                // Only checkable nodes become currentNode, so stopCellEditing and the event-less
                // setChecked leave other nodes alone.
                currentNode = checkTreeNode;
            } else {
                this.setCheckVisible(false);
                currentNode = null;
            }
        } else { //dummy node editor
            this.setEnabled(true);
            this.setIcon(null);
            this.setDisabledIcon(null);
            this.setText(value.toString());
            this.setCheckVisible(false);
            currentNode = null;
        }
        this.setPaintFocusRect(true);
        return this;
    }

    /**
     *   Method removeCellEditorListener
     *
     *   @param      cellEditorListener
     *
     */
    public void removeCellEditorListener(CellEditorListener cellEditorListener) {
        // Only one listener is held: adding replaces the previous one, and removing clears it only
        // when the same instance is passed.
        if (this.listener == cellEditorListener) {
            this.listener = null;
        }
    }

    /**
     *   Method addCellEditorListener
     *
     *   @param      cellEditorListener
     *
     */
    public void addCellEditorListener(CellEditorListener cellEditorListener) {
        this.listener = cellEditorListener;
    }

    /**
     *   Method cancelCellEditing
     *
     */
    public void cancelCellEditing() {
        if (this.listener != null) {
            this.listener.editingCanceled(new ChangeEvent(this));
        }
    }

    /**
     *   Method stopCellEditing
     *
     *   @return     boolean
     *
     */
    public boolean stopCellEditing() {
        // Copies the box state into the edited node before notifying the listener, then drops the
        // node so a later stop does not write again; it always returns true, so editing is never
        // refused.
        if (currentNode != null) {
            currentNode.setChecked(isChecked());
            currentNode = null;
        }
        if (this.listener != null) {
            this.listener.editingStopped(new ChangeEvent(this));
        }
        return true;
    }

    /**
     *   Method shouldSelectCell
     *
     *   @param      eventObject
     *   @return     boolean
     *
     */
    public boolean shouldSelectCell(EventObject eventObject) {
        if (eventObject instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent)eventObject;
            if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                // The event is in tree coordinates while hitTest expects coordinates inside this
                // component, so the editor's location is subtracted; a click at (50, 40) with the
                // editor at (30, 32) tests (20, 8).
                Point location = this.getLocation();
                if (this.hitTest(mouseEvent.getX() - location.x, mouseEvent.getY() - location.y)) {
                    this.setChecked(!this.isChecked(), mouseEvent);
                }
            }
        }
        return true;
    }

    /**
     *   Method isCellEditable
     *
     *   @param      eventObject
     *   @return     boolean
     *
     */
    public boolean isCellEditable(EventObject eventObject) {
        return true;
    }

    /**
     *   Method getCellEditorValue
     *
     *   @return     Object
     *
     */
    public Object getCellEditorValue() {
        return new Boolean(isChecked());
    }

    /**
     *   Method isOnlyBoxSelects
     *
     *   @return     boolean
     *
     */
    public boolean isOnlyBoxSelects() {
        return this.onlyBoxSelects;
    }

    /**
     *   Method setOnlyBoxSelects
     *
     *   @param      onlyBoxSelects
     *
     */
    public void setOnlyBoxSelects(boolean onlyBoxSelects) {
        this.onlyBoxSelects = onlyBoxSelects;
    }

    /**
     *   Constructor
     *
     */
    public CheckTreeCellEditor() {
        super();
        // Needed so processMouseEvent receives mouse events even though no MouseListener is
        // registered on this component.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }
}
