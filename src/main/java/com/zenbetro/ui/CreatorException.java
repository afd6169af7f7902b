package com.zenbetro.ui;

/**
 * Thrown when a Creator cannot make an object from its source.
 */
public class CreatorException extends Exception {
    public CreatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
