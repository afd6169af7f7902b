package com.zenbetro.workflow.templates;

import com.zenbetro.workflow.baseobjects.InLinks;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.State;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/*
 * This class represents workflow template in memory. The template
 * is represented as hash map of state objects, with each state
 * object maintaining a collection of links to other states in the
 * workflow. States and its links are implemented in their respective
 * objects (see State and Link classes). However, they are always
 * in a connected graph that represent workflow template structure.
 * This class also enables the user to create and modify the workflow
 * in memory.
 */

public class WFTemplate implements Serializable {


	//
	// Pointer to the starting state
	//
	private State StartState;
	
	//
	// Hash map of all states in the workflow
	//
	private HashMap AllStates;
	
	//
	// Workflow definition ID
	//
	private int ID;
	
	//
	// Workflow definition name
	//
	private String name;

    //
    // Constructor
    //
	public WFTemplate(int ID, String name) {
		this.ID = ID;
		this.name = name;
		AllStates = new HashMap();
	}

    //
    // Alternative Construct
    //
	public WFTemplate(String name) {
		ID = 0;
		this.name = name;
		AllStates = new HashMap();
	}

    //
    // addState
    // Adds a new state to the workflow with assigned employee and department to the state.
    // Parameters:
    // 	int		id of the state
    //	String	name of the state
    //	String	description of the state
    //	long	maximal period of action for the state
    //	long	deadline alert period for the state
    //  String  id of the assigned employee to the state at run-time
    //	String  id of the assigned department to the state
    // Returns:
    //	Void
	public void addState(int id, String name, String desc, long period, long deadlinealert, String EmployeeID, String DepartmentID) {
		State s = new State();
		s.setDBID(id);
		s.setName(name);
		s.setDescription(desc);
		s.setMaxPeriod(period);
		s.setDeadlineAlert(deadlinealert);
		// Records the workflow ID current at add time; a later setID does not update states
		// already added.
		s.setWFID(this.ID);
		s.setAssignedEmployeeID(EmployeeID);
		s.setAssignedDepartmentID(DepartmentID);
		// Keyed by id, so reusing an id replaces the earlier state; links attached to the replaced
		// object stay on it.
		AllStates.put(new Integer(id), s);
		// Id 0 is reserved for the start state, which StateGetDefaultState also looks up by key 0.
		if (id == 0)
			StartState = s;
	}

    //
    // addLink
    // Adds a new link with out-type to the pre-existing set of links
    // (out-type 5 = and, 4 = or, 3 = xor)
    // Returns:
    //	Void
	public void addLink(int StateFrom, int StateTo, String LinkName, int InType, int OutType, String GroupID, boolean Activated, long ActivationDate) {
		Link l = new Link(LinkName, InType);
		// Zero or negative means no activation date; copyLinks passes -1 for that case, so a
		// missing date stays missing in a copy.
		if (ActivationDate <= 0) 
			l.setActivationDate(null);
		else l.setActivationDate(new Date(ActivationDate));
		if (Activated) l.Activate();
		// Both states must already be added; an unknown id gives null and a NullPointerException
		// below.
		State s1 = (State)AllStates.get(new Integer(StateFrom));
		State s2 = (State)AllStates.get(new Integer(StateTo));
		// An out-type other than 5, 4 or 3 puts the link in no outgoing group, yet the target
		// still records it as incoming.
		switch (OutType) {
			case 5 : s1.getOut().addAndLink(l, GroupID);
								 break;
			case 4 : s1.getOut().addOrLink(l, GroupID);
								break;
			case 3 : s1.getOut().addXorLink(l, GroupID);
								break;
		}
		s2.getIn().AddLink(l);
	}
	
	//
	// addLink
	// Adds a link that is not activated and has no activation date
	//
	public void addLink(int StateFrom, int StateTo, String LinkName, int InType, int OutType, String GroupID) {
		addLink(StateFrom, StateTo, LinkName, InType, OutType, GroupID, false, 0);
	}

