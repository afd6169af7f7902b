package com.zenbetro.ui;

/**
 * Something that brings itself up to date for a given object, e.g. the current selection.
 */
public interface Updateable {
    void update(Object object);
}
