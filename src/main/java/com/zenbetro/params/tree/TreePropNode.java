package com.zenbetro.params.tree;

import com.zenbetro.params.objects.PImageIcon;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * A node of a property tree: key, name and value, a node type, and the node types it accepts
 * as children. The constructor only records the parent; addNode links the child.
 */
public class TreePropNode {
	protected TreePropNode parent;
	protected List children = new ArrayList();
	protected Object key;
	protected String name;
	protected Object value;
	protected String nodeType;
	protected ArrayList acceptChildrenTypes = new ArrayList();
	protected boolean allowChildrens = true;
	protected ImageIcon icon;

	public TreePropNode(TreePropNode parent, Object key, String name, Object value) {
		this.parent = parent;
		this.key = key;
		this.name = name;
		this.value = value;
	}

	public int getNodeNum() { return children.size(); }

	public TreePropNode getNode(int index) { return (TreePropNode)children.get(index); }

	/** Appends the node as the last child, taking it from its former parent. */
	public void addNode(TreePropNode node) {
		if(node.parent != null && node.parent != this)
			node.parent.removeNode(node);
		if(!children.contains(node))
			children.add(node);
		node.parent = this;
	}

	public void removeNode(TreePropNode node) {
		if(children.remove(node) && node.parent == this)
			node.parent = null;
	}

	public TreePropNode getParent() { return parent; }

	/** Moves the node under the new parent, as its last child. */
	public void setParent(TreePropNode newParent) {
		if(newParent != null)
			newParent.addNode(this);
		else if(parent != null)
			parent.removeNode(this);
	}

	public Object getKey() { return key; }

	public void setKey(Object key) { this.key = key; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public Object getValue() { return value; }

	public void setValue(Object value) { this.value = value; }

	public String getNodeType() { return nodeType; }

	public void setNodeType(String nodeType) { this.nodeType = nodeType; }

	public boolean getAllowChildrens() { return allowChildrens; }

	public void setAllowChildrens(boolean allowChildrens) { this.allowChildrens = allowChildrens; }

	public ArrayList getAcceptChildrenTypes() { return acceptChildrenTypes; }

	public void addAcceptChildrenType(String type) {
		if(!acceptChildrenTypes.contains(type))
			acceptChildrenTypes.add(type);
	}

	public void addAcceptChildrenTypes(List types) {
		for(int i = 0; i < types.size(); i++)
			addAcceptChildrenType((String)types.get(i));
	}

	/** True when the node takes children and accepts the type. */
	public boolean isAcceptChildren(String type) {
		return allowChildrens && acceptChildrenTypes.contains(type);
	}

	public ImageIcon getIcon() { return icon; }

	public void setIcon(PImageIcon icon) { this.icon = icon; }

	/** The tooltip of the node: its name. */
	public String getShortDescription() { return name; }

	public String toString() { return name != null ? name : ""; }
}