    // 
    // getState
    // Returns a reference to the corresponding state object
    // Paramters:
    //	StateID		db id of the state to retrieve
    // Returns:
    //	State record according to the supplied id
	public State getState(int StateID) {
		return ((State)AllStates.get(new Integer(StateID)));
	}
	
	// 
	// StateGetDefaultState
	// Returns a reference to the enclosing default state of this workflow instance
	//	Returns:
	//		Default state of the current workflow
	public State StateGetDefaultState() {
		return ((State)AllStates.get(new Integer(0)));
	}
	
	//
	// getAllStates
	// Returns a reference to the set of all states
	// Parameters:
	//	None
	// Returns:
	//	Hash map of all states in this workflow
	public HashMap getAllStates() {
		// Returns the live map, so caller changes alter this template.
		return AllStates;
	}

	//
	// getID
	// Returns the reference id of this workflow
	// Parameters:
	//	None
	// Returns:
	//	ID of the workflow
	public int getID() {
		return ID;
	}
	
	//
	// setID
	// Assigns an explicit id to this workflow
	// Parameters:
	//	ID value to assign
	// Returns:
	//	None
	public void setID(int ID) {
		this.ID = ID;
	}
	
	//
	// getName
	// Returns the name of this workflow
	// Parameters:
	//	None
	// Returns:
	//	Name of the workflow
	public String getName() {
		return name;
	}
	
	//
	// setName
	// Assigns new name to the workflow
	// Parameters:
	//	Name of the workflow
	// Returns:
	//	None
	public void setName(String name) {
		this.name = name;
	}

	
    //
    // RemoveEmployee
    // Removes the given employee id from all state definitions
    //
	public void RemoveEmployee(String empid) {
	    Object keys[] = AllStates.keySet().toArray();
	    for (int i=0; i< keys.length; i++) {
	        State s = (State)AllStates.get(keys[i]);
	        String eid = s.getAssignedEmployeeID();
	        if (eid != null) {
	            // Only exact matches are cleared, and a null empid matches nothing.
	            if (eid.equals(empid)) s.setAssignedEmployeeID(null);
	        }
	    }
	}
	
	//
	// RemoveDepartment
	// Replaces occurrences of the existing department to a new specified one
	//
	public void RemoveDepartment(String dptid, String mdptid) {
	    Object keys[] = AllStates.keySet().toArray();
	    for (int i=0; i< keys.length; i++) {
	        State s = (State)AllStates.get(keys[i]);
	        String did = s.getAssignedDepartmentID();
	        if (did != null) {
	            if (did.equals(dptid)) {
	                s.setAssignedDepartmentID(mdptid);
	                // The employee assignment is cleared whenever the department is replaced.
	                s.setAssignedEmployeeID(null);
	            }
	        }
	    }
	}

	//
	// copy
	// Copies this workflow definition to a new workflow definition and returns it
	//
	public WFTemplate copy() {
	    // The copy keeps the same ID and name; states come through addState, so state 0 again
	    // becomes the start state.
	    WFTemplate tmp = new WFTemplate(this.ID, this.name);
	    
	    Object keys[] = AllStates.keySet().toArray();
	    for (int i=0; i < keys.length; i++) {
	        State s = (State)AllStates.get(keys[i]);
	        tmp.addState(s.getDBID(), s.getName(), s.getDescription(), s.getMaxPeriod(), s.getDeadlineAlert(), s.getAssignedEmployeeID(), s.getAssignedDepartmentID());
	    }
		// Links are added in a second pass because addLink needs both end states already present
		// in the copy.
		for (int i=0; i < keys.length; i++) {
	        State s = (State)AllStates.get(keys[i]);
	        HashMap al = s.getOut().getAndLinks();
	        HashMap ol = s.getOut().getOrLinks();
	        HashMap xl = s.getOut().getXorLinks();
	        this.copyLinks(al, 5, tmp);
	        this.copyLinks(ol, 4, tmp);
	        this.copyLinks(xl, 3, tmp);
	    }
	    return(tmp);
	}
	
