/*
 * Holds the run-time state of one workflow project on top of the ID, name and priority kept by
 * SimpleProjectBean: its template, active and finished tasks, dates, status, parent IDs and
 * activated time links. Active tasks and history are maps keyed by the Integer task ID, so
 * findActiveTask, findHistoryTask and isFinished are map lookups that answer null or false when
 * the map is null. The dump methods print state to standard output, and findLink and
 * findReachableLink search link Vectors by their from ID.
 */
package com.zenbetro.workflow.baseobjects;

import com.zenbetro.workflow.templates.WFTemplate;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProjectBean extends SimpleProjectBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final Log logger = LogFactory.getLog(ProjectBean.class);
	
	/**
	 * Keyed by Integer ID; findActiveTask reads values as ExtendedTask while dump reads them as
	 * Task.
	 */
	private HashMap ActiveTasks = new HashMap();
	/**
	 * Unlike the other maps this one starts null until setInitParams is called.
	 */
	private HashMap InitParams;
	private HashMap PreStartStates = new HashMap();
	private HashMap History = new HashMap();
	/**
	 * New projects start as ACTIVE; the three constants below are the status values this class
	 * defines.
	 */
	private String status = ACTIVE;

	public static final String ACTIVE = "Active";
	public static final String CANCELED = "Canceled";
	public static final String FINISHED = "Finished";

	private WFTemplate WF = null;
	private String wfGeometry = null;

	private Date startDate = null;
	private Date finalDate = null;
	private Date deadLineDate = null;
	private Vector activatedTimeLinks = new Vector();

	private int parentID = -1;
	private int parentStateID = -1;

	private Date scheduleDate = null;

	private String projectManager = null;
	private String projectAuthor = null;

	public void setScheduleDate(Date scheduleDate) {
		this.scheduleDate = scheduleDate;
	}
	public Date getScheduleDate() {
		return scheduleDate;
	}

	public WFTemplate getWFTemplate() {
		return WF;
	}
	public void setWFTemplate(WFTemplate WF) {
		this.WF = WF;
	}
	
	public String getWFGeometry() {
		return wfGeometry;
	}
	public void setWFGeometry(String wfGeometry) {
		this.wfGeometry = wfGeometry;
	}

	public HashMap getActiveTasks() {
		return ActiveTasks;
	}
	public void setActiveTasks(HashMap ActiveTasks) {
		this.ActiveTasks = ActiveTasks;
	}

	public ExtendedTask findActiveTask(int id)
	{
		if (ActiveTasks==null)
			return null;
		
		// The int is boxed because keys are stored as Integer; an unknown id gives null.
		return (ExtendedTask) ActiveTasks.get(new Integer(id));
	}

	public HashMap getPreStartStates() {
		return PreStartStates;
	}

	public void setPreStartStates(HashMap PreStartStates) {
		this.PreStartStates = PreStartStates;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getFinalDate() {
		return finalDate;
	}

	public void setFinalDate(Date finalDate) {
		this.finalDate = finalDate;
	}

	public Date getDeadLineDate() {
		return deadLineDate;
	}

	public void setDeadLineDate(Date deadline) {
		this.deadLineDate = deadline;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;	
	}

	public int getParentID() {
		return parentID;
	}

	public void setParentStateID(int parentStateID) {
		this.parentStateID = parentStateID;
	}

	public int getParentStateID() {
		return parentStateID;
	}

	public HashMap getHistory() {
		return History;
	}

	public void setHistory(HashMap History) {
		this.History = History;
	}

	/**
	 * Files the task under its own getID(), so a later task with the same ID replaces the earlier
	 * one.
	 */
	public void AddHistoryTask(ExtendedTask t) {
		History.put(new Integer(t.getID()), t);

	}

	public ExtendedTask findHistoryTask(int id)
	{
		if (History==null)
			return null;
		
		return (ExtendedTask) History.get(new Integer(id));
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public HashMap getInitParams() {
		return InitParams;
	}

	public void setInitParams(HashMap initParams) {
		InitParams = initParams;
	}

	
	/**
	 * True only when History holds a non-null entry under id, whether added by AddHistoryTask or
	 * present in a map passed to setHistory.
	 */
	public boolean isFinished(int id)
	{
		if (History==null)
			return  false;

		if (History.get(new Integer(id)) != null)
			return true;
        
		return false;
	}
	
	public String toString()
	{
		return getName();
	}

	/**
	 * Orders by name; answers -1 when this name is null or obj is null, and throws
	 * ClassCastException when obj is not a ProjectBean.
	 */
	public int compareTo(Object obj)
	{
		ProjectBean prj = (ProjectBean) obj;
		if (getName() == null || prj == null)
			return -1;
        
		return getName().compareTo(prj.getName());
	}
	/**
	 * These manager accessors override those of SimpleProjectBean, so the name is kept in this
	 * class's own field.
	 */
	public void setProjectManager(String projectManager) {
		this.projectManager = projectManager;
	}
	public String getProjectManager() {
		return projectManager;
	}
	public void setProjectAuthor(String projectAuthor) {
		this.projectAuthor = projectAuthor;
	}
	public String getProjectAuthor() {
		return projectAuthor;
	}
	
	public Vector getActivatedTimeLinks() {
		return activatedTimeLinks;
	}
	public void setActivatedTimeLinks(Vector activatedTimeLinks) {
		this.activatedTimeLinks = activatedTimeLinks;
	}

	/**
	 * Prints msg, then each id in links with the name of the link in allLinks whose from ID
	 * matches; for example links {3} with no link from state 3 prints "3 with name null".
	 */
	public void dump(String msg, Vector allLinks, int links[])
	{
		if (links == null || links.length == 0 || allLinks == null || allLinks.size()==0)
		{
			System.out.println(msg + " : no links");
			return;
		}
		System.out.println(msg);
		for (int i=0; i< links.length; i++)
		{
			Link l = findLink(allLinks, links[i]);
			System.out.println(links[i] + " with name " + (l == null ? null : l.getName()) );
		} 
	}
	
	
	/**
	 * Needs the template set through setWFTemplate, since it reads WF.getAllStates(). It lists
	 * active tasks, then splits all states and their outgoing links into reachable and unreachable
	 * sets, printing links with their activated flag.
	 */
	public void dump()
	{
		Object[] actKeys = ActiveTasks.keySet().toArray();
		for (int i = 0; i < actKeys.length; i++) 
		{		
			Object key = actKeys[i];		
			Task t = (Task) ActiveTasks.get(key);
			System.out.println("ActTask  key = " + key + "  stateID = " + t.getID() + "  taskID = " + t.getTaskID() + "  taskName = " + t.getName());
		} 
		
		Vector reachableStates = new Vector();
		Vector unreachableStates = new Vector();
		
		Vector reachableLinks = new Vector();
		Vector unreachableLinks = new Vector();
		
		HashMap allStates = WF.getAllStates();
		Object[] keys = allStates.keySet().toArray();
		for (int i = 0; i < keys.length; i++) 
		{		
			State s = (State) allStates.get(keys[i]);
			
			if (s.isReachable())
				reachableStates.add(s);
			else
				unreachableStates.add(s);
			
			Vector tmpLinks = s.getAllOutLinks();

			for(int j=0; j<tmpLinks.size(); j++)
			{
				Link l = (Link) tmpLinks.get(j);
				if (l.isReachable())
					reachableLinks.add(l);
				else
					unreachableLinks.add(l);
			}
		}
		System.out.print("Reachable states: ");
		for (int i=0; i<reachableStates.size(); i++)
		{
			State s = (State) reachableStates.get(i);
			System.out.print(s.getName() + ", ");
		}
		System.out.println();

		System.out.print("Unreachable states: ");
		for (int i=0; i<unreachableStates.size(); i++)
		{
			State s = (State) unreachableStates.get(i);
			System.out.print(s.getName() + ", ");
		}
		System.out.println();

		System.out.print("Reachable links: ");
		for (int i=0; i<reachableLinks.size(); i++)
		{
			Link l = (Link) reachableLinks.get(i);
			System.out.print(l.getName() + "(" + l.isActivated() + ")" + ", ");
		}
		System.out.println();

		System.out.print("Unreachable links: ");
		for (int i=0; i<unreachableLinks.size(); i++)
		{
			Link l = (Link) unreachableLinks.get(i);
			System.out.print(l.getName() + "(" + l.isActivated() + ")" + ", ");
		}
		System.out.println();
		
	}

	/**
	 * Matches on getFromID, not on the link's own ID; returns the first match in Vector order or
	 * null.
	 */
	public Link findLink(Vector links, int id)
	{
		for (int i=0; i<links.size(); i++){
			Link l = (Link) links.elementAt(i);
			if (l.getFromID() == id)
				return l;
		}    
		return null;
	}
	
	
	/**
	 * Like findLink, but when a link's getOut() state is auto-complete its incoming links are also
	 * searched for id, one level deep. Links are taken in Vector order, each checked directly
	 * before its auto-complete state.
	 */
	public Link findReachableLink(Vector links, int id)
	{
		for (int i=0; i<links.size(); i++){
			Link l = (Link) links.elementAt(i);
			if (l.getFromID() == id)
				return l;

			// look through auto-complete states at their incoming links
			if (l.getOut().isAutoComplete())
			{
				Link meetP_link = findLink(l.getOut().getAllInLinks(), id);
				if (meetP_link != null)
					return meetP_link;
			}
		}    
		return null;
	}	

}
