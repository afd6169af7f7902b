package com.zenbetro.workflow.ui.tree.nodes;

import com.zenbetro.params.tree.TreeTablePropNode;
import com.zenbetro.params.tree.TreePropNode;

/**
 * A node of the staff trees: the key is an id, the value what is edited for it.
 */
public class TreeBaseNode extends TreeTablePropNode {

    public TreeBaseNode(TreePropNode parent, Object key, String name, Object value) {
        super(parent, key, name, value);
    }
}
