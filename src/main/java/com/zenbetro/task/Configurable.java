package com.zenbetro.task;

/**
 * Marks a value that is part of a configuration.
 */
public interface Configurable {
}
