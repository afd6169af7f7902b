package com.zenbetro.params.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A property tree to be edited in a tree table: its root node, its columns (name and class; the
 * first column takes the tree) and the factory that defines the node types, their actions and
 * where they may be moved.
 */
public class TreePropData {
	private TreePropNode rootNode;
	private List columnNames = new ArrayList();
	private List columnTypes = new ArrayList();
	private TreePropNodeDefinitionFactory nodeDefinitionFactory;

	public TreePropData() {
	}

	public void addColumn(String name, Class type) {
		columnNames.add(name);
		columnTypes.add(type);
	}

	public int getColumnNum() { return columnNames.size(); }

	public String getColumnName(int column) { return (String)columnNames.get(column); }

	public Class getColumnType(int column) { return (Class)columnTypes.get(column); }

	public TreePropNode getRootNode() { return rootNode; }

	public void setRootNode(TreePropNode rootNode) { this.rootNode = rootNode; }

	public TreePropNodeDefinitionFactory getNodeDefinitionFactory() { return nodeDefinitionFactory; }

	public void setNodeDefinitionFactory(TreePropNodeDefinitionFactory factory) { nodeDefinitionFactory = factory; }
}
