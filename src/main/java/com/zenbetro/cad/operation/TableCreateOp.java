package com.zenbetro.cad.operation;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.container.TableManagerPanel;
import com.zenbetro.container.TableObject;

/**
 * Atomic operation, that creates table object.
 */
public class TableCreateOp extends TableOperation {

	/** created table element */
	protected TableObject graph = null;

	/** parent table objects controller */
	protected ComponentController target;

	/** index of the added element */
	protected int index = -1;

	/**
	 * Constructs new empty TableCreateOp Operation.
	 */
	public TableCreateOp(TableManagerPanel agent) {
		super(agent);
	}

	/**
	 * Initializes operation with the Parent Objects Controller.
	 * 
	 * @param o
	 *            ComponentController object, to whose model the newly created
	 *            TableObject links to
	 */
	public boolean prepare(Object o) {
		// A null argument, or any null met during the factory lookup, surfaces as
		// NullPointerException and is rethrown. Type and other errors are only logged; they return
		// false and leave graph null.
		try {
			target = (ComponentController) o;
			CadObject model = target.getModel();
			String type = table.getTypeName();
			graph = (TableObject) CadEnvironment.getInstance()
					.getFactory(type).createObject(model);
			graph.setTable(table);
			return true;
		} catch (NullPointerException e) {
			throw new RuntimeException("ControlCenter Not INITIALIZED!");
		} catch (CadTypeException e) {
			log.warn("Unsupported table graph object", e);
		} catch (Exception e) {
			log.warn("Cant create table graph object", e);
		}
		return false;
	}

	/**
	 * Setup operation's parameters and inserts the object into the table.
	 * 
	 * @param o
	 *            Integer index to insert the object at; otherwise -1 is used
	 */
	public boolean setParameters(Object o) {

		// execute still runs this step after a failed prepare. A null graph stops it here and in
		// every later step.
		if (graph == null)
			return false;

		// here we require additional parameter to insert new table object
		try {
			// A null or non-Integer argument falls back to -1. The index is kept so that redo
			// reinserts at the same place.
			index = ((Integer) o).intValue();
		} catch (Exception e) {
			index = -1;
		}
		// update canvas structure
		table.insertObject(graph, index);
		return true;
	}

	/**
	 * The table insertion already happened in setParameters. This step only adds the object to the
	 * model and repaints.
	 */
	public boolean apply(Object o) {
		if (graph == null)
			return false;

		// add new object to the main model structure
		target.addObject(graph);

		table.revalidate();
		table.repaint();
		return true;
	}

	public boolean undo() {
		if (graph == null)
			return false;

		// Undo states are restored first. Then the object leaves the model, then the table: the
		// reverse of setParameters followed by apply.
		undoBranch.redo();

		// finally remove object from the main model structure
		target.removeObject(graph);

		// update canvas structure
		table.removeObject(graph);

		table.revalidate();
		table.repaint();
		return true;
	}

	public boolean redo() {
		if (graph == null)
			return false;

		// Redo repeats the forward order: table insertion first, then the model add.
		redoBranch.redo();

		// update canvas structure
		table.insertObject(graph, index);
		// insert object to the main model structure
		target.addObject(graph);

		table.revalidate();
		table.repaint();
		return true;
	}
}
