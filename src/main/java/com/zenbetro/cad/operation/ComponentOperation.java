package com.zenbetro.cad.operation;

import com.zenbetro.cad.CadController;

/**
 * Abstract Atomic Operation, that can be performed on ComponentController and
 * appended to history. Keeps reference to the object, that corresponding
 * operations performed on.
 */
public abstract class ComponentOperation extends Operation {

	/** Cad Component that the Op creates or manipulate */
	protected CadController component;

	/**
	 * Constructs new Operation without a target component
	 */
	public ComponentOperation() {
		super();
		// With no component, any step that calls methods on it throws NullPointerException until
		// setComponent is called.
		component = null;
	}

	/**
	 * Constructs new Operation on the specified component
	 * 
	 * @param agent
	 *            targetComponent
	 */
	public ComponentOperation(CadController agent) {
		// super() still runs implicitly here, so the undo and redo branches are created by this
		// constructor too.
		component = agent;
	}

	/**
	 * Returns component, that was passed as parameter on the operation
	 * creation
	 */
	public CadController getComponent() {
		return component;
	}

	/**
	 * Sets component instance, that the operation performed on
	 * @param component Cad component
	 */
	public void setComponent(CadController component) {
		this.component = component;
	}

}
