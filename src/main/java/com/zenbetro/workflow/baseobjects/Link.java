/*
 * A directed edge between two workflow states. Out is the source, set by the source's OutLinks,
 * and In is the target, set by the target's InLinks. The link records its kind, whether and when
 * it was activated, and optional time settings.
 */
package com.zenbetro.workflow.baseobjects;

import com.zenbetro.util.TimeUnit;

import java.io.Serializable;
import java.util.Date;

public class Link implements Serializable
{

    public static final int INFO_LINK = 0;

    public static final int OBLIDGE_LINK = 1;

    public static final int TIME_LINK = 2;

    public static final int XOR_LINK = 3;

    public static final int OR_LINK = 4;

    public static final int AND_LINK = 5;

    private String Name;

    /**
     * InLinks.AddLink compares this with 1 to choose the Or list over the And list.
     */
    private int Type;

    private boolean Activated = false;

    private Date ActivationDate = null;

    /**
     * When a time link is due to activate, or null.
     */
    private Date ActivateOn = null;

    /**
     * Period after which a time link fires again, or null.
     */
    private TimeUnit ActivationPeriod = null;

    private int Flags = 0;

    private int TypeID = 0;

    /**
     * Starts true. State.isReachable treats a state as reachable when any of its incoming links
     * has this set.
     */
    private boolean Reachable = true;

    /**
     * Target state. getStateToID and getToID read its DBID, so they throw NullPointerException
     * until a target's InLinks has added this link.
     */
    private State In;

    /**
     * Source state. getFromID reads its DBID and needs it set first.
     */
    private State Out;

    public Link(String name, int type)
    {
        Name = name;
        Type = type;
    }

    public int getType()
    {
        return Type;
    }

    public void setType(int type)
    {
        Type = type;
    }

    public int getStateToID()
    {
        return In.getDBID();
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }

    public String getName()
    {
        return Name;
    }

    /**
     * A second call keeps the first activation time instead of resetting it.
     */
    public void Activate()
    {
        if (Activated)
            return;
        Activated = true;
        ActivationDate = new Date();
    }

    public boolean isActivated()
    {
        return Activated;
    }

    public void setIn(State in)
    {
        In = in;
    }

    public State getIn()
    {
        return In;
    }

    public void setOut(State out)
    {
        Out = out;
    }

    public State getOut()
    {
        return Out;
    }

    public int getToID()
    {
        return In.getDBID();
    }

    public int getFromID()
    {
        return Out.getDBID();
    }

    public Date getActivationDate()
    {
        return ActivationDate;
    }

    /**
     * Returns -1 when the link was never activated, otherwise epoch milliseconds.
     */
    public long getActivationDateLong()
    {
        if (ActivationDate == null)
            return -1;
        else
            return ActivationDate.getTime();
    }

    public void setActivationDate(Date date)
    {
        ActivationDate = date;
    }

    public void setActivationDateLong(long date)
    {
        ActivationDate = new Date(date);
    }

    public void setActivationPeriod(TimeUnit period)
    {
        ActivationPeriod = period;
    }

    public TimeUnit getActivationPeriod()
    {
        return ActivationPeriod;
    }

    public void setActivateOn(Date date)
    {
        ActivateOn = date;
    }

    public Date getActivateOn()
    {
        return ActivateOn;
    }

    public void setFlags(int flags)
    {
        Flags = flags;
    }

    public int getFlags()
    {
        return Flags;
    }

    public void setTypeID(int typeID)
    {
        TypeID = typeID;
    }

    public int getTypeID()
    {
        return TypeID;
    }

    public void setReachable(boolean reachable)
    {
        Reachable = reachable;
    }

    public boolean isReachable()
    {
        return Reachable;
    }

}
