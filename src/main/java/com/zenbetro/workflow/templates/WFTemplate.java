package com.zenbetro.workflow.templates;

import com.zenbetro.util.TimeUnit;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.OutLinks;
import com.zenbetro.workflow.baseobjects.State;
import com.zenbetro.workflow.baseobjects.WorkflowRole;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This class represents a workflow template
 * A Workflow template contains a set of States and Links that may describe
 * any possible workflow.
 */
public class WFTemplate implements Serializable
{
	/**
	 * Set whenever a state with DB ID 0 is added. RemoveState does not clear it.
	 */
	private State StartState;
	private HashMap AllStates;

	private int ID;
	private String name;
    private HashMap InitParameters;
    /**
     * New templates start with OK_STATUS.
     */
    private byte status = OK_STATUS;
    
    public static final byte UNDETERMINED_STATUS = 0;
    public static final byte NOT_FINISHED_STATUS = 1;
    public static final byte OK_STATUS = 2;
    
    private String authorID;
    private Date lastUpdate;
    
    /** the highest DB ID of the states in this template */
    private int maxStateID = 0;
    
    /**
     * The workflow roles for the template. Key: workflow role ID. Value: WorkflowRole object.
     */
    private Map workflowRoles;
    
    /**
     * the flags associated to the template.
     * bit 0 marks the workflow as being public (1) or normal (0).
     */
    private int flags = 0;
    /**
     * The two values of bit 0 of flags.
     */
    private static final int NORMAL_WF = 0;
    private static final int PUBLIC_WF = 1;
    
    /**
     * Constructor
     * @param ID the ID of the template
     * @param name the template name
     */
    public WFTemplate(int ID, String name)
    {
		this.ID = ID;
		this.name = name;
		AllStates = new HashMap();
		InitParameters = new HashMap();
		workflowRoles = new HashMap();
    }

    /**
    *  Constructor
    */
    public WFTemplate(String name)
    {
		ID = 0;
		this.name = name;
		AllStates = new HashMap();
		InitParameters = new HashMap();
		workflowRoles = new HashMap();
    }
    
    /**
	 * Adds a new state to this template
	 * @param id the ID of the state
	 * @param name the state name
	 * @param desc the description of the state
	 * @param period the maximum task cartain period
	 * @param deadlinealert when to start alerting for deadline - like milisecs from deadline
	 * @param EmployeeID the assigned employee id
	 * @param DepartmentID the assigned department id
	 * @param Priority the priority of the state
	 */
	public void addState(int id, String name, String desc, TimeUnit period, 
	                     long deadlinealert, String EmployeeID, String DepartmentID, 
	                     int Priority)
	{
	    // Passes -1 as timeToEnd.
	    addState(id, name, desc, period, deadlinealert, 
	             EmployeeID, DepartmentID, Priority, -1);
	}

	
	/**
	 * Adds a new state to this template
	 * @param id the ID of the state
	 * @param name the state name
	 * @param desc the description of the state
	 * @param period the maximum task cartain period
	 * @param deadlinealert when to start alerting for deadline - like milisecs from deadline
	 * @param EmployeeID the assigned employee id
	 * @param DepartmentID the assigned department id
	 * @param Priority the priority of the state
	 * @param timeToEnd
	 */
	public void addState(int id, String name, String desc, TimeUnit period, 
						 long deadlinealert, String EmployeeID, String DepartmentID, 
						 int Priority, long timeToEnd)
	{
	    // Passes null as plannedStart.
	    addState(id, name, desc, period, deadlinealert, EmployeeID, DepartmentID, 
	        Priority, timeToEnd, null);
	}

	
	/**
	 * Adds a copy of the given state to this template
	 * @param s
	 */
	public void addState(State s)
	{
	    // The template keeps a copy that carries this template's WF ID. This method does not
	    // change the caller's state.
	    State s1 = s.copy();
	    s1.setWFID(ID);
	    
		// As in the other addState, a state with the same DB ID is replaced, DB ID 0 becomes the
		// start state, and maxStateID only ever grows.
		AllStates.put(new Integer(s.getDBID()), s1);
		if (s1.getDBID() == 0)
		{
			StartState = s1;
		}
		
		if (maxStateID < s1.getDBID()) {
		    maxStateID = s1.getDBID();
		}
	}
	
