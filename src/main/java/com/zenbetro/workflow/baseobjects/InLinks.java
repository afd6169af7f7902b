/*
 * Incoming links of one state. AddLink marks the holder as each link's target and files the link
 * by type. IsInitialized tells whether the activated links meet the And rule or the Or rule.
 */
package com.zenbetro.workflow.baseobjects;

import java.util.Vector;

public class InLinks extends BaseInOutLinks
{
    Vector AndLinks = new Vector();

    Vector OrLinks = new Vector();

    Vector XorLinks = new Vector();

    public InLinks(State holder)
    {
        super(holder);
    }

    /**
     * Type 1 goes to the Or list and every other type goes to the And list; nothing here adds to
     * the Xor list.
     */
    public void AddLink(Link link)
    {
        link.setIn(Holder);
        if (link.getType() == 1)
            OrLinks.addElement(link);
        else
            AndLinks.addElement(link);
    }

    /**
     * Returns true when at least one And link exists and all of them are activated, or when any Or
     * link is activated; with no links it returns false. Example: And links {on, off} plus one
     * active Or link gives true through the Or loop.
     */
    public boolean IsInitialized()
    {
        Link link;
        boolean res = true;
        for (int i = 0; i < AndLinks.size(); i++)
        {
            link = (Link) AndLinks.elementAt(i);
            if (!link.isActivated())
            {
                res = false;
            }
        }
        if (AndLinks.size() > 0 && res)
        {
            return true;
        }
        for (int i = 0; i < OrLinks.size(); i++)
        {
            link = (Link) OrLinks.elementAt(i);
            if (link.isActivated())
            {
                return true;
            }
        }
        return false;
    }

    public Vector getAndLinks()
    {
        return AndLinks;
    }

    public Vector getOrLinks()
    {
        return OrLinks;
    }

    public Vector getXorLinks()
    {
        return XorLinks;
    }

    public void RemoveLink(Link link)
    {
        AndLinks.remove(link);
        OrLinks.remove(link);
        XorLinks.remove(link);
    }
}
