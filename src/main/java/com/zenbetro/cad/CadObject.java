/*
 * Base model object for a CAD document: each instance draws a numeric id from its document's
 * SequenceStore counter and may get a display name made of a prefix, a space and a number from the
 * store's number ranges. The same store is updated as objects are deleted, recreated, renamed or
 * read back from a CadDataModel, so the id counter only rises and freed name numbers can be
 * reused. Connectors are kept as children, and linked objects are found by following each
 * connector to its Link2 and on to the link's opposite end.
 */
package com.zenbetro.cad;

import com.zenbetro.model.BaseModel;
import com.zenbetro.model.data.CadDataModel;
import com.zenbetro.cad.operation.ComponentOperation;
import com.zenbetro.cad.operation.DelComponentOp;
import com.zenbetro.params.ParamsList;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CadObject implements Persistable, Indexable {

	public static ResourceBundle resourceBundle = ResourceBundle
		.getBundle("com.zenbetro.res.CadBaseRes");

	/**
	 * Counter key shared by every object that keeps this getSequenceKey, so their ids are unique
	 * across the document.
	 */
	public static String incrementSequenceKey = "CAD_Increment_ID_Sequence";

	public static final String OBJECT_TYPE = "CADObject";

	public static final String NAME_PROPERTY = "Name";

	public static final String EMPLOYEE_CLASS_NAME = "Component.Org.Employee";

	private String documentName;

	/**
	 * -1 marks an object without an id, as left by the inner constructor; confirmSequence and
	 * isSequenceValid refuse it.
	 */
	private long sequenceId = -1;

	private Vector children;

	protected String type;

	protected String name;

	protected long parentId;

	protected String namePrefix = "";

	protected boolean visible = true;

	protected boolean enabled = true;
	
	protected Log logger;

	protected String incrementSequenceName = SequenceStore.INCREMENT_TYPE;

	protected String numberRangeSequenceName = SequenceStore.NUMBER_RANGE_TYPE;
	
	int zOrder = 0;
	
	boolean layoutEnabled = true;

	public String getSequenceKey() {
		return incrementSequenceKey;
	}

	/**
	 * Builds a bare object with no document, logger, id or child list; only type is set, to null.
	 */
	protected CadObject(boolean inner) {
		type = null;
	}

	public CadObject(String docName) {
		logger = LogFactory.getLog(getClass());
		type = OBJECT_TYPE;
		documentName = docName;
		// Ids come from the document's increment counter, so the first object in a document gets
		// 1, the next 2, and so on.
		SequenceStore seqStore = CadEnvironment.getInstance().getSequenceStore(docName);
		sequenceId = seqStore.nextValue(getSequenceKey(),
			incrementSequenceName);
		// The automatic name is assigned only when the object is exactly the configured base
		// class; subclasses are left to name themselves.
		if (this.getClass().equals(CadConfig.getInstance().cadObjectClass)){
			namePrefix = resourceBundle.getString("component_CADObject");
			setName(null);
		}
		children = new Vector();
	}

	public long getSequenceId() {
		return sequenceId;
	}

	/**
	 * Adopts id and raises the document counter to it when larger, so later objects get higher
	 * ids: with the counter at 5, setSequenceId(9) makes the next new object 10. The id is set
	 * even when false is returned; with the default increment type, validated only checks that the
	 * key already had a counter and registered is always true.
	 */
	public boolean setSequenceId(long id) {

		SequenceStore seqStore = CadEnvironment.getInstance().getSequenceStore(documentName);

		boolean validated = seqStore.isAvailable(getSequenceKey(),
			incrementSequenceName, sequenceId);
		boolean registered = seqStore.updateValue(getSequenceKey(),
			incrementSequenceName, id);
		sequenceId = id;

		if (validated && registered)
			return true;
		else
			return false;
	}

	public String getDocumentName() {
		return documentName;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

	/**
	 * Frees the number after the last space in the current name through isAvailable, which for a
	 * number range takes the value out of the used ranges, so a later automatic name can reuse it.
	 * Only names starting with namePrefix and ending in a number count.
	 */
	private void saveNameSequence() {
		String key = getClass().getName() + "#name";
		String oldName = name;
		if (oldName != null && oldName.startsWith(namePrefix)) {
			try {
				int seq = Integer.parseInt(oldName.substring(oldName
					.lastIndexOf(" ") + 1));
				CadEnvironment.getInstance().getSequenceStore(documentName).isAvailable(
					key, numberRangeSequenceName, seq);
			} catch (Exception e) {
				// names without a numeric suffix are ignored
			}
		}
	}

	/**
	 * Frees the old name's number first, then marks the new name's number as used; null picks the
	 * lowest free number. With prefix P and numbers 1 to 3 used, renaming P 2 to P 7 leaves 1, 3
	 * and 7 used, and the next null name gets 2.
	 */
	public void setName(String n) {
		String key = getClass().getName() + "#name";
		SequenceStore seqStore = CadEnvironment.getInstance().getSequenceStore(documentName);
		saveNameSequence();
		if (n != null && n.startsWith(namePrefix)) {
			try {
				int seq = Integer.parseInt(n.substring(n.lastIndexOf(" ") + 1));
				seqStore.updateValue(key, numberRangeSequenceName, seq);
			} catch (Exception e) {
				// bad name used...
			}
		}
		name = (n == null) ? namePrefix + " "
			+ seqStore.nextValue(key, numberRangeSequenceName) : n;
	}

	public void setParentId(long id) {
		parentId = id;
	}

	public long getParentId() {
		return parentId;
	}

	// children

	public int getChildCount() {
		return children.size();
	}

	public ArrayList getChildren() {
		return new ArrayList(children);
	}

	protected int indexOfChild(CadConnector con) {
		return children.indexOf(con);
	}

	public CadConnector getChild(int index) {
		return (CadConnector)children.get(index);
	}

	protected boolean addChild(CadConnector con) {
		return children.add(con);
	}

	public CadConnector createChild() {
		if (canCreateChild() == false)
			return null;
		CadConnector con = new CadConnector(this, getDocumentName(), true, true);
		if (addChild(con))
			return con;
		return null;
	}

	public boolean removeChild(CadConnector con) {
		return children.remove(con);
	}

	public boolean canCreateChild() {
		return true; // we have infinite children !
	}

	/**
	 * Accepts only objects whose type starts with Link, and rejects a link whose already connected
	 * end belongs to this object, so the link cannot join this object to itself. Any failure, such
	 * as a non-Link2 object with a Link type, is logged and counts as incompatible.
	 */
	public boolean isLinkCompatible(CadObject obj) {
		boolean islink = obj.getType().startsWith("Link");
		if (islink) {
			try {
				Link2 link = (Link2)obj;
				CadConnector firstCon = link.getFirstConnector().getConnected();
				CadConnector secondCon = link.getSecondConnector().getConnected();
				if (firstCon != null)
					islink &= firstCon.getOwner() != this;
				if (secondCon != null)
					islink &= secondCon.getOwner() != this;
			} catch (Exception e) {
				logger.error("Error checking connection compatibility between "
					+ this + " and " + obj, e);
				islink = false;
			}
		}
		return islink;
	}

	// Connector volunteer

	public void disconnect(CadConnector con, boolean destroy) {
		// Only a non-destroying disconnect drops the connector from the child list; with destroy
		// set it stays listed.
		if (destroy == false)
			removeChild(con);
	}

	// persistence

	public BaseModel writeState(BaseModel model) {
		if (model == null)
			model = new CadDataModel();
		CadDataModel csm = (CadDataModel)model;

		csm.setCadId(getSequenceId());
		csm.setContainerId(getParentId());
		csm.setName(getName());
		csm.setType(getType());
		return csm;
	}

	/**
	 * Restores name and id from the stored model and raises the document counter to the stored id,
	 * so objects created afterwards get higher ids; then takes the container id as parent. Always
	 * returns true.
	 */
	public boolean readState(BaseModel model) {
		CadDataModel csm = (CadDataModel)model;

		long id = csm.getCadId();

		setName(csm.getName());
		setSequenceId(csm.getCadId());

		CadConfig.getInstance();
		SequenceStore seqStore = CadEnvironment.getInstance().getSequenceStore(documentName);
		seqStore.updateValue(getSequenceKey(), incrementSequenceName, id);
		parentId = csm.getContainerId();
		return true;
	}

	public BaseModel resolveState(BaseModel model) {
		return model;
	}

	public boolean validateState(BaseModel model) {
		return true;
	}

	/**
	 * For each connector, follows its attached connector to the owning Link2; inputs selects links
	 * attached here by their first connector, outputs those attached by their second. The far-end
	 * object is collected, and links with a free far end are skipped.
	 */
	protected ArrayList collectConnected(boolean inputs) {
		ArrayList connected = new ArrayList(children.size() > 0
			? children.size() - 1 : 1);
		for (int i = 0; i < children.size(); i++) {
			CadConnector con = ((CadConnector)children.elementAt(i)).getConnected();
			if (con != null) {
				Link2 link = (Link2)con.getOwner();
				if ((link.getFirstConnector() == con) == inputs) {
					CadConnector far = link.getOppositeConnector(con).getConnected();
					if (far != null)
						connected.add(far.getOwner());
				}
			}
		}
		return connected;
	}

	public ArrayList getOutputObjects() {
		return collectConnected(false);
	}

	public ArrayList getInputObjects() {
		return collectConnected(true);
	}

	private boolean isSequenceValid() {
		SequenceStore seqStore = CadEnvironment.getInstance().getSequenceStore(documentName);

		if (sequenceId == -1) {
			return false;
		}

		return seqStore.isAvailable(getSequenceKey(),
			incrementSequenceName, sequenceId);
	}

	private boolean confirmSequence() {
		SequenceStore seqStore = CadEnvironment.getInstance().getSequenceStore(documentName);

		if (sequenceId != -1) {
			return seqStore.updateValue(getSequenceKey(),
				incrementSequenceName, sequenceId);
		} else {
			return false;
		}
	}

	/**
	 * Frees this object's name number so a new object may take it.
	 */
	public void onDelete() {
		isSequenceValid();
		saveNameSequence();
	}

	/**
	 * Raises the counter to at least this id, then re-registers the current name: setName re-marks
	 * its number, or allocates one when the name is null.
	 */
	public void onCreate() {
		confirmSequence();
		setName(name);
	}

	// model interaction
	public void loadParams(ParamsList pl) {
	}

	/**
	 * Default operation that CadController.commitNewObject runs and records in the history.
	 */
	public ComponentOperation createOperation() {
		return new DelComponentOp();
	}

	/**
	 * Returns the first link on one of this object's connectors whose opposite end belongs to obj;
	 * free connectors and non-link owners throw and are skipped, and null means no such link.
	 */
	public Link2 findLinkTo(CadObject obj) {
		int count = getChildCount();
		CadConnector con;
		Link2 link;
		for (int i = 0; i < count; i++) {
			try {
				con = getChild(i).getConnected();
				link = (Link2)con.getOwner();
				if (link.getOppositeConnector(con).getConnected().getOwner() == obj) {
					return link;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public String toString() {
		try {
			return getName()
				+ " (" + getType() + ")";
		} catch (Exception e) {
			return super.toString();
		}
	}

	public void setIndex(int index) {
		zOrder = index;
	}

	public int getIndex() {
		return zOrder;
	}

	/**
	 * @return the layoutEnabled
	 */
	public boolean isLayoutEnabled() {
		return layoutEnabled;
	}

	/**
	 * @param layoutEnabled the layoutEnabled to set
	 */
	public void setLayoutEnabled(boolean layoutEnabled) {
		this.layoutEnabled = layoutEnabled;
	}
	
}
