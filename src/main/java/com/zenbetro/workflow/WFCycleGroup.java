/*
 * Represents a group of workflow cycles as a hidden container whose name starts as the localized
 * group prefix. It reports no children and refuses every add or create request. It has no input or
 * output objects and no links, so it takes no part in connections.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.CadConnector;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.ContainerComponent;
import com.zenbetro.cad.Link2;
import com.zenbetro.workflow.designer.DesignerFactory;

import java.util.ArrayList;

/**
 * Класс для представления некоторой группы WF-циклов - UI-составной элемент.
 */
public class WFCycleGroup extends ContainerComponent {
    public static final String TYPE_NAME = "WFCycleGroup";

    public WFCycleGroup(String origin) {
        super(origin);
        namePrefix = DesignerFactory.messages.getString( "WFCycleGroupDefaultName");
        // Uses the prefix itself as the initial name, whereas WFCycle passes null.
        setName( namePrefix);
        setVisible( false);
    }
    
    public int getChildCount() {
        return 0;
    }
    
    public int indexOfChild( CadConnector c) {
        return -1;
    }
   
    
    public CadConnector getChild(int index) {
        return null;
    }

    public boolean addChild(CadConnector con) {
        return false;
    }
    
    public CadConnector createChild() {
        return null;
    }

    public boolean removeChild(CadConnector con) {
        return false;
    }

    public boolean canCreateChild() {
        return false;
    }

    public boolean isAcceptableType( CadObject object) {
        return false;
    }

    public ArrayList getInputObjects() {
        // A new empty list on each call, so callers may modify it without affecting this object.
        return new ArrayList();
    }

    public ArrayList getOutputObjects() {
        return new ArrayList();
    }

    public Link2 findLinkTo( CadObject object) {
        return null;
    }
    
}
