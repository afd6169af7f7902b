/*
 * Shows a popup menu on the platform popup trigger, which is checked on both press and release
 * because platforms raise it on different ones. The manager is asked for the menu of the event
 * source, and a null or empty menu is skipped.
 */
package com.zenbetro.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Opens the popup menu its manager gives for the clicked component.
 */
public class DefaultPopupListener extends MouseAdapter {
    protected PopupManager manager;

    public DefaultPopupListener(PopupManager manager) {
        if (manager == null) {
            throw new IllegalArgumentException("Popup manager is null.");
        }
        this.manager = manager;
    }

    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            processEvent(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            processEvent(e);
        }
    }

    protected void processEvent(MouseEvent e) {
        showPopup(manager.getPopupMenu(e.getSource()), e);
    }

    protected void showPopup(JPopupMenu popupMenu, MouseEvent e) {
        // The menu is placed at the click position, relative to the clicked component.
        if (popupMenu != null && popupMenu.getComponentCount() > 0) {
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
