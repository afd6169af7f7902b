package com.zenbetro.ui;

/**
 * Chooses the editor provider for a value.
 */
public interface EditorManager {
    /** The provider that edits the value, or null when none does. */
    EditorProvider getEditorProvider(Object value);
}
