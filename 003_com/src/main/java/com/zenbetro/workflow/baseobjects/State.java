package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

/**
 * A workflow step with its incoming and outgoing links. IDs default to zero and text to empty
 * strings; the assigned IDs start null.
 */
public class State implements Serializable
{

    private String Name = "";

    private String Description = "";

    private int DBID = 0;

    private long MaxPeriod = 0;

    private long DeadlineAlert = 0;

    private int WFID = 0;

    private String AssignedEmployeeID = null;

    private String AssignedDepartmentID = null;

    /**
     * Both link sets get this state as holder, so links added through them take it as target or
     * source.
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

    /**
     * The replacement keeps whatever holder it was built with; it is not rebound to this state.
     */
    public void setIn(InLinks In)
    {
        this.In = In;
    }

    public InLinks getIn()
    {
        return In;
    }

    public void setMaxPeriod(long MaxPeriod)
    {
        this.MaxPeriod = MaxPeriod;
    }

    public long getMaxPeriod()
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
     * Removes the link only from this state's list; the link stays in the other state's set.
     */
    public void removeInLink(Link l)
    {
        In.RemoveLink(l);
    }

    public void removeOutLink(Link l)
    {
        Out.RemoveLink(l);
    }

}
