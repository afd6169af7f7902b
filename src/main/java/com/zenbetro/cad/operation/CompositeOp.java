package com.zenbetro.cad.operation;

import java.util.LinkedList;

/**
 * List of Undoable operations, that can be undo/redoed as a single Undoable
 * operation.
 */
public class CompositeOp implements Undoable {

	/** operations of the group */
	private LinkedList ops = new LinkedList();

	/**
	 * Undo each operation in the group.
	 */
	public void undo() {
		// Children are undone in reverse insertion order. An empty group does nothing.
		for (int i = ops.size() - 1; i >= 0; i--) {
			((Undoable) ops.get(i)).undo();
		}
	}

	/**
	 * Redo each operation in the group.
	 */
	public void redo() {
		for (int i = 0; i < ops.size(); i++) {
			((Undoable) ops.get(i)).redo();
		}
	}

	/**
	 * Adds specified operation to the operation group.
	 * Any Undoable object can be added, so groups of operations can be nested.
	 */
	public void add(Undoable op) {
		// A group added to itself, directly or through nesting, would recurse without end on undo
		// or redo.
		ops.addLast(op);
	}

	/**
	 * Clears the operation group, and removes all added operations.
	 */
	public void clear() {
		ops.clear();
	}
}
