package com.zenbetro.mvc.common;

/**
 * Owns the objects an ObjectEditor edits.
 */
public interface ObjectController {
	/** Stores the edited data; id is null for a new object. Returns the id it is stored under. */
	public Object editingFinished(Object data, Object id);

	public void editingCanceled(ObjectEditor editor, Object id);
}
