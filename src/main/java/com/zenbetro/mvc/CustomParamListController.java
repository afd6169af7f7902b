package com.zenbetro.mvc;

import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

/**
 * Edits a copy of the properties a ListInfo names and applies them to the info's list. With
 * commit enabled each edit is applied at once (listeners hear only of applyChanges), and cancelChanges restores the values the list
 * had when the controller was made or last applied; otherwise edits wait for applyChanges, and
 * cancelChanges drops them. Only properties that can be written and edited are applied.
 */
public class CustomParamListController {
	protected ListInfo info;
	protected Object model;
	protected ParamsList edited;
	protected ParamsList saved;
	private Vector listeners = new Vector();

	public CustomParamListController(ListInfo info, Object model) {
		this(info, model, new ParamsList(info.getParams()));
	}

	public CustomParamListController(ListInfo info, Object model, ParamsList edited) {
		this.info = info;
		this.model = model;
		this.edited = edited;
		saved = new ParamsList(info.getParams());
		PropertyChangeListener commit = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if(CustomParamListController.this.info.isCommitEnabled()
						&& !"startEditing".equals(e.getPropertyName())
						&& !"stopEditing".equals(e.getPropertyName()))
					copyEdits();
			}
		};
		forEachShown(edited, null, commit);
	}

	public ListInfo getListInfo() { return info; }

	public Object getModel() { return model; }

	/** The copy being edited. */
	public ParamsList getParams() { return edited; }

	/** The rows of the index-th group the ListInfo names, over the edited copy. */
	public AbstractGroupController getGroupController(int index) {
		GroupInfo gi = info.getGroupInfo(index);
		Group g = edited.getGroup(gi.getName());
		return g == null ? null : new AbstractGroupController(g, gi);
	}

	/**
	 * Writes the edited values into the list and tells the listeners. Returns the model, or null
	 * when a value was refused.
	 */
	public Object applyChanges() {
		if(!copyEdits())
			return null;
		saved = new ParamsList(info.getParams());
		ModelChangeEvent ev = new ModelChangeEvent(this, model);
		Object[] ls = listeners.toArray();
		for(int i = 0; i < ls.length; i++)
			((ModelChangeListener)ls[i]).modelChange(ev);
		return model;
	}

	private boolean copyEdits() {
		try {
			forEachShown(edited, info.getParams(), null);
			return true;
		} catch (RuntimeException e) {
			LogFactory.getLog(getClass()).error("Error applying parameters", e);
			return false;
		}
	}

	/** Puts the edited copy (and, with commit enabled, the list) back to the saved values. */
	public void cancelChanges() {
		if(info.isCommitEnabled())
			forEachShown(saved, info.getParams(), null);
		forEachShown(saved, edited, null);
	}

	/**
	 * For every property the info names: copies from's value into to's (when to differs and
	 * can take it), or, with a listener, registers it on from's property.
	 */
	private void forEachShown(ParamsList from, ParamsList to, PropertyChangeListener l) {
		for(int i = 0; i < info.getGroupInfoCount(); i++) {
			GroupInfo gi = info.getGroupInfo(i);
			for(int j = 0; j < gi.getParamInfoCount(); j++) {
				String name = gi.getParamInfo(j).getName();
				ParamsProperty src = from.getProperty(name, gi.getName());
				if(src == null)
					continue;
				if(l != null) {
					src.addPropertyChangeListener(l);
					continue;
				}
				ParamsProperty dst = to.getProperty(name, gi.getName());
				if(dst == null || dst == src || !dst.canWrite() || !dst.canEdit())
					continue;
				Object v = src.getValue();
				Object old = dst.getValue();
				if(v == null ? old != null : !v.equals(old))
					dst.setValue(v);
			}
		}
	}

	public void addModelChangeListener(ModelChangeListener l) { listeners.add(l); }

	public void removeModelChangeListener(ModelChangeListener l) { listeners.remove(l); }
}
