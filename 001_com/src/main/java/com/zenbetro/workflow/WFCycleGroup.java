package com.zenbetro.workflow;

import com.zenbetro.cad.CADContainer;
import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.Connector;
import com.zenbetro.cad.Link;
import com.zenbetro.workflow.designer.DesignerController;

import java.util.ArrayList;

/**
 * Класс для представления некоторой группы WF-циклов - UI-составной элемент.
 */
public class WFCycleGroup extends CADContainer {
    public static final String TYPE_NAME = "WFCycleGroup";

    /**
     * Unlike WFCycle, the name is set explicitly to the localized default. The group is not saved
     * as a component.
     */
    public WFCycleGroup(String origin) {
        super(origin);
        defaultName = DesignerController.DESIGNER_RES.getString( "WFCycleGroupDefaultName");
        setName( defaultName);
        setSaveComponent( false);
    }
    
    /**
     * The group has no connectors: count 0, index -1, null lookups, and refused add and delete.
     * isAcceptableType also refuses every nested object.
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
     * A fresh empty list is returned on each call, so nothing added to it by callers persists.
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
