package com.zenbetro.workflow.ui.tree.nodes;

import com.zenbetro.params.objects.PImageIcon;
import com.zenbetro.params.tree.TreePropNode;
import com.zenbetro.workflow.Employee2;

/**
 * An employee in a staff tree that can be expanded, with the employee's setting as its value.
 */
public class EmployeeNode extends TreeBaseNode {

    public EmployeeNode(TreePropNode parent, Long id, String name, Employee2.Setting setting) {
        super(parent, id, name, setting);
        setNodeType("employee");
        setIcon(new PImageIcon("iconEmployee"));
    }
}