	/**
	 * Adds a new state to this template
	 * @param id the ID of the state
	 * @param name the state name
	 * @param desc the description of the state
	 * @param period the maximum task cartain period
	 * @param deadlinealert when to start alerting for deadline - like milisecs from deadline
	 * @param EmployeeID the assigned employee id
	 * @param DepartmentID the assigned department id
	 * @param Priority the priority of the state
	 * @param timeToEnd
	 * @param plannedStart
	 */
	public void addState(
			int id, String name, String desc, TimeUnit period, 
			long deadlinealert, String EmployeeID, String DepartmentID, 
			int Priority, long timeToEnd, Date plannedStart)
	{
		State s = new State();
		s.setDBID(id);
		s.setName(name);
		s.setDescription(desc);
		s.setMaxPeriod(period);
		s.setDeadlineAlert(deadlinealert);
		s.setWFID(ID);
		s.setAssignedEmployeeID(EmployeeID);
		s.setAssignedDepartmentID(DepartmentID);
		s.setPriority(Priority);
		s.setTimeToEnd(timeToEnd);
		s.setPlannedStart(plannedStart);

		
		// The put replaces any state already stored under id and leaves alone the links that
		// referred to it.
		AllStates.put(new Integer(id), s);
		if (id == 0)
		{
			StartState = s;
		}
		
		if (maxStateID < id) {
		    maxStateID = id;
		}
	}

    /**
    * Adds a link between 2 states
    * @param StateFrom the first state to link
    * @param StateTo the second state to link
    * @param LinkName the name of the link
    * @param InType the flags for the arriving link
    * @param OutType the AND, OR, XOR specifier
    * @param GroupID the group or id of the link
    * @param Activated shows if this link is already activated
    * @param ActivationDate the activation date in milliseconds, or <= 0 for none
    * @param ActivationPeriod specifies the period for next execution of a task, if the link is a time one (OutType = 6)
    * @param ActivateOn at what time to activate
    * @param linkTypeID
    * @param reachable      
    */
	public void addLink(int StateFrom, int StateTo, String LinkName,int InType, 
						int OutType, String GroupID, boolean Activated,long ActivationDate, 
						TimeUnit ActivationPeriod, long ActivateOn, int flags, int linkTypeID,
						boolean reachable)
	{
		Link l = new Link(LinkName, InType);
		
		// Values of zero or less mean no date. For example the -1 passed by the shorter overloads
		// leaves the activation date null.
		if (ActivationDate <= 0)
		    l.setActivationDate(null);
        else
            l.setActivationDate(new Date(ActivationDate));
           
        if (ActivateOn <= 0)
            l.setActivateOn(null);
        else
            l.setActivateOn(new Date(ActivateOn));
        
        l.setActivationPeriod(ActivationPeriod);
		l.setFlags(flags);
		if (Activated)
		    l.Activate();
		    
		l.setTypeID(linkTypeID);
		l.setReachable(reachable);
			
		State s1 = (State) AllStates.get(new Integer(StateFrom));
		State s2 = (State) AllStates.get(new Integer(StateTo));
		
		// When either end state is missing the link is dropped, and nothing is attached to either
		// state.
		if (s1 == null || s2 == null) {
			System.out.println("stateFrom = " + StateFrom + "   s1 = " + s1);
			System.out.println("stateTo   = " + StateTo   + "   s2 = " + s2);
			return;
        }
		
		// Link.AND_LINK, Link.OR_LINK, Link.XOR_LINK and 6 for a time link are the same codes copy()
		// passes back in.
		// For any other OutType no out link is recorded, and the link is only added to the target
		// state's incoming links below.
		switch(OutType)
        {
           case Link.AND_LINK:
              s1.getOut().addAndLink(l,GroupID);
              break;

           case Link.OR_LINK:
              s1.getOut().addOrLink(l,GroupID);
              break;

           case Link.XOR_LINK:
              s1.getOut().addXorLink(l,GroupID);
              break;
           
           case 6:
               s1.getOut().addTimeLink(l, GroupID);
               break;
        }
		s2.getIn().AddLink(l);
	}

