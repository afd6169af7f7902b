package com.zenbetro.ui;

import javax.swing.Icon;

/**
 * Gives the icon shown for an object.
 */
public interface IconProvider {
    Icon getIcon(Object object);
}
