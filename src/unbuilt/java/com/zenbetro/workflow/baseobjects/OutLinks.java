/*
 * Outgoing links of one state, kept in three maps from a group ID string to a Vector of links, one
 * map each for And, Or and Xor. The add methods mark the holder as each link's source. The getters
 * look up a link by its target's DBID, and RemoveLink drops a link from every group.
 */
package com.zenbetro.workflow.baseobjects;

import java.util.HashMap;
import java.util.Vector;

public class OutLinks extends BaseInOutLinks
{

    private HashMap AndLinks = new HashMap();

    private HashMap OrLinks = new HashMap();

    private HashMap XorLinks = new HashMap();

    public OutLinks(State holder)
    {
        super(holder);
    }

    /**
     * Reuses the group's Vector or starts a new one; for an existing group the put only replaces
     * the Vector with itself. A null GroupID is a valid HashMap key, and adding the same link
     * twice stores it twice. The link's target is not set here; the target state's InLinks sets
     * it.
     */
    public void addAndLink(Link to, String GroupID)
    {
        Vector links;
        String key = GroupID;
        if (AndLinks.containsKey(key))
        {
            links = (Vector) AndLinks.get(key);
        }
        else
        {
            links = new Vector();
        }
        to.setOut(Holder);
        links.addElement(to);
        AndLinks.put(key, links);
    }

    /**
     * Same grouping as addAndLink, into the Or map.
     */
    public void addOrLink(Link to, String GroupID)
    {
        Vector links;
        String key = GroupID;
        if (OrLinks.containsKey(key))
        {
            links = (Vector) OrLinks.get(key);
        }
        else
        {
            links = new Vector();
        }
        to.setOut(Holder);
        links.addElement(to);
        OrLinks.put(key, links);
    }

    public void addXorLink(Link to, String GroupID)
    {
        Vector links;
        String key = GroupID;
        if (XorLinks.containsKey(key))
        {
            links = (Vector) XorLinks.get(key);
        }
        else
        {
            links = new Vector();
        }
        to.setOut(Holder);
        links.addElement(to);
        XorLinks.put(key, links);
    }

    public HashMap getAndLinks()
    {
        return AndLinks;
    }

    public HashMap getOrLinks()
    {
        return OrLinks;
    }

    public HashMap getXorLinks()
    {
        return XorLinks;
    }

    /**
     * Returns the first link in any And group whose target's DBID equals stateto, or null. Group
     * order follows HashMap iteration and is not fixed.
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

    /**
     * Vector.remove drops only the first equal entry in each group. Link does not override equals,
     * so entries are matched by identity. Groups left empty stay as keys.
     */
    public void RemoveLink(Link link)
    {
        Vector links;
        Object[] keys;
        keys = AndLinks.keySet().toArray();
        for (int j = 0; j < keys.length; j++)
        {
            links = (Vector) AndLinks.get(keys[j]);
            links.remove(link);
        }
        keys = OrLinks.keySet().toArray();
        for (int j = 0; j < keys.length; j++)
        {
            links = (Vector) OrLinks.get(keys[j]);
            links.remove(link);
        }
        keys = XorLinks.keySet().toArray();
        for (int j = 0; j < keys.length; j++)
        {
            links = (Vector) XorLinks.get(keys[j]);
            links.remove(link);
        }
    }

    /**
     * Returns a new empty map on every call; no time links are stored here.
     */
    public HashMap getTimeLinks()
    {
        return new HashMap();
    }

}