   /**
   * Adds a link between 2 states
   * @param StateFrom the first state to link
   * @param StateTo the second state to link
   * @param LinkName the name of the link
   * @param InType the flags for the arriving link
   * @param OutType the AND, OR, XOR specifier
   * @param GroupID the group or id of the link
   * @param Activated shows if this link is already activated
   * @param ActivationDate the activation date in milliseconds, or <= 0 for none
   * @param ActivationPeriod specifies the period for next execution of a task, if the link is a time one (OutType = 6)
   * @param ActivateOn at what time to activate
   * @param flags the flags of the link
   */
   public void addLink(int StateFrom, int StateTo, String LinkName,int InType, 
                       int OutType, String GroupID, boolean Activated,long ActivationDate, 
                       TimeUnit ActivationPeriod, long ActivateOn, int flags)
   {
	   // Uses link type 0 and a reachable link.
	   addLink(StateFrom, StateTo, LinkName, InType, OutType, 
			   GroupID, Activated, ActivationDate, ActivationPeriod, ActivateOn,
			   flags, 0, true);
   }


   /**
   * Adds a link between 2 states
   * @param StateFrom the first state to link
   * @param StateTo the second state to link
   * @param LinkName the name of the link
   * @param InType the flags for the arriving link
   * @param OutType the AND, OR, XOR specifier
   * @param GroupID the group or id of the link
   * @param Activated shows if this link is already activated
   * @param ActivationDate the activation date in milliseconds, or <= 0 for none
   * @param ActivationPeriod specifies the period for next execution of a task, if the link is a time one (OutType = 6)
   * @param ActivateOn at what time to activate
   */
   public void addLink(int StateFrom, int StateTo, String LinkName,int InType, 
                       int OutType, String GroupID, boolean Activated,long ActivationDate, 
                       TimeUnit ActivationPeriod, long ActivateOn)
   {
      addLink(StateFrom, StateTo, LinkName, InType, 
          OutType, GroupID, Activated, ActivationDate, 
          ActivationPeriod, ActivateOn, 0);
   }
    
   /**
   * Adds a link between 2 states
   * @param StateFrom the first state to link
   * @param StateTo the second state to link
   * @param LinkName the name of the link
   * @param InType the flags for the arriving link
   * @param OutType the AND, OR, XOR specifier
   * @param GroupID the group or id of the link
   */
   public void addLink(int StateFrom, int StateTo, String LinkName,int InType, int OutType, String GroupID)
   {
      // The link is not activated, and -1 for both dates means no activation date and no
      // activation time.
      addLink(StateFrom, StateTo, LinkName, InType, OutType, GroupID, false, -1, null, -1);
   }

   /**
   * Adds a link between 2 states
   * @param StateFrom the first state to link
   * @param StateTo the second state to link
   * @param LinkName the name of the link
   * @param InType the flags for the arriving link
   * @param OutType the AND, OR, XOR specifier
   * @param GroupID the group or id of the link
   * @param ActivationPeriod specifies the period for next execution of a task, if the link is a time one (OutType = 6)
   * @param linkTypeID
   * @param flags the flags of the link
   */
   public void addLink(int StateFrom, int StateTo, String LinkName, int InType, int OutType, String GroupID,
		   TimeUnit ActivationPeriod, int linkTypeID, int flags)
   {
	   addLink(StateFrom, StateTo, LinkName, InType, OutType, GroupID, false, -1, ActivationPeriod, -1, flags, linkTypeID, true);
   }

   /**
   * Adds a link between 2 states
   * @param StateFrom the first state to link
   * @param StateTo the second state to link
   * @param LinkName the name of the link
   * @param InType the flags for the arriving link
   * @param OutType the AND, OR, XOR specifier
   * @param GroupID the group or id of the link
   * @param ActivationPeriod specifies the period for next execution of a task, if the link is a time one (OutType = 6)
   * @param ActivateOn at what time to activate
   */
   public void addLink(int StateFrom, int StateTo, String LinkName,int InType, 
                       int OutType, String GroupID, TimeUnit ActivationPeriod, long ActivateOn)
   {
      addLink(StateFrom, StateTo, LinkName, InType, OutType, GroupID, false, -1, ActivationPeriod, ActivateOn);
   }
   

   /**
    * The method returns a state with its id
    */
   public State getState(int StateID)
   {
      return (State) AllStates.get(new Integer(StateID));
   }
   
   /**
    * returns the default state
    */
   public State StateGetDefaultState()
   {
   	// Returns null until a state with DB ID 0 has been added, for example before finalizeState.
   	return (State) AllStates.get(new Integer(0));
   }
   
