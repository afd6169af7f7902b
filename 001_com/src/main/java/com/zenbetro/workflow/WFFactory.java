package com.zenbetro.workflow;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.DefaultCADObjectFactory;
import com.zenbetro.cad.UnsupportedCADObjectException;
import com.zenbetro.cad.data.model.CADDataModel;
import com.zenbetro.workflow.cad.data.model.WFMilestoneDataModel;
import com.zenbetro.workflow.cad.data.model.WFStateDataModel;
import com.zenbetro.workflow.cad.data.model.WFTransitionDataModel;

/**
 * Фабрика для создания WF-блоков и их моделей данных.
 */
public class WFFactory extends DefaultCADObjectFactory {

    public WFFactory( String factorySig) {
        super( factorySig);
    }
    
    public CADObject instantiate( String typ, String sig) throws UnsupportedCADObjectException {
        // A null signature falls back to the factory's own signature.
        if (sig == null)
            sig = factorySig;
        // These type strings must match those in instDataModel. Types not listed here are left to
        // the superclass.
        if (typ.equals( "Link.WFTransition"))
            return new WFTransition( sig);
        else if (typ.equals( "Container.WFState"))
            return new WFState( sig);
        else if (typ.equals( "Container.WFMilestone"))
            return new WFMilestone( sig);
        else if (typ.equals( "WFMilestoneGroup"))
            return new WFMilestoneGroup( sig);
        else if (typ.equals( "Component.WF.MeetPoint"))
            return new WFMeetPoint( sig);
        else if (typ.equals( "Component.WF.Notification"))
            return new WFNotification( sig);
        return super.instantiate( typ, sig);
    }
    
    public CADDataModel instDataModel( String typ) throws UnsupportedCADObjectException {
        // MeetPoint and Notification share WFStateDataModel. WFMilestoneGroup gets a plain
        // CADDataModel.
        if (typ.equals( "Link.WFTransition"))
            return new WFTransitionDataModel();
        else if (typ.equals( "Container.WFState"))
            return new WFStateDataModel();
        else if (typ.equals( "Container.WFMilestone"))
            return new WFMilestoneDataModel();
        else if (typ.equals( "WFMilestoneGroup"))
            return new CADDataModel();
        else if (typ.equals( "Component.WF.MeetPoint"))
            return new WFStateDataModel();
        else if (typ.equals( "Component.WF.Notification"))
            return new WFStateDataModel();
        return super.instDataModel( typ);
    }
    
    public String getBaseContainerType() {
        // Must name a type that instantiate recognizes, which here is the WFState container.
        return "Container.WFState";
    }
    
}
