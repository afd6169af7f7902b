package com.zenbetro.ui;

import java.awt.event.ActionListener;

/**
 * Something that reports its actions to ActionListeners.
 */
public interface ActionBroadcaster {
    void addActionListener(ActionListener listener);

    void removeActionListener(ActionListener listener);
}
