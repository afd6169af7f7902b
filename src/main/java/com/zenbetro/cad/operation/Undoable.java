package com.zenbetro.cad.operation;

/**
 * Operation that can be undone and redone.
 */
public interface Undoable {

	/**
	 * Undo the operation.
	 */
	public void undo();

	/**
	 * Redo the operation.
	 */
	public void redo();
}
