/*
 * Saves StaffManager's employees as a Staff section of the model XML and restores them from it.
 * saveModelExtras flattens each employee into a map of string keys and writes all of them under
 * one tag. validateModel rebuilds the employees from that tag.
 */
package com.zenbetro.workflow.gui;

import com.zenbetro.container.GraphicsManager;
import com.zenbetro.container.ModelXmlStore;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import xmlparser.NodeShell;

/**
 * The organization diagram's XML: besides the departments it keeps the staff of the
 * StaffManager, in the model part ahead of the departments, which list their members by id.
 */
public class StaffXmlStore extends ModelXmlStore {

	static final String TAG_STAFF = "Staff";

	public StaffXmlStore(GraphicsManager manager) {
		super(manager);
	}

	protected boolean saveModelExtras(NodeShell stream) {
		// Keys are "E" plus the id and are kept in text order, so "E10" sorts before "E9".
		Map staff = new TreeMap();
		for (Iterator it = StaffManager.getInstance().getEmployees().values().iterator(); it.hasNext();) {
			Employee2 e = (Employee2)it.next();
			Map m = new TreeMap();
			m.put("ID", e.getId());
			m.put("dbID", new Long(e.getDbId()));
			m.put("kind", new Integer(e.getKind()));
			m.put("N", e.getName());
			m.put("sN", e.getShortName());
			m.put("pos", e.getPosition());
			m.put("mail", e.getEmail());
			m.put("descr", e.getDescr());
			m.put("user", e.getUserName());
			staff.put("E" + e.getId(), m);
		}
		stream.addTag(TAG_STAFF);
		// Entering and then leaving the sub-tag returns the stream to its parent.
		stream.pushToSubTag(TAG_STAFF, 0);
		writeMap(stream, staff);
		stream.popToParentTag();
		return true;
	}

	/** The value of the key, "" for none. */
	static String text(Map m, String key) {
		Object value = m.get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * The staff read replaces the StaffManager's employees.
	 */
	protected boolean validateModel(NodeShell stream) {
		StaffManager sm = StaffManager.getInstance();
		// Both calls run before the tag check, so they happen even when the file has no Staff
		// section.
		sm.archiveEmployees();
		sm.clearInactiveEmployees();
		if (!stream.seekToSubTag(TAG_STAFF))
			return true;
		Map staff = readNestedMap(stream);
		stream.seekToParentTag();
		for (Iterator it = staff.values().iterator(); it.hasNext();) {
			Map m = (Map)it.next();
			Employee2 e = new Employee2();
			// ID, dbID and kind must be numeric. A missing key gives "", and parsing "" throws
			// NumberFormatException.
			e.setId(Long.valueOf(text(m, "ID")));
			e.setDbId(Long.parseLong(text(m, "dbID")));
			e.setKind(Integer.parseInt(text(m, "kind")));
			e.setName(text(m, "N"));
			e.setShortName(text(m, "sN"));
			e.setPosition(text(m, "pos"));
			e.setEmail(text(m, "mail"));
			e.setDescr(text(m, "descr"));
			e.setUserName(text(m, "user"));
			sm.addEmployee(e, true);
		}
		return true;
	}
}
