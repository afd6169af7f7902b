/*
 * A diagram label holding one piece of text, which writeState saves into a TextModel and readState
 * loads back from one.
 */
package com.zenbetro.cad;

import com.zenbetro.model.BaseModel;
import com.zenbetro.model.data.TextModel;

/**
 * A text label in a diagram. Its text is saved in a TextModel.
 */
public class CadLabel extends CadObject {

	public static final String TYPE_NAME = "CADLabel";

	private String text = "";

	public CadLabel(String docName) {
		super(docName);
		type = TYPE_NAME;
		// Only an exact CadLabel takes the bundle's label prefix and calls setName(null); a
		// subclass leaves both to its own constructor.
		if (getClass().equals(CadLabel.class)) {
			namePrefix = resourceBundle.getString("component_Label");
			setName(null);
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public BaseModel writeState(BaseModel model) {
		// A null model gets a fresh TextModel; a given model must be a TextModel for the cast
		// below.
		if (model == null)
			model = new TextModel();
		super.writeState(model);
		((TextModel)model).setText(text);
		return model;
	}

	public boolean readState(BaseModel model) {
		// If the base state fails to load, the text stays unchanged.
		if (!super.readState(model))
			return false;
		text = ((TextModel)model).getText();
		return true;
	}
}
