/*
 * Builds and maintains trees of checkbox nodes. The factory methods create CheckTreeTableNode
 * instances with column values, types, display strings and icons. processCheckingActionEvent fills
 * a map from each parent to the set of its checked children, and showNodes, hideNodes, moveNodes
 * and the areThere... predicates then read that map. Hiding disables a node and removes it from
 * the model, and showing reinserts it at a place derived from its internal index, which
 * setInternalIndexes records and moveNodes keeps in step with reordering. The class also converts
 * edited cell values, copies and sorts trees, and merges a rebuilt tree into an existing one.
 */
package com.zenbetro.ui.check;

import com.zenbetro.swing.treetable.DefaultTreeTableModel;
import com.zenbetro.ui.Creator;
import com.zenbetro.ui.CreatorException;
import com.zenbetro.ui.CreatorProvider;
import com.zenbetro.ui.DefaultCreator;
import com.zenbetro.ui.DefaultToStringProvider;
import com.zenbetro.ui.NodeHolder;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.TreeNodeIndexComparator;
import com.zenbetro.ui.Updateable;
import com.zenbetro.ui.Utils;
import com.zenbetro.ui.ValueAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Утилитный класс для дрерва с чекбоксами.
 */
public class CheckUtils {
    private CheckUtils() { }

    /**
     * Category nodes are checkable parents with one extra column, which defaults to the empty
     * string, and no action listener.
     */
    public static CheckTreeTableNode createCategoryNode(Object userObject, Icon icon, ToStringProvider toStringProvider) {
        return createCategoryNode(userObject, "", icon, toStringProvider);
    }

    public static CheckTreeTableNode createCategoryNode(Object userObject, Object value, Icon icon, ToStringProvider toStringProvider) {
        return createParentNode(userObject, true, new Object[] { value }, null, icon, toStringProvider);
    }

    /**
     * Subcategory nodes differ from category nodes only in having an action listener attached.
     */
    public static CheckTreeTableNode createSubcategoryNode(Object userObject, ActionListener listener, Icon icon, ToStringProvider toStringProvider) {
        return createSubcategoryNode(userObject, "", listener, icon, toStringProvider);
    }

    public static CheckTreeTableNode createSubcategoryNode(Object userObject, Object value, ActionListener listener, Icon icon, ToStringProvider toStringProvider) {
        return createParentNode(userObject, true, new Object[] { value }, listener, icon, toStringProvider);
    }
    /**
     *
     * @param others массив, который задет значение других (не включая first) колонок
     */
    public static CheckTreeTableNode createParentNode(Object userObject, boolean checkable, Object[] others, ActionListener listener, Icon icon, ToStringProvider toStringProvider) {
        // Parent nodes start unchecked and keep their extra columns non-editable. No type array is
        // passed, so createNode derives the column types from the values.
        return createNode(userObject, checkable, false, others, null, false, listener, icon, icon, toStringProvider);
    }

    /**
     * Leaf nodes differ from parent nodes in that every extra column is made editable and explicit
     * column types may be given.
     */
    public static CheckTreeTableNode createLeafNode(Object userObject, boolean checkable, Object[] others, String[] otherTypes, ActionListener listener, Icon icon, ToStringProvider toStringProvider) {
        return createNode(userObject, checkable, false, others, otherTypes, true, listener, icon, icon, toStringProvider);
    }

