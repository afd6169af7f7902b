/*
 * Keeps a state's outgoing links sorted into four kinds (and, or, xor, time), each a map from
 * group ID to a Vector of Link objects. Each add method files a link under its group and points
 * the link's out end at the current Holder. setHolder re-points every stored link when the holder
 * changes, so all stored links share one holder. Lookups scan every group of one kind for a target
 * state ID, while RemoveLink, isEmpty and getAllLinks walk all four kinds. Emptied groups stay in
 * the maps, so emptiness is judged by Vector sizes, not map sizes.
 */
package com.zenbetro.workflow.baseobjects;

import java.util.HashMap;
import java.util.Vector;

public class OutLinks extends BaseInOutLinks {

	/**
	 * Maps group ID to the Vector of links in that group; the other three maps below use the same
	 * layout for their kind.
	 */
	private HashMap	AndLinks = new HashMap();
	private HashMap OrLinks = new HashMap();
	private HashMap XorLinks = new HashMap();
	private HashMap TimeLinks = new HashMap();



	public OutLinks(State holder) {
		super(holder);
	}

	/**
	 * Reuses the group's Vector if the ID is known, otherwise starts a new one; the put is needed
	 * for a new group and merely stores the same Vector again for an existing one. A null GroupID
	 * is a valid HashMap key and forms its own group.
	 */
	public void addAndLink(Link to, String GroupID) {
		Vector v;
		String key = GroupID;
		if (AndLinks.containsKey(key))
			v = (Vector) AndLinks.get(key);
		else
			v = new Vector();

		to.setOut(Holder);
		v.addElement(to);
		AndLinks.put(key, v);
	}

	public void addOrLink(Link to, String GroupID) {
		Vector v;
		String key = GroupID;
		if (OrLinks.containsKey(key))
			v = (Vector) OrLinks.get(key);
		else
			v = new Vector();

		to.setOut(Holder);
		v.addElement(to);
		OrLinks.put(key, v);
	}


	public void addXorLink(Link to, String GroupID) {
		Vector v;
		String key = GroupID;
		if (XorLinks.containsKey(key))
			v = (Vector) XorLinks.get(key);
		else
			v = new Vector();

		to.setOut(Holder);
		v.addElement(to);
		XorLinks.put(key, v);
	}

	public void addTimeLink(Link to, String GroupID) {
			Vector v;
			String key = GroupID;
			if (TimeLinks.containsKey(key))
				v = (Vector) TimeLinks.get(key);
			else
				v = new Vector();

			to.setOut(Holder);
			v.addElement(to);
			TimeLinks.put(key, v);
		}

	public HashMap getAndLinks() {
		return AndLinks;
	}

	public HashMap getOrLinks() {
		return OrLinks;
	}

	public HashMap getXorLinks() {
		return XorLinks;
	}

	public HashMap getTimeLinks() {
			return TimeLinks;
		}

	/**
	 * Returns the first link in any group whose target state ID equals stateto, or null. HashMap
	 * key order is unspecified, so when two groups hold links to the same state either may come
	 * back. The three lookups below work the same way on their own map.
	 */
	public Link getAndLink(int stateto) {
		Object[] keys = AndLinks.keySet().toArray();

		for (int j = 0; j < keys.length; j++) 
		{		
			Vector v = (Vector) AndLinks.get(keys[j]);
			for (int i=0; i< v.size(); i++)
			{
				Link l = (Link) v.elementAt(i);
				if (l.getStateToID() == stateto)
					return l;
			}
		} 
		return null;		
	}
	
	public Link getOrLink(int stateto) {
		Object[] keys = OrLinks.keySet().toArray();

		for (int j = 0; j < keys.length; j++) 
		{		
			Vector v = (Vector) OrLinks.get(keys[j]);
			for (int i=0; i< v.size(); i++)
			{
				Link l = (Link) v.elementAt(i);
				if (l.getStateToID() == stateto)
					return l;
			}
		} 
		return null;		
	}
	
	public Link getXorLink(int stateto) {
		Object[] keys = XorLinks.keySet().toArray();

		for (int j = 0; j < keys.length; j++) 
		{		
			Vector v = (Vector) XorLinks.get(keys[j]);
			for (int i=0; i< v.size(); i++)
			{
				Link l = (Link) v.elementAt(i);
				if (l.getStateToID() == stateto)
					return l;
			}
		} 
		return null;		
	}
	
	public Link getTimeLink(int stateto) {
		Object[] keys = TimeLinks.keySet().toArray();

		for (int j = 0; j < keys.length; j++) 
		{		
			Vector v = (Vector) TimeLinks.get(keys[j]);
			for (int i=0; i< v.size(); i++)
			{
				Link l = (Link) v.elementAt(i);
				if (l.getStateToID() == stateto)
					return l;
			}
		} 
		return null;		
	}


