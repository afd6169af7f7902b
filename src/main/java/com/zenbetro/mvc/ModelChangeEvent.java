package com.zenbetro.mvc;

import java.util.EventObject;

/**
 * Tells that the edits of a controller were applied to its model.
 */
public class ModelChangeEvent extends EventObject {
	private Object model;

	public ModelChangeEvent(Object source, Object model) {
		super(source);
		this.model = model;
	}

	public Object getModel() { return model; }
}
