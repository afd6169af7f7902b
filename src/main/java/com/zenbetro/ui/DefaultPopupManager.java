package com.zenbetro.ui;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * A popup menu with one item per action (null gives a separator). For each object the actions
 * get the object as BaseAction target and are enabled by their filter; an action that is an
 * ObjectFilter filters itself.
 */
public class DefaultPopupManager implements PopupManager, Updateable {
    protected Action[] actions;
    protected ObjectFilter[] filters;
    protected JPopupMenu popupMenu = new JPopupMenu();

    public DefaultPopupManager(Action[] actions) {
        this(actions, null);
    }

    public DefaultPopupManager(Action[] actions, ObjectFilter[] filters) {
        if (actions == null) {
            throw new IllegalArgumentException("Action array is null.");
        }
        if (filters != null && filters.length != actions.length) {
            throw new IllegalArgumentException("Action and filter arrays are with different lengths.");
        }
        this.actions = actions;
        this.filters = filters;
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] == null) {
                popupMenu.addSeparator();
            } else {
                popupMenu.add(actions[i]);
            }
        }
    }

    public JPopupMenu getPopupMenu(Object object) {
        update(object);
        return popupMenu;
    }

    public void update(Object object) {
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] == null) {
                continue;
            }
            if (actions[i] instanceof BaseAction) {
                actions[i].putValue(BaseAction.TARGET, object);
            }
            ObjectFilter filter = filters != null ? filters[i]
                            : actions[i] instanceof ObjectFilter ? (ObjectFilter) actions[i] : null;
            if (filter != null) {
                actions[i].setEnabled(filter.accept(object));
            }
        }
    }
}
