package com.zenbetro.ui;

/**
 * Called back with a target and a value; returns the result.
 */
public interface Callback {
    Object call(Object target, Object value);
}
