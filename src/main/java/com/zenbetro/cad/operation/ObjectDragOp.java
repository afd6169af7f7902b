package com.zenbetro.cad.operation;

import com.zenbetro.container.BaseObject;
import com.zenbetro.container.GraphicsManager;

/**
 * Atomic operation, that drags graph object to a new position
 */
public class ObjectDragOp extends ObjectEditOp {

	/**
	 * Creates new object drag Operation, for the source view
	 */
	public ObjectDragOp(GraphicsManager agent, BaseObject o) {
		super(agent, o);
	}

	/**
	 * Initializes operation by starting dragging the object
	 * 
	 * @param o
	 *            int array of the x and y coordinates of the start point
	 */
	public boolean prepare(Object o) {
		// first backup the object for undo
		super.prepare(o);

		// execute passes the same int array to prepare, setParameters and apply. In one execute
		// call, the start, drag and end points are therefore the same coordinates.
		int[] args = (int[]) o;
		// then start editing process
		object.startDrag(args[0], args[1]);
		return true;
	}

	/**
	 * Setup operation's parameters: drags the object to the given point.
	 * 
	 * @param o
	 *            array of: <li>Int x-coordiate of the point (mouse
	 *            coordinates) <li>Int y-coordinate of the point (mouse
	 *            coordinates)
	 */
	public boolean setParameters(Object o) {
		int[] args = (int[]) o;
		object.dragTo(args[0], args[1]);
		object.waitFor(250L);
		return true;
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

		int[] args = (int[]) o;

		object.endDrag(args[0], args[1]);
		object.waitFor(250L);

		// The panel is looked up after the drag ends, so the object goes into whichever panel is
		// active then. The after-drag snapshot pairs with the one taken in prepare.
		builder = view.getActivePanel();
		builder.insertObject(object, -1);
		// update command history
		addToRedoList(object.createUndoState());

		return true;
	}
}
