package com.zenbetro.ui;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Place where the objects of tree nodes are opened in tabs. Each opened object gets one tab of the
 * main tabbed pane; that tab is itself a tabbed pane holding the views the view manager gives for
 * the object (as in ViewerFrame). A tab is known by the id of its node path and object.
 */
public class ContentPane extends JPanel {
    private ViewManager manager;
    private int viewMode;
    private JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Opened ids mapped to their view panes.
     */
    private HashMap panes = new HashMap();
    private TreeNodeId lastOpenedId;

    public ContentPane(ViewManager manager, int viewMode) {
        super(new BorderLayout());
        this.manager = manager;
        this.viewMode = viewMode;
        add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Opens the views of data for the node and selects their tab. A tab already opened for the same
     * node and data gets its views rebuilt in place; a new one is inserted at index, or appended
     * when index is out of range (-1).
     *
     * @return false if the view manager gives no view for data (nothing is opened).
     */
    public boolean openTab(DefaultMutableTreeNode node, String title, Object data, int index) {
        ViewHolder[] views = manager.getViews(data, viewMode);
        if (views == null || views.length == 0) {
            return false;
        }
        TreeNodeId id = new TreeNodeId(String.valueOf(viewMode), node.getPath(), data);
        JTabbedPane pane = (JTabbedPane) panes.get(id);
        if (pane == null) {
            pane = new JTabbedPane(JTabbedPane.BOTTOM);
            panes.put(id, pane);
            if (index < 0 || index > tabbedPane.getTabCount()) {
                index = tabbedPane.getTabCount();
            }
            tabbedPane.insertTab(title, null, pane, null, index);
        } else {
            pane.removeAll();
            tabbedPane.setTitleAt(tabbedPane.indexOfComponent(pane), title);
        }
        for (int i = 0; i < views.length; i++) {
            pane.addTab(views[i].name, views[i].icon, views[i].component, views[i].tip);
        }
        tabbedPane.setSelectedComponent(pane);
        lastOpenedId = id;
        return true;
    }

    public TreeNodeId getLastOpenedId() {
        return lastOpenedId;
    }

    /**
     * @return the view pane opened for id, or null.
     */
    public JTabbedPane findTabbedPaneForId(TreeNodeId id) {
        return (JTabbedPane) panes.get(id);
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public void closeTab(TreeNodeId id) {
        JTabbedPane pane = (JTabbedPane) panes.remove(id);
        if (pane != null) {
            tabbedPane.remove(pane);
        }
    }
}
