/*
 * Tests a check tree table built from a factory of three property rows. They cover converting
 * edited text to each node's type, cycling the sort order by clicking the header, and spreading
 * check state to child nodes, which are then moved, hidden and shown by their checked flag. view()
 * builds the table from an anonymous factory whose createNode ignores its target and always
 * returns the same three-child root. child() reads a child straight from the tree model, so
 * assertions see the node's stored value rather than the rendered cell.
 */
package com.zenbetro.ui.check;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import com.zenbetro.swing.treetable.DefaultTreeTableModel;

import javax.swing.JTree;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreeNode;

import org.junit.Test;

public class CheckTreeTableViewTest {

    private CheckTreeTableView view() {
        return new CheckTreeTableView(new AbstractTreeTableFactory("Property", new String[] { "Value" }) {
            public CheckTreeTableNode createNode(Object target) {
                CheckTreeTableNode root = new CheckTreeTableNode("root");
                // The children are added in the order b, c, a, so the insertion order differs from
                // both sorted orders and the header test can tell all three states apart.
                root.add(createPropertyNode("b(int)", new Integer(1), "int"));
                root.add(createPropertyNode("c(char)", new Character('a'), "char"));
                root.add(createPropertyNode("a(bool)", Boolean.TRUE, "boolean"));
                return root;
            }
        });
    }

    private CheckTreeTableNode child(CheckTreeTable table, int i) {
        // The index is a position under the model's root, which matches a row index only while the
        // table is unsorted; the three rows for three children show the root itself is not a row.
        return (CheckTreeTableNode) ((TreeNode) table.getTree().getModel().getRoot()).getChildAt(i);
    }

    @Test
    public void editConvertsTextToTheColumnTypeOfTheNode() {
        CheckTreeTable table = view().getTable();
        assertEquals(3, table.getRowCount());
        // Column 1 is the Value column and row 0 is the int node, so the text "42" is stored as
        // Integer 42 while the cell still reads back as the text "42".
        table.setValueAt("42", 0, 1);
        assertEquals(new Integer(42), child(table, 0).getColumnValue(1));
        assertEquals("42", table.getValueAt(0, 1));
        // "xy" cannot become a single char, so the node keeps a null value and records the failure
        // as a column exception rather than throwing.
        table.setValueAt("xy", 1, 1);
        assertNull(child(table, 1).getColumnValue(1));
        assertNotNull(child(table, 1).getColumnException(1));
        table.setValueAt("false", 2, 1);
        assertEquals(Boolean.FALSE, child(table, 2).getColumnValue(1));
        // Column 0 holds the property names and refuses edits.
        assertFalse(table.isCellEditable(0, 0));
    }

    private void clickHeader(JTableHeader header) {
        // A button-1 press and release at (5,5) in the header, which targets the first column's
        // header.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_MASK, 5, 5, 1, false));
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_MASK, 5, 5, 1, false));
    }

    @Test
    public void headerClicksSortAscendingDescendingThenNatural() {
        CheckTreeTable table = view().getTable();
        // A width of 100 makes sure x=5 falls inside column 0's header.
        table.getColumnModel().getColumn(0).setWidth(100);
        // Each click moves to the next sort state: ascending a, b, c, then descending, then back
        // to insertion order b, c, a.
        clickHeader(table.getTableHeader());
        assertEquals("a(bool)", table.getValueAt(0, 0));
        assertEquals("c(char)", table.getValueAt(2, 0));
        clickHeader(table.getTableHeader());
        assertEquals("c(char)", table.getValueAt(0, 0));
        clickHeader(table.getTableHeader());
        assertEquals("b(int)", table.getValueAt(0, 0));
        assertEquals("a(bool)", table.getValueAt(2, 0));
    }

    @Test
    public void checkingPropagatesAndCheckedNodesCanBeMovedHiddenAndShown() {
        CheckTreeTableNode root = new CheckTreeTableNode("root", true, false);
        CheckTreeTableNode[] kids = new CheckTreeTableNode[3];
        Map checked = new HashMap();
        for (int i = 0; i < kids.length; i++) {
            root.add(kids[i] = new CheckTreeTableNode("k" + i, true, false));
            // Each child reports check changes through its listener, and CheckUtils keeps the
            // checked map up to date from those events; moving, hiding and showing all work from
            // that map.
            kids[i].addActionListener(e -> CheckUtils.processCheckingActionEvent(e, checked));
        }
        DefaultTreeTableModel model = new GenericCheckTreeTableModel(root, new String[] { "n" }, new Class[0], null);
        // Checking the root checks every child, so once k0 and k1 are unchecked again only k2
        // remains checked.
        root.setChecked(true);
        assertTrue(kids[0].isChecked() && kids[2].isChecked());
        kids[0].setChecked(false);
        kids[1].setChecked(false);

        JTree tree = new JTree(model);
        // A step of -1 moves k2 up one place, from index 2 to 1; a step of -5 from index 1 would
        // go past the top, so the node stays where it is.
        CheckUtils.moveNodes(tree, checked, -1);
        assertEquals(kids[2], root.getChildAt(1));
        CheckUtils.moveNodes(tree, checked, -5);
        assertEquals(kids[2], root.getChildAt(1));

        // Hiding removes k2, leaving two children, after which nothing is left to hide; showing
        // puts k2 back at index 1.
        CheckUtils.hideNodes(model, checked);
        assertEquals(2, root.getChildCount());
        assertFalse(CheckUtils.areThereNodesForHiding(checked));
        CheckUtils.showNodes(model, checked);
        assertEquals(kids[2], root.getChildAt(1));
    }
}