	/**
	 * Vector.remove drops only the first equal element in each group, so a link added twice to one
	 * group leaves a copy behind; groups emptied here keep their keys.
	 */
	public void RemoveLink(Link l){

		Vector v;
		Object[] keys = AndLinks.keySet().toArray();
		for (int j = 0; j < keys.length; j++) 
		{		
			v = (Vector) AndLinks.get(keys[j]);
			v.remove(l);
		}

		keys = OrLinks.keySet().toArray();
		for (int j = 0; j < keys.length; j++) 
		{		
			v = (Vector) OrLinks.get(keys[j]);
			v.remove(l);
		}
        
		keys = XorLinks.keySet().toArray();
		for (int j = 0; j < keys.length; j++) 
		{		
			v = (Vector) XorLinks.get(keys[j]);
			v.remove(l);
		}

		keys = TimeLinks.keySet().toArray();
		for (int j = 0; j < keys.length; j++) 
		{		
			v = (Vector) TimeLinks.get(keys[j]);
			v.remove(l);
		}
	}

	
	/**
	 * Returns false as soon as any group of any kind holds a link, so maps whose groups were all
	 * emptied by RemoveLink still count as empty.
	 */
	public boolean isEmpty() {
		Vector v;

		if (AndLinks!=null)
		{
			Object[] keys = AndLinks.keySet().toArray();
			for (int i = 0; i < keys.length; i++) 
			{		
				v = (Vector) AndLinks.get(keys[i]);
				if (v.size()>0)
					return false;
			}
		}
		if (OrLinks!=null)
		{
			Object[] keys = OrLinks.keySet().toArray();
			for (int i = 0; i < keys.length; i++) 
			{		
				v = (Vector) OrLinks.get(keys[i]);
				if (v.size()>0)
					return false;
			}
		}
		if (XorLinks!=null)
		{
			Object[] keys = XorLinks.keySet().toArray();
			for (int i = 0; i < keys.length; i++) 
			{		
				v = (Vector) XorLinks.get(keys[i]);
				if (v.size()>0)
					return false;
			}
		}
		if (TimeLinks!=null)
		{
			Object[] keys = TimeLinks.keySet().toArray();
			for (int i = 0; i < keys.length; i++) 
			{		
				v = (Vector) TimeLinks.get(keys[i]);
				if (v.size()>0)
					return false;
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Builds a new Vector holding the same Link objects in kind order or, xor, and, time; within
	 * one kind the group order follows HashMap iteration and is unspecified.
	 */
	public Vector getAllLinks()
	{
		Vector v;

		HashMap orl = getOrLinks();
		HashMap xor = getXorLinks();
		HashMap andl = getAndLinks();
		HashMap timel = getTimeLinks();
		
		Vector allLinks = new Vector();

		{
			Object[] keys = orl.keySet().toArray();
			for (int i = 0; i < keys.length; i++) 
			{		
				v = (Vector) orl.get(keys[i]);
				for (int j=0; j<v.size(); j++)
				{
					Link l = (Link) v.get(j);
					allLinks.add(l);
				}
			}
		}

		{
			Object[] keys = xor.keySet().toArray();
			for (int i = 0; i < keys.length; i++) 
			{		
				v = (Vector) xor.get(keys[i]);
				for (int j=0; j<v.size(); j++)
				{
					Link l = (Link) v.get(j);
					allLinks.add(l);
				}
			}
		}
		
		{
			Object[] keys = andl.keySet().toArray();
			for (int i = 0; i < keys.length; i++) 
			{		
				v = (Vector) andl.get(keys[i]);
				for (int j=0; j<v.size(); j++)
				{
					Link l = (Link) v.get(j);
					allLinks.add(l);
				}
			}
		}
		
		{
			Object[] keys = timel.keySet().toArray();
			for (int i = 0; i < keys.length; i++) 
			{		
				v = (Vector) timel.get(keys[i]);
				for (int j=0; j<v.size(); j++)
				{
					Link l = (Link) v.get(j);
					allLinks.add(l);
				}
			}
		}
        
		return allLinks;
	}
	
	
	
	/**
	 * Updates the base holder first, then re-points each stored link so links and holder stay in
	 * step.
	 */
	public void setHolder(State holder)
	{
		super.setHolder(holder);
		Vector allLinks = getAllLinks();
		for (int i=0; i<allLinks.size(); i++)
		{
			Link l = (Link) allLinks.get(i);
			l.setOut(holder);
		}
	}
}
