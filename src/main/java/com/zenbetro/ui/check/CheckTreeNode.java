/*
 * Tree node that carries display data (text, tooltip, normal, expanded, default and error icons)
 * plus a checkable flag, a checked state and an enabled state. Changing checked or enabled on a
 * node with affectChildren set cascades to each direct CheckTreeNode child whose affectedByParent
 * flag is set. The style bit mask decides what the child receives, and children then cascade
 * further on their own. Check changes and detachment from a parent are reported to ActionListeners
 * as ACTION_PERFORMED events whose command names what happened.
 */
package com.zenbetro.ui.check;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class CheckTreeNode extends DefaultMutableTreeNode implements CheckNodeActionBroadcaster {

    /**
     * These fields are protected, so a subclass writing them directly bypasses the setters and
     * their cascades.
     */
    protected boolean enabled;
    protected Icon displayExpandedIcon;
    protected Icon displayIcon;
    protected Icon defaultExpandedIcon;
    protected Icon defaultIcon;
    protected Icon errorExpandedIcon;
    protected Icon errorIcon;
    protected String displayText;
    protected String toolTipText;
    protected boolean checkable;

    /**
     * Held separately from DefaultMutableTreeNode's own userObject; getUserObject returns this
     * one, so a value stored through the inherited setUserObject is not what getUserObject
     * reports.
     */
    private Object userObject;
    private int internalIndex;
    private boolean checked;
    private boolean affectedByParent;
    private boolean affectChildren;

    public static MutableTreeNode[] EMPTY_NODES = new MutableTreeNode[0];

    @Override
    public String toString() {
        // Returns null when the node was built with a null object and setText was never called.
        return this.displayText;
    }

    public void setExpandedIcon(Icon icon) {
        this.displayExpandedIcon = icon;
    }

    public void setIcon(Icon icon) {
        this.displayIcon = icon;
    }

    public void setDefaultExpandedIcon(Icon icon) {
        this.defaultExpandedIcon = icon;
    }

    public void setDefaultIcon(Icon icon) {
        this.defaultIcon = icon;
    }

    public void setErrorExpandedIcon(Icon icon) {
        errorExpandedIcon = icon;
    }

    public void setErrorIcon(Icon icon) {
        errorIcon = icon;
    }

    public void setText(String text) {
        this.displayText = text;
    }


    public Icon getExpandedIcon() {
        return this.displayExpandedIcon;
    }

    public Icon getIcon() {
        return this.displayIcon;
    }

    public Icon getDefaultExpandedIcon() {
        return this.defaultExpandedIcon;
    }

    public Icon getDefaultIcon() {
        return this.defaultIcon;
    }

    public Icon getErrorExpandedIcon() {
        return errorExpandedIcon;
    }

    public Icon getErrorIcon() {
        return errorIcon;
    }

    public String getText() {
        return this.displayText;
    }

    public String getToolTip() {
        return toolTipText;
    }

    public void setToolTip(String tip) {
        toolTipText = tip;
    }

    public boolean isAffectedByParentEnabled() {
        return this.affectedByParent;
    }

    public void setAffectedByParent(boolean flag) {
        this.affectedByParent = flag;
    }

    public void setChecked(boolean b) {
        // Listeners are told only when the value actually changes, but the cascade below runs on
        // every call. Re-checking an already checked parent therefore still pushes the state down
        // to its children.
        if (isChecked() != b) {
            checked = b;
            fireActionPerformed(checked ? "node checked" : "node unchecked");
        }
        if (affectChildren) {
            int n = getChildCount();
            for (int i = 0; i < n; i++) {
                if (getChildAt(i) instanceof CheckTreeNode) {
                    if (((CheckTreeNode) getChildAt(i)).isAffectedByParentEnabled()) {
                        // Within each group the first matching bit wins, in the order same,
                        // inverse, off. With style CHECKING_CHECKED_MASK |
                        // CHECKING_INVERSE_ENABLED_MASK (1 | 8 = 9), checking a parent checks and
                        // disables each affected child, and unchecking unchecks and enables it.
                        // When no bit of a group is set, the child is left alone in that respect.
                        if ((style & CHECKING_CHECKED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setChecked(b);
                        } else if ((style & CHECKING_INVERSE_CHECKED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setChecked(!b);
                        } else if ((style & CHECKING_OFF_CHECKED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setChecked(false);
                        }
                        if ((style & CHECKING_ENABLED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setEnabled(b);
                        } else if ((style & CHECKING_INVERSE_ENABLED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setEnabled(!b);
                        } else if ((style & CHECKING_OFF_ENABLED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    public void setAffectChildrenEnabled(boolean b) {
        // The cell editor turns this off for one call when a node is checked with Ctrl held.
        affectChildren = b;
    }

    public boolean isAffectChildrenEnabled() {
        return affectChildren;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isCheckable() {
        return this.checkable;
    }

    public void setEnabled(boolean b) {
        // Unlike setChecked, an unchanged value returns early, so no cascade happens; enabling
        // never fires events.
        if (isEnabled() == b) {
            return;
        }
        enabled = b;

        if (affectChildren) {
            int n = getChildCount();
            for (int i = 0; i < n; i++) {
                if (getChildAt(i) instanceof CheckTreeNode) {
                    if (((CheckTreeNode) getChildAt(i)).isAffectedByParentEnabled()) {
                        // Same rule as in setChecked but driven by the ENABLING_* bits;
                        // DEFAULT_STYLE sets none of them, so by default enabling a parent leaves
                        // its children untouched.
                        if ((style & ENABLING_ENABLED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setEnabled(b);
                        } else if ((style & ENABLING_INVERSE_ENABLED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setEnabled(!b);
                        } else if ((style & ENABLING_OFF_ENABLED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setEnabled(false);
                        }
                        if ((style & ENABLING_CHECKED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setChecked(b);
                        } else if ((style & ENABLING_INVERSE_CHECKED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setChecked(!b);
                        } else if ((style & ENABLING_OFF_CHECKED_MASK) != 0) {
                            ((CheckTreeNode) getChildAt(i)).setChecked(false);
                        }
                    }
                }
            }
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }


    public CheckTreeNode(Object obj, boolean checkable, boolean checked) {
        super();
        // Checkable-node form: enabled, and both affecting children and following the parent are
        // on.
        init(obj, true, true, true, checkable, checked);
    }


    public CheckTreeNode(Object obj) {
        super();
        // Plain form: enabled but not checkable, and the node neither affects nor follows other
        // nodes.
        init(obj, true, false, false, false, false);
    }

    public CheckTreeNode(CheckTreeNode node) {
        super();
        if (node == null) {
            throw new IllegalArgumentException("Can not copy from null.");
        }
        // Copies state, style, texts, icons and internalIndex. The parent, children, action
        // listeners (see copyActionListeners) and childrenExpanded are not copied, and the user
        // object reference is reused.
        init(node.getUserObject(), node.isEnabled(), node.isAffectChildrenEnabled(), node.isAffectedByParentEnabled(), node.isCheckable(), node.isChecked());
        displayText = node.displayText;
        toolTipText = node.toolTipText;
        style = node.style;
        displayIcon = node.displayIcon;
        displayExpandedIcon = node.displayExpandedIcon;
        defaultIcon = node.defaultIcon;
        defaultExpandedIcon = node.defaultExpandedIcon;
        errorIcon = node.errorIcon;
        errorExpandedIcon = node.errorExpandedIcon;
        internalIndex = node.internalIndex;
    }
/**
 *   Method init
 *
 *   @param      obj
 *   @param      enabled
 *   @param      affectChildren
 *   @param      affectedByParent
 *   @param      checkable
 *   @param      checked
 *
 */
    private void init(Object obj, boolean enabled, boolean affectChildren, boolean affectedByParent, boolean checkable, boolean checked) {
        userObject = obj;
        this.enabled = enabled;
        this.affectChildren = affectChildren;
        this.affectedByParent = affectedByParent;
        this.checkable = checkable;
        this.checked = checked;

        // Text defaults to the object's toString; with a null object displayText stays null until
        // setText.
        if (this.getUserObject() != null) {
            displayText = this.getUserObject().toString();
        }

    }

/**
 *   Method getUserObject
 *
 *   @return     Object
 *
 */
    @Override
    public Object getUserObject() {
        return userObject;
    }

/**
 *   Method setParent
 *
 *   @param      newParent
 *
 */
    @Override
    public void setParent(MutableTreeNode newParent) {
        super.setParent(newParent);
        // A null parent means detachment. DefaultMutableTreeNode.remove, and insert when moving a
        // node from another parent, call this with null, so the whole detached subtree reports it.
        if (newParent == null) {
            fireToChildren("node removed from parent");
        }
    }

/**
 *   Method fireToChildren
 *
 *   @param      command
 *
 */
    private void fireToChildren(String command) {
        // Pre-order walk: the node fires before its children, and a child that is not a
        // CheckTreeNode ends the walk on that branch.
        fireActionPerformed("node removed from parent");
        for (int i = 0; i < this.getChildCount(); i++) {
            TreeNode child = this.getChildAt(i);
            if (child instanceof CheckTreeNode) {
                ((CheckTreeNode)child).fireToChildren(command);
            }
        }
    }

/**
 *   Method getInternalIndex
 *
 *   @return     int
 *
 */
    public int getInternalIndex() {
        return internalIndex;
    }

/**
 *   Method setInternalIndex
 *
 *   @param      internalIndex
 *
 */
    public void setInternalIndex(int internalIndex) {
        this.internalIndex = internalIndex;
    }

/**
 *   Field style
 */
    private int style = DEFAULT_STYLE;

    /**
     * ******* style masks **************
     */
/**
 *   Field NONE_MASK
 */
    public static final int NONE_MASK = 0;
/**
 *   Field CHECKING_CHECKED_MASK
 */
    public static final int CHECKING_CHECKED_MASK = 1 << 0;
/**
 *   Field CHECKING_ENABLED_MASK
 */
    public static final int CHECKING_ENABLED_MASK = 1 << 1;
/**
 *   Field CHECKING_INVERSE_CHECKED_MASK
 */
    public static final int CHECKING_INVERSE_CHECKED_MASK = 1 << 2;
/**
 *   Field CHECKING_INVERSE_ENABLED_MASK
 */
    public static final int CHECKING_INVERSE_ENABLED_MASK = 1 << 3;
/**
 *   Field ENABLING_CHECKED_MASK
 */
    public static final int ENABLING_CHECKED_MASK = 1 << 4;
/**
 *   Field ENABLING_ENABLED_MASK
 */
    public static final int ENABLING_ENABLED_MASK = 1 << 5;
/**
 *   Field ENABLING_INVERSE_CHECKED_MASK
 */
    public static final int ENABLING_INVERSE_CHECKED_MASK = 1 << 6;
/**
 *   Field ENABLING_INVERSE_ENABLED_MASK
 */
    public static final int ENABLING_INVERSE_ENABLED_MASK = 1 << 7;

    /**
     * The OFF bits force the child to false whatever the parent's new value is.
     */
    public static final int CHECKING_OFF_CHECKED_MASK = 1 << 8;

    public static final int CHECKING_OFF_ENABLED_MASK = 1 << 9;

    public static final int ENABLING_OFF_CHECKED_MASK = 1 << 10;

    public static final int ENABLING_OFF_ENABLED_MASK = 1 << 11;
    /**
     * ******* shortcuts *****************
     */
/**
 *   Field DEFAULT_STYLE
 */
    public static final int DEFAULT_STYLE = CHECKING_CHECKED_MASK;

/**
 *   Method getStyle
 *
 *   @return     int
 *
 */
    public int getStyle() {
        return style;
    }

/**
 *   Method setStyle
 *
 *   @param      style
 *
 */
    public void setStyle(int style) {
        // Takes effect on the next setChecked or setEnabled call; existing child states are not
        // recomputed.
        this.style = style;
    }

/**
 *   Method sortChildren
 *
 *   @param      comparator    A Comparator implementation to sort children of this node.
 */
    public synchronized void sortChildren(Comparator comparator) {
        // children is the inherited Vector, which is null until a first child is added; the tree
        // model is not notified here.
        if (children != null) {
            Collections.sort(this.children, comparator);
        }
    }

    /**
     * The list of ActionListeners for this node.
     */
    private transient Vector actionListeners;

    /**
     * Removes an <code>ActionListener</code> from this node.
     *
     * @param l the listener to be removed
     */
    public synchronized void removeActionListener(ActionListener l) {
        if ((actionListeners != null) && actionListeners.contains(l)) {
            // Copy-on-write: the vector is cloned and replaced instead of being changed in place,
            // so a dispatch loop already holding the old vector is unaffected.
            Vector v = (Vector)actionListeners.clone();
            v.removeElement(l);
            actionListeners = v;
        }
    }

    /**
     * Adds an <code>ActionListener</code> to this node.
     *
     * @param l the <code>ActionListener</code> to be added
     */
    public synchronized void addActionListener(ActionListener l) {
        Vector v = (actionListeners == null) ? new Vector(2) : (Vector)actionListeners.clone();
        // Adding the same listener twice is ignored.
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }

/**
 *   Method copyActionListeners
 *
 *   @param      node
 *
 */
    public synchronized void copyActionListeners(CheckTreeNode node) {
        if (node.actionListeners != null) {
            // The vector is cloned, so later additions to either node stay separate, while the
            // listener objects themselves are shared.
            actionListeners = (Vector)node.actionListeners.clone();
        } else {
            actionListeners = null;
        }
    }

/**
 *   Method fireActionPerformed
 *
 *   @param      command
 *
 */
    protected void fireActionPerformed(String command) {
        fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }

/**
 *   Method fireActionPerformed
 *
 *   @param      event
 *
 */
    protected void fireActionPerformed(ActionEvent event) {
        if (actionListeners != null) {
            // Reads the reference once and iterates without locking; listeners added or removed
            // during dispatch take effect from the next event.
            Vector listeners = actionListeners;
            int n = listeners.size();
            for (int i = 0; i < n; i++) {
                ((ActionListener)listeners.elementAt(i)).actionPerformed(event);
            }
        }
    }

    private boolean childrenExpanded = false;

/**
 *   Method setChildrenExpanded
 *
 *   @param      childrenExpanded
 *
 */
    public void setChildrenExpanded(boolean childrenExpanded) {
        this.childrenExpanded = childrenExpanded;
    }

/**
 *   Method isChildrenExpanded
 *
 *   @return     boolean
 *
 */
    public boolean isChildrenExpanded() {
        return childrenExpanded;
    }
}
