/*
 * A CadObject for a link with two connectors, made in the constructor at child positions 0 and 1.
 * The public addChild and removeChild refuse changes, so the pair stays fixed. writeState stores
 * the sequence ids of the objects the two ends are attached to. readState uses those ids to find
 * the components through the document's controller and attaches the ends to new connectors on
 * them.
 */
package com.zenbetro.cad;

import com.zenbetro.model.BaseModel;
import com.zenbetro.model.data.LinkDataModel;

import java.util.ArrayList;

/**
 * Link2 object, connects two points
 *
 */
public class Link2 extends CadObject {

	public static final String TYPE_NAME = "Link";

	protected Link2(boolean normalize) {
		super(normalize);
	}

	public Link2(String name) {
		super(name);
		this.type = TYPE_NAME;

		CadConnector p;

		CadConfig.init();
		if (this.getClass().equals(CadConfig.linkClass)) {
			this.namePrefix = resourceBundle.getString("component_Link");
			this.setName(null);
		}

		// super.addChild is called directly because this class's own addChild always refuses.
		p = new CadConnector(this, getDocumentName());
		p.setName(this.name + ".1");
		super.addChild(p);

		p = new CadConnector(this, getDocumentName());
		p.setName(this.name + ".2");
		super.addChild(p);
	}

	/**
	 * Returns null when p is neither end.
	 */
	public CadConnector getOppositeConnector(CadConnector p) {
		CadConnector rv = null;
		CadConnector p0 = getFirstConnector();
		CadConnector p1 = getSecondConnector();
		if (p == p0)
			rv = p1;
		if (p == p1)
			rv = p0;
		return rv;
	}

	public CadConnector getFirstConnector() {
		return getChild(0);
	}

	public CadConnector getSecondConnector() {
		return getChild(1);
	}

	public boolean addChild(CadConnector p) {
		return false;
	}

	public boolean removeChild(CadConnector p) {
		return false;
	}

	public boolean canCreateChild() {
		return false;
	}

	public Link2 connectTo(CadObject o) {
		return null;
	}


	public BaseModel writeState(BaseModel model) {
		if (model == null)
			model = new LinkDataModel();

		super.writeState(model);
		LinkDataModel m = (LinkDataModel) model;

		
		// Logged before the ids are set, so it shows the values the model held on entry.
		logger.trace("getData #" + this.hashCode()
					 + "   name = " + m.getName()
					 + "    objID1 = " + m.getConnectObjId1()
					 + "    obj2 = " +  m.getConnectObjId2());

		// Both ends must be connected here; the stored values are the owners' sequence ids, e.g. 7
		// and 12, which readState later looks up as nodes.
		m.setConnectObjId1(getFirstConnector().getConnected().getOwner().getSequenceId());
		m.setConnectObjId2(getSecondConnector().getConnected().getOwner().getSequenceId());

		return m;
	}

	/**
	 * connects link to two components
	 *
	 * @return "can I do it"
	 */
	public boolean readState(BaseModel model) {
		// The base state is read first; if that fails, false is returned and nothing is connected.
		if (!super.readState(model)) return false;

		LinkDataModel m = (LinkDataModel) model;
		CadController compM = CadEnvironment.getInstance().getController(getDocumentName());

		logger.trace("setData #" + this.hashCode()
		 + "   name = " + m.getName()
		 + "    objID1 = " + m.getConnectObjId1()
		 + "    obj2 = " +  m.getConnectObjId2());

		logger.trace("compM = " + compM.hashCode()
		 + "    mainC = " + compM.getRootNode().getModel().getName()
		 + "   mainID = " + compM.getRootNode().getId()
		 + "    mainC#" +  compM.getRootNode().hashCode());


		ComponentController ctrl1 = compM.getNode(m.getConnectObjId1());
		ComponentController ctrl2 = compM.getNode(m.getConnectObjId2());

		// If either id has no node in this document's controller, the ends stay unattached and
		// false is returned.
		if (ctrl1 == null || ctrl2 == null) {
			logger.error("Link = " + m.getName()
			 + "   can't finde    obj1Ctrl = " +  ctrl1
			 + "   obj2Ctrl = " +  ctrl2);

			return false;
		}

		CadObject model1 = ctrl1.getModel();
		CadObject model2 = ctrl2.getModel();
		// Each component gets a new connector for this link rather than reusing one it already
		// has.
		CadConnector p1 = model1.createChild();
		CadConnector p2 = model2.createChild();

		// Set connectors
		getFirstConnector().setConnectedTo(p1);
		getSecondConnector().setConnectedTo(p2);
		int id1,id2;

		try {
			id1 = (int) getFirstConnector().getConnected().getOwner().getSequenceId();
			id2 = (int) getSecondConnector().getConnected().getOwner().getSequenceId();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return true;
	}

	protected ArrayList collectConnected(boolean recursive) {
		return new ArrayList();
	}

}
