package com.zenbetro.cad.operation;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.container.TableManagerPanel;
import com.zenbetro.container.TableObject;

/**
 * Atomic operation, that creates graph object.
 */
public class GraphCreateOp extends CenterOperation {

	/** created graph element */
	protected TableObject graph = null;
	/** parent objects controller */
	protected ComponentController target;
	/** index of the added element */
	protected int index = -1;

	/**
	 * Constructs new empty GraphCreateOp Operation.
	 */
	public GraphCreateOp(TableManagerPanel agent) {
		super(agent);
	}

	/**
	 * Initializes operation with the Parent Objects Controller.
	 * 
	 * @param o ComponentController object, to whose model the newly created GraphElement links to
	*/
	public boolean prepare(Object o) {
		// A null argument, or any null met during the factory lookup, surfaces as
		// NullPointerException and is rethrown as a RuntimeException. Type and other errors are
		// only logged; they return false and leave graph null.
		try {
			target = (ComponentController) o;
			CadObject model = target.getModel();
			String type = center.getTypeName();
			graph = (TableObject) CadEnvironment.getInstance().getFactory(type)
					.createObject(model);
			graph.setTable(center);
			return true;
		} catch (NullPointerException e) {
			throw new RuntimeException("ControlCenter Not INITIALIZED!");
		} catch (CadTypeException e) {
			log.debug("Unsupported table graph object", e);
		} catch (Exception e) {
			log.debug("Cant create table graph object", e);
		}
		return false;
	}

	/**
	 * Setup operation's parameters and inserts the graph into the canvas.
	 * 
	 * @param o
	 *            Integer index to insert the graph at; otherwise -1 is used
	 */
	public boolean setParameters(Object o) {

		// execute still runs this step after a failed prepare. A null graph stops it here, and
		// apply, undo and redo guard the same way.
		if (graph == null)
			return false;

		// optional index to insert the new graph object at
		try {
			// A null or non-Integer argument falls back to -1. The chosen index is kept so that
			// redo reinserts at the same place.
			index = ((Integer) o).intValue();
		} catch (Exception e) {
			index = -1;
		}
		// update canvas structure
		center.insertObject(graph, index);
		return true;
	}

	public boolean apply(Object o) {
		if (graph == null)
			return false;

		// add new object to the main model structure
		target.addObject(graph);

		center.revalidate();
		center.repaint();
		return true;
	}

	public boolean undo() {
		if (graph == null)
			return false;

		// Undo states are restored first. Then the graph leaves the model, then the canvas: the
		// reverse of setParameters followed by apply.
		undoBranch.redo();

		// finally remove object from the main model structure
		target.removeObject(graph);

		// update canvas structure
		center.removeObject(graph);

		center.revalidate();
		center.repaint();
		return true;
	}

	public boolean redo() {
		if (graph == null)
			return false;

		// Redo repeats the forward order: canvas insertion first, then the model add.
		redoBranch.redo();

		// update canvas structure
		center.insertObject(graph, index);
		// insert object to the main model structure
		target.addObject(graph);

		center.revalidate();
		center.repaint();
		return true;
	}
}
