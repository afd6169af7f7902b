/*
 * Sets up a milestone container with its type name and a default name prefix from the designer
 * messages.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.ContainerComponent;
import com.zenbetro.model.BaseModel;
import com.zenbetro.workflow.cad.data.model.WFMilestoneDataModel;
import com.zenbetro.workflow.designer.DesignerFactory;

/**
 * A milestone of the workflow diagram.
 */
public class WFMilestone extends ContainerComponent {
    public static final String TYPE_NAME = "Container.WFMilestone";

    public WFMilestone(String origin) {
        super(origin);
        type = TYPE_NAME;
        namePrefix = DesignerFactory.messages.getString( "WFMilestoneDefaultName");
        setName( null);
    }

    /**
     * Without a model from the caller, the milestone's own data model is filled before the
     * container fields are written.
     */
    public BaseModel writeState( BaseModel model) {
        if (model == null)
            model = new WFMilestoneDataModel();
        return super.writeState( model);
    }
}
