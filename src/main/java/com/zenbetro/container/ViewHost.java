package com.zenbetro.container;

/**
 * Marks the view that hosts graphics objects (GraphicsManager).
 */
public interface ViewHost {
}
