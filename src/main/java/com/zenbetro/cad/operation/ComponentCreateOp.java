package com.zenbetro.cad.operation;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.ContainerComponent;
import com.zenbetro.cad.ControlGroup;

/**
 * Atomic operation, that creates CAD Component.
 */
public class ComponentCreateOp extends ComponentOperation {

	/** Cad Component, that the Op creates */
	protected ComponentController object;

	/**
	 * Constructs new ComponentCreateOp operation
	 */
	public ComponentCreateOp(CadController ag) {
		super(ag);
	}

	/**
	 * Returns created object
	 */
	public ComponentController getObject() {
		return object;
	}
	/**
	 * Initializes operation.
	 * 
	 * @param o
	 *            not used
	 */
	public boolean prepare(Object o) {
		return true;
	}

	/**
	 * Setup operation's parameters: creates the component and adds it.
	 * 
	 * @param o
	 *            array of Object: String - component type,
	 *            Long - parent id
	 */
	public boolean setParameters(Object o) {
		try {
			// Expects Object[]{String type, Long parent id}. A wrong type is logged and returns
			// false. A null parent id, or any null during the lookup, ends as NullPointerException
			// and is rethrown as a RuntimeException.
			Object[] params = (Object[]) o;
			String type = (String) params[0];
			long parent = ((Long) params[1]).longValue();
			String document = component.getDocumentName();
			CadObject model = CadEnvironment.getInstance().getModelRegistry(document).findModel(type);
			model.setParentId(parent);
			// Container models get a ControlGroup controller; all others get a plain
			// ComponentController.
			if(model instanceof ContainerComponent)
				object = new ControlGroup(model);
			else
				object = new ComponentController(model);
			
			// The creation takes effect here through restoreObject, and apply does nothing. Undo
			// and redo toggle this same controller.
			if(component.restoreObject(object)) {
				return true;
			}
			else
				return false;
		} catch (ClassCastException ex) {
			log.error("Error creating comp obj", ex);
		} catch (NullPointerException ex) {
			throw new RuntimeException("Factory Manager Not INITIALIZED!");
		} catch(CadTypeException e) {
			log.error("Tried to create unsupported cad obj", e);
		}
		catch (Exception ex) {
			log.error("General error creating comp obj", ex);
		}
		return false;
	}

	public boolean apply(Object o) {
		return true;
	}

	/**
	 * Undo the operation. Remove the controller of the component
	 */
	public boolean undo() {
		return component.removeObject(object);
	}

	/**
	 * Redo the operation. Restores the component controller.
	 */
	public boolean redo() {
		return component.restoreObject(object);
	}
}
