package com.zenbetro.mvc.common;

/**
 * Edits objects for an ObjectController: opens, refreshes and closes their editors and hands
 * edited data back.
 */
public interface ObjectEditor {
	public void modifyObject(ObjectController controller, Object id, Object data);

	public void updateObject(ObjectController controller, Object id, Object data);

	public void removeObject(ObjectController controller, Object id, Object data);

	/** Hands newData (edited from oldData) to its controller; returns the id it is kept under. */
	public Object storeData(Object newData, Object oldData);

	/** Cancels the edit of oldData and closes its editor. */
	public void cancelDataExplicit(Object oldData);

	/** Cancels the edit of oldData, leaving its editor open. */
	public void cancelData(Object oldData);
}