	private void copyLinks(HashMap links, int outtype, WFTemplate dest) {
        Object glinks[] = links.keySet().toArray();
        for (int j=0; j < glinks.length; j++) {
            Vector v = (Vector)links.get(glinks[j]);
            for (int k=0; k < v.size(); k++) {
                Link l = (Link)v.elementAt(k);
                String groupid = (String)glinks[j];
                // -1 maps back to no date through addLink's non-positive check; dates at or before
                // the epoch also copy as no date.
                long ad = -1;
                if (l.getActivationDate() != null) ad = l.getActivationDate().getTime();
                dest.addLink(l.getOut().getDBID(), l.getIn().getDBID(), l.getName(), l.getType(), outtype, groupid, l.isActivated(), ad);
            }
        }
	}
	
	
    //
    // finalizeState
    // Attaches all states without incoming links to the default workflow start state.
    // The routines checks to verify that at least one state can be connected to the default
    // In some rare cases in can be decided that there are no states such as in cycles. 
    // In that case we throw an exception.
    // Parameters:
    // Returns:
    // Void
    public void finalizeState() throws WorkflowDoesNotDefineStartStatesException {
        boolean found = false;
        // Added before the scan, replacing any existing state 0. A second call finds every state
        // linked from the earlier default state and so throws.
        this.addState(0, "Default", "Default state", 0, 0, null, null);
        Object keys[] = AllStates.keySet().toArray();
        for (int i=0; i < keys.length; i++) {
            State s = (State)this.AllStates.get(keys[i]);
            InLinks il = s.getIn();
            // Only states with no incoming link of any kind get linked from state 0.
            if ((il.getAndLinks().size() > 0) || (il.getOrLinks().size() > 0) || (il.getXorLinks().size() > 0)) continue;
            if (s.getDBID() == 0) continue;
            Date d = new Date();
            // Link has in-type 1, out-type and, group "default", is not activated, and is dated
            // now.
            this.addLink(0, s.getDBID(), "default", 1, 5, "default", false, d.getTime());
            found = true;
        }
        // Also thrown when state 0 is the only state; state 0 stays added either way.
        if (!found) throw new WorkflowDoesNotDefineStartStatesException("No start states for this workflow found");
    }
	
	//
	// RemoveState
	// Removes the state from the workflow definition
	// Parameters:
	//	Int 	id of the state to remove
	// Returns:
	//	Void
	public void RemoveState(int ID) {
		State s = (State)this.AllStates.get(new Integer(ID));
		// An unknown id is ignored.
		if (s == null) return;
	    HashMap al = s.getOut().getAndLinks();
        HashMap ol = s.getOut().getOrLinks();
        HashMap xl = s.getOut().getXorLinks();
        // Outgoing links are detached from their targets, and links arriving from other states
        // are dropped from those states' outgoing groups.
        removeLinks(al);
        removeLinks(ol);
        removeLinks(xl);
        Object skeys[] = this.AllStates.keySet().toArray();
        for (int i=0; i < skeys.length; i++) {
            State o = (State)this.AllStates.get(skeys[i]);
            removeLinksTo(o.getOut().getAndLinks(), s);
            removeLinksTo(o.getOut().getOrLinks(), s);
            removeLinksTo(o.getOut().getXorLinks(), s);
        }
	    this.AllStates.remove(new Integer(ID));
	}
	
	private void removeLinksTo(HashMap ml, State target) {
	    Object keys[] = ml.keySet().toArray();
	    for (int i=0; i < keys.length; i++) {
	        Vector vl = (Vector)ml.get(keys[i]);
	        for (int j=vl.size() - 1; j >= 0; j--) {
	            if (((Link)vl.elementAt(j)).getIn() == target) vl.removeElementAt(j);
	        }
	    }
	}

	private void removeLinks(HashMap ml) {
	    Object keys[] = ml.keySet().toArray();
	    for (int i=0; i < keys.length; i++) {
	        Vector vl = (Vector)ml.get(keys[i]);
	        for (int j=0; j < vl.size(); j++) {
	            Link l = (Link)vl.elementAt(j);
	            State s = l.getIn();
	            s.removeInLink(l);
	        }
	    }
	}
}
