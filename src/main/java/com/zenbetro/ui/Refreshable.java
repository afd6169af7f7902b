package com.zenbetro.ui;

/**
 * A value source that can tell whether the value shown from it is out of date.
 */
public interface Refreshable {
    Object getValue();

    boolean needsRefresh();
}
