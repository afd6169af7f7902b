/*
 * Extends Task with a workflow state's outgoing links, grouped into AND, OR and XOR maps, plus
 * hold status, an unhold date, a hold reason and a flag for whether the task may stop its project.
 * Each link map holds Vectors of Link objects, and the three lookup methods search one map's
 * vectors for a link to a given state id.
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
	private boolean taskHeld = false;
	private Date unholdDate = null;
	private boolean canStopProject = false;
	private String holdReason = null;
	
	public ExtendedTask()
	{
		super();
	}
	
	public ExtendedTask(int id, int projectID, String projectName, String userID, String departmentID, String name, String description, Date startDate, Date plannedFinalDate, Date realFinalDate, int priority)
	{
		super(id, projectID, projectName, userID, departmentID, name, description, startDate, plannedFinalDate, realFinalDate, priority);
	}
	
	/**
	 * Takes the three link maps from the state's out object by reference, unlike the setters
	 * below, which copy.
	 */
	public ExtendedTask(State s)
	{
		super(s);
		AndLinks = s.getOut().getAndLinks();
		OrLinks = s.getOut().getOrLinks();
		XorLinks = s.getOut().getXorLinks();
	}
	
	public void setHoldReason(String holdReason){
		this.holdReason = holdReason;	
	}
	
	public String getHoldReason(){
		return holdReason;	
	}
	
	public void setAndLinks(HashMap a)
	{
		// Stores a shallow copy, so later changes to the caller's map do not show here, while the
		// Link vectors inside stay shared.
		AndLinks = new HashMap(a);
	}
	
	public HashMap getAndLinks()
	{
		return AndLinks;
	}
	
	public void setOrLinks(HashMap a)
	{
		OrLinks = new HashMap(a);
	}
	
	public HashMap getOrLinks()
	{
		return OrLinks;
	}
	
	public void setXorLinks(HashMap a)
	{
		XorLinks = new HashMap(a);
	}
	
	public HashMap getXorLinks()
	{
		return XorLinks;
	}
	
	/**
	 * Scans every vector in AndLinks and returns the first link whose target state id matches, or
	 * null if none does. With several matches, the HashMap's key order decides which one is
	 * returned. Each value must be a Vector of Link, or the cast fails.
	 */
	public Link getAndLink(int stateto)
	{
		Object[] keys = AndLinks.keySet().toArray();
		for(int j=0; j<keys.length; j++)
		{
			Vector v = (Vector)AndLinks.get(keys[j]);
			for(int i=0; i<v.size(); i++)
			{
				Link l = (Link)v.elementAt(i);
				if(l.getStateToID() == stateto)
				{
					return l;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Same search as getAndLink, over OrLinks.
	 */
	public Link getOrLink(int stateto)
	{
		Object[] keys = OrLinks.keySet().toArray();
		for(int j=0; j<keys.length; j++)
		{
			Vector v = (Vector)OrLinks.get(keys[j]);
			for(int i=0; i<v.size(); i++)
			{
				Link l = (Link)v.elementAt(i);
				if(l.getStateToID() == stateto)
				{
					return l;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Same search as getAndLink, over XorLinks.
	 */
	public Link getXorLink(int stateto)
	{
		Object[] keys = XorLinks.keySet().toArray();
		for(int j=0; j<keys.length; j++)
		{
			Vector v = (Vector)XorLinks.get(keys[j]);
			for(int i=0; i<v.size(); i++)
			{
				Link l = (Link)v.elementAt(i);
				if(l.getStateToID() == stateto)
				{
					return l;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * The task's name stands for it wherever it is turned into text.
	 */
	public String toString()
	{
		return getName();
	}
	
	public boolean CanStopProject(){
	    return canStopProject;
	}
	public void setCanStopProject(boolean b){
		canStopProject = b;	
	}	
	public void setTaskHeld(boolean b){
		taskHeld = b;	
	}
	
	public boolean isTaskHeld(){
		return taskHeld;	
	}
	
	public void setUnholdDate(Date d){
	    unholdDate = d;	
	}
	
	public Date getUnholdDate(){
	    return unholdDate;	    
	}
}
