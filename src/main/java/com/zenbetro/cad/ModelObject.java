/*
 * Interface for an editable model as the user interface sees it. It covers property access as a
 * map, property-change listeners, activation and closing, selection and docking access, and calls
 * that refresh or update its view.
 */
package com.zenbetro.cad;

import com.zenbetro.container.SelectionModel;
import com.zenbetro.dock.DockManager;

import java.beans.PropertyChangeListener;
import java.util.Map;

/**
 * ModelObject interface.
 */
public interface ModelObject {

	public Map getProperties();

	public boolean setProperties(Map map);

	// ModelListener stuff

	public void addPropertyChangeListener(PropertyChangeListener mcl);

	public void removePropertyChangeListener(PropertyChangeListener mcl);

	/**
	 * Get Title
	 * 
	 * @return String
	 */
	public String getTypeName();

	public DockManager getDockManager();

	/**
	 * Calls an operation chosen by a string key, passing an argument array.
	 */
	public boolean invokeMethod(String key, Object[] params);

	public void activate();

	public void deactivate();

	public SelectionModel getSelection();

	public boolean isValid();

	public boolean isModified();

	public void refresh();

	public void updateView();

	public void notifyChanged();

	public void close();

	public void setPropertiesEnabled(boolean confirm);

}
