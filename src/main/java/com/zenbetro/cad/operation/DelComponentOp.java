package com.zenbetro.cad.operation;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.ComponentController;

/**
 * Atomic operation, that deletes CAD Component.
 */
public class DelComponentOp extends ComponentOperation {

	/** Cad Component, that the Op associates to */
	protected ComponentController target;

	/**
	 * Constructs new empty DelComponentOp operation
	 */
	public DelComponentOp() {
		super();
	}

	/**
	 * Constructs new DelComponentOp operation, which removes comp. objects
	 * from the model of the given CadController.
	 */
	public DelComponentOp(CadController ag) {
		super(ag);
	}

	/**
	 * Return the CAD Component Controller, which this Op performed on.
	 */
	public ComponentController getTarget() {
		return target;
	}

	/**
	 * Initializes operation with the Component Controller.
	 * 
	 *  @param o ComponentController object we're removing
	 */
	public boolean prepare(Object o) {
		// Any argument that is not a ComponentController throws ClassCastException here, and
		// execute does not catch it.
		target = (ComponentController)o;
		return true;
	}

	/**
	 * Removes the target component.
	 * @param o not used
	 */
	public boolean setParameters(Object o) {

		try {
			// The removal happens in this step, not in apply. With no component set, the
			// NullPointerException is logged and false is returned.
			return component.removeObject(target);
		} catch (Exception e) {
			log
					.warn("Invalid parameters for DelComponentOp",
							e);
		}

		return false;
	}

	public boolean apply(Object o) {
		return true;
	}

	/**
	 * Undo the operation. Restores the removed component.
	 */
	public boolean undo() {
		// Undo and redo toggle the same target through restoreObject and removeObject on the
		// component.
		return component.restoreObject(target);
	}

	/**
	 * Redo the operation. Removes the component again.
	 */
	public boolean redo() {
		return component.removeObject(target);
	}
}
