package com.zenbetro.ui;

/**
 * The interface, which need to be implemented by GUI provider for universal object.
 *
 */
public interface UserInterfaceProvider {

    /**
     * Gets the user interface, associated with the universal object.
     *
     * @return The user interface, associated with the universal object.
     */
    public Object getUserInterface();
}
