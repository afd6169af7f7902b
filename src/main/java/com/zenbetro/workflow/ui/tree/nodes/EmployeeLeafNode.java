package com.zenbetro.workflow.ui.tree.nodes;

import com.zenbetro.params.objects.PImageIcon;
import com.zenbetro.params.tree.TreePropNode;
import com.zenbetro.workflow.Employee2;

/**
 * An employee in a staff tree, with the employee's setting as its value.
 */
public class EmployeeLeafNode extends TreeBaseNode {

    public EmployeeLeafNode(TreePropNode parent, Long id, String name, Employee2.Setting setting) {
        super(parent, id, name, setting);
        setNodeType("employee");
        setAllowChildrens(false);
        setIcon(new PImageIcon("iconEmployee"));
    }
}
