package com.zenbetro.ui;

/**
 * Makes an object of its type from a source value, e.g. from the text typed in a cell.
 */
public interface Creator {
    Object create(Object source) throws CreatorException;
}