   /**
    * Returns a map with all states for this template
    */
   public HashMap getAllStates()
   {
      // The live map is returned. States put into it directly do not update StartState or
      // maxStateID.
      return AllStates;
   }
   
   /**
    * Returns the ID of this template
    */
   public int getID()
   {
      return ID;
   }
   
   /**
    * Sets the ID of this template
    * @param ID the new ID
    */
   public void setID(int ID)
   {
      // Only the field changes. States already added keep the WF ID they were given when they were
      // added.
      this.ID = ID;
   }
   
   
   public String getName()
   {
      return name;
   }
   
   public void setName(String name)
   {
      this.name = name;
   }
   

	/**
	 * Returns the flags associated to the template
	 */
	public int getFlags()
	{
		return this.flags;
	}
	
	/**
	 * Sets the flags for the template
	 * @param flags
	 */
	public void setFlags(int flags)
	{
		this.flags = flags;
	}
	
	/**
	 * marks the workflow as being public/normal
	 */
	public void setPublicWF(boolean b)
	{
		int t = b == true ? WFTemplate.PUBLIC_WF : WFTemplate.NORMAL_WF;
		// Bit 0 is cleared before the new value is ORed in, so the other low bits are kept. For
		// example, flags 6 with b true gives 6 & 0xfffe = 6, then 6 | 1 = 7.
		this.flags &= 0xfffe;
		this.flags |= t;
	}
	
	/**
	 *  returns true if this workflow is public, false iff normal
	 */
	public boolean isPublicWF()
	{
		// Only bit 0 is tested. Flags 7 is public and flags 6 is normal.
		if ((this.flags & PUBLIC_WF) == PUBLIC_WF)
			return true ;
		return false;
	}
	
   
   public boolean RemoveEmployee(String empid)
   {
      boolean res = false;
      
      Object[] keys = AllStates.keySet().toArray();
      for(int i = 0 ; i < keys.length; i++)
      {
         State s = (State) AllStates.get(keys[i]);
         String eid = s.getAssignedEmployeeID();
         // A null empid matches no state. The result is true when at least one state was cleared.
         if (eid != null && eid.equals(empid))
         {
            s.setAssignedEmployeeID(null);
            res = true;
         }
      }
      
      return res;
   }
   
   /**
    * Replaces the department associated with the states with another department
    * and clears their assigned employee
    * @param dptid the department to remove
    * @param mdptid the department to insert instead of the removed (null to insert no dept).
    */
   public boolean RemoveDepartment(String dptid, String mdptid)
   {
      boolean res = false;
      
      Object[] keys = AllStates.keySet().toArray();
      for(int i = 0 ; i < keys.length; i++)
      {
         State s = (State) AllStates.get(keys[i]);
         String did = s.getAssignedDepartmentID();
         // A null dptid matches no state. The assigned employee is cleared together with the
         // department.
         if (did != null && did.equals(dptid))
         {
            s.setAssignedDepartmentID(mdptid);
            s.setAssignedEmployeeID(null);
            res = true;
         }
      }
      
      return res;
   }
   
   
   /**
    * Creates a copy of this template with its states, links, init parameters and workflow roles
    */
   public WFTemplate copy()
   {
      WFTemplate tmp = new WFTemplate(ID, name);
      tmp.setAuthoID(authorID);
      tmp.setLastUpdate(lastUpdate);
      tmp.setFlags(flags);
      
      Object[] keys = AllStates.keySet().toArray();
      for(int i = 0 ; i < keys.length; i++)
      {
         State s = (State) AllStates.get(keys[i]);
         tmp.addState(s);
      }
      
      // Every state is added in the loop above before any link is copied, because addLink looks up
      // both end states by DB ID and drops the link, printing the two IDs, when either is not yet
      // in the map.
      for(int i = 0 ; i < keys.length; i++)
      {
         State s = (State) AllStates.get(keys[i]);
         
         HashMap al = s.getOut().getAndLinks();
		 HashMap ol = s.getOut().getOrLinks();
		 HashMap xl = s.getOut().getXorLinks();
		 HashMap tl = s.getOut().getTimeLinks();
		 
		 copyLinks(al, Link.AND_LINK, tmp);
		 copyLinks(ol, Link.OR_LINK, tmp);
		 copyLinks(xl, Link.XOR_LINK, tmp);
		 copyLinks(tl, 6, tmp);
      }
      
      //add init parameters
      tmp.ClearAllInitParameters();
      keys = InitParameters.keySet().toArray();
      for(int i = 0 ; i < keys.length; i++)
      {
         WFParameter par = ((WFParameter) InitParameters.get(keys[i])).copy();
         tmp.addInitParameter((String)keys[i], par);
      }
      
      //add the workflow roles
      HashMap roles = new HashMap();
      keys = workflowRoles.keySet().toArray();
      for (int i = 0 ; i < keys.length; i++)
      {
    	  WorkflowRole wfr = (WorkflowRole) workflowRoles.get(keys[i]);
    	  WorkflowRole nwfr = new WorkflowRole(wfr);
    	  // Roles are keyed by the string form of their DB ID, for example "1", which is the form
    	  // getWorkflowRole(String) looks up.
    	  roles.put("" + nwfr.getDBID(), nwfr);
      }
      tmp.setWorkflowRoles(roles);

      return tmp;
   }
   
