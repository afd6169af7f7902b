package com.zenbetro.ui;

/**
 * Chooses the first of its providers that gives an editor component for the value.
 */
public class DefaultEditorManager implements EditorManager {
    private EditorProvider[] providers;

    public DefaultEditorManager(EditorProvider[] providers) {
        if (providers == null) {
            throw new IllegalArgumentException("Providers array is null.");
        }
        this.providers = providers;
    }

    public EditorProvider getEditorProvider(Object value) {
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getComponent(value) != null) {
                return providers[i];
            }
        }
        return null;
    }
}
