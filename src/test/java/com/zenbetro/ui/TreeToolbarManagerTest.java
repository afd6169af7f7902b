/*
 * Checks that toolbar and popup managers enable each action through its filter for the selected
 * object. A tree action also receives the target and the tree, and its accelerator is bound on the
 * toolbar. Filters pair with entries by position.
 */
package com.zenbetro.ui;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;

import org.junit.Test;

public class TreeToolbarManagerTest {

    /**
     * Accepts only strings, so the tests can switch it on and off by choosing the object; its
     * accelerator is Ctrl+T.
     */
    static class TextAction extends BaseTreeAction implements ObjectFilter {
        TextAction() {
            super("text", null);
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK));
        }

        public boolean accept(Object object) {
            return object instanceof String;
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    @Test
    public void buttonsFollowTheSelectedObjectThroughTheirFilters() {
        JToolBar toolBar = new JToolBar();
        JTree tree = new JTree();
        TextAction text = new TextAction();
        DefaultPopupManager popups = new DefaultPopupManager(new Action[] { text, null });
        TreeToolbarManager manager = new TreeToolbarManager(tree, toolBar, new Action[] { text });
        // One action gives one button.
        assertEquals(1, toolBar.getComponentCount());
        // A string passes the filter.
        manager.update("node");
        assertTrue(text.isEnabled());
        assertEquals("node", text.getTarget());
        assertSame(tree, text.getTree());
        // The accelerator is bound in the toolbar's focused-window input map to the action name
        // "text".
        assertEquals("text", toolBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .get(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK)));
        manager.update(new Integer(1));
        // An Integer fails the filter, which disables the action.
        assertFalse(text.isEnabled());
        // The popup built for a string holds both entries, the null one included, and building it
        // re-enables the action.
        assertEquals(2, popups.getPopupMenu("x").getComponentCount());
        assertTrue(text.isEnabled());
    }

    @Test
    public void aSkippedObjectDoesNotShiftTheFilters() {
        Action a = new AbstractAction("a") {
            public void actionPerformed(ActionEvent e) {
            }
        };
        ObjectFilter rejectAll = new ObjectFilter() {
            public boolean accept(Object object) {
                return false;
            }
        };
        ObjectFilter acceptAll = new ObjectFilter() {
            public boolean accept(Object object) {
                return true;
            }
        };
        // Entry 0 is the string "x", not an action; filters go with entries by index, so a gets
        // acceptAll.
        ToolbarManager manager = new ToolbarManager(new JToolBar(), new Object[] { "x", a },
            new ObjectFilter[] { rejectAll, acceptAll });
        manager.update("node");
        // Had skipping "x" shifted the filters, a would have got rejectAll and stayed disabled.
        assertTrue(a.isEnabled());
    }
}
