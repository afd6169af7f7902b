package com.zenbetro.cad.operation;

import com.zenbetro.container.BaseObject;
import com.zenbetro.container.ContainerPanel;
import com.zenbetro.container.GraphicsManager;

/**
 * Atomic operation, that edits (moves) graph object.
 */
public class ObjectEditOp extends ViewOperation {

	/** edited graph element */
	BaseObject object;

	/** active panel the object is inserted into */
	ContainerPanel builder;

	/**
	 * Constructs new object editing operation for the view
	 * 
	 * @param agent
	 *            view
	 * 
	 * @param o
	 *            object to edit
	 */
	public ObjectEditOp(GraphicsManager agent, BaseObject o) {
		super(agent);
		object = o;
	}

	/**
	 * Initializes operation by backing up the object state for undo
	 * 
	 * @param o
	 *            not used
	 */
	public boolean prepare(Object o) {
		// This snapshot is taken before the edit, and apply stores the after-edit snapshot in the
		// redo branch, so undo and redo each replay one full state.
		addToUndoList(object.createUndoState());
		return true;
	}

	/**
	 * Setup operation's parameters. This operation type accepts nothing as
	 * parameters.
	 * 
	 * @param o
	 *            not used
	 */
	public boolean setParameters(Object o) {
		return true;
	}

	/**
	 * Apply the operation by Editing the object.
	 * 
	 * @param o
	 *            int array of the x and y coordinates to set for the object
	 */
	public boolean apply(Object o) {
		// builder stays null until apply runs. Until then, undo and redo skip the reinsertion and
		// only refresh the object.
		builder = view.getActivePanel();

		// Expects at least two ints, x then y. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		int[] pos = (int[]) o;
		object.setPosition(pos[0], pos[1]);
		object.arrange();
		object.refresh();
		builder.insertObject(object, -1);
		// update command history
		addToRedoList(object.createUndoState());

		return true;
	}

	/**
	 * Undo the operation. Restore the objects previous position, size or
	 * geometry.
	 */
	public boolean undo() {
		undoBranch.redo();

		if (builder != null) {
			builder.insertObject(object, -1);
		}
		object.refresh();
		return true;
	}

	/**
	 * Redo the operation. Restore the objects edited position, size or
	 * geometry.
	 */
	public boolean redo() {
		redoBranch.redo();

		if (builder != null) {
			builder.insertObject(object, -1);
		}
		object.refresh();
		return true;
	}
}
