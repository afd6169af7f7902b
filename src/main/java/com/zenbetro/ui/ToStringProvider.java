package com.zenbetro.ui;

/**
 * Turns an object into the text shown for it.
 */
public interface ToStringProvider {
    String toString(Object object);
}
