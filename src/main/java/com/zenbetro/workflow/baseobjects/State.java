/*
 * A workflow state with its scheduling data, its assignment and its two link sets. The InLinks and
 * OutLinks created with the object are bound to this state, so links added through them point back
 * here. isReachable and getAllInLinks read the incoming links, and getPlannedFinalEnd combines
 * PlannedStart with MaxPeriod. copy duplicates the fields but not the links.
 */
package com.zenbetro.workflow.baseobjects;

import com.zenbetro.util.TimeUnit;
import com.zenbetro.util.TimeUnitImplementation;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class State implements Serializable
{

    private String Name = "";

    private String Description = "";

    /**
     * Database ID. Links expose it as their from and to IDs, and Task copies it as its own ID.
     */
    private int DBID = 0;

    private TimeUnit MaxPeriod = null;

    private long DeadlineAlert = 0;

    private int WFID = 0;

    private String AssignedEmployeeID = null;

    private String AssignedDepartmentID = null;

    private int Priority = 0;

    /**
     * Working time from this state's start to the end of the workflow in milliseconds; -1 while
     * unknown.
     */
    private long TimeToEnd = -1;

    private Date PlannedStart = null;

    private int TypeID = 0;

    /**
     * Bit flags of the state kind, copied into Task.type.
     */
    private int Type = 0;

    /**
     * The workflow role (its ID as a string) the state is done by, or null.
     */
    private String Role = null;

    private boolean AutoComplete = false;

    private TaskSchedule taskSchedule = null;

    private String[] StateResults = null;

    /**
     * Created with this as holder, so InLinks.AddLink sets each added link's target to this state.
     * setIn replaces the set without changing the new set's holder.
     */
    private InLinks In = new InLinks(this);

    private OutLinks Out = new OutLinks(this);

    public State()
    {
    }

    public void setAssignedEmployeeID(String assignedEmployeeID)
    {
        AssignedEmployeeID = assignedEmployeeID;
    }

    public String getAssignedEmployeeID()
    {
        return AssignedEmployeeID;
    }

    public void setAssignedDepartmentID(String assignedDepartmentID)
    {
        AssignedDepartmentID = assignedDepartmentID;
    }

    public String getAssignedDepartmentID()
    {
        return AssignedDepartmentID;
    }

    public void setDBID(int DBID)
    {
        this.DBID = DBID;
    }

    public int getDBID()
    {
        return DBID;
    }

    public void setDeadlineAlert(long DeadlineAlert)
    {
        this.DeadlineAlert = DeadlineAlert;
    }

    public long getDeadlineAlert()
    {
        return DeadlineAlert;
    }

    public void setDescription(String Description)
    {
        this.Description = Description;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setIn(InLinks In)
    {
        this.In = In;
    }

    public InLinks getIn()
    {
        return In;
    }

    public void setMaxPeriod(TimeUnit MaxPeriod)
    {
        this.MaxPeriod = MaxPeriod;
    }

    public TimeUnit getMaxPeriod()
    {
        return MaxPeriod;
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }

    public String getName()
    {
        return Name;
    }

    public void setOut(OutLinks Out)
    {
        this.Out = Out;
    }

    public OutLinks getOut()
    {
        return Out;
    }

    public void setWFID(int WFID)
    {
        this.WFID = WFID;
    }

    public int getWFID()
    {
        return WFID;
    }

    /**
     * Removes the link from every incoming list, but the link's own In field still points at this
     * state.
     */
    public void removeInLink(Link l)
    {
        In.RemoveLink(l);
    }

    /**
     * Removes the link from every outgoing group; the link's Out field is not cleared.
     */
    public void removeOutLink(Link l)
    {
        Out.RemoveLink(l);
    }

    public void setPriority(int priority)
    {
        Priority = priority;
    }

    public int getPriority()
    {
        return Priority;
    }

    public void setTimeToEnd(long timeToEnd)
    {
        TimeToEnd = timeToEnd;
    }

    public long getTimeToEnd()
    {
        return TimeToEnd;
    }

    public void setPlannedStart(Date plannedStart)
    {
        PlannedStart = plannedStart;
    }

    public Date getPlannedStart()
    {
        return PlannedStart;
    }

    /**
     * The planned start plus the maximum period counted in calendar time; null when either is
     * missing or the period's unit is unknown.
     */
    public Date getPlannedFinalEnd()
    {
        if (PlannedStart == null || MaxPeriod == null)
            return null;
        // Maps the period's unit to a Calendar field constant. -1 means there is no mapping, so no
        // end date is computed.
        int field = TimeUnitImplementation.getUnitTypeDateConstant(MaxPeriod.getTimeUnitType());
        if (field == -1)
            return null;
        Calendar c = Calendar.getInstance();
        c.setTime(PlannedStart);
        // The addition follows calendar arithmetic: if the unit maps to hours, a start at 09:00
        // plus 8 units gives 17:00. The unit count is narrowed to int.
        c.add(field, (int) MaxPeriod.getTimeUnits());
        return c.getTime();
    }

    public void setTypeID(int typeID)
    {
        TypeID = typeID;
    }

    public int getTypeID()
    {
        return TypeID;
    }

    public void setType(int type)
    {
        Type = type;
    }

    public int getType()
    {
        return Type;
    }

    public void setRole(String role)
    {
        Role = role;
    }

    public String getRole()
    {
        return Role;
    }

    public void setAutoComplete(boolean autoComplete)
    {
        AutoComplete = autoComplete;
    }

    public boolean isAutoComplete()
    {
        return AutoComplete;
    }

    public void setTaskSchedule(TaskSchedule ts)
    {
        taskSchedule = ts;
    }

    public TaskSchedule getTaskSchedule()
    {
        return taskSchedule;
    }

    public void setStateResults(String[] stateResults)
    {
        StateResults = stateResults;
    }

    public String[] getStateResults()
    {
        return StateResults;
    }

    /**
     * A state with no incoming link is reachable; any other one is reachable when one of its
     * incoming links is.
     */
    public boolean isReachable()
    {
        Vector in = getAllInLinks();
        if (in.size() == 0)
            return true;
        for (int i = 0; i < in.size(); i++)
        {
            // Stops at the first reachable link. Link reachability is only the stored flag, not a
            // recursive check of earlier states.
            if (((Link) in.elementAt(i)).isReachable())
                return true;
        }
        return false;
    }

    /**
     * A new Vector with the And, Or and Xor incoming links.
     */
    public Vector getAllInLinks()
    {
        // The copy constructor gives a fresh Vector, so callers may add or remove entries without
        // touching this state's lists. The Link objects themselves are shared.
        Vector res = new Vector(In.getAndLinks());
        res.addAll(In.getOrLinks());
        res.addAll(In.getXorLinks());
        return res;
    }

    public Vector getAllOutLinks()
    {
        return Out.getAllLinks();
    }

    /**
     * A copy of the state's own fields with empty link sets; the template rebuilds the links
     * between the copied states.
     */
    public State copy()
    {
        State s = new State();
        s.Name = Name;
        s.Description = Description;
        // DBID is kept, so the copy and the original report the same ID.
        s.DBID = DBID;
        // MaxPeriod and PlannedStart are shared references, so a change to either object through
        // one state shows in the other.
        s.MaxPeriod = MaxPeriod;
        s.DeadlineAlert = DeadlineAlert;
        s.WFID = WFID;
        s.AssignedEmployeeID = AssignedEmployeeID;
        s.AssignedDepartmentID = AssignedDepartmentID;
        s.Priority = Priority;
        s.TimeToEnd = TimeToEnd;
        s.PlannedStart = PlannedStart;
        s.TypeID = TypeID;
        s.Type = Type;
        s.Role = Role;
        s.AutoComplete = AutoComplete;
        // TaskSchedule gets its own copy through its copy constructor, and the results array is
        // cloned, so replacing an entry in it does not affect the original.
        if (taskSchedule != null)
            s.taskSchedule = new TaskSchedule(taskSchedule);
        if (StateResults != null)
            s.StateResults = StateResults.clone();
        return s;
    }

}
