package com.zenbetro.cad.swing;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.cad.operation.OperationHistory;
import com.zenbetro.container.BaseObject;
import com.zenbetro.container.ContainerObject;
import com.zenbetro.container.GraphicsManager;

/**
 * What a drag in the SGraphicsBrowser carries: the dragged diagram object. A drop makes an object
 * of its type in the target container through the document's editing operations (a move also
 * deletes the dragged one and keeps its name), as one step of the undo history. The manager's
 * "SGObject" events put the new node into the tree and take the old one out, so moveNode and
 * copyNode return null: there is nothing more for the browser to insert.
 */
public class NodeInfo_BrowserNode {

	protected BaseObject object;

	public NodeInfo_BrowserNode(BaseObject obj) {
		object = obj;
	}

	public BrowserNode moveNode(BrowserNode target) {
		transfer((ContainerObject)((DefaultBrowserNode)target).object, true);
		return null;
	}

	public BrowserNode copyNode(BrowserNode target) {
		transfer((ContainerObject)((DefaultBrowserNode)target).object, false);
		return null;
	}

	protected boolean transfer(ContainerObject target, boolean move) {
		GraphicsManager gm = object.getManager();
		CadEnvironment env = CadEnvironment.getInstance();
		CadController controller = env.getController(gm.getTypeName());
		OperationHistory history = env.getHistory(gm.getTypeName());
		String name = object.getTitle();
		history.begin();
		ComponentCreateOp op = null;
		if (!move || gm.removeObject(object, false))
			op = controller.createCommand(object.getCadObject().getType(),
				target.getCadObject().getSequenceId());
		if (op == null) {
			history.cancel();
			return false;
		}
		if (move)
			op.getObject().getModel().setName(name);
		history.add(op);
		// every view of the document (this one too) builds its object for the new component
		controller.notifyObjectChanged(null, op.getObject());
		history.commit();
		return true;
	}
}
