/*
 * Represents a workflow cycle as a container that is created hidden and holds nothing. Every child
 * query reports emptiness: a count of zero, an index of -1 and null children. Every attempt to add
 * or create a child is refused, and input objects, output objects and link lookups come back empty
 * or null.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.CadConnector;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.ContainerComponent;
import com.zenbetro.cad.Link2;
import com.zenbetro.workflow.designer.DesignerFactory;

import java.util.ArrayList;

/**
 * Контейнер для представления WF цикла. Не имеет коннекторов и
 * не принимает вложенных объектов.
 */
public class WFCycle extends ContainerComponent {
    public static final String TYPE_NAME = "WFCycle";

    public WFCycle(String origin) {
        super(origin);
        namePrefix = DesignerFactory.messages.getString( "WFCycleDefaultName");
        // Passes null rather than the prefix, unlike WFCycleGroup, so naming is left to the
        // superclass's handling of a null name.
        setName( null);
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
