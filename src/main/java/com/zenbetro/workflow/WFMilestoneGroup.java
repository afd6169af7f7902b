package com.zenbetro.workflow;

import com.zenbetro.cad.ContainerComponent;
import com.zenbetro.workflow.designer.DesignerFactory;

/**
 * A group of milestones, drawn as one container; like WFCycleGroup it keeps its default name.
 */
public class WFMilestoneGroup extends ContainerComponent {
    public static final String TYPE_NAME = "WFMilestoneGroup";

    public WFMilestoneGroup(String origin) {
        super(origin);
        type = TYPE_NAME;
        namePrefix = DesignerFactory.messages.getString( "WFMilestoneGroupDefaultName");
        setName( namePrefix);
    }
}
