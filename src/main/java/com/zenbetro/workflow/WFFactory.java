package com.zenbetro.workflow;

import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadObjectFactory;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.model.data.CadDataModel;
import com.zenbetro.workflow.cad.data.model.WFMilestoneDataModel;
import com.zenbetro.workflow.serialization.StateMapper;
import com.zenbetro.workflow.serialization.TransitionMapper;

/**
 * Фабрика для создания WF-блоков и их моделей данных.
 */
public class WFFactory extends CadObjectFactory {

    public WFFactory( String factorySig) {
        super( factorySig);
    }
    
    public CadObject createObject( String typ, String sig) throws CadTypeException {
        // A null signature falls back to the factory's own signature.
        if (sig == null)
            sig = defaultDocName;
        // These type strings must match those in findModelType. Types not listed here are left to
        // the superclass.
        if (typ.equals( WFTransition.TYPE_NAME))
            return new WFTransition( sig);
        else if (typ.equals( WFState.TYPE_NAME))
            return new WFState( sig);
        else if (typ.equals( WFMilestone.TYPE_NAME))
            return new WFMilestone( sig);
        else if (typ.equals( WFMilestoneGroup.TYPE_NAME))
            return new WFMilestoneGroup( sig);
        else if (typ.equals( WFMeetPoint.TYPE_NAME))
            return new WFMeetPoint( sig);
        else if (typ.equals( WFNotification.TYPE_NAME))
            return new WFNotification( sig);
        return super.createObject( typ, sig);
    }
    
    public CadDataModel findModelType( String typ) throws CadTypeException {
        // MeetPoint and Notification share the state model. WFMilestoneGroup gets a plain
        // CadDataModel.
        if (typ.equals( WFTransition.TYPE_NAME))
            return new TransitionMapper();
        else if (typ.equals( WFState.TYPE_NAME))
            return new StateMapper();
        else if (typ.equals( WFMilestone.TYPE_NAME))
            return new WFMilestoneDataModel();
        else if (typ.equals( WFMilestoneGroup.TYPE_NAME))
            return new CadDataModel();
        else if (typ.equals( WFMeetPoint.TYPE_NAME))
            return new StateMapper();
        else if (typ.equals( WFNotification.TYPE_NAME))
            return new StateMapper();
        return super.findModelType( typ);
    }
    
    public String getDescription() {
        // Must name a type that createObject recognizes, which here is the WFState container.
        return WFState.TYPE_NAME;
    }
    
}
