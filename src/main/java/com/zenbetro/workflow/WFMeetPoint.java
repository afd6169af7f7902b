/*
 * Sets up a meet-point component with its type name and a default name prefix from the designer
 * messages. writeState fills the model it is given, or a new StateMapper when none is given.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.BasicComponent;
import com.zenbetro.model.BaseModel;
import com.zenbetro.workflow.designer.DesignerFactory;
import com.zenbetro.workflow.serialization.StateMapper;

/**
 * A meeting point of the workflow diagram: transitions join there. Saved like a state.
 */
public class WFMeetPoint extends BasicComponent {
    public static final String TYPE_NAME = "Component.WF.MeetPoint";

    public WFMeetPoint(String origin) {
        super(origin);
        type = TYPE_NAME;
        namePrefix = DesignerFactory.messages.getString( "WFMeetPointDefaultName");
        setName( null);
    }

    public BaseModel writeState( BaseModel model) {
        // A model passed in by the caller is used as given.
        if (model == null)
            model = new StateMapper();
        return super.writeState( model);
    }
}
