package com.zenbetro.ui;

/**
 * Accepts or rejects an object, e.g. whether an action applies to the selected object.
 */
public interface ObjectFilter {
    boolean accept(Object object);
}
