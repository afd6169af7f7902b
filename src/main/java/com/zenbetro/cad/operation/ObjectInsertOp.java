package com.zenbetro.cad.operation;

import com.zenbetro.container.BaseObject;
import com.zenbetro.container.Connector;
import com.zenbetro.container.ContainerPanel;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.container.ModelEvent;

/**
 * Atomic operation, that removes graph object from its container; undo
 * inserts it back.
 */
public class ObjectInsertOp extends ViewOperation {

	/** affected graph element */
	protected BaseObject object;

	/** parent container panel */
	protected ContainerPanel container;

	/**
	 * Constructs new operation for the given view and object
	 */
	public ObjectInsertOp(GraphicsManager agent, BaseObject o) {
		super(agent);
		object = o;
		container = null;
	}

	/**
	 * Initializes operation.
	 * 
	 * @param o
	 *            not used
	 */
	public boolean prepare(Object o) {
		// connectors back up their state for undo
		if (object instanceof Connector) {
			// The connector state is captured before removal, so undo can replay it after the
			// object is back in its container.
			addToUndoList(((Connector) object).createConnectorUndoState());
		}
		return true;
	}

	/**
	 * Setup operation's parameters. This operation type accepts nothing as
	 * parameters.
	 * 
	 * @param o
	 *            not used
	 */
	public boolean setParameters(Object o) {
		return true;
	}

	/**
	 * Apply the operation to the view. Removes the object from its container
	 * and updates the GUI. Parameter is ment to be array of :
	 * <ol>
	 * <li> ContainerPanel instance, that contains graph and should be
	 * refreshed.</li>
	 * <li>Index to delete object from</li>
	 * </ol>
	 * 
	 * @param o
	 *            operation parameters
	 * @return true, if everything OK with operation.
	 */
	public boolean apply(Object o) {
		Object[] params = (Object[]) o;

		// params[0] may be null; the object is then removed through its owner instead of a panel.
		// params[1] must be an Integer.
		container = (ContainerPanel) params[0];
		int index = ((Integer) params[1]).intValue();
		if (object.isSelected() == true) {
			// notify canvas, that object will be changed!
			view.getSelection().notifyBeforeChange(object, null);
		}

		ModelEvent event = new ModelEvent(4, index, null);
		event.setIndex(index);
		// A false result from the object's handler aborts the operation before anything is
		// removed.
		if (!object.handleEvent(event))
			return false;

		if (container != null) {
			container.removeObject(object);
		} else {
			// remove object from the main model strucute
			object.getOwner().removeObject(object);
		}

		// notify all, that objects structure changed!
		view.firePropertyChange("SGObject", object, null);

		// object removed - repaint the container
		if (container == view.getActivePanel()) {
			// Only the active panel is repainted, and only over the object's bounds.
			container.repaint(object.getBounds());
		}

		return true;
	}

	/**
	 * Undo the operation. Adds the object back to the container
	 */
	public boolean undo() {
		if (object == null)
			return false;

		if (container != null) {
			// The object gets the container's next index rather than its old one before it is
			// added back.
			object.setIndex(container.getContainer().getNextIndex());
			container.addObject(object);
		} else {
			object.getOwner().addObject(object);
		}

		view.firePropertyChange("SGObject", null, object);

		// Connector state is restored only after the object is back in place and listeners have
		// been told.
		undoBranch.redo();

		object.refresh();

		return true;
	}

	/**
	 * Redo the operation. Removes the object from the container again
	 */
	public boolean redo() {
		if (container != null) {
			container.removeObject(object);
		} else {
			object.getOwner().removeObject(object);
		}

		view.firePropertyChange("SGObject", object, null);

		if (container == view.getActivePanel()) {
			container.repaint(object.getBounds());
		}

		redoBranch.redo();
		return true;
	}
}