   private void copyLinks(HashMap links, int outtype, WFTemplate dest)
   {
	   Object[] keys = links.keySet().toArray();
	   for(int j = 0 ; j < keys.length; j++)
	   {
		   Vector v = (Vector) links.get(keys[j]);
		   for(int k = 0 ; k < v.size(); k++)
		   {
			   Link l = (Link) v.elementAt(k);
			   String groupid = (String)keys[j];
			   // -1 is the value addLink reads as "no date", so a null activation date or
			   // activation time stays null in the copy.
			   long ad = -1, ao = -1;
			   if (l.getActivationDate() != null)
			   	   ad = l.getActivationDate().getTime();
		   	   if (l.getActivateOn() != null)
		   	   	   ao = l.getActivateOn().getTime();
			   // Links are rebuilt from DB IDs, so the copies join the copied states of dest and
			   // not the states of this template. The map key is passed back as the group ID.
			   dest.addLink(l.getOut().getDBID(), l.getIn().getDBID(), l.getName(), l.getType(), outtype, 
					   groupid, l.isActivated(), ad, l.getActivationPeriod(), ao,
					   l.getFlags(), l.getTypeID(), l.isReachable());
		   }
	   }
   }
   
   public void finalizeState() throws WorkflowDoesNotDefineStartStatesException
   {
      
   	// State 0 is the start state. Adding it here replaces any state already stored under ID 0.
   	this.addState(0, "Default", "Default state", null, 0, null, null, 0, -1);
   	   
   	Object[] keys = AllStates.keySet().toArray();
   	
	  boolean found = false;
	  for(int i = 0 ; i < keys.length; i++)
	  {
		State s = (State) AllStates.get(keys[i]);
		Vector il = s.getAllInLinks();
		// A state with no incoming links is an entry point and gets an AND link from state 0 in
		// group "default", with the current time as activation date. State 0 is skipped, since it
		// has no incoming links either.
		if (il.size() > 0) continue;
		if (s.getDBID() == 0) continue;
		
		Date d = new Date();
		this.addLink(0, s.getDBID(), "default", 0, Link.AND_LINK, "default", false, d.getTime(), null, -1);
		found = true;
	  }
	  
	  // With no entry point the default state is removed again before the exception is thrown, so
	  // the template is left without a state 0.
	  if (!found)
	  {
		 this.RemoveState(0);
		 throw new WorkflowDoesNotDefineStartStatesException("No start states for this workflow found");
	  }
	  
   }
   
	/**
	 * Removes a state with the given ID from the template
	 * @param ID
	 */
	public void RemoveState(int ID)
	{
		// An unknown ID is ignored.
		State s = (State) AllStates.get(new Integer(ID));
		if (s == null) return;
		RemoveState(s);
	}
	
	/**
	 * Removes a state from this template
	 * @param removeState
	 */
	public void RemoveState(State removeState)
	{
	    if (removeState == null) return;
	    
		// Links are detached from both their end states before the state leaves the map, so the
		// states on the other end no longer hold them.
		Vector outL = removeState.getAllOutLinks();
		Vector inL = removeState.getAllInLinks();
		
		removeLinks(outL);
		removeLinks(inL);
		
		AllStates.remove(new Integer(removeState.getDBID()));
	}
	
