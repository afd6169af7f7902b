package com.zenbetro.workflow;

import com.zenbetro.cad.ContainerComponent;
import com.zenbetro.cad.NameId;
import com.zenbetro.model.BaseModel;
import com.zenbetro.workflow.designer.DesignerFactory;
import com.zenbetro.workflow.serialization.StateMapper;

/**
 * A state of the workflow diagram. The root container of a workflow is a state too; its
 * sub-workflow id names the workflow as stored on the server.
 */
public class WFState extends ContainerComponent implements SubWFInterface {
    public static final String TYPE_NAME = "Container.WFState";

    /** Id -1 until the workflow is stored. */
    private NameId subWFID = new NameId();

    public WFState(String origin) {
        super(origin);
        type = TYPE_NAME;
        namePrefix = DesignerFactory.messages.getString( "WFStateDefaultName");
        setName( null);
    }

    public NameId getSubWFID() {
        return subWFID;
    }

    public void setSubWFID( NameId subWFID) {
        this.subWFID = subWFID;
    }

    /**
     * Saved in the state data model the factory gives for this type.
     */
    public BaseModel writeState( BaseModel model) {
        if (model == null)
            model = new StateMapper();
        return super.writeState( model);
    }
}