    /**
     * The same icon instance is stored both as the current and the default icon, and likewise for
     * the expanded icon, so that setNodeColumnValue can restore the normal look after showing an
     * error icon.
     */
    public static CheckTreeTableNode createNode(Object userObject, boolean checkable, boolean checked, Object[] others, String[] otherTypes, boolean allEditable, ActionListener listener, Icon icon, Icon expandedIcon, ToStringProvider toStringProvider) {
        CheckTreeTableNode node = new CheckTreeTableNode(userObject, checkable, checked);

        node.setOtherColumnValues(others, allEditable);
        // Explicit types are used only when they match others one for one. Otherwise each type is
        // the runtime class name of its value: others {"5", 3} gives {"java.lang.String",
        // "java.lang.Integer"}, and a null value leaves its type null.
        if (otherTypes != null && others != null && otherTypes.length == others.length) {
            node.setOtherColumnTypes(otherTypes);
        } else if (others != null) {
            otherTypes = new String[others.length];
            for (int i = 0; i < others.length; i++) {
                if (others[i] != null) otherTypes[i] = others[i].getClass().getName();
            }
            node.setOtherColumnTypes(otherTypes);
        }

        // A null provider falls back to the shared default, so the node text and the extra column
        // strings are both produced by a provider.
        if (toStringProvider == null) toStringProvider = DefaultToStringProvider.DEAFAULT_PROVIDER;

        node.setText(toStringProvider.toString(userObject));

        String[] othersAsStrings;
        if (others != null) {
            othersAsStrings = new String[others.length];
            // This array only sizes the per-column error slots to match the values; every entry
            // starts null, meaning no conversion error.
            Exception[] exceptions = new Exception[others.length];
            for (int i = 0; i < others.length; i++) {
                othersAsStrings[i] = toStringProvider.toString(others[i]);
            }
            node.setOtherDisplayValues(othersAsStrings);
            node.setOtherColumnExceptions(exceptions);
        }

        node.setIcon(icon);
        node.setDefaultIcon(icon);
        node.setExpandedIcon(expandedIcon);
        node.setDefaultExpandedIcon(expandedIcon);

        if (listener != null) node.addActionListener(listener);

        return node;
    }

    /**
     * Рекурсивно прохордит дерево, устанавливая свойство "internal index" всех нодов
     * равным их текущему индексу у родителя.
     * @see CheckTreeTableNode#getInternalIndex()
     */
    public static void setInternalIndexes(TreeNode node) {
        // Nodes that are not CheckTreeNode end the walk, so their subtrees keep whatever internal
        // indexes they already had.
        if (!(node instanceof CheckTreeNode)) return;

        CheckTreeNode n = (CheckTreeNode)node;
        // A node without a parent, such as the root, keeps its current internal index.
        if (n.getParent() != null)  n.setInternalIndex(n.getParent().getIndex(n));
        if (!n.isLeaf()) {
            for (int i = 0; i < n.getChildCount(); i++) {
                setInternalIndexes(n.getChildAt(i));
            }
        }
    }

    /**
     * Запоминает отмеченные checkable ноды, сгруппированные по родителю.
     * Пример вызова: processCheckingActionEvent(e, mapCheckedNodes);
     * Если нода была отмечена, то она добавляется в Set для своего родителя.
     * Если отметка снята, то из Set для него удаляется; пустой Set удаляется из Map.
     * @see #showNodes
     * @see #areThereNodesForHiding
     * @see #areThereNodesForShowing
     * @param checkedNodes Map, в которое сохраняются отмеченные ноды: ключ - родитель,
     * значение - Set его отмеченных дочерних нод.
     */
    public static void processCheckingActionEvent(ActionEvent e, Map checkedNodes) {
        // Only the two action commands below change the map; any other command, or a source that
        // is not a CheckTreeNode, leaves it untouched. The key is the node's parent at the time of
        // the event, and showNodes and moveNodes later reinsert or reorder under that same parent.
        Object obj = e.getSource();
        if (obj instanceof CheckTreeNode) {
            TreeNode parent = ((TreeNode)obj).getParent();
            if ("node checked".equals(e.getActionCommand())) {
                Set nodeSet = (Set)checkedNodes.get(parent);
                if (nodeSet == null) {
                    nodeSet = new HashSet();
                    checkedNodes.put(parent, nodeSet);
                }
                nodeSet.add(obj);
            } else if ("node unchecked".equals(e.getActionCommand())) {
                Set nodeSet = (Set)checkedNodes.get(parent);
                if (nodeSet != null) {
                    nodeSet.remove(obj);
                    // Dropping empty sets keeps the map free of parents with nothing checked, so
                    // the other methods iterate only over parents that have work.
                    if (nodeSet.size() == 0) checkedNodes.remove(parent);
                }
            }
        }
    }

