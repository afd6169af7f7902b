package com.zenbetro.ui;

import java.util.EventListener;

/**
 * Is told when a value changes.
 */
public interface ValueChangeListener extends EventListener {
    void valueChanged(ValueChangeEvent event);
}
