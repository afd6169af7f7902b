package com.zenbetro.ui;

/**
 * Thrown when a factory cannot build a node or an object.
 */
public class FactoryException extends Exception {
    public FactoryException(String message) {
        super(message);
    }
}
