package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Builds the component that shows an object, with its name, icon and tip.
 */
public interface ViewProvider {
    Component getComponent(Object object);

    Icon getIcon(Object object);

    String getName(Object object);

    String getTip(Object object);
}
