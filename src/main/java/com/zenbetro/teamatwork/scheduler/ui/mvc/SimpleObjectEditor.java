/*
 * Keeps one editor tab in the ContentPane per object id and ties each tab back to its data and to
 * the controller that asked for it. modifyObject opens a tab under a new child of a hidden root
 * tree node, or passes to updateObject when that id already has a node. storeData hands finished
 * edits to the controller and re-keys the maps by the id it returns. cancelData and
 * cancelDataExplicit drop the bookkeeping. Four maps link id to tree node, id to the pane's
 * TreeNodeId, data to id and data to controller, so data objects and ids must stay usable as
 * HashMap keys while a tab is open.
 */
package com.zenbetro.teamatwork.scheduler.ui.mvc;

import com.zenbetro.mvc.common.ObjectController;
import com.zenbetro.mvc.common.ObjectEditor;
import com.zenbetro.mvc.common.model.NameExtractor;
import com.zenbetro.teamatwork.scheduler.ui.LanguageData;
import com.zenbetro.ui.ContentPane;
import com.zenbetro.ui.TreeNodeId;
import com.zenbetro.ui.check.CheckTreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A simple object editor. It opens a new tab if modifyObject is called
 * for an object that is not yet being edited and puts the data there. In other cases (if an object is already being edited)
 * the data is updated in the tab.
 */
public class SimpleObjectEditor implements ObjectEditor {
    private ContentPane editPlace = null;

    private HashMap idToTreeNode = new HashMap();
    private HashMap idToNodeId = new HashMap();
    private HashMap objectToIdMap = new HashMap();
    private HashMap objectToControllerMap = new HashMap();
    /**
     * Parent of every per-object node; cancelDataExplicit detaches a node from it with
     * removeFromParent.
     */
    private CheckTreeNode rootNode = new CheckTreeNode("A root node handle", false, false);

    /**
     * Default tab title: the data's string form, or the localized "no name" text for null data.
     */
    private NameExtractor nameExtractor = new NameExtractor() {
	public Object extractName(Object data) {
	    if (data == null) return LanguageData.getString("text.no_name");
	    return String.valueOf(data);
	}
    };

    private SimpleObjectCreator newValueCreator = null;

    /**
     * Placeholder ids made in modifyObject for objects that arrived without an id; storeData
     * passes null instead of these to the controller.
     */
    private Collection nullIdChangers = new ArrayList();

    public SimpleObjectEditor(ObjectController objectController, ContentPane editPlace) {
	this.editPlace = editPlace;
    }

    public SimpleObjectEditor(ObjectController objectController, ContentPane editPlace, NameExtractor nameExtractor) {
	this.editPlace = editPlace;
	this.nameExtractor = nameExtractor;
    }

    public SimpleObjectEditor(ObjectController objectController, ContentPane editPlace, SimpleObjectCreator newValueCreator) {
	this.editPlace = editPlace;
	this.newValueCreator = newValueCreator;
    }

    public SimpleObjectEditor(ContentPane editPlace, NameExtractor nameExtractor, SimpleObjectCreator newValueCreator) {
        this.editPlace = editPlace;
        this.nameExtractor = nameExtractor;
        this.newValueCreator = newValueCreator;
    }

