/*
 * Sets up a transition link with its type name and a default name prefix from the designer
 * messages.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.Link2;
import com.zenbetro.model.BaseModel;
import com.zenbetro.workflow.designer.DesignerFactory;
import com.zenbetro.workflow.serialization.TransitionMapper;

/**
 * A transition between two states of the workflow diagram.
 */
public class WFTransition extends Link2 {
    public static final String TYPE_NAME = "Link.WFTransition";

    public WFTransition(String origin) {
        super(origin);
        type = TYPE_NAME;
        namePrefix = DesignerFactory.messages.getString( "WFTransitionDefaultName");
        setName( null);
    }

    /**
     * Without a model from the caller, a new TransitionMapper receives the link fields that the
     * superclass writes.
     */
    public BaseModel writeState( BaseModel model) {
        if (model == null)
            model = new TransitionMapper();
        return super.writeState( model);
    }
}
