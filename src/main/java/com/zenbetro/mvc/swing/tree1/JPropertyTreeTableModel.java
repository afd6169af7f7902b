package com.zenbetro.mvc.swing.tree1;

import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.params.tree.TreeTablePropNode;
import com.zenbetro.swing.treetable.DefaultTreeTableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Swing tree table model for property trees.<br>
 * Column structure for the model is defined by the TreePropData parameters
 */
@SuppressWarnings("unchecked")
public class JPropertyTreeTableModel extends DefaultTreeTableModel {
    // Node insert positions
    public static final int INTO=0;
    public static final int BEFORE=1;
    public static final int AFTER=2;

    private TreePropData treeData;

    /** TreePropData parameter define the model structure */
    public JPropertyTreeTableModel(PropertyMutableTreeTableNode root, boolean asksAllowsChildren, TreePropData data){
        // The column layout is read from data on every call, so data must be non-null before the
        // table asks for columns.
        super(root, asksAllowsChildren);
        // Kept only for the column metadata; rows come from the node tree passed as root.
        treeData=data;
    }

    /** Generate the model tree from specified parameters */
    public static PropertyMutableTreeTableNode generateTree(TreePropData treeData) {
        // Stays null when building fails, so callers must handle a null root.
        PropertyMutableTreeTableNode root=null;
        try {
            // Create root
            TreeTablePropNode rootData=(TreeTablePropNode)treeData.getRootNode();
            // The root uses the one-column constructor, while child nodes built in traceTree take
            // the allows-children flag from their data.
            root = new PropertyMutableTreeTableNode(rootData);
            traceTree(root, rootData);
        }
        catch (Exception ex) {
            // Any failure, including a root that is not a TreeTablePropNode, is logged here and
            // not rethrown.
            Log log=LogFactory.getLog(JPropertyTreeTableModel.class);
            log.error("Error generating treePropData", ex);
        }
        return root;
    }

    /** Rebuild the specified node from the specified node data */
    public static void rebuildTreeNode(PropertyMutableTreeTableNode node, TreeTablePropNode nodeData) {
        // Null data leaves the node and its current children unchanged.
        if (nodeData==null) return;
        // Remove all children
        node.removeAllChildren();
        // Build the node children tree
        traceTree(node, nodeData);
        // The node is pointed at the new data only after its children were rebuilt from that same
        // data.
        node.setNode(nodeData);
    }

    /** Trace and build the tree structure */
    protected static void traceTree(PropertyMutableTreeTableNode node, TreeTablePropNode nodeData) {
        // Recursion depth equals the depth of the data tree, and children are added in data order.
        if (nodeData==null) return;
        // Process the tree list
        for (int i=0; i<nodeData.getNodeNum(); i++) {
            TreeTablePropNode nD=(TreeTablePropNode)nodeData.getNode(i);
            // Each view node wraps its data node, so edits through the view write into the data
            // tree.
            PropertyMutableTreeTableNode n=new PropertyMutableTreeTableNode(nD.getAllowChildrens(), nD);
            node.add(n);
            // Trace nodes
            traceTree(n, nD);
        }
    }

    /** Get column number */
    @Override
    public int getColumnCount() {
        return treeData.getColumnNum();
    }

    /** Get column name */
    @Override
    public String getColumnName(int column) {
        return treeData.getColumnName(column);
    }

    /** Get column class */
    @Override
    public Class getColumnClass(int column){
        return treeData.getColumnType(column);
    }

    /** Check whether the specified cell is editable */
    @Override
    public boolean isCellEditable(Object node, int column) {
        // Column 0 is always - yes
        if (column==0) return true;
        // Other columns depends on the node value
        if (((PropertyMutableTreeTableNode)node).getColumnValue(column)==null) return false;
        // Columns other than 0 are editable only while the node holds a non-null value there; a
        // cell set to null becomes read-only.
        return true;
    }

    /** Get value at the specified node and column */
    @Override
    public Object getValueAt(Object node, int column) {
        // The cast throws ClassCastException for any node type other than
        // PropertyMutableTreeTableNode.
        return ((PropertyMutableTreeTableNode)node).getColumnValue(column);
    }

    /** Set value to specified node column */
    @Override
    public void setValueAt(Object value, Object node, int column) {
        ((PropertyMutableTreeTableNode)node).setColumnValue(column, value);
        // Reports a change on the node's own path with no child indices, so listeners refresh from
        // that path.
        fireTreeNodesChanged(this, getPathToRoot((PropertyMutableTreeTableNode)node), new int[0], new Object[0]);
    }

    /** Move the node to the specified parent node */
    public void moveNode(PropertyMutableTreeTableNode node, PropertyMutableTreeTableNode newParent) {
        // The view tree is updated first, then the data node is re-parented, so the data node must
        // still have its old parent here.
        removeNodeFromParent(node);
        insertNodeInto(node, newParent, getChildCount(newParent));
        node.moveNode(newParent);
    }

    /** Add the new node to the specified parent node */
    public void addNode(PropertyMutableTreeTableNode node, PropertyMutableTreeTableNode parent) {
        // The new child goes at the end of the parent's current children.
        insertNodeInto(node, parent, getChildCount(parent));
        parent.add(node);
        parent.node.addNode(node.node);
    }

    /** Get TreePropData used in the model */
    public TreePropData getTreePropData() { return treeData; }

}
