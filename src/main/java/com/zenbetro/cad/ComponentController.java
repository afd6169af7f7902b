package com.zenbetro.cad;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ComponentController class. Controlles manipulations with CadeObjects
 */
public class ComponentController {

	private CadObject model;

	private ArrayList objects;

	private Log log;

	public ComponentController(CadObject model) {
		this.model = model;
		log = LogFactory.getLog(this.getClass());
		objects = new ArrayList();
	}

	/**
	 * Add object to controlled list
	 * 
	 * @param object
	 *            object
	 */
	public void addObject(CadEvent object) {
		// Only objects whose model is this controller's model instance are added and bound to it;
		// any other object is only logged. The try keeps a failing log message from escaping.
		if (object.getModel() == this.model) {
			objects.add(object);
			object.setController(this);
		} else {
			try {
				log.error("ComponentCtrl: attempt to add incorrect GraphicsObject w/ model="
						+ object.getTypeName() + " my model=" + model.getName());
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Remove object from controlled list
	 * 
	 * @param object
	 *            object
	 */
	public void removeObject(CadEvent object) {
		// Same model check as addObject; removal also clears the object's controller.
		if (object.getModel() == this.model) {
			objects.remove(object);
			object.setController((ComponentController) null);
		} else {
			try {
				log.error("ComponentCtrl: attempt to remove incorrect GraphicsObject w/ model="
						+ object.getTypeName() + " my model=" + model.getName());
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Get count of managed objects
	 * 
	 * @return managed objects count
	 */
	public int getObjectCount() {
		return objects.size();
	}

	/**
	 * Get object by index
	 * 
	 * @param index
	 *            object position
	 * @return object
	 */
	public CadEvent getObject(int index) {
		return (CadEvent) objects.get(index);
	}
	  
	public CadObject getModel() {
		return model;
	}

	public long getId() {
		return model.getSequenceId();
	}

	/**
	 * The kind a view looks nodes up by (GraphicsManager.getObjectByKind). A plain node has kind
	 * 0; nodes of special kinds override this.
	 */
	public int getKind() {
		return 0;
	}

	/**
	 * A plain controller has no children, and addChild and setParent do nothing. dispose and dump
	 * walk children through these methods, so an override is walked too.
	 */
	public int getChildCount() {
		return 0;
	}

	public ComponentController getChild(int index) {
		return null;
	}

	public void addChild(ComponentController ctrl) {
	}

	public void setParent(ComponentController ctrl) {
	}

	/**
	 * After dispose, getModel returns null, and getId and getObjectCount throw
	 * NullPointerException.
	 */
	public void dispose() {
		model = null;
		objects = null;
		for (int i = 0; i < getChildCount(); i++) {
			ComponentController kid = getChild(i);
			if (kid != null)
				kid.dispose();
		}
	}

	/**
	 * Checks only this controller's own id and returns null on any other.
	 */
	public ComponentController findById(long id) {
		if (this.getId() == id)
			return this;
		return null;
	}

	/**
	 * Disables every managed object except obj, compared by identity; obj keeps its state.
	 */
	public void deselectOthers(CadEvent obj) {
		for (int i = 0; i < getObjectCount(); i++) {
			CadEvent o = getObject(i);
			if (o != obj)
				o.setEnabled(false);
		}
	}
	
	public void dump() {
		log.trace("Component Ctrl = " + this.getModel().getName()
				 + "   ID = " + this.getId());
		
		for (int i = 0; i < getChildCount(); i++) {
			getChild(i).dump();
		}
	}

}
