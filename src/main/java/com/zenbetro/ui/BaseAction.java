package com.zenbetro.ui;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action that works on a target object: its manager (ToolbarManager, DefaultPopupManager)
 * stores the selected object under TARGET before the action is used.
 */
public abstract class BaseAction extends AbstractAction {
    public static final String TARGET = "com.zenbetro.ui.BaseAction.target";

    public BaseAction(String name, Icon icon) {
        super(name, icon);
    }

    public Object getTarget() {
        return getValue(TARGET);
    }
}
