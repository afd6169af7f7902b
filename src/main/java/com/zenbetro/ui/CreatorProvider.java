package com.zenbetro.ui;

/**
 * Gives the creator that makes objects of a type, or null when it has none.
 */
public interface CreatorProvider {
    Creator getCreator(String type);
}
