/*
 * A ValueHolder that also carries an optional icon, which getIcon returns whatever the target. The
 * shorter constructors pass null for the toString provider or the icon they omit.
 */
package com.zenbetro.ui;

import javax.swing.Icon;

public class IconValueHolder extends ValueHolder implements IconProvider {

    protected Icon icon;

    public IconValueHolder(Object value) {
        this(value, null, null);
    }

    public IconValueHolder(Object value, ToStringProvider toStringProvider) {
        this(value, toStringProvider, null);
    }

    public IconValueHolder(Object value, Icon icon) {
        this(value, null, icon);
    }

    public IconValueHolder
    (Object value, ToStringProvider toStringProvider, Icon icon) {
        super(value, toStringProvider);
        this.icon = icon;
    }

    public Icon getIcon(Object target) {
        return icon;
    }
}
