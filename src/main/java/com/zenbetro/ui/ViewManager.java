package com.zenbetro.ui;

/**
 * Gives the views to show for a target.
 */
public interface ViewManager {
    ViewHolder[] getViews(Object target, int mode);
}