	/**
	 * Removes all these links from the template
	 * @param links a vector with Link objects
	 */
	private void removeLinks(Vector links)
	{
		for(int i = 0 ; i < links.size() ; i++)
		{
			Link l = (Link) links.get(i);
			State inS = l.getIn();
			inS.removeInLink(l);
			
			State outS = l.getOut();
			outS.removeOutLink(l);
		}
	}
	
   /**
	* Adds a new parameter for this workflow template
	* @param name the parameter name (namespace)
	* @param param the parameter to add 
	* @return boolean if the operation was successful
	*/
   public boolean addInitParameter(String name, WFParameter param)
   { 
      // An existing parameter with the same name is kept and false is returned.
      if(InitParameters.containsKey(name) )  return false;
      InitParameters.put(name, param);
      return true;
   }

   /**
	* Removes a parameter for this workflow template
	* @param name the parameter name to remove
	*/
   public void RemoveInitParameter(String name)
   {
      InitParameters.remove(name);
   }
   
   /**
	* Removes all parameters
	*/
   public void ClearAllInitParameters()
   {
      InitParameters.clear();
   }
   
   /**
	* Returns a map of the parameters
	*/
   public HashMap getInitParameters()
   {
      // The live map is returned, so changes to it reach the template.
      return InitParameters;
   }
   
   /**
	* sets a new init parameters map - all they must be of type WFParameter
	* @param params the parameters to set
	*/
   public void setInitParameters(HashMap params)
   {
      // The map is stored as given, and its values are cast to WFParameter by copy().
      InitParameters = params;
   }

   /** Set the status of the workflow 
     * @param status  */
   public void setStatus(byte status)
   {
       this.status = status;
   }

   /** @return the status of the workflow, one of UNDETERMINED_STATUS, NOT_FINISHED_STATUS, OK_STATUS */
   public byte getStatus()
   {
       return status;
   }

   /** @param authoID The authorID to set. */
   public void setAuthoID(String authoID)
   {
       this.authorID = authoID;
   }
   
   /** @return Returns the authorID. */
   public String getAuthorID()
   {
       return authorID;
   }
   
   /** @param lastUpdate The lastUpdate to set. */
   public void setLastUpdate(Date lastUpdate)
   {
       this.lastUpdate = lastUpdate;
   }
   /** @return Returns the lastUpdate. */
   public Date getLastUpdate()
   {
       return lastUpdate;
   }
   
   /**
    * take a state from the same workflow and create a child/direct task for this state
    * @param taskid
    * @param name
    * @param period
    * @param emp
    * @param dep
    * @param priority
    * @param linkName
    * @return the ID of the new state, or -1 if the parent state was not found
    */
   public int createDirectTask(
		   int taskid, String name, TimeUnit period, String emp, String dep, int priority, String linkName)
   {
	   State parentS = getState(taskid);
	   if (parentS == null) return -1;
	   
	   State s = new State();
	   s.setName(name);
	   s.setDescription("");
	   s.setMaxPeriod(period);
	   s.setDeadlineAlert(-1);
	   s.setAssignedEmployeeID(emp);
	   s.setAssignedDepartmentID(dep);
	   s.setPriority(priority);
	   
	   // Pre-increment gives one above the highest ID seen. For example maxStateID 12 gives the
	   // new state 13 and leaves maxStateID at 13.
	   int nsid = ++maxStateID;
	   s.setDBID(nsid);
	   // The new state takes its parent's type ID.
	   s.setTypeID(parentS.getTypeID());
	   // addState stores a copy, so later changes to s do not reach the template.
	   this.addState(s);
	   // The new state is joined to its parent by an AND link (Link.AND_LINK) in group "Work Request".
	   this.addLink(taskid, nsid, linkName, 0, Link.AND_LINK, "Work Request");

	   return nsid;
   }

   /**
    * @return a vector of roles that are not yet assigned to a user.
    */
   public Vector getUnasignedRoles()
   {
	   Vector res = new Vector();
	   Object[] keys = AllStates.keySet().toArray();
	   for (int i = 0; i < keys.length; i++)
	   {
		   State s = (State) AllStates.get(keys[i]);
		   // A role shared by several unassigned states appears once per state, so the vector may
		   // hold duplicates.
		   if (s.getRole() != null && s.getAssignedDepartmentID() == null && s.getAssignedEmployeeID() == null)
		   {
			   res.addElement(s.getRole());
		   }
	   }
	   
	   return res;
   }
   
