package com.zenbetro.ui;

/**
 * An object that has an identifier.
 */
public interface IdHolder {
    Object getId();
}
