package com.zenbetro.cad.operation;

import com.zenbetro.container.TableManagerPanel;

/**
 * Abstract Atomic Operation, that can be performed on center and appended to
 * history. Keeps reference to the object, that corresponding operations
 * performed on. Implements backward undo/redo list handling for simple
 * one-operation undo/redo support.
 */
public abstract class CenterOperation extends Operation {

	/** source graph container, that the operation performd on */
	protected TableManagerPanel center;

	/**
	 * Constructs new operation on the given graph container
	 */
	public CenterOperation(TableManagerPanel c) {
		// The canvas is kept as given and is not checked. Subclasses call it directly, so a null
		// canvas fails only once the operation runs.
		center = c;
	}

	/**
	 * Returns source graph container instamce, that was passed on the operation
	 * creation
	 */
	public TableManagerPanel getCenter() {
		return center;
	}

	/**
	 * Adds specified Op to the undo branch.
	 * 
	 * @param op
	 *            operation to add to the undo branch.
	 */
	public void addToUndoList(Undoable op) {
		// Entries added here are replayed by calling redo() on the undo branch during undo, in
		// insertion order. An empty branch makes that a no-op.
		undoBranch.add(op);
	}

	/**
	 * Clears the Undo branch.
	 */
	protected void clearUndoList() {
		undoBranch.clear();
	}

	/**
	 * Adds specified Op to the redo branch.
	 * 
	 * @param op
	 *            operation to add to the redo branch.
	 */
	public void addToRedoList(Undoable op) {
		redoBranch.add(op);
	}

	/**
	 * Clears the Redo branch.
	 */
	protected void clearRedoList() {
		redoBranch.clear();
	}
}
