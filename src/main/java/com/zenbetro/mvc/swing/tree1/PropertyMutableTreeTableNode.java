package com.zenbetro.mvc.swing.tree1;

import com.zenbetro.params.tree.TreeTablePropNode;
import com.zenbetro.swing.treetable.DefaultMutableTreeTableNode;

import java.util.ArrayList;

import javax.swing.tree.MutableTreeNode;

/**
 * MutableTreeTableNode
 * The parameters tree node
 */
@SuppressWarnings("unchecked")
public class PropertyMutableTreeTableNode extends DefaultMutableTreeTableNode {
    /**
     * Column values, name, key and value all come from this data node, so most methods need it to
     * be non-null.
     */
    protected TreeTablePropNode node;

    /** Constructor for the specified node */
    public PropertyMutableTreeTableNode(TreeTablePropNode node){
        // A single column is used when no count is given.
        this(1, node);
    }

    /** Constructor for the specified number of columns and node */
    public PropertyMutableTreeTableNode(int columns, TreeTablePropNode node){
        // Values stored by the superclass are not read back, because getColumnValue and
        // setColumnValue go straight to the data node.
        super(columns);
        this.node=node;
    }

    /** Constructor for the specified column values */
    public PropertyMutableTreeTableNode(Object[] UserValues, TreeTablePropNode node){
        super(UserValues);
        this.node=node;
    }

    /** Constructor for the specified node and allow children flag */
    public PropertyMutableTreeTableNode(boolean allowsChildren, TreeTablePropNode node){
        // A one-element value array; the real cell values still live in the data node.
        super(new Object[1], allowsChildren);
        this.node=node;
    }

    /** Constructor for the specified column values and allow children flag */
    public PropertyMutableTreeTableNode(Object[] UserValues, boolean allowsChildren,
                                          TreeTablePropNode node){
        super(UserValues, allowsChildren);
        this.node=node;
    }

    /** Get the value at the specified column */
    @Override
    public Object getColumnValue(int column) {
        // Reads the value from the data node on every call, so view and data cannot drift apart.
        return node.getValueAt(column);
    }

    /** Set value to specified column */
    @Override
    public void setColumnValue(int column, Object newValue) {
        node.setValueAt(newValue, column);
    }

    /** Get column count */
    @Override
    public int getColumnCount() {
        return 0;
    }

    /**
     * Adds <code>newChild</code> to the end of this node's list of children.
     *
     * @param newChild a <code>PropertyMutableTreeTableNode</code> object to add as the child
     * @throws IllegalArgumentException if the child is not a <code>PropertyMutableTreeTableNode</code>
     */
    @Override
    public void add(MutableTreeNode newChild) {
        // Only this node type is accepted, which keeps the casts in JPropertyTreeTableModel valid
        // for every child.
        if (newChild instanceof PropertyMutableTreeTableNode) {
            super.add(newChild);
        }
        else throw new IllegalArgumentException("add(): child is not MutableTreeTableNode.");
    }

    /** Get name of the cell editor for the specified column */
    public String getColumnCellEditor(int column){
        return node.getColumnCellEditor(column);
    }

    /** Get name of the cell renderer for the specified column */
    public String getColumnCellRenderer(int column){
        return node.getColumnCellRenderer(column);
    }

    /** Get cell editor params of the node */
    public ArrayList getCellEditorParams(int column){
        return node.getCellEditorParams();
    }

    /** Get node type */
    public String getNodeType(){
        return node.getNodeType();
    }

    /** Move node data to the specified parent */
    public void moveNode(PropertyMutableTreeTableNode newParent) {
        // Needs a data node that currently has a parent; a root data node causes a
        // NullPointerException here.
        node.getParent().removeNode(node);
        node.setParent(newParent.node);
    }

    /** Present the node as a string */
    public String toString(){ return (node!=null)?getName():""; }

    /** Set tree node data */
    public void setNode(TreeTablePropNode node) { this.node=node; }

    /** Get the corresponding node data */
    public TreeTablePropNode getNode() { return node; }
    /** Get name of the node */
    public String getName() { return node.getName(); }
    /** Set name of the node */
    public void setName(String name) { node.setName(name); }
    /** Get key of the node */
    public Object getKey() { return node.getKey(); }
    /** Set key of the node */
    public void setKey(Object key) { node.setKey(key); }
    /** Get value of the node */
    public Object getValue() { return node.getValue(); }
    /** Set value of the node */
    public void setValue(Object value) { node.setValue(value); }
}
