/*
 * Views an object as a scrolling, read-only text area filled by the to-string provider, which
 * falls back to the shared default when none is given. The same provider names the object, the
 * icon is fixed and there is no tip.
 */
package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows an object as read-only text; null gives no component.
 */
public class DefaultViewProvider implements ViewProvider {
    protected ToStringProvider toStringProvider;
    protected Icon icon;

    public DefaultViewProvider() {
        this(null, null);
    }

    public DefaultViewProvider(ToStringProvider toStringProvider, Icon icon) {
        this.toStringProvider = toStringProvider != null ? toStringProvider : Utils.DEFAULT_TO_STRING_PROVIDER;
        this.icon = icon;
    }

    public Component getComponent(Object object) {
        if (object == null) {
            return null;
        }
        JTextArea text = new JTextArea(toStringProvider.toString(object));
        text.setEditable(false);
        // Keeps the caret, and so the scrolled view, at the start of the text.
        text.setCaretPosition(0);
        return new JScrollPane(text);
    }

    public Icon getIcon(Object object) {
        return icon;
    }

    public String getName(Object object) {
        return object == null ? null : toStringProvider.toString(object);
    }

    public String getTip(Object object) {
        return null;
    }
}