    public static void showNodes(DefaultTreeTableModel model, Map nodes) {
        showNodes(model, nodes, true);
    }

    public static void hideNodes(DefaultTreeTableModel model, Map nodes) {
        showNodes(model, nodes, false);
    }

    /**
     * The enabled flag doubles as the marker for being in the model. Show acts only on disabled
     * nodes and hide only on enabled ones, so repeated calls with the same map never insert or
     * remove a node twice.
     */
    public static void showNodes(DefaultTreeTableModel model, Map nodes, boolean show) {
        Iterator entryIter = nodes.entrySet().iterator();
        while (entryIter.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIter.next();
            MutableTreeNode parent = (MutableTreeNode)entry.getKey();
            Set set = (Set)entry.getValue();
            Iterator nodeIter = set.iterator();
            while (nodeIter.hasNext()) {
                CheckTreeNode node = (CheckTreeNode)nodeIter.next();
                if (show) {
                    if (!node.isEnabled()) {
                        node.setEnabled(true);

                        // The node goes right after the last child whose internal index is not
                        // greater than its own. With visible children at internal indexes 0, 2 and
                        // 5 and a node at 3, the loop breaks at i=2 and inserts at 2. Every child
                        // of the parent is cast to CheckTreeNode here.
                        int index = 0;
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            if (node.getInternalIndex() < ((CheckTreeNode)parent.getChildAt(i)).getInternalIndex()) break;
                            index = i + 1;
                        }
                        model.insertNodeInto(node, parent, index);
                    }
                } else {
                    if (node.isEnabled()) {
                        node.setEnabled(false);
                        model.removeNodeFromParent(node);
                    }
                }
            }
        }
    }

    /**
     * Переносит enable ноды вверх или вниз на step позиций.
     */
    public static void moveNodes(CheckTreeTable checkTreeTable, Map checkedNodes, int step) {
        // Any running cell edit is committed and the selection is cleared before the tree is
        // restructured, so no editor or selected row is left on a row whose node has moved.
        TableCellEditor editor = checkTreeTable.getCellEditor();
        if (editor != null) editor.stopCellEditing();
        checkTreeTable.getSelectionModel().clearSelection();

        JTree tree = checkTreeTable.getTree();
        moveNodes(tree, checkedNodes, step);
    }

    /**
     * For each parent, the enabled checked children shift by step positions, with a negative step
     * moving them up. Expansion state is captured per node, the nodes are removed and then
     * reinserted at their target indexes, and finally the internal indexes of the parent's
     * children are reassigned.
     */
    public static void moveNodes(JTree tree, Map checkedNodes, int step) {
        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();

        Iterator entryIter = checkedNodes.entrySet().iterator();
        entries:
        while (entryIter.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIter.next();
            MutableTreeNode parent = (MutableTreeNode)entry.getKey();
            Set set = (Set)entry.getValue();

            List sortedNodes = new ArrayList();
            {
                Iterator nodeIter = set.iterator();
                while (nodeIter.hasNext()) {
                    CheckTreeNode node = (CheckTreeNode)nodeIter.next();
                    // Disabled nodes have been removed from the model by hideNodes, so they are
                    // not moved.
                    if (!node.isEnabled()) continue;
                    sortedNodes.add(node);
                }
                Collections.sort(sortedNodes, new TreeNodeIndexComparator());
            }

            List affectedNodes = new ArrayList();
            {
                Iterator iter = sortedNodes.iterator();
                while (iter.hasNext()) {
                    CheckTreeNode node = (CheckTreeNode)iter.next();
                    // Targets are computed from the current positions before anything is removed.
                    // With four children and a step of 1, a checked node at index 3 gives 4, so
                    // none of this parent's nodes move.
                    int index = parent.getIndex(node);
                    index += step;
                    // если хоть одна нода выходит за границы, у этого родителя ничего не переносим
                    if (index < 0 || index >= parent.getChildCount()) continue entries;

                    // Expansion of the node and its descendants is recorded now because removing
                    // the node from the model drops that state in the JTree. The saved paths hold
                    // the same node objects, so they are valid again after reinsertion.
                    TreePath path = new TreePath(model.getPathToRoot(node));
                    NodeHolder holder = new NodeHolder(node, index,
                            !node.isLeaf() && tree.isExpanded(path));
                    holder.expandedDescendants = tree.getExpandedDescendants(path);
                    affectedNodes.add(holder);
                }
            }

            {
                Iterator iter = affectedNodes.iterator();
                while (iter.hasNext()) {
                    NodeHolder holder = (NodeHolder)iter.next();
                    // Every node is removed before any is inserted, so each target index applies
                    // to the remaining children. With A,B,C,D and B,C moved down by 1 (targets 2
                    // and 3), the list becomes A,D, then A,D,B, then A,D,B,C when inserting in
                    // ascending index order.
                    model.removeNodeFromParent(holder.node);
                }
                iter = affectedNodes.iterator();
                while (iter.hasNext()) {
                    NodeHolder holder = (NodeHolder)iter.next();
                    model.insertNodeInto(holder.node, parent, holder.index);
                    if (holder.wasExpanded) tree.expandPath(new TreePath(model.getPathToRoot(holder.node)));
                    // The saved enumeration is consumed here, so these descendants are re-expanded
                    // only this once.
                    if (holder.expandedDescendants != null) {
                        while (holder.expandedDescendants.hasMoreElements()) {
                            TreePath path = (TreePath)holder.expandedDescendants.nextElement();
                            tree.expandPath(path);
                        }
                    }
                }
            }

            // переназначаем internal index детей по их новому порядку
            List indexes = new ArrayList();
            {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    TreeNode node = parent.getChildAt(i);
                    if (node instanceof CheckTreeNode) {
                        indexes.add(new Integer(((CheckTreeNode)node).getInternalIndex()));
                    }
                }
                // Sorting the collected values and handing them out by position keeps the same set
                // of internal indexes but makes them follow the new order. A(0),B(1),C(2)
                // reordered to B,A,C becomes B=0, A=1, C=2, so a later showNodes places hidden
                // nodes relative to the new order.
                Collections.sort(indexes);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    TreeNode node = parent.getChildAt(i);
                    if (node instanceof CheckTreeNode) {
                        ((CheckTreeNode)node).setInternalIndex(((Integer)indexes.get(i)).intValue());
                    }
                }
            }
        }
    }

    /**
     * Предикатный метод: есть ли хоть 1 нод, который нужно скрыть (если hiding = true),
     * или хоть 1 нод, который нужно показать (если hiding = false).
     */
    public static boolean areThereNodesForHidingShowing(Map nodes, boolean hiding) {
        // Hiding is needed for any node that is still enabled, and showing for any disabled one.
        // The first match returns true, and a null or empty map gives false.
        if (nodes == null) return false;
        Iterator iter = nodes.values().iterator();
        while (iter.hasNext()) {
            Set nodeSet = (Set)iter.next();
            Iterator nodeIter = nodeSet.iterator();
            while (nodeIter.hasNext()) {
                CheckTreeNode node = (CheckTreeNode)nodeIter.next();
                if (hiding == node.isEnabled()) return true;
            }
        }
        return false;
    }

    public static boolean areThereNodesForHiding(Map nodes) {
        return areThereNodesForHidingShowing(nodes, true);
    }

    public static boolean areThereNodesForShowing(Map nodes) {
        return areThereNodesForHidingShowing(nodes, false);
    }

    /**
     * @param newValue String или Object.
     * @param creatorProvider null значит использовать по умолчанию для всех конструкторов.
     */
    public static void setNodeColumnValue(String type, Object newValue, CheckTreeTableNode node,
            int column, CreatorProvider creatorProvider, ToStringProvider toStringProvider) {
        try {
            // The literal "[n/a]" becomes null unless the column type is primitive, since a
            // primitive cannot hold null. A value whose class name already equals type is kept as
            // is. Any other non-null value is converted by the provider's creator for that type,
            // or by DefaultCreator when there is none.
            if (newValue instanceof String && newValue.equals("[n/a]") && !Utils.isPrimitive(type)) {
                newValue = null;
            } else if (newValue != null && !newValue.getClass().getName().equals(type)){
                Creator creator = null;
                if (creatorProvider != null) creator = creatorProvider.getCreator(type);
                if (creator == null) creator = new DefaultCreator(type);
                newValue = creator.create(newValue);
            }
            // On success the display string comes from the converted value, the default icons
            // replace any error icons, and the column's stored exception is cleared.
            node.setColumnDisplayValue(column, toStringProvider != null ? toStringProvider.toString(newValue) : Utils.DEFAULT_TO_STRING_PROVIDER.toString(newValue));
            node.setColumnValue(column, newValue);
            node.setIcon(node.getDefaultIcon());
            node.setExpandedIcon(node.getDefaultExpandedIcon());
            node.setColumnException(column, null);
            Object userObject = node.getUserObject();
            // The converted value is also pushed into a user object that implements ValueAccess,
            // keeping that object in step with the cell.
            if (userObject instanceof ValueAccess) {
                ((ValueAccess)userObject).setValue(newValue);
            }
        } catch (CreatorException e) {
            // On a failed conversion newValue still holds the raw input, so the cell shows what
            // was entered while the stored value is null and the kept exception marks the error.
            node.setColumnDisplayValue(column, toStringProvider != null ? toStringProvider.toString(newValue) : Utils.DEFAULT_TO_STRING_PROVIDER.toString(newValue));
            node.setColumnValue(column, null);
            node.setIcon(node.getErrorIcon());
            node.setExpandedIcon(node.getErrorExpandedIcon());
            node.setColumnException(column, e);
        }
    }

    public static Object copyTree(Object root) {
        // Anything that is not a DefaultMutableTreeNode is returned unchanged. If a copy throws,
        // the error is printed and the method returns what it has: the source itself when copying
        // the root failed, or a partly filled copy otherwise.
        if (!(root instanceof DefaultMutableTreeNode)) return root;

        DefaultMutableTreeNode src = (DefaultMutableTreeNode)root;
        DefaultMutableTreeNode copy = src;
        try {
            copy = (DefaultMutableTreeNode)Utils.copyObject(src);
            copyNodeChildrens(src, copy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copy;
    }

    public static void copyNodeChildrens(DefaultMutableTreeNode src, DefaultMutableTreeNode copy) throws Exception {
        // Depth first: each child is copied with Utils.copyObject, attached to the copy in the
        // same order, and then has its own children copied under it. Exceptions propagate to
        // copyTree.
        for (int i = 0; i < src.getChildCount(); i++) {
            DefaultMutableTreeNode srcNode = (DefaultMutableTreeNode)src.getChildAt(i);
            DefaultMutableTreeNode copyNode = (DefaultMutableTreeNode)Utils.copyObject(srcNode);
            copy.add(copyNode);
            copyNodeChildrens(srcNode, copyNode);
        }
    }

    /**
     * Used by updateNode and sortTree whenever they are given a null comparator.
     */
    public static Comparator DEFAULT_COMPARATOR = new CheckTreeTableTextComparator();

    /**
     * Обновление значений ноды деревом собранным заново, если userObject не поменялись.
     * Дочерние ноды сопоставляются по userObject: совпавшие обновляются,
     * лишние удаляются, новые добавляются.
     * @return false, если userObject был другой.
     */
    public static boolean updateNode(CheckTreeNode node, CheckTreeNode newData) {
        return updateNode(node, newData, null);
    }

    /**
     * @return false, если userObject был другой.
     */
    public static boolean updateNode(CheckTreeNode node, CheckTreeNode newData,
                                     Comparator comparator) {
        Object oldUserObject = node.getUserObject();
        Object newUserObject = newData.getUserObject();
        // A node without a parent is always accepted, so the top of a rebuilt tree merges whatever
        // its user object is. Any other node needs a non-null user object equal to the new one,
        // and a mismatch returns false before anything is changed.
        if (node.getParent() != null && (oldUserObject == null || !oldUserObject.equals(newUserObject))) {
            return false;
        }

        if (node instanceof CheckTreeTableNode && newData instanceof CheckTreeTableNode) {
            CheckTreeTableNode n = (CheckTreeTableNode)node;
            CheckTreeTableNode newN = (CheckTreeTableNode)newData;
            // Only columns present in both nodes are copied, so extra columns on either side are
            // left alone.
            for (int i = 0; i < newN.getColumnCount() && i < n.getColumnCount(); i++) {
                n.setColumnType(i, newN.getColumnType(i));
                n.setColumnValue(i, newN.getColumnValue(i));
                n.setColumnDisplayValue(i, newN.getColumnDisplayValue(i));
            }
        }

        boolean affectChildrenEnabled = node.isAffectChildrenEnabled();
        // Child-affecting is switched off while the checked flag is copied and is restored
        // afterwards, so setting it here does not pass on to the children. The children get their
        // own states from the recursive merge below.
        node.setAffectChildrenEnabled(false);
        node.setChecked(newData.isChecked());
        node.setAffectChildrenEnabled(affectChildrenEnabled);        
        node.setEnabled(newData.isEnabled());
        node.setText(newData.getText());
        node.setToolTip(newData.getToolTip());

        if (oldUserObject instanceof Updateable) {
            ((Updateable)oldUserObject).update(newUserObject);
        }

        Set matchedChildren = new HashSet();
        Set childrenForDeleting = new HashSet();
        // Each old child is matched to the first new child for which the recursive updateNode
        // succeeds, and that call also merges the pair. Unmatched old children are collected and
        // removed after the loop, so the index i stays valid while it runs.
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getChildAt(i) instanceof CheckTreeNode) {
                boolean childFound = false;
                for (int j = 0; j < newData.getChildCount(); j++) {
                    if (newData.getChildAt(j) instanceof CheckTreeNode &&
                            updateNode((CheckTreeNode)node.getChildAt(i),
                                    (CheckTreeNode)newData.getChildAt(j), comparator)) {
                        childFound = true;
                        matchedChildren.add(newData.getChildAt(j));
                        break;
                    }
                }
                if (!childFound) childrenForDeleting.add(node.getChildAt(i));
            }
        }

        Iterator iter = childrenForDeleting.iterator();
        while (iter.hasNext()) {
            CheckTreeNode child = (CheckTreeNode)iter.next();
            node.remove(child);
        }

        // New children with no match are moved into node as they are. Stepping i back after an add
        // makes the loop look at position i again, where the next child of newData sits once the
        // added child has left it.
        for (int i = 0; i < newData.getChildCount(); i++) {
            TreeNode child = newData.getChildAt(i);
            if (child instanceof CheckTreeNode && !matchedChildren.contains(child)) {
                node.add((CheckTreeNode)child);
                i--;
            }
        }

        // Sorting last puts matched and newly added children into comparator order.
        node.sortChildren(comparator != null ? comparator : DEFAULT_COMPARATOR);

        return true;
    }

    /**
     * Сортировка дерева.
     */
    public static void sortTree(CheckTreeNode node, Comparator comparator) {
        // A null comparator is passed down unchanged, so every level falls back to
        // DEFAULT_COMPARATOR. Children that are not CheckTreeNode are sorted with the rest but not
        // descended into.
        if (node == null) return;

        node.sortChildren(comparator != null ? comparator : DEFAULT_COMPARATOR);
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode n = node.getChildAt(i);
            if (n instanceof CheckTreeNode) {
                sortTree((CheckTreeNode)n, comparator);
            }
        }
    }
}
