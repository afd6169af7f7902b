/*
 * Base for tree actions that also serve as an object filter: accept admits a CheckTreeNode only
 * when a configured type is assignable from its user object's class or from the node's own class.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.BaseTreeAction;
import com.zenbetro.ui.ObjectFilter;

import javax.swing.Icon;

public abstract class CheckTreeAbstractAction extends BaseTreeAction implements ObjectFilter {
  private Class[] acceptTypes;

  /**
   * With this constructor acceptTypes stays null, so accept rejects every source.
   */
  public CheckTreeAbstractAction(String name, Icon icon) {
    super(name, icon);
  }

  /**
   * @param name        a value of type <code>String</code>
   * @param icon        a value of type <code>Icon</code>
   * @param acceptTypes a value of type <code>Class[]</code>
   */
  public CheckTreeAbstractAction(String name, Icon icon, Class[] acceptTypes) {
    super(name, icon);
    this.acceptTypes = acceptTypes;
  }

  public boolean accept(Object source) {
    boolean yes = false;

    if (source instanceof CheckTreeNode && acceptTypes != null) {
      CheckTreeNode node = (CheckTreeNode) source;

      // Stops at the first matching type; an empty array admits nothing.
      for (int n = 0; n < acceptTypes.length; n++) {
        if ((node.getUserObject() != null && acceptTypes[n].isAssignableFrom(node.getUserObject().getClass())) ||
              acceptTypes[n].isAssignableFrom(node.getClass())) {
          yes = true;
          break;
        }
      }
    }

    return yes;
  }
}
