package com.zenbetro.workflow.ui.tree.nodes;

import com.zenbetro.params.objects.PImageIcon;
import com.zenbetro.params.tree.TreePropNode;

/**
 * A group of employees (a department) in a staff tree.
 */
public class GroupNode extends TreeBaseNode {

    public GroupNode(TreePropNode parent, Object key, String name, Object value) {
        super(parent, key, name, value);
        setNodeType("department");
        setIcon(new PImageIcon("iconDepartment"));
    }
}
