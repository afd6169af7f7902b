/*
 * A CadObject that keeps two ordered lists of connectors, inputs and outputs. A list takes a
 * connector only when its acceptsInput or acceptsOutput says yes. Adding a connector names it
 * after this component and its position, and removing one renumbers the rest, so names follow list
 * positions.
 */
package com.zenbetro.cad;

import java.util.Vector;

/**
 * BasicComponent class.
 * CadObject with some output & input connections
 *
 */
public class BasicComponent extends CadObject {

	public static final String TYPE_NAME = "Component.Basic";

	private Vector inputs;
	private Vector outputs;

	protected BasicComponent(boolean normalize)	{
		super(normalize);
	}

	public BasicComponent(String name) {
		super(name);

		this.type = TYPE_NAME;
		this.inputs = new Vector();
		this.outputs = new Vector();
		
		CadConfig.init();
		// Only an exact BasicComponent takes the basic prefix and a fresh name; subclasses keep
		// the prefix they set.
		if (this.getClass().equals(CadConfig.componentBasicClass)) {
			this.namePrefix = resourceBundle.getString("component_Basic");
			this.setName(null);
		}
	}

	/**
	 * An index outside the list yields null instead of an exception.
	 */
	private CadConnector getConnectorAt(Vector cv, int index) {
		try {
			return (CadConnector) cv.elementAt(index);
		} catch (Exception ex) {
			return null;
		}
	}

	public int getInputCount() {
		return inputs.size();
	}

	public int getOutputCount() {
		return outputs.size();
	}

	public CadConnector getInput(int index) {
		return getConnectorAt(inputs, index);
	}

	public CadConnector getOutput(int index) {
		return getConnectorAt(outputs, index);
	}

	/**
	 * Replaces an existing slot only: an index outside 0..size-1 or a null connector ends in the
	 * catch and returns false.
	 */
	protected boolean setInput(CadConnector p, int index) {
		try {
			if (p.acceptsInput())	{
				inputs.setElementAt(p, index);
			}

			return p.acceptsInput();
		} catch (Exception ex) {
			return false;
		}
	}

	protected boolean setOutput(CadConnector p, int index) {
		try {
			if (p.acceptsOutput()) {
				outputs.setElementAt(p, index);
			}

			return p.acceptsOutput();
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean hasInput(CadConnector p) {
		return inputs.contains(p);
	}

	public boolean hasOutput(CadConnector p) {
		return outputs.contains(p);
	}

	public boolean addInput(CadConnector p) {
		if (p.acceptsInput()) {
			// The new connector's number is the list size before adding, so the first input gets 0
			// and the third gets 2.
			p.setName(name+"." + resourceBundle.getString("connector_Input") + " " + inputs.size());
			inputs.add(p);
		}

		return p.acceptsInput();
	}

	public boolean addOutput(CadConnector p) {
		if (p.acceptsOutput()) {
			p.setName(name+"." + resourceBundle.getString("connector_Output") + " " + outputs.size());
			outputs.add(p);
		}

		return p.acceptsOutput();
	}

	/**
	 * Renaming every remaining input keeps numbers contiguous: removing input 1 of 0,1,2 renames
	 * the old 2 to 1. Returns true even when the connector was absent.
	 */
	public boolean removeInput(CadConnector p) {
		inputs.remove(p);
		for (int i=0; i< inputs.size(); i++)	{
			((CadConnector)inputs.elementAt(i)).setName(name+"." + resourceBundle.getString("connector_Input") + " " + i);
		}
		return true;
	}

	public boolean removeOutput(CadConnector p) {
		outputs.remove(p);
		for (int i=0; i< outputs.size(); i++)	{
			((CadConnector)outputs.elementAt(i)).setName(name+"." + resourceBundle.getString("connector_Output") + " " + i);
		}
		return true;
	}
}
