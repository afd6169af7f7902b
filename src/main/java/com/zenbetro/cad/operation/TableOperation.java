package com.zenbetro.cad.operation;

import com.zenbetro.cad.ComponentController;
import com.zenbetro.container.TableManagerPanel;

/**
 * Abstract Atomic Operation, that can be performed on table managers and
 * appended to history. Keeps reference to the graph object, that corresponding
 * operations performed on. Implements backward undo/redo list handling for
 * simple one-operation undo/redo support.
 */
public abstract class TableOperation extends Operation {

	/** source table manager, that the operation performd on */
	protected TableManagerPanel table;

	/** component and position passed to the steps by setData */
	protected ComponentController component;

	protected Integer position;

	/**
	 * Constructs new operation on the given table manager
	 */
	public TableOperation(TableManagerPanel c) {
		// The table manager is kept as given. Subclasses use it for the type name that picks the
		// factory, and for inserting, removing and repainting objects.
		table = c;
	}

	/**
	 * Returns source table manager instamce, that was passed on the operation
	 * creation
	 */
	public TableManagerPanel getTable() {
		return table;
	}

	public void setComponent(ComponentController c) {
		component = c;
	}

	public void setIndex(Integer index) {
		position = index;
	}

	/**
	 * Runs the operation: prepare with the component, setParameters with the index, apply with
	 * the data.
	 */
	public void setData(Object data) {
		boolean done = prepare(component) && setParameters(position) && apply(data);
		if (!done)
			log.warn("Table operation failed on " + component);
	}

	/**
	 * Adds specified Op to the undo branch.
	 * 
	 * @param op
	 *            operation to add to the undo branch.
	 */
	public void addToUndoList(Undoable op) {
		// Undo states added here are applied by calling redo() on the undo branch. An empty branch
		// makes that a no-op.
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
