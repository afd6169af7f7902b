package com.zenbetro.cad.operation;

import com.zenbetro.container.GraphicsManager;

/**
 * Object creation operation, that is applied only if the object can take the
 * requested index.
 */
public class IndexedGraphOp extends ObjectCreateOp {

	/**
	 * Creates new object Create Operation, for the source view
	 */
	public IndexedGraphOp(GraphicsManager agent) {
		super(agent);
	}

	/**
	 * Setup operation's parameters. Expects array of: controller, index and
	 * direction. The object is added only if it can take that index.
	 */
	public boolean setParameters(Object o) {
		int index;
		int dir;
		try {
			// Elements 1 and 2 must be Integers. Element 0 is read by ObjectCreateOp.setParameters
			// as the controller.
			index = ((Integer) ((Object[]) o)[1]).intValue();
			dir = ((Integer) ((Object[]) o)[2]).intValue();
		} catch (Exception e) {
			throw new RuntimeException("Incorrect Op parameters!", e);
		}
		// When the index is refused, nothing is added to the controller or to the container.
		if (object != null && object.canSetIndex(index, dir)) {
			super.setParameters(o);
			// update object's position in canvas
			object.refresh();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Apply operation to the agent, if the index is free.
	 * 
	 * @param o
	 *            int array: index, direction and apply flag (&gt; 0 to apply)
	 */
	public boolean apply(Object o) {
		int[] args;
		try {
			args = (int[]) o;
		} catch (Exception e) {
			throw new RuntimeException("Incorrect Op parameters!", e);
		}
		int index = args[0];
		int dir = args[1];
		// Apply goes ahead only when the flag is above zero and the index is free. A flag of 0 or
		// less always returns false.
		boolean apply = args[2] > 0;
		if (object != null && object.isIndexFree(index, dir)
				&& apply == true) {
			super.apply(o);
			return true;
		} else {
			return false;
		}
	}

}
