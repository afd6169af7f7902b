/*
 * Maps type strings to new CadObject subclasses and to the CadDataModel class that stores each
 * type, acting as a ModelRegistry. Unknown types throw CadTypeException, and a null type fails on
 * equals.
 */
package com.zenbetro.cad;

import com.zenbetro.model.data.CadDataModel;
import com.zenbetro.model.data.LinkDataModel;
import com.zenbetro.model.data.TextModel;

public class CadObjectFactory implements ModelRegistry {
	
	protected String defaultDocName;
	
	/** 
	 * docName is used when no document name is given
	 * @param docName
	 */
	public CadObjectFactory(String docName) {
		defaultDocName = docName;
	}

	public String getModelName() {
		return defaultDocName;
	}

	/**
	 * A null docName falls back to the name given at construction; each call builds a new object,
	 * which takes a fresh id from that document's sequence store.
	 */
	public CadObject createObject(String type, String docName)
		throws CadTypeException {
		String regName = docName;
		if (regName == null)
			regName = defaultDocName;
		if (type.equals("Link")) {
			return new Link2(regName);
		} else if (type.equals("Component.2-1")) {
			return new Component21(regName);
		} else if (type.equals("Component.Basic")) {
			return new BasicComponent(regName);
		} else if (type.equals("Container")) {
			return new ContainerComponent(regName);
		} else if (type.equals("CADLabel")) {
			return new CadLabel(regName);
		} else
			throw new CadTypeException(
				"Cannot instantiate unknown object of type " + type + ".");
	}

	/**
	 * Creates, rather than looks up, a new object of type modelName in the default document.
	 */
	public CadObject findModel(String modelName) throws CadTypeException {
		return createObject(modelName, this.defaultDocName);
	}

	/**
	 * Links are stored as LinkDataModel, labels as TextModel, and the other known types as plain
	 * CadDataModel.
	 */
	public CadDataModel findModelType(String type) throws CadTypeException {
		if (type.equals("Link")) {
			return new LinkDataModel();
		} else if (type.equals("Component.2-1")) {
			return new CadDataModel();
		} else if (type.equals("Component.Basic")) {
			return new CadDataModel();
		} else if (type.equals("Container")) {
			return new CadDataModel();
		} else if (type.equals("CADLabel")) {
			return new TextModel();
		} else
			throw new CadTypeException(
				"Cannot instantiate unknown object of type " + type + ".");
	}

	public String getDescription() {
		return "Container";
	}

}
