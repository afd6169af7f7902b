/*
 * Controller node holding child controllers in insertion order, forming the tree that
 * CadController builds and searches by id. setParent here removes the given controller from the
 * child list.
 */
package com.zenbetro.cad;

import java.util.ArrayList;

public class ControlGroup extends ComponentController {

	private ArrayList children;

	/**
	 * @param model
	 */
	public ControlGroup(CadObject model) {
		super(model);
		children = new ArrayList();
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public ComponentController getChild(int index) {
		return (ComponentController)children.get(index);
	}

	@Override
	public void addChild(ComponentController ctrl) {
		children.add(ctrl);
	}
	
	@Override
	public void setParent(ComponentController ctrl){
		children.remove(ctrl);
	}

	@Override
	public void dispose() {
		super.dispose();
		children = null;
	}

	@Override
	public ComponentController findById(long docID) {
		// Preorder depth-first search: this node first, then each child subtree in order; the
		// first match wins, and null means none.
		if (this.getId() == docID)
			return this;
		ComponentController targetCtrl = null;
		for (int i = 0; i < getChildCount(); i++) {
			targetCtrl = getChild(i).findById(docID);
			if (targetCtrl != null)
				break;
		}
		return targetCtrl;
	}

}
