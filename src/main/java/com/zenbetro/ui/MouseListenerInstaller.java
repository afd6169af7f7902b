package com.zenbetro.ui;

import java.awt.Component;
import java.awt.event.MouseListener;

/**
 * Keeps a mouse listener installed on one component at a time. Subclasses choose the parts of
 * the component it goes on by overriding addMouseListener and removeMouseListener.
 */
public class MouseListenerInstaller {
    protected Component component;
    protected MouseListener mouseListener;

    public MouseListenerInstaller(MouseListener mouseListener) {
        this.mouseListener = mouseListener;
    }

    /**
     * Moves the listener from the current component to the given one (none when null).
     */
    public void setComponent(Component component) {
        if (this.component != null) {
            removeMouseListener();
        }
        this.component = component;
        if (component != null) {
            addMouseListener();
        }
    }

    protected void addMouseListener() {
        component.addMouseListener(mouseListener);
    }

    protected void removeMouseListener() {
        component.removeMouseListener(mouseListener);
    }
}
