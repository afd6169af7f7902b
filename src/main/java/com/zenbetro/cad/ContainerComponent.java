package com.zenbetro.cad;

import java.util.ArrayList;

/**
 * Container
 *
 */
public class ContainerComponent extends CadObject {

	public static final String TYPE_NAME = "Container";


	/**
	 * objects holds the contained objects, kept apart from the connector children that CadObject
	 * manages.
	 */
	private ArrayList objects;
	private ArrayList connectors;

	protected ContainerComponent(boolean normalize) {
		super(normalize);
	}

	public ContainerComponent(String name) {
		super(name);

		this.type = TYPE_NAME;
		objects = new ArrayList(10);
		connectors = new ArrayList(10);

		CadConfig.init();
		if (this.getClass().equals(CadConfig.containerClass)) {
			this.namePrefix = resourceBundle.getString("component_Container");
			this.setName(null);
		}

	}

	public int getObjectCount() {
		return objects.size();
	}

	/**
	 * A child is held once: a loaded object is added by its controller and again when its view
	 * is placed in the container.
	 */
	public void addChild(CadObject o) {
		if (!objects.contains(o))
			objects.add(o);
	}

	public void removeChild(CadObject o) {
        objects.remove(o);
	}

	/**
	 * The contained objects, not the connectors.
	 */
	public ArrayList getChildren() {
		return new ArrayList(objects);
	}

	public CadObject getObject(int index) {
		return (CadObject) objects.get(index);
	}

	public CadObject setChild(int index, CadObject o) {
		return (CadObject) objects.set(index, o);
	}

	/**
	 * Returns the new connector's index among the children, or throws RuntimeException when it
	 * cannot be added.
	 */
	public int addOutputConnector() {

		CadConnector p = new CadConnector(this, getDocumentName(), true, true);
		if (addChild(p)) {
			return indexOfChild(p);
		}

		throw new RuntimeException("cannot add an output connector");
	}

	public CadConnector getConnector(int index) {
		return (CadConnector) connectors.get(index);
	}

	/**
	 * Each added connector child gets a fresh companion in connectors at the same position.
	 * removeChild removes by that shared index, so the two lists must stay aligned.
	 */
	public boolean addChild(CadConnector p) {
		boolean rv = true;

		rv = rv & connectors.add(new CadConnector(this, getDocumentName(), true, true));
		rv = rv & super.addChild(p);
		return rv;
	}

	/**
	 * Returns false and changes nothing when p is not a child.
	 */
	public boolean removeChild(CadConnector p) {
		boolean rv = true;

		int i = indexOfChild(p);
		rv = rv & (i != -1);
		if (rv) {
			connectors.remove(i);
			rv = rv & super.removeChild(p);
		}
		return rv;
	}

}
