package com.zenbetro.workflow.gui;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadEvent;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.ObjectFactory;
import com.zenbetro.container.TableManagerPanel;

/**
 * The workflow as a table: one row per object of the workflow model, shared with the diagram.
 */
public class WorkflowTableView extends TableManagerPanel {

	public WorkflowTableView(String type) {
		super(type);
	}

	public boolean hasChanges() {
		return hasChanged();
	}

	public void addRow(String type, boolean append) {
		createObject(type, append);
	}

	public void interlink() {
		connectAll();
	}

	/**
	 * Builds the rows anew from the objects of the model's base container.
	 */
	public void reload() {
		ComponentController root = CadEnvironment.getInstance().getController(getTypeName()).getRootNode();
		for (int i = 0; i < root.getChildCount(); i++) {
			ComponentController node = root.getChild(i);
			for (int j = node.getObjectCount() - 1; j >= 0; j--)
				if (node.getObject(j).getView() == this)
					node.removeObject(node.getObject(j));
		}
		refresh();
		ObjectFactory factory = CadEnvironment.getInstance().getObjectFactory(getTypeName());
		for (int i = 0; i < root.getChildCount(); i++) {
			ComponentController node = root.getChild(i);
			try {
				CadEvent row = factory.createObject(node.getModel());
				row.setOwner(this);
				row.execute();
				node.addObject(row);
			} catch (CadTypeException e) {
				// transitions have no row
			}
		}
		revalidate();
		repaint();
	}
}
