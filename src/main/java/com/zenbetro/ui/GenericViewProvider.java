/*
 * Provides as its view the value a GenericHolder stores under a fixed key, but only when that
 * value is a Component. The name, tip and icon are fixed at construction.
 */
package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;

public class GenericViewProvider implements ViewProvider {

    protected String name;
    protected String toolTip;
    protected Icon icon;
    protected Object key;

    public GenericViewProvider
    (String name, String toolTip, Icon icon, Object key) {
        this.name = name;
        this.toolTip = toolTip;
        this.icon = icon;

        // Name, tip and icon may be null, but a null key is rejected.
        if (key == null)
            throw new IllegalArgumentException("Key missing.");

        this.key = key;
    }

    public Component getComponent(Object target) {
        Component c = null;

        // Any other target, or a stored value that is not a Component, yields null.
        if (target instanceof GenericHolder) {
            Object obj = ((GenericHolder)target).getValue(key);
            if (obj instanceof Component)
                c = (Component)obj;
        }

        return c;
    }

    public Icon getIcon(Object target) {
        return icon;
    }

    public String getName(Object target) {
        return name;
    }

    public String getTip(Object target) {
        return toolTip;
    }
}
