package com.zenbetro.cad.operation;

import com.zenbetro.container.BaseObject;
import com.zenbetro.container.GraphicsManager;

/**
 * Atomic operation, that builds object at the given point
 */
public class ObjectBuildOp extends ObjectEditOp {

	/**
	 * Creates new object Builder Operation, for the source view
	 */
	public ObjectBuildOp(GraphicsManager agent, BaseObject o) {
		super(agent, o);
	}

	/**
	 * Apply operation to the view.
	 * 
	 * @param o
	 *            int array which contains:
	 *            <ol>
	 *            <li>int x coordinate of the end point</li>
	 *            <li>int y coordinate of the end point</li>
	 *            </ol>
	 */
	public boolean apply(Object o) {

		builder = view.getActivePanel();

		int[] args = (int[]) o;

		// Bounds are updated right after building, so the refresh and the panel insertion use the
		// new geometry. The after-build snapshot pairs with the one taken in prepare.
		object.buildAt(args[0], args[1]);
		object.updateBounds();
		object.refresh();

		builder.insertObject(object, -1);

		// update command history
		addToRedoList(object.createUndoState());

		return true;
	}
}
