package com.zenbetro.ui;

/**
 * A view provider whose component edits the object; getEditorValue gives the edited value.
 */
public interface EditorProvider extends ViewProvider {
    Object getEditorValue();
}
