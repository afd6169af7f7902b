package com.zenbetro.workflow.ui.tree.nodes;

import com.zenbetro.params.tree.TreePropNodeDefinitionFactory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Node types of the organization tree: a department takes departments, employees and partners
 * (b2b) and can be moved or renamed; employees and partners can be moved.
 */
public class NodeDefinitionFactory extends TreePropNodeDefinitionFactory {

    public NodeDefinitionFactory() {
        Map depActions = new LinkedHashMap();
        depActions.put("Move", "NodeMove_ActionListener");
        depActions.put("Rename", "NodeRename_ActionListener");
        define("department", Arrays.asList(new String[]{"department", "employee", "b2b"}), depActions, null);
        Map leafActions = new LinkedHashMap();
        leafActions.put("Move", "NodeMove_ActionListener");
        define("employee", null, leafActions, null);
        define("b2b", null, leafActions, null);
    }
}
