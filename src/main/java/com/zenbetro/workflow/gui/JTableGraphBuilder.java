package com.zenbetro.workflow.gui;

import com.zenbetro.cad.AbstractObjectFactory;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.container.TableObject;
import com.zenbetro.model.graphic.ShapeGraphic;

/**
 * Graph builder of the workflow table: every object of the workflow but its transitions is a row.
 * Transitions are refused, so the table shows no row for them.
 */
public class JTableGraphBuilder extends AbstractObjectFactory {

	public Class findClass(String type) throws CadTypeException {
		if (type.startsWith("Link"))
			throw new CadTypeException("No table row for " + type);
		return TableObject.class;
	}

	public ShapeGraphic lookupType(String type) throws CadTypeException {
		return new ShapeGraphic();
	}
}