   /**
    * assign a certain role to an employee and department
    * @param role the role to assign
    * @param employeeID the ID of the employee to be assigned to the role
    * @param depID
    * @return all tasks that he was assigned to
    */
   public Vector assignRole(String role, String employeeID, String depID)
   {
	   Vector res = new Vector();
	   Object[] keys = AllStates.keySet().toArray();
	   for (int i = 0; i < keys.length; i++)
	   {
		   State s = (State) AllStates.get(keys[i]);
		   String sRole = s.getRole();
		   if (sRole != null && sRole.equals(role))
		   {
			   s.setAssignedDepartmentID(depID);
			   s.setAssignedEmployeeID(employeeID);
			   res.addElement(s);
		   }
	   }
	   
	   //search the roles map too
	   WorkflowRole wfRole = (WorkflowRole) workflowRoles.get(role);
	   if (wfRole != null)
	   {
		   wfRole.setWorkDepartment(depID);
		   wfRole.setWorkEmployee(employeeID);
	   }
	   
	   return res;
   }
   
   
	/**
	 * @return a Map with all the worklow roles. Key: workflow role ID. Value: WorkflowRole object.
	 */
	synchronized public Map getWorkflowRoles()
	{
		return workflowRoles;
	}
	
	synchronized public void setWorkflowRoles(Map workflowRoles)
	{
		this.workflowRoles = workflowRoles;
	}
	
	synchronized public WorkflowRole getWorkflowRole(String id)
	{
		return (WorkflowRole)workflowRoles.get(id);
	}
	
	/**
	 * @return The next available state ID.
	 */
	public int generateNextStateID()
	{
		// Each call reserves an ID, even if no state is ever added under it.
		return ++maxStateID;
	}

	/**
	 * @return the highest DB ID of the states in this template
	 */
	public int getMaxStateID() {
		return maxStateID;
	}
	
	/**
	 * @param maxStateID the highest DB ID of the states in this template
	 */
	public void setMaxStateID(int maxStateID) {
		// A value below the highest stored DB ID lets createDirectTask and generateNextStateID
		// hand out an ID already in use, and adding under that ID replaces the stored state.
		this.maxStateID = maxStateID;
	}
   
   /**
    * @return a Map with the all links in this template. The Map key is the string outStateID_inStateID,
    * and the value is a Link object. This map is built on the fly, so changes to it will not be reflected
    * in the template nor persisted.
    */
   public Map generateAllLinkMap()
   {
   	Map rez = new HashMap();
   	
   	HashMap allStates = getAllStates();
   	Iterator iter = allStates.keySet().iterator();
   	while (iter.hasNext())
   	{
   		State s = (State) allStates.get(iter.next());
   		Vector links = s.getOut().getAllLinks();
   		
   		Iterator linkIter = links.iterator();
   		while (linkIter.hasNext())
   		{
   			Link l = (Link) linkIter.next();
   			int outID = l.getOut().getDBID();
   			int inID = l.getIn().getDBID();
   			// The key is outID_inID, for example "3_7". When two links join the same pair of
   			// states, the one met last wins.
   			String idStr = outID + "_" + inID;
   			rez.put(idStr, l);
   		}
   	}
   	
   	
   	return rez;
   }
	
