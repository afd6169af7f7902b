package com.zenbetro.cad.operation;

import com.zenbetro.container.TableManagerPanel;
import com.zenbetro.container.TableObject;

/**
 * Describes atomic operation, that selects graph object on the center canvas.
 */
public class GraphSelectOp extends CenterOperation {

	/** selected graph element */
	protected TableObject graph = null;

	/** index of the selected element */
	protected int index;

	/**
	 * Constructs new empty GraphSelectOp Operation.
	 */
	public GraphSelectOp(TableManagerPanel agent) {
		super(agent);
	}

	/**
	 * Prepare operation to select.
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
	 *            GraphElement to select.
	 */
	public boolean setParameters(Object o) {
		graph = (TableObject) o;
		return true;
	}

	public boolean apply(Object o) {
		// setParameters must have received a non-null GraphElement. Unlike undo and redo, apply
		// dereferences graph without a null check.
		if(graph.isSelected()) {
			center.getSelection().notifyBeforeChange(graph, this);
		}
		// find the graph index!
		index = center.indexOfObject(graph);
		center.removeObject(graph);
		
		center.revalidate();
		center.repaint();
		return true;
	}

	public boolean undo() {
		if (graph == null)
			return false;

		// update canvas structure
		center.insertObject(graph, index);

		center.revalidate();
		center.repaint();

		// restore states kept in the undo branch
		undoBranch.redo();
		return true;
	}

	public boolean redo() {
		if (graph == null)
			return false;
		center.removeObject(graph);

		center.revalidate();
		center.repaint();

		// get it from the redo chain!
		redoBranch.redo();

		return true;
	}
}
