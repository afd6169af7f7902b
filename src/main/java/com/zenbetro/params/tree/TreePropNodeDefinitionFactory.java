package com.zenbetro.params.tree;

import com.zenbetro.mvc.swing.tree1.JPropertyTreeTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines the node types of a property tree: the child types each type accepts, its popup menu
 * (item label to action class: the table's built-in NodeMove_ActionListener,
 * NodeRename_ActionListener, NodeAddNew_ActionListener, NodeDelete_ActionListener, or the name of
 * an ActionListener class) and the action a double click runs. Subclasses define their types.
 */
public class TreePropNodeDefinitionFactory {
	protected Map childTypes = new LinkedHashMap();
	protected Map actions = new LinkedHashMap();
	protected Map defaultActions = new LinkedHashMap();

	protected void define(String type, List acceptedChildTypes, Map nodeActions, String defaultAction) {
		childTypes.put(type, acceptedChildTypes);
		actions.put(type, nodeActions);
		defaultActions.put(type, defaultAction);
	}

	public JPropertyTreeTable.Node_DND getNodeDND(JPropertyTreeTable treeTable, int targetRow, int[] dragRows) {
		return new JPropertyTreeTable.Node_DND(treeTable, targetRow, dragRows);
	}

	public String getDefaultNodeActionListener(String type) {
		return (String)defaultActions.get(type);
	}

	public Map getSingleNodeActionListeners(String type) {
		return (Map)actions.get(type);
	}

	/**
	 * The menu items every selected type has with the same action, less rename and add, which
	 * act on one node; null when none is left.
	 */
	public Map getMultipleNodeActionListeners(List types) {
		Map common = null;
		for(int i = 0; i < types.size(); i++) {
			Map m = getSingleNodeActionListeners((String)types.get(i));
			if(m == null)
				return null;
			if(common == null)
				common = new LinkedHashMap(m);
			else
				common.entrySet().retainAll(m.entrySet());
		}
		if(common != null) {
			common.values().remove("NodeRename_ActionListener");
			common.values().remove("NodeAddNew_ActionListener");
		}
		return common == null || common.isEmpty() ? null : common;
	}

	/** The types that accept every one of the selected types as a child, in definition order. */
	public List getSelectionAcceptableNodeTypes(List selTypes) {
		List result = new ArrayList();
		for(Iterator it = childTypes.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry)it.next();
			List accepted = (List)e.getValue();
			if(accepted != null && accepted.containsAll(selTypes))
				result.add(e.getKey());
		}
		return result;
	}
}