	/**
	 * Prints the states, their out links and the workflow roles to the standard output
	 */
   public void dump()
   {
      System.out.println("WF = " + getName() + "  ID = " + getID());
      
      HashMap allStates = getAllStates();
      Object keys[] = allStates.keySet().toArray();
      for (int i = 0 ; i < keys.length; i++)
      {
         State s = (State) allStates.get(keys[i]);
         System.out.println("-->  ID = " + s.getDBID() + "  T = " + s.getMaxPeriod() + "  empl = " + 
                            s.getAssignedEmployeeID() + "  dept = " + s.getAssignedDepartmentID() + 
                            "  State = " + s.getName() + "    plannedStart = " + s.getPlannedStart() + 
                            "    plannedEnd = " + s.getPlannedFinalEnd() + 
                            "    keys = " + keys[i]);
         
         System.out.println("----> out Links");
         OutLinks outL = s.getOut();
         HashMap andL = outL.getAndLinks();
         HashMap orL = outL.getOrLinks();
         HashMap xorL = outL.getXorLinks();
         HashMap timeL = outL.getTimeLinks();
  
         System.out.println("------> and Links");
         Object lKeys[] = andL.keySet().toArray();
         for (int j = 0; j < lKeys.length; j++)
         {
            Vector vl = (Vector) andL.get(lKeys[j]);
            for(int k = 0; k < vl.size(); k++)
            {
               Link l = (Link) vl.get(k);
               System.out.println("fromID = " + l.getFromID() + "  toID = " + l.getToID() + "  outS = " + l.getOut() + 
                                  "  inS = " + l.getIn() + "   name = " + l.getName() + "   flags = " + l.getFlags());
            }
         }
         
         System.out.println("------> or Links");
         lKeys = orL.keySet().toArray();
         for (int j = 0; j < lKeys.length; j++)
         {
            Vector vl = (Vector) orL.get(lKeys[j]);
            for(int k = 0; k < vl.size(); k++)
            {
               Link l = (Link) vl.get(k);
               System.out.println("fromID = " + l.getFromID() + "  toID = " + l.getToID() + "  outS = " + l.getOut() + 
                                  "  inS = " + l.getIn() + "   name = " + l.getName() + "   flags = " + l.getFlags());
            }
         }
         
         System.out.println("------> xor Links");
         lKeys = xorL.keySet().toArray();
         for (int j = 0; j < lKeys.length; j++)
         {
            Vector vl = (Vector) xorL.get(lKeys[j]);
            for(int k = 0; k < vl.size(); k++)
            {
               Link l = (Link) vl.get(k);
               System.out.println("fromID = " + l.getFromID() + "  toID = " + l.getToID() + "  outS = " + l.getOut() + 
                                  "  inS = " + l.getIn() + "   name = " + l.getName() + "   flags = " + l.getFlags());
            }
         }
         
         System.out.println("------> time Links");
         lKeys = timeL.keySet().toArray();
         for (int j = 0; j < lKeys.length; j++)
         {
            Vector vl = (Vector) timeL.get(lKeys[j]);
            for(int k = 0; k < vl.size(); k++)
            {
               Link l = (Link) vl.get(k);
               System.out.println("fromID = " + l.getFromID() + "  toID = " + l.getToID() + "  outS = " + l.getOut() + 
                                  "  inS = " + l.getIn() + "   name = " + l.getName() + "   flags = " + l.getFlags());
            }
         }
      }
      
      //dump the workflow roles
      keys = workflowRoles.keySet().toArray();
      for (int i = 0; i < keys.length; i++)
      {
    	  WorkflowRole wfr = (WorkflowRole) workflowRoles.get(keys[i]);
    	  wfr.dump();
      }
   }
   
   /**
    * @param prjMgrID project manager's ID
    * @param prjMgrName project manager's role name
    * @param prjAuthorID project author's ID
    * @param prjAuthorName project author's role name
    * @return a map of {roleID, WorkflowRole} containing two default roles - one for the
    * project manager and one for the author
    */
   public static Map generateDefaultRoles(String prjMgrID, String prjMgrName, 
		   String prjAuthorID, String prjAuthorName)
   {
	   // The manager role gets DB ID 1 and role type 1, and the author role gets DB ID 2 and role
	   // type 2. Each starts with its given employee as both default and working employee.
	   WorkflowRole prjMgrRole = new WorkflowRole(1,
			   prjMgrName);
	   prjMgrRole.setRoleType(WorkflowRole.ROLE_TYPE_PROJECT_MANAGER);
	   prjMgrRole.setDefaultEmployee(prjMgrID);
	   prjMgrRole.setWorkEmployee(prjMgrID);
	   
	   WorkflowRole prjAutRole = new WorkflowRole(2,
			   prjAuthorName);
	   prjAutRole.setRoleType(WorkflowRole.ROLE_TYPE_PROJECT_AUTHOR);
	   prjAutRole.setDefaultEmployee(prjAuthorID);
	   prjAutRole.setWorkEmployee(prjAuthorID);
	   
	   HashMap wfRoles = new HashMap();
	   wfRoles.put("" + prjMgrRole.getDBID(), prjMgrRole);
	   wfRoles.put("" + prjAutRole.getDBID(), prjAutRole);
	   
	   return wfRoles;
   }
}
