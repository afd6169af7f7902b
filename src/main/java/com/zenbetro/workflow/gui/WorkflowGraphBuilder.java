package com.zenbetro.workflow.gui;

import com.zenbetro.workflow.designer.DesignerFactory;
import com.zenbetro.cad.AbstractObjectFactory;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.container.Connector;
import com.zenbetro.container.ContainerObject;
import com.zenbetro.container.DefaultTableObject;
import com.zenbetro.model.graphic.LineGraphic;
import com.zenbetro.model.graphic.ShapeGraphic;
import com.zenbetro.model.graphic.StatefulGraphic;

import java.util.ResourceBundle;

/**
 * Graph builder of the workflow diagram: states, milestones and groups are drawn as containers,
 * transitions as connectors, the other objects (meeting points, notifications, labels) as plain
 * objects. Holds the designer's message bundles.
 */
public class WorkflowGraphBuilder extends AbstractObjectFactory {

	public static ResourceBundle messages = DesignerFactory.messages;

	public static ResourceBundle resources = messages;

	public Class findClass(String type) throws CadTypeException {
		if (type.startsWith("Container") || type.equals("WFMilestoneGroup"))
			return ContainerObject.class;
		if (type.startsWith("Link"))
			return Connector.class;
		return DefaultTableObject.class;
	}

	public ShapeGraphic lookupType(String type) throws CadTypeException {
		if (type.startsWith("Container") || type.equals("WFMilestoneGroup"))
			return new StatefulGraphic();
		return type.startsWith("Link") ? new LineGraphic() : new ShapeGraphic();
	}
}
