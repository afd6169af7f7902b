package com.zenbetro.ui;

import javax.swing.tree.TreeNode;

/**
 * Container for holding of path to the tree node, for using with id. 
 *
 */
public class TreeNodePathHolder {
    /**
     * Path to node.
     */
    private TreeNode[] path;

    /**
     * Path contructor.
     *
     * @param path Tree node path.
     */
    public TreeNodePathHolder(TreeNode[] path) {
        // The caller's array is kept, so changing it later changes equals and hashCode. Do not
        // change a path while it serves as a map key.
        this.path = path;
    }

    /**
     * Gets the tree node path.
     *
     * @return Tree node path.
     */
    public TreeNode[] getPath() {
        return path;
    }

    /**
     * Equality based on container object tree node path.
     *
     * @param obj Testing object.
     * @return Equality result.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TreeNodePathHolder)) {
            return false;
        }
        TreeNodePathHolder that = (TreeNodePathHolder)obj;
        if (path != null) {
            if (that.path == null || path.length != that.path.length) {
                return false;
            }
            // Elements are compared in order, one by one, and must not be null.
            for (int i = 0; i < path.length; i++) {
                if (!path[i].equals(that.path[i])) {
                    return false;
                }
            }
        }
        else {
            if (that.path != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * HashCode based on hash codes of container object tree node path.
     *
     * @return Hash code.
     */
    public int hashCode() {
        int h = 0;
        if (path != null) {
            for (int i = 0; i < path.length; i++) {
                // XOR ignores order, so a reversed path hashes the same although it is not equal;
                // this stays consistent with equals.
                h ^= path[i].hashCode();
            }
        }
        return h;
    }

    /**
     * String representation.
     *
     * @return String value.
     */
    public String toString() {
        String text = "{";
        // A null path and an empty path both print as "{}".
        if (path != null) {
            for (int i = 0; i < path.length; i++) {
                text += path[i].toString();
                if (i != path.length - 1) {
                    text += ", ";
                }
            }
        }
        text += "}";
        return text;
    }
}