    /**
     * A null data is replaced by a fresh value when a creator is set. An unknown id gets a new
     * tree node and tab, and a known id refreshes its existing tab.
     */
    public void modifyObject(ObjectController controller, Object id, Object data) {
	if (data == null && newValueCreator != null) {
	    data = newValueCreator.createNewValue();
	}
	if (id == null) {
	    // A fresh Object stands in for a missing id so it can key the maps until the controller
	    // assigns a real one.
	    id = new Object();
	    nullIdChangers.add(id);
	}
	if (id == null || idToTreeNode.get(id) == null) {
	    // Node name is the current time and the id's hash, e.g. "1700000000000/12345".
	    String theNodeName =  System.currentTimeMillis() + "/" + (id != null ? id.hashCode() : 0);

	    CheckTreeNode node = new CheckTreeNode(theNodeName, false, false);
	    rootNode.add(node);
	    idToTreeNode.put(id, node);

	    // Without data, for example when there is no creator, the tab gets the localized "new
	    // schedule" title instead.
	    String tabName = String.valueOf(data != null ? nameExtractor.extractName(data) : LanguageData.getString("text.new_schedule"));

	    boolean opened = editPlace.openTab(node, tabName, data, -1);
	    // The id, data and controller are only recorded if the pane reports the tab as opened; the
	    // tree node stays registered either way.
	    if (opened) {
	        TreeNodeId nodeId = editPlace.getLastOpenedId();
		idToNodeId.put(id, nodeId);

		objectToControllerMap.put(data, controller);
		objectToIdMap.put(data, id);
	    }
	} else {
	    updateObject(controller, id, data);
	}
    }
    /**
     * Reopens the tab for a known id with the current data and title; unknown ids are ignored. If
     * the pane gives back a different TreeNodeId, the new tab is moved to the old tab's position
     * and the old one is closed.
     */
    public void updateObject(ObjectController controller, Object id, Object data) {
	DefaultMutableTreeNode node = (DefaultMutableTreeNode)idToTreeNode.get(id);
	if (node != null) {
	    TreeNodeId oldNId = (TreeNodeId)idToNodeId.get(id);
	    editPlace.openTab(node, String.valueOf(nameExtractor.extractName(data)), data, -1);

	    objectToControllerMap.put(data, controller);
	    objectToIdMap.put(data, id);
	    
	    TreeNodeId nId = editPlace.getLastOpenedId();
	    
	    idToNodeId.put(id, nId);
	    idToTreeNode.put(id, node);
	    
	    // Example: old tab at index 2, new tab at index 5; its title, icon and tip are read from
	    // 5, the old tab is closed, and insertTab moves the component to index 2 (JTabbedPane
	    // removes a component that is already present before inserting it).
	    if (oldNId != null && !oldNId.equals(nId)) {
		JTabbedPane paneOld = editPlace.findTabbedPaneForId(oldNId);
		JTabbedPane paneNew = editPlace.findTabbedPaneForId(nId);
		
		int idxO = editPlace.getTabbedPane().indexOfComponent(paneOld);
		int idxN = editPlace.getTabbedPane().indexOfComponent(paneNew);
		
		JTabbedPane pane = editPlace.getTabbedPane();
		String title = pane.getTitleAt(idxN);
		Icon icon = pane.getIconAt(idxN);
		String tip = pane.getToolTipTextAt(idxN);
		
		editPlace.closeTab(oldNId);
		editPlace.getTabbedPane().insertTab(title, icon, paneNew, tip, idxO);
	    }
	}
    }

    /**
     * Closes the tab only; all maps keep their entries.
     */
    public void removeObject(ObjectController controller, Object id, Object data) {
	TreeNodeId nid = (TreeNodeId)idToNodeId.get(id);
	if (nid != null) {
	    editPlace.closeTab(nid);
	}
    }

    /**
     * Gives the controller the new data and takes the id it returns. The maps move from oldData to
     * newData and the tab and node links are copied under that id. The tab is then refreshed and
     * the id is returned.
     */
    public Object storeData(Object newData, Object oldData) {
	Object id = objectToIdMap.get(oldData);
	ObjectController ctrl = (ObjectController)objectToControllerMap.get(oldData);

	Object oldNodeId = idToNodeId.get(id);
	Object oldTreeNode = idToTreeNode.get(id);
	

	if (ctrl != null) { 
	    Object oldId = id;
	    // A placeholder id is replaced by null so the controller sees a not-yet-stored object.
	    if (nullIdChangers.contains(oldId)) {
        	 id = null;
	    }
	    id = ctrl.editingFinished(newData, id);
	    // Reference comparison: once the controller returns any other id, the placeholder is
	    // forgotten.
	    if (oldId != id) {
		nullIdChangers.remove(oldId);
	    }
	}
	
	objectToControllerMap.remove(oldData);
	objectToIdMap.remove(oldData);

	objectToControllerMap.put(newData, ctrl);
	objectToIdMap.put(newData, id);
	// Entries under the old id are left in place; the new id gets copies of them.
	if (oldNodeId != null) idToNodeId.put(id, oldNodeId);
	if (oldTreeNode != null) idToTreeNode.put(id, oldTreeNode);
	
	this.updateObject(ctrl, id, newData);
	
	return id;
    }

    /**
     * Tells the controller, detaches the tree node, closes the tab and forgets the id and data.
     */
    public void cancelDataExplicit(Object oldData) {
	Object id = objectToIdMap.get(oldData);
	ObjectController ctrl = (ObjectController)objectToControllerMap.get(oldData);

	if (ctrl != null) {
	    ctrl.editingCanceled(this, id);
	}

	CheckTreeNode thenode = (CheckTreeNode)idToTreeNode.remove(id);
	if (thenode != null) {
	    thenode.removeFromParent();
	}

	objectToControllerMap.remove(oldData);
	objectToIdMap.remove(oldData);
	idToTreeNode.remove(id);
	
	TreeNodeId nid = (TreeNodeId)idToNodeId.remove(id);
	if (nid != null) {
	    editPlace.closeTab(nid);
	}
    }
    
    /**
     * Tells the controller and forgets the id and data, but leaves the tree node attached and the
     * tab open.
     */
    public void cancelData(Object oldData) {
	Object id = objectToIdMap.get(oldData);
	ObjectController ctrl = (ObjectController)objectToControllerMap.get(oldData);

	if (ctrl != null) {
	    ctrl.editingCanceled(this, id);
	}

	objectToControllerMap.remove(oldData);
	objectToIdMap.remove(oldData);
	idToNodeId.remove(id);
	idToTreeNode.remove(id);
    }

}
