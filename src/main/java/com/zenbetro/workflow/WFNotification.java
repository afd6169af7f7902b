/*
 * Sets up a notification component with its type name and a default name prefix from the designer
 * messages.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.BasicComponent;
import com.zenbetro.model.BaseModel;
import com.zenbetro.workflow.designer.DesignerFactory;
import com.zenbetro.workflow.serialization.StateMapper;

/**
 * A notification step of the workflow diagram. Saved like a state.
 */
public class WFNotification extends BasicComponent {
    public static final String TYPE_NAME = "Component.WF.Notification";

    public WFNotification(String origin) {
        super(origin);
        type = TYPE_NAME;
        namePrefix = DesignerFactory.messages.getString( "WFNotificationDefaultName");
        setName( null);
    }

    /**
     * Without a model from the caller, a new StateMapper receives the component fields that the
     * superclass writes.
     */
    public BaseModel writeState( BaseModel model) {
        if (model == null)
            model = new StateMapper();
        return super.writeState( model);
    }
}
