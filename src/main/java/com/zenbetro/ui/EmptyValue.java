package com.zenbetro.ui;

/**
 * Marks a cell or result that holds no value, as distinct from null.
 */
public class EmptyValue {
    public String toString() {
        return "";
    }
}
