package com.zenbetro.ui;

import javax.swing.tree.TreeNode;

/**
 * Container for identification object of selected tree node.
 * Keeps the informarion as type of the selected node, path to node,
 * and finally target object, depending on the selection event.
 *
 */
public class TreeNodeId {
    /**
     * Visual state of tree.
     * Obligate property (may contain empty string).
     */
    private String type;
    /**
     * Path to selected node of tree.
     * Obligate property.
     */
    private TreeNodePathHolder pathHolder;
    /**
     * Target object.
     * Optional property (can contain null).
     */
    private Object target;

    /**
     * Path and tree state contructor.
     *
     * @param type Tree state type.
     * @param path Selected node path.
     */
    public TreeNodeId(String type, TreeNode[] path) {
        this(type, path, null);
    }

    /**
     * Target contructor.
     *
     * @param type Tree state type.
     * @param path Selected node path.
     * @param target Target object, related to selected node.
     */
    public TreeNodeId(String type, TreeNode[] path, Object target) {
        // A holder is always created, even for a null path, so pathHolder is never null for
        // instances built here.
        this.type = type;
        this.pathHolder = new TreeNodePathHolder(path);
        this.target = target;
    }

    /**
     * Gets the tree state type.
     *
     * @return Tree state type.
     */
    public String getType() {
        return type;
    }

    /**
     * Gets the tree selected node path.
     *
     * @return Tree selected node path.
     */
    public TreeNode[] getPath() {
        // This is the array given to the constructor, not a copy.
        return pathHolder.getPath();
    }

    /**
     * Gets the target object.
     *
     * @return Target object.
     */
    public Object getTarget() {
        return target;
    }

    /**
     * Equality based on container object properties.
     *
     * @param obj Testing object.
     * @return Equality result.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TreeNodeId)) {
            return false;
        }
        TreeNodeId that = (TreeNodeId)obj;
        // Each field is compared null-safely, and all three must match.
        if (type != null) {
            if (!type.equals(that.type)) {
                return false;
            }
        }
        else {
            if (that.type != null) {
                return false;
            }
        }
        if (pathHolder != null) {
            if (!pathHolder.equals(that.pathHolder)) {
                return false;
            }
        }
        else {
            if (that.pathHolder != null) {
                return false;
            }
        }
        if (target != null) {
            if (!target.equals(that.target)) {
                return false;
            }
        }
        else {
            if (that.target != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * HashCode based on the hash codes of the container object properties.
     *
     * @return Hash code.
     */
    public int hashCode() {
        // The field hashes are combined with XOR, which is consistent with equals. Equal hashes
        // cancel: if type and target both hash to 7, h is just the path hash.
        int h = 0;
        if (type != null) {
            h ^= type.hashCode();
        }
        if (pathHolder != null) {
            h ^= pathHolder.hashCode();
        }
        if (target != null) {
            h ^= target.hashCode();
        }
        return h;
    }

    /**
     * String representation.
     *
     * @return String value.
     */
    public String toString() {
        // The target is left out of the text, and a null type prints as "notype".
        String text = (type != null ? type : "notype");
        text += ": ";
        text += (pathHolder != null ? pathHolder.toString() : "nopath");
        return text;
    }
}
