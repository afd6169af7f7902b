/*
 * Keeps the controller tree for one CAD document, rooted at a ControlGroup that wraps the
 * document's main model, plus the list of views attached to the document. Objects are added,
 * restored and removed by finding their parent controller through the model's parent id. Edit
 * events go to the controller found by the event source's sequence id. Views hear of changes
 * through invokeMethod with an operation type, skipping the view that caused them. Closing the
 * document drops the tree and clears the document's sequence store and operation history, after
 * which applyChange, revertChange and link lookups return false or null, and addObject accepts
 * only a container as a new root.
 */
package com.zenbetro.cad;

import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.cad.operation.ComponentOperation;
import com.zenbetro.cad.operation.Operation;
import com.zenbetro.cad.operation.OperationHistory;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CadController {

	protected Log logger;

	protected ControlGroup rootNode;

	/**
	 * Registered views as ModelObject entries, in registration order; addView keeps each one once.
	 */
	protected ArrayList views;

	protected String documentName;

	/**
	 * @param docName
	 * @param mainType
	 */
	public CadController(String docName, String mainType) {
		logger = LogFactory.getLog(getClass());
		setDocumentName(docName);
		views = new ArrayList();
		CadObject cadObj;
		// Any failure looking up the main type falls back to an empty ContainerComponent, so the
		// root group is built even when the registry cannot supply the type.
		try {
			cadObj = CadEnvironment.getInstance().getModelRegistry(docName).findModel(mainType);
		} catch (Exception e) {
			logger.error(
				"Error on creating main controler type = " + mainType, e);
			cadObj = new ContainerComponent(docName);
		}
		rootNode = new ControlGroup(cadObj);
	}

	/**
	 * @return Returns the rootNode.
	 */
	public ControlGroup getRootNode() {
		return rootNode;
	}

	/**
	 * @param rootNode The rootNode to set.
	 */
	public void setRootNode(ControlGroup rootNode) {
		this.rootNode = rootNode;
	}

	/**
	 * @param documentName The documentName to set.
	 */
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	/**
	 * @return Returns the documentName.
	 */
	public String getDocumentName() {
		return documentName;
	}

	public void addView(ModelObject view) {
		// A view loading a document registers again after its reset; it is kept once.
		if (!views.contains(view))
			views.add(view);
	}

	public ModelObject getView(int index) {
		return (ModelObject)views.get(index);
	}

	public int getViewCount() {
		return views.size();
	}

	/**
	 * Linear search by type name, not identity; the first view whose getTypeName equals viewName
	 * wins, and null means none matched.
	 */
	public ModelObject findView(String viewName) {
		ModelObject view;
		for (int i = 0; i < getViewCount(); i++) {
			view = getView(i);
			if (view.getTypeName().equals(viewName))
				return view;
		}
		return null;
	}

	// CAD interactions

	public boolean addObject(CadObject cadObj) {
		// With no tree, as after closeDocument, only a container may start a new root; any other
		// object is logged and rejected.
		if (rootNode == null) {
			if (cadObj instanceof ContainerComponent) {
				rootNode = new ControlGroup(cadObj);
			} else {
				logger.error("Failed to add cadObj = " + cadObj.getName()
					+ "  ID = " + cadObj.getSequenceId());
				return false;
			}
			return true;
		}

		// The parent must already be in the tree and be a group, and its model must be a
		// ContainerComponent for the cast below; the new object is attached both to the parent
		// controller and to the parent model.
		ComponentController parentCtrl = rootNode.findById(cadObj.getParentId());
		if (parentCtrl != null && parentCtrl instanceof ControlGroup) {
			ComponentController child = null;
			// Containers get a ControlGroup so they can hold children later; other objects get a
			// leaf ComponentController.
			if (cadObj instanceof ContainerComponent) {
				child = new ControlGroup(cadObj);
			} else {
				child = new ComponentController(cadObj);
			}
			((ControlGroup)parentCtrl).addChild(child);
			((ContainerComponent)parentCtrl.getModel()).addChild(cadObj);

		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Reattaches an existing controller under the controller matching its model's parent id, then
	 * calls onCreate so the model claims its sequence id and name number again; unlike addObject,
	 * it does not add the model to the parent model.
	 */
	public boolean restoreObject(ComponentController compCtrl){
		CadObject cadObj = compCtrl.getModel();
		
		ComponentController parentCtrl = 
			rootNode.findById(cadObj.getParentId());
		if ( parentCtrl == null) {
			return false;
		}
		parentCtrl.addChild(compCtrl);
		cadObj.onCreate();
		return true;
	}
	
	public ComponentController getNode(long id) {
		return rootNode.findById(id);
	}

	/**
	 * Detaches ctrl from the controller matching its model's parent id, then calls onDelete so the
	 * model frees its name number; with no parent found it returns false and changes nothing. The
	 * parent model is not touched here.
	 */
	public boolean removeObject(ComponentController ctrl) {

		CadObject cadObj = ctrl.getModel();
		
		ComponentController parentCtrl = 
			rootNode.findById(cadObj.getParentId());
		
		logger.trace("delete  cadObj = " + cadObj 
			+ "   ctrl = " + ctrl
			+ "   parentID = " + cadObj.getParentId()
			+ "   parentCtrl = " + parentCtrl);
		
		if ( parentCtrl == null) {
			return false;
		}
		logger.trace("beforeDelete  compCtrl = " + parentCtrl.findById(ctrl.getId()));
		
		
		// On a ControlGroup parent, setParent removes ctrl from its child list; the trace lines
		// around it log whether ctrl can still be found under the parent.
		parentCtrl.setParent(ctrl);
		
		logger.trace("afterDelete  compCtrl = " + parentCtrl.findById(ctrl.getId()));

		cadObj.onDelete();
		return true;
	}

	/**
	 * Same detach-then-onDelete steps as removeObject, starting from an id; fails when either the
	 * id or its parent is not in the tree.
	 */
	public boolean removeNodeById(long objId) {
		ComponentController ctrl = rootNode.findById(objId);
		if (ctrl == null) {
			return false;
		}
		CadObject cadObj = ctrl.getModel();

		ComponentController parentCtrl = rootNode.findById(cadObj.getParentId());
		if (parentCtrl == null) {
			return false;
		}
		parentCtrl.setParent(ctrl);
		cadObj.onDelete();
		return true;
	}

	/**
	 * Hands the event to the controller found by the source's sequence id; revertChange below
	 * takes it back through removeObject. Both return false with no tree or no match.
	 */
	public boolean applyChange(CadEvent event) {
		if (rootNode == null) {
			return false;
		}
		CadObject cadObj = event.getSource();
		ComponentController compCtrl = rootNode.findById(cadObj.getSequenceId());

		if (compCtrl == null) {
			return false;
		}

		compCtrl.addObject(event);

		return true;
	}

	public boolean revertChange(CadEvent event) {
		if (rootNode == null) {
			return false;
		}
		CadObject cadObj = event.getSource();
		ComponentController compCtrl = rootNode.findById(cadObj.getSequenceId());

		if (compCtrl == null) {
			return false;
		}
		compCtrl.removeObject(event);
		return true;
	}

	/**
	 *  closes the document and refreshes the other views
	 */
	public void closeDocument(ModelObject view) {
		// Disposing first lets the group release its children; the null root then marks the
		// document as closed for the other methods.
		if (rootNode != null)
			rootNode.dispose();
		rootNode = null;
		String docName = getDocumentName();
		CadEnvironment cadEnv = CadEnvironment.getInstance();
		OperationHistory operHist = cadEnv.getOperationHistory(docName);
		SequenceStore seqStore = cadEnv.getSequenceStore(docName);
		// Sequences and history are kept per document name, so after clearing, ids and name
		// numbers start at 1 again.
		seqStore.clear();
		operHist.clear();
		
		for (int i = 0; i < getViewCount(); i++) {
			ModelObject obj = getView(i);
			if (obj != view) {
				obj.refresh();
			}
		}
	}

	/**
	 * Calls invokeMethod on every view except the sender, even after one fails, and returns true
	 * only if all succeeded; with no other views it returns true.
	 */
	public boolean notifyOtherViews(
		ModelObject view,
		String operType,
		Object[] params) {
		boolean okay = true;
		ModelObject obj;
		for (int i = 0; i < getViewCount(); i++) {
			obj = getView(i);
			if (obj != view) {
				okay &= obj.invokeMethod(operType, params);
			}
		}
		return okay;
	}

	/**
	 * Runs a ComponentCreateOp with type and id as a two-element array; the op is returned only
	 * when execute succeeds, otherwise null.
	 */
	public ComponentCreateOp createCommand(String type, long id) {
		ComponentCreateOp compOp = new ComponentCreateOp(this);
		if (compOp.execute(new Object[] { type, new Long(id)}))
			return compOp;
		else
			return null;
	}

	public void notifyObjectChanged(ModelObject view, ComponentController cadObj) {
		notifyOtherViews(view, Operation.NEW_OBJECT_TYPE, new Object[] { cadObj });
	}

	public void notifyLinkCreated (long endID1, long endID2,
		ModelObject view) {
		Object[] params = {
			new Long(endID1),
			new Long(endID2) };
		notifyOtherViews(view, Operation.CONNECT_OBJECT_TYPE, params);
	}
	
	/**
	 * First asks the view of each event stored in ctrl to run DEL_OBJECT_TYPE with that event,
	 * returning false at the first refusal; then runs the model's own ComponentOperation on ctrl
	 * and records it in the document's operation history only when it succeeds. A null ctrl
	 * returns false.
	 */
	public boolean commitNewObject(ComponentController ctrl) {
		if (ctrl == null)
			return false;
		boolean okay = true;
		CadEvent cadEvent;
		for (int i = 0; i < ctrl.getObjectCount(); i++) {
			cadEvent = ctrl.getObject(i);
			okay &=
				cadEvent.getView().invokeMethod(
					Operation.DEL_OBJECT_TYPE,
					new Object[] { cadEvent });
			if (!okay)
				return false;
		}
		ComponentOperation op = ctrl.getModel().createOperation();
		op.setComponent(this);
		if (op.execute(ctrl)) {
			CadEnvironment.getInstance().getOperationHistory(documentName).add(op);
		} else {
			return false;
		}
		return okay;
	}

	/*
	 * Find Instances
	 */
	public ComponentController findLinkNode(long firstId, long secondId) {
		return findLinkFrom(firstId, secondId);
	}

	/**
	 * The cast holds because searchLinkNode only returns nodes whose model already cast to Link2.
	 */
	public Link2 findLink(long firstId, long secondId) {
		ComponentController ctrl = findLinkFrom(firstId, secondId);
		if (ctrl == null)
			return null;
		return (Link2)ctrl.getModel();
	}

	protected ComponentController findLinkFrom(long firstId, long secondId) {
		if (rootNode == null) {
			return null;
		}
		return searchLinkNode(firstId, secondId, rootNode);
	}

	/**
	 * Preorder depth-first search for a link whose two connected ends are owned by objects with
	 * the given sequence ids, in either order: a link between objects 3 and 7 matches both (3, 7)
	 * and (7, 3). Non-link models fail the cast and are skipped, but their children are still
	 * searched; the first match ends the search.
	 */
	protected ComponentController searchLinkNode(
		long firstId,
		long secondId,
		ComponentController ctrl) {
		ComponentController targetCtrl = null;
		try {
			Link2 link = (Link2)ctrl.getModel();
			long id1 = link.getFirstConnector().getConnected().getOwner().getSequenceId();
			long id2 = link.getSecondConnector().getConnected().getOwner().getSequenceId();
			if ((id1 == firstId && id2 == secondId)
				|| (id2 == firstId && id1 == secondId))
				return ctrl;
		} catch (ClassCastException e) {
		} catch (NullPointerException e) {
			// a link with a free end matches nothing; its children are still searched
		}
		for (int i = 0; i < ctrl.getChildCount(); i++) {
			targetCtrl = searchLinkNode(firstId, secondId, ctrl.getChild(i));
			if (targetCtrl != null)
				break;
		}
		return targetCtrl;
	}

}
