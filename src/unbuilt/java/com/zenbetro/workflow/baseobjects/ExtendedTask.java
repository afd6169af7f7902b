/*
 * A Task made from a state that also carries the state's outgoing links, held in And, Or and Xor
 * maps from group ID to a Vector of Links. It can look up the link leading to a given state and
 * carries a canStopProject flag.
 */
package com.zenbetro.workflow.baseobjects;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class ExtendedTask extends Task
{

    private HashMap AndLinks = new HashMap();

    private HashMap OrLinks = new HashMap();

    private HashMap XorLinks = new HashMap();

    private boolean canStopProject = false;

    public ExtendedTask()
    {
        super();
    }

    public ExtendedTask(int id, int pid, String pn, String uid, String did, String name, String description, Date startDate, Date finalDate, Date realFinalDate)
    {
        super(id, pid, pn, uid, did, name, description, startDate, finalDate, realFinalDate);
    }

    public ExtendedTask(State state)
    {
        super(state);
        // Takes the state's own maps rather than copies, so later changes to the state's OutLinks
        // show here, and changes made here show in the state.
        AndLinks = state.getOut().getAndLinks();
        OrLinks = state.getOut().getOrLinks();
        XorLinks = state.getOut().getXorLinks();
    }

    public void setAndLinks(HashMap AndLinks)
    {
        // Copies the map itself, but the Vectors of links inside are still shared with the caller.
        this.AndLinks = new HashMap(AndLinks);
    }

    public HashMap getAndLinks()
    {
        return this.AndLinks;
    }

    public void setOrLinks(HashMap OrLinks)
    {
        this.OrLinks = new HashMap(OrLinks);
    }

    public HashMap getOrLinks()
    {
        return this.OrLinks;
    }

    public void setXorLinks(HashMap XorLinks)
    {
        this.XorLinks = new HashMap(XorLinks);
    }

    public HashMap getXorLinks()
    {
        return this.XorLinks;
    }

    /**
     * Scans each group in HashMap order, which is unspecified, and returns the first link whose
     * target state has DBID stateto, or null. When two groups hold links to the same state, which
     * one is returned is not fixed. Each link's target must be set, or getStateToID throws.
     */
    public Link getAndLink(int stateto)
    {

        Link link;
        Vector links;
        Object[] keys;
        keys = AndLinks.keySet().toArray();
        for (int j = 0; j < keys.length; j++)
        {
            links = (Vector) AndLinks.get(keys[j]);
            for (int i = 0; i < links.size(); i++)
            {
                link = (Link) links.elementAt(i);
                if (link.getStateToID() == stateto)
                    return link;
            }
        }
        return null;
    }

    /**
     * Same search as getAndLink, over the Or groups.
     */
    public Link getOrLink(int stateto)
    {
        Link link;
        Vector links;
        Object[] keys;
        keys = OrLinks.keySet().toArray();
        for (int j = 0; j < keys.length; j++)
        {
            links = (Vector) OrLinks.get(keys[j]);
            for (int i = 0; i < links.size(); i++)
            {
                link = (Link) links.elementAt(i);
                if (link.getStateToID() == stateto)
                    return link;
            }
        }
        return null;
    }

    /**
     * Same search as getAndLink, over the Xor groups.
     */
    public Link getXorLink(int stateto)
    {
        Link link;
        Vector links;
        Object[] keys;
        keys = XorLinks.keySet().toArray();
        for (int j = 0; j < keys.length; j++)
        {
            links = (Vector) XorLinks.get(keys[j]);
            for (int i = 0; i < links.size(); i++)
            {
                link = (Link) links.elementAt(i);
                if (link.getStateToID() == stateto)
                    return link;
            }
        }
        return null;
    }

    public String toString()
    {
        return getName();
    }

    public boolean CanStopProject()
    {
        return canStopProject;
    }

    public void setCanStopProject(boolean canStop)
    {
        canStopProject = canStop;
    }

}
