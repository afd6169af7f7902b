package com.zenbetro.cad;

import java.util.HashSet;
import java.util.Set;

/**
 * The graphics objects live in the views of one document: an object leaves it when its creation
 * is undone and comes back when it is redone.
 */
public class DocumentRegistry {

	private Set objects = new HashSet();

	public void register(Object graphicsObject) {
		objects.add(graphicsObject);
	}

	public void unregister(Object graphicsObject) {
		objects.remove(graphicsObject);
	}
}
