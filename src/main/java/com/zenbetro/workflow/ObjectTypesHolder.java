package com.zenbetro.workflow;

import com.zenbetro.workflow.baseobjects.BaseObjectType;
import com.zenbetro.workflow.manager.ui.ClientUI;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The object types registered on the server, loaded once at start through the session. Without a
 * server (offline work) there are none.
 */
public class ObjectTypesHolder
{
	private static Log log = LogFactory.getLog(ObjectTypesHolder.class);
	private static ObjectTypesHolder instance;

	private Vector objectTypes = new Vector();

	public static synchronized ObjectTypesHolder getInstance()
	{
		if (instance == null)
			instance = new ObjectTypesHolder();
		return instance;
	}

	public void loadObjectTypes()
	{
		ClientUI ui = WorkflowSession.getInstance().getClientUI();
		if (ui == null)
			return;
		try {
			objectTypes = ui.getObjectTypes();
		} catch (RemoteException e) {
			log.error("Object types not loaded", e);
		}
	}

	/** The id of the type of this name for this kind of object, 0 when it is not registered. */
	public int getObjectTypeID(String name, String objectType)
	{
		for (Iterator it = objectTypes.iterator(); it.hasNext();) {
			BaseObjectType type = (BaseObjectType) it.next();
			if (type.getName().equals(name) && type.getObjectType().equals(objectType))
				return type.getId();
		}
		return 0;
	}

	/** Registers the types on the server and loads the list again, with their new ids. */
	public void saveObjectTypes(Vector<BaseObjectType> types)
	{
		ClientUI ui = WorkflowSession.getInstance().getClientUI();
		if (ui == null)
			return;
		try {
			ui.saveObjectTypes(types);
		} catch (RemoteException e) {
			log.error("Object types not saved", e);
		}
		loadObjectTypes();
	}

	/** Type id (Integer) to name, of the types of this kind of object. */
	public Map getObjectTypeIDNames(String objectType)
	{
		Map res = new TreeMap();
		for (Iterator it = objectTypes.iterator(); it.hasNext();) {
			BaseObjectType type = (BaseObjectType) it.next();
			if (type.getObjectType().equals(objectType))
				res.put(Integer.valueOf(type.getId()), type.getName());
		}
		return res;
	}
}
