package com.zenbetro.workflow;

import com.zenbetro.cad.CADContainer;
import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.Connector;
import com.zenbetro.cad.Link;
import com.zenbetro.workflow.designer.DesignerController;

import java.util.ArrayList;

/**
 * Контейнер для представления WF цикла. Не имеет коннекторов и
 * не принимает вложенных объектов.
 */
public class WFCycle extends CADContainer {
    public static final String TYPE_NAME = "WFCycle";

    /**
     * A cycle container is not saved as a component of its parent.
     */
    public WFCycle(String origin) {
        super(origin);
        defaultName = DesignerController.DESIGNER_RES.getString( "WFCycleDefaultName");
        setName( null);
        setSaveComponent( false);
    }
    
    /**
     * All connector operations report that there are none: count 0, index -1, null lookups, and
     * refused add and delete. Together with isAcceptableType, this keeps links and children out.
     */
    public int getNumConnectors() {
        return 0;
    }
    
    public int indexOfConnector( Connector c) {
        return -1;
    }
   
    
    public Connector getConnector(int index) {
        return null;
    }

    public boolean addConnector(Connector con) {
        return false;
    }
    
    public Connector addConnector() {
        return null;
    }

    public boolean delConnector(Connector con) {
        return false;
    }

    public boolean canAddNewConnector() {
        return false;
    }

    public boolean isAcceptableType( CADObject object) {
        return false;
    }

    /**
     * A new empty list is returned on every call, so changes a caller makes to it are not kept.
     */
    public ArrayList getAttachedParent() {
        return new ArrayList();
    }

    public ArrayList getAttachedChilds() {
        return new ArrayList();
    }

    public Link getLinkAttachingTo( CADObject object) {
        return null;
    }
    
}
