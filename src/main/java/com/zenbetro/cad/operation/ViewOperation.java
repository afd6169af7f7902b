package com.zenbetro.cad.operation;

import com.zenbetro.container.GraphicsManager;

/**
 * Abstract Atomic Operation, that can be performed on views and appended to
 * history. Keeps reference to the object, that corresponding operations
 * performed on. Implements backward undo/redo list handling for simple
 * one-operation undo/redo support.
 */
public abstract class ViewOperation extends Operation {

	/** source view, that the operation performd on */
	protected GraphicsManager view;

	/**
	 * Constructs new operation on the given view
	 */
	public ViewOperation(GraphicsManager c) {
		// The view is kept as given. Subclasses use it for panel lookup, property-change events
		// and the type name that picks the object factory.
		view = c;
	}

	/**
	 * Returns source view instamce, that was passed on the operation creation
	 */
	public GraphicsManager getView() {
		return view;
	}

	/**
	 * Adds specified Op to the undo branch.
	 * 
	 * @param op
	 *            operation to add to the undo branch.
	 */
	public void addToUndoList(Undoable op) {
		// Undo states added here are applied by calling redo() on the undo branch, so each entry
		// must restore its state when redone.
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
