package com.zenbetro.ui.check;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CheckTree extends JTree {
  private boolean affectChildrenByDefault = true;

  /**
   * Installs the UI with 'Tree.changeSelectionWithFocus' temporarily set to true.
   *
   * @param ui a value of type <code>TreeUI</code>
   */
  public void setUI(TreeUI ui) {
    // The UI default is set only while the UI installs and is then put back, so other trees keep
    // the previous setting.
    Object p = UIManager.get("Tree.changeSelectionWithFocus");
    UIManager.put("Tree.changeSelectionWithFocus", new Boolean(true));
    super.setUI(ui);
    UIManager.put("Tree.changeSelectionWithFocus", p);
  }

  /** Constructs an <code>CheckTree</code> instance. */
  public CheckTree() {
    init();
  }

  /** Constructs an <code>CheckTree</code> instance. */
  public CheckTree(TreeModel model) {
    super(model);
    init();
  }

  /**
   * Installs the check cell renderer and a mouse listener that toggles the check box of the clicked node.
   */
  private void init() {
    CheckTreeCellRenderer r = new CheckTreeCellRenderer();
    addMouseListener(new MouseAdapter() {
      // A separate renderer used only for hit testing, so the installed cell renderer's state is
      // not touched.
      CheckCellRenderer hitTestRenderer = new CheckCellRenderer();

      public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
          int x = e.getX();
          int y = e.getY();
          // The closest row is used, so clicks below the last row map to it; the hit test then
          // filters by the box position.
          int row = getClosestRowForLocation(x, y);

          if (row > -1) {
            TreePath path = getPathForRow(row);
            Object obj = path.getLastPathComponent();

            if (obj instanceof CheckTreeNode) {
              CheckTreeNode node = (CheckTreeNode) obj;
              Rectangle bounds = getRowBounds(row);
              // The row bounds give the box its vertical centering; the coordinates below are made
              // relative to the row.
              hitTestRenderer.setBounds(bounds);
              hitTestRenderer.setCheckVisible(node.isCheckable());
              hitTestRenderer.setEnabled(node.isEnabled());

              if (hitTestRenderer.hitTest(x - bounds.x, y - bounds.y)) {
                e.consume();

                boolean affect = true;

                // the Ctrl key inverts the default children handling
                if (affectChildrenByDefault) {
                  // Ctrl inverts the default. With affectChildrenByDefault true, a Ctrl-click
                  // toggles only this node.
                  affect = (e.CTRL_MASK & e.getModifiers()) != e.CTRL_MASK;
                } else {
                  affect = (e.CTRL_MASK & e.getModifiers()) == e.CTRL_MASK;
                }

                if (!affect) {
                  // Child propagation is switched off just for this toggle and then restored to
                  // the node's own setting.
                  boolean oldAffectChildren = node.isAffectChildrenEnabled();
                  node.setAffectChildrenEnabled(false);
                  node.setChecked(!node.isChecked());
                  node.setAffectChildrenEnabled(oldAffectChildren);
                } else {
                  node.setChecked(!node.isChecked());

                  if (isExpanded(row) && (node.getChildCount() > 0) && node.isAffectChildrenEnabled()) {
                    // An expansion event is fired again for an expanded node whose children may
                    // have changed along with it.
                    fireTreeExpanded(new TreePath(node.getPath()));
                  }
                }

                TreeModel model = getModel();

                // Only a DefaultTreeModel is told about the change; other models are not notified.
                if (model instanceof DefaultTreeModel) {
                  ((DefaultTreeModel) model).nodeChanged(node);
                }
              }
            }
          }
        }
      }
    });
    r.setOpaque(true);
    setCellRenderer(r);
    setRootVisible(false);
    setShowsRootHandles(true);
  }

  /**
   * Indicates whether checking a node affects its children unless the Ctrl key is held.
   *
   * @return true if children are affected by default
   */
  public boolean isAffectChildrenByDefault() {
    return affectChildrenByDefault;
  }

  /**
   * Sets whether checking a node affects its children unless the Ctrl key is held.
   *
   * @param b true if children are affected by default
   */
  public void setAffectChildrenByDefault(boolean b) {
    this.affectChildrenByDefault = b;
  }
}
