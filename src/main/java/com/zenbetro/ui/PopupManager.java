package com.zenbetro.ui;

import javax.swing.JPopupMenu;

/**
 * Gives the popup menu for an object.
 */
public interface PopupManager {
    JPopupMenu getPopupMenu(Object object);
}
