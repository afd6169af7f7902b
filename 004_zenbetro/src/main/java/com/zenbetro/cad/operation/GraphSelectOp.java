package com.zenbetro.cad.operation;

import com.zenbetro.cad.container.GraphCanvas;
import com.zenbetro.cad.container.GraphElement;

/**
 * Describes atomic operation, that selects graph object on the center canvas.
 */
public class GraphSelectOp extends CenterOperation {

	/** selected graph element */
	protected GraphElement graph = null;

	/** index of the selected element */
	protected int index;

	/**
	 * Constructs new empty GraphSelectOp Operation.
	 */
	public GraphSelectOp(GraphCanvas agent) {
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
		graph = (GraphElement) o;
		return true;
	}

	public boolean apply(Object o) {
		// setParameters must have received a non-null GraphElement. Unlike undo and redo, apply
		// dereferences graph without a null check.
		if(graph.isNew()) {
			center.getPanel().notifyBeforeChange(graph, this);
		}
		// find the graph index!
		index = center.getGraphIndex(graph);
		center.removeGraph(graph);
		
		center.revalidate();
		center.repaint();
		return true;
	}

	public boolean undo() {
		if (graph == null)
			return false;

		// update canvas structure
		center.insertGraph(graph, index);

		center.revalidate();
		center.repaint();

		// restore states kept in the undo branch
		undoBranch.redo();
		return true;
	}

	public boolean redo() {
		if (graph == null)
			return false;
		center.removeGraph(graph);

		center.revalidate();
		center.repaint();

		// get it from the redo chain!
		redoBranch.redo();

		return true;
	}
}
