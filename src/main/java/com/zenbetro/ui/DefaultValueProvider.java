package com.zenbetro.ui;

/**
 * Gives the values offered for a target, e.g. the choices of a combo box editor.
 */
public interface DefaultValueProvider {
    Object[] getDefaultValues(Object target);
}
