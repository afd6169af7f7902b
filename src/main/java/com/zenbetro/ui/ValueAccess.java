package com.zenbetro.ui;

/**
 * An object that holds one value which can be read and replaced.
 */
public interface ValueAccess {
    Object getValue();

    void setValue(Object value);
}
