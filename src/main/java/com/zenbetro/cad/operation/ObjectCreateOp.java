package com.zenbetro.cad.operation;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.container.BaseObject;
import com.zenbetro.container.Connector;
import com.zenbetro.container.ContainerObject;
import com.zenbetro.container.ContainerPanel;
import com.zenbetro.container.GraphicsManager;

/**
 * Atomic operation, that creates graph object.
 */
public class ObjectCreateOp extends ViewOperation {

	/** created graph element */
	protected BaseObject   object;

	/** parent container */
	protected ContainerObject   container = null;

	/**
	 * Constructs new empty ObjectCreate Operation for the view
	 */
	public ObjectCreateOp(GraphicsManager agent) {
		super(agent);
		object = null;
	}

	/**
	 * Return created object
	 */
	public BaseObject getObject() {
		return object;
	}
	/**
	 * Initializes operation and creates the object.
	 * 
	 * @param o
	 *            array of: ComponentController, whose model the newly created
	 *            object links to, and the parent ContainerObject
	 */
	public boolean prepare(Object o) {
		// Expects Object[]{ComponentController, ContainerObject}. A short array, a wrong type or
		// any NullPointerException, including one from a null controller, is rethrown as a
		// RuntimeException. A null container returns false without creating anything.
		try {
			Object[] args = (Object[]) o;
			ComponentController controller = (ComponentController)args[0];
			container = (ContainerObject)args[1];
			if(container == null)
				return false;
	
			String type = view.getTypeName();
			CadEnvironment factory = CadEnvironment.getInstance();
			CadObject model = controller.getModel();
			// The object is given its view, container and controller before setParameters adds it
			// anywhere.
			object = (BaseObject) factory.getFactory(type).createObject(model);
			object.setView(view);
			object.setContainer(container);
			object.setController(controller);
			return true;
		}
		catch(ArrayIndexOutOfBoundsException e) {
			throw new RuntimeException("Probably illegal number of parameters have been passed to the operation!");
		}
		catch(ClassCastException e) {
			throw new RuntimeException("Probably illegal type of parameters have been passed to the operation!");
		}
		catch (NullPointerException e) {
			throw new RuntimeException("Factory Manager Not INITIALIZED!");
		}
		catch(CadTypeException e) {
			log.error("Tried to create unsupported graf obj", e);
		}
		catch (Exception e) {
			log.error("General error creating graf obj", e);
		}
		return false;
	}

	/**
	 * Setup operation's parameters: adds the created object to the controller
	 * and to the container.
	 * 
	 * @param o
	 *            array whose first element is the ComponentController
	 */
	public boolean setParameters(Object o) {
		// execute still runs this step after a failed prepare, so a missing object or container
		// stops it here.
		if(object == null || container == null)
			return false;
		
		ComponentController controller;
		try {
			controller = (ComponentController) ((Object[]) o)[0];
		}
		catch(Exception e) {
			throw new RuntimeException("Incorrect Op parameters!", e);
		}
		// The panel showing the container is preferred. If none is found, the object goes straight
		// into the container model. The controller receives it first either way.
		ContainerPanel builder = view.getPanelFor(container);
		controller.addObject(object);
		if(builder != null)
			builder.addObject(object);
		else
			container.addObject(object);
		return true;
	}

	/**
	 * Apply the operation to the view. Inserts the created object into its
	 * panel and notifies listeners.
	 * 
	 * @param o
	 *            not used
	 * @return true, if everything OK with operation, false if no object was
	 *         created
	 */
	public boolean apply(Object o) {
		if(object == null)
			return false;
		ContainerPanel builder = view.getPanelFor(object.getOwner());
		if(builder != null)
			builder.insertObject(object, 1);

		view.firePropertyChange("SGObject",  null, object);

		// Non-standalone objects are treated as connectors, and any other class here throws
		// ClassCastException. Their state after insertion is stored for redo.
		if(!object.isStandalone())
			addToRedoList(((Connector)object).createConnectorUndoState());
		return true;
	}

	/**
	 * Undo the operation. Remove the object from the container
	 */
	public boolean undo() {
		if(object == null)
			return false;
		
		ContainerPanel builder = view.getPanelFor(object.getOwner());
		if(builder != null)
			builder.removeObject(object);
		else
			object.getOwner().removeObject(object);
		
		view.firePropertyChange("SGObject", object, null);
		
		if(builder == view.getActivePanel())
			builder.repaint(object.getBounds());
		// Connector ports are detached after the removal and before the undo states replay.
		if(object instanceof Connector) {
			Connector con = (Connector)object;
			con.removePort(con.getInputPort());
			con.removePort(con.getOutputPort());
		}
		undoBranch.redo();

		// Undo ends by unregistering the object from the registry of the view's type, and redo
		// registers it again.
		CadEnvironment.getInstance().getDocumentRegistry(view.getTypeName()).unregister(object);

		return true;
	}

	/**
	 * Redo the operation. Insert the object to the parent container
	 */
	public boolean redo() {
		if(object == null)
			return false;
		
		ContainerPanel builder = view.getPanelFor(object.getOwner());
		if(builder != null) {
		// The object is reinserted under the container's next index rather than its original one.
		int index = builder.getContainer().getNextIndex();
		object.setIndex(index);
		builder.addObject(object);
		}
		else
			object.getOwner().addObject(object);

		view.firePropertyChange("SGObject", null, object);
		
		// Connector state is replayed only after the object is back and listeners have been told.
		// The object is then refreshed and registered.
		redoBranch.redo();
		object.refresh();

		CadEnvironment.getInstance().getDocumentRegistry(view.getTypeName()).register(object);
		
		return true;
	}
	
}
