package com.zenbetro.ui.check;

import com.zenbetro.ui.SortTableHeaderCellRenderer;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.WeakHashMap;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Static helper for sorting the nodes of a CheckTreeTable.
 * <p>
 * Note. The structure of CheckTree and enclosing tree table is preserved.
 * Nodes are sorted inside its parents only.
 *
 */
public class CheckTreeTableSort{

    /** 
     * column of source model, to which sort is applied
     */
    protected int modelColumn;
    
    /**
     * specyfic comparators for any columns
     */
    protected Comparator[] comparators;

    /**
     * Cash to hold sort mode and column of last sort.
     */
    protected WeakHashMap sortHoldersCash = new WeakHashMap();

    /**
     * Sorts the nodes of the table's tree with the given comparator, using
     * the given model column, and keeps the expanded paths expanded.
     */
    public static void sort(JTable t, Comparator c, int column){
        // Returns without sorting when the table, its root or its tree model are of other types.
        if(!(t instanceof CheckTreeTable))
            return;
        // Column comparators are told the column before any comparison.
        if(c instanceof CheckTreeTableColumnComparator){
            ((CheckTreeTableColumnComparator)c).setColumn(column);
        }
        CheckTreeTable table = (CheckTreeTable)t;
        Object r = table.getTree().getModel().getRoot();
        if(!(r instanceof CheckTreeTableNode)) return;
        TreeModel m = table.getTree().getModel();
        if(!(m instanceof DefaultTreeModel))
            return;
        // Expanded paths are taken before sorting. The structure change event drops the expanded
        // state below root. Sorting only reorders nodes within their parents, so the saved paths
        // still lead to the same nodes and can be expanded again.
        CheckTreeTableNode root = (CheckTreeTableNode)r;
        // prepare list of expanded nodes
        Enumeration expandedPaths = table.getTree().getExpandedDescendants(new TreePath(root.getPath()));
        // sort tree model of table
        CheckTreeTableSort.sort(root, c);
        // notify the model that the tree structure has changed
        ((DefaultTreeModel)m).nodeStructureChanged(root);
        // restore list of expanded nodes
        if(expandedPaths != null)
            while(expandedPaths.hasMoreElements()){
                TreePath path = (TreePath)expandedPaths.nextElement();
                table.getTree().expandPath(path);
            }
        // Repaints the header so a sort-aware renderer shows the new sort state.
        if(table.getTableHeader().getDefaultRenderer() instanceof SortTableHeaderCellRenderer){
            table.getTableHeader().repaint();
        }
    }

    /**
     * Sorts the children of the node, then recursively the children of each child.
     */
    private static void sort(TreeNode n, Comparator c){
        // Subtrees under nodes that are not CheckTreeNode are left unsorted.
        if(!(n instanceof CheckTreeNode)) return;
        CheckTreeNode node = (CheckTreeNode)n;
        node.sortChildren(c);
        for(int i=0; i<node.getChildCount(); i++){
            sort(node.getChildAt(i), c);
        }
    }
    
}
