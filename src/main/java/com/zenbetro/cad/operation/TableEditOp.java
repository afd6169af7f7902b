package com.zenbetro.cad.operation;

import com.zenbetro.container.TableManagerPanel;
import com.zenbetro.container.TableObject;

/**
 * Describes atomic operation, that edits table object of the table manager.
 */
public class TableEditOp extends TableOperation {

	/** edited table element */
	protected TableObject graph = null;

	/** index of the edited element */
	protected int index; 
	
	/**
	 * Constructs new empty TableEditOp Operation.
	 */
	public TableEditOp(TableManagerPanel agent) {
		super(agent);
	}

	/**
	 * Prepare operation to edit.
	 * 
	 * @param o
	 *            not used
	 */
	public boolean prepare(Object o) {
		return true;
	}

	/**
	 * Setup operation's parameters.
	 * 
	 * @param o
	 *            TableObject to edit.
	 */
	public boolean setParameters(Object o) {
		graph = (TableObject) o;
		return true;
	}

	public boolean apply(Object o) {
		// setParameters must have received a non-null TableObject. Unlike undo and redo, apply
		// dereferences graph without a null check.
		if(graph.isSelected()) {
			table.getSelection().notifyBeforeChange(graph, this);
		}
		// find the graph index!
		index = table.indexOfObject(graph);
		table.removeObject(graph);
		
		table.revalidate();
		table.repaint();
		return true;
	}

	public boolean undo() {
		if (graph == null)
			return false;

		// readd the object to the original place
		table.insertObject(graph, index);

		table.revalidate();
		table.repaint();

		// restore states kept in the undo branch
		undoBranch.redo();
		return true;
	}

	public boolean redo() {
		if (graph == null)
			return false;

		// remove the object again
		table.removeObject(graph);
		
		// update canvas structure
		table.revalidate();
		table.repaint();

		// get it from the redo chain!
		redoBranch.redo();

		return true;
	}
}
