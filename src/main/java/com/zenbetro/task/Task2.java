package com.zenbetro.task;

import com.zenbetro.gantt.AbstractChartNode;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
* Simple implementation of key features of a task:
* - hierarchical tasks
* - multiple links to other tasks.
*/

public class Task2 extends AbstractChartNode implements Serializable, Cloneable{

	/** key to monitor the task type. */
	public static final String TYPE = "com.zenbetro.business.task.type";
	
	/** key to monitor the task's planned start date. */
	public static final String PLANNED_START = "com.zenbetro.business.task.planned.start";
	
	/** key to monitor the task's planned end date. */
	public static final String PLANNED_END = "com.zenbetro.business.task.planned.end";
  
	/** key to monitor the task's start date. */
	public static final String START       = "com.zenbetro.business.task.start";
	
	/** key to monitor the task's end date. */
	public static final String END         = "com.zenbetro.business.task.end";
  
	/** key to monitor the task's planned duration. */
	public static final String PLANNED_DURATION = "com.zenbetro.business.task.planned_duration";
	
	/** key to monitor the task's real duration. */
	public static final String REAL_DURATION = "com.zenbetro.business.task.real_duration";
	
	/** key to monitor a task is a calendar entry. */
	public static final String IS_CALENDAR = "com.zenbetro.business.task.is_calendar";
	
	/** key to monitor the task's start delay. */
	public static final String START_DELAY = "com.zenbetro.business.task.start_delay";
	
	/** key to monitor the task's end delay. */
	public static final String END_DELAY = "com.zenbetro.business.task.end_delay";
	
	/** key to monitor the task's float time (free time or extra available time). */
	public static final String FLOAT_TIME = "com.zenbetro.business.task.float_time";
	
	/** key to monitor the task's project link. */
	public static final String PROJECT = "com.zenbetro.business.task.project";

	/** key to monitor the task's workflow link. */
	public static final String WORKFLOW = "com.zenbetro.business.task.workflow";
  
	/** key to monitor the link configured for this task. */
	public static final String LINK        = "com.zenbetro.business.task.link";
	
	/** key to monitor new added link (as target). */
	public static final String LINK_ADDED  = "com.zenbetro.business.task.link.added";
	
	/** key to monitor removed link (as target). */
	public static final String LINK_REMOVED = "com.zenbetro.business.task.link.removed";
  
	/** key to monitor the back link to this task. */
	public static final String BACKLINK    = "com.zenbetro.business.task.backlink";
	
	/** key to monitor new added back link. */
	public static final String BACKLINK_ADDED = "com.zenbetro.business.task.backlink.added";
	
	/** key to monitor removed back link. */
	public static final String BACKLINK_REMOVED = "com.zenbetro.business.task.backlink.removed";
  
	/** key to monitor if activated or not. */
	public static final String ON          = "com.zenbetro.business.task.on";
	
	/** key to monitor task's tooltip value. */
	public static final String TOOLTIP     = "com.zenbetro.business.task.tooltip";
	
  /** Task type. */
	private String type;
	
  /** Planned start date of task. */
	private Date plannedStart;
  
  /** Planned end date of task. */
	private Date plannedEnd;
	
	/** Start date of task. */
	private Date start;
  
  /** End date of task. */
	private Date end;
	
  /** Parent task. */
	private Task2 parentTask;
	
  /** All outgoing links for the task. */
	private ArrayList links;
	
	/** All incoming links for the task. */
	private ArrayList backLinks;
	
	/** Pending links of the task. */
	private ArrayList pendingLinks;
	
	/** Child tasks. */
	private ArrayList childTasks;
	
	/** Fixed flag of the task. */
	private boolean fixed;

	
	
  /** State of the task. */
	private boolean on;
	
  /** Tooltip of the task. */
	private String tooltip;
	
  /** Planned duration of the task. */
	private long plannedDuration;
  
  /** Real duration of the task. */
	private long realDuration;
  
  /** Start Delay of the task. */
	private long startDelay;
	
  /** End Delay of the task. */
	private long endDelay;
	
	/** Is this a calendar entry or not. */
	private boolean isCalendar;
	
  /** Float time (buffer) of the task. */
	private long floatTime;
	
  /** Associated project. */
	private int project;
	
  /** Associated workflow. */
	private int workflow;
	
  /** Set of ids matched by findTasksById. */
	private Set taskIds;
	
	/**
	* Init task with name and id.
	*
	* @param name name of the task.
	*/
	public Task2(String name){
		// The name is passed as the id as well, so two tasks built from the same name are equal
		// and hash alike.
		this(name, name, null);
	}
	
	/**
	* Init task with name and id.
	*
	* @param name name of the task.
	* @param id unique identifier of the task.
	*/
	public Task2(String name, String id) {
		this(name, id, null);
	}
	
	/**
	* Init task with name, id and node type.
	*
	* @param name name of the task
	* @param id unique identifier of the task.
	* @param type node type of task.
	*/
	public Task2(String name, String id, String type) {
		// setOn(true) runs last; the field starts false, so a new task always fires one ON change
		// from false to true.
		setName(name);
		setId(id);
		setType(type);
		setOn(true);
	}
	
	/** Set task in working state or not. */
	public void setOn(boolean on) {
		boolean o = this.on;
		
		this.on = on;
		
		// PropertyChangeSupport fires nothing when old and new values are equal and non-null, so
		// setting the same state again notifies no one.
		changeSupport.firePropertyChange(ON, new Boolean(o), new Boolean(on));
	}
	
	public boolean isOn() {
		return on;
	}
	
	/** @return <code>true</code>, if there are subtasks, <code>false</code> otherwise. */
	@Override
	public boolean hasChildren() {
		if( getChildCount() > 0 ){
			return true;
		}
		else {
			return false;
		}
	}
	
	/** @return number of subtasks. */
	@Override
	public int getChildCount() {
		return childTasks == null ? 0 : childTasks.size();
	}
	
	@Override
	public synchronized Task2 getChild(int index) {
		// Returns null only when there are no children; on a non-empty list an out-of-range index
		// throws IndexOutOfBoundsException.
		if( getChildCount() == 0 ) return null;
		
		return (Task2) childTasks.get(index);
	}
	
	public void addChild(Task2 child) throws TaskException {
		insertChild(-1, child);
	}

	/**
	 * A negative index appends. Duplicates are found with equals, which compares ids, so a second
	 * child with an existing id is rejected with TaskException. An index above the child count
	 * throws IndexOutOfBoundsException. The parent is set before the added event fires, and the
	 * event's old value is the insert position.
	 */
	public synchronized void insertChild(int index, Task2 child) throws TaskException {
		if( child == null ) 
			throw new IllegalArgumentException("Child task is null.");
			
		if( childTasks == null ) childTasks = new ArrayList();
		
		/** check if child already added. */
		if( childTasks.contains(child) )
			throw new TaskException("Task with id='" + child + "' already added.");
		
		if( index < 0 ) index = childTasks.size();
		
		/** add child task. */
		childTasks.add(index, child);
		child.setParent(this);
		
		changeSupport.firePropertyChange("com.zenbetro.business.charts.chartnode.child.added", new Integer(index), child);
	}
	
	/**
	 * Lookup uses equals, so any task with the same id removes the stored child.
	 */
	public synchronized boolean removeChild(Task2 child) {
		if( childTasks == null ) return false;
		
		int p = childTasks.indexOf(child);
		
		if( p < 0 )
			return false;
		else if( removeChildAt(p) != null )
			return true;
		else
			return false;
	}
	
	@Override
	public synchronized Task2 removeChildAt(int index) {
		if( childTasks == null ) return null;
		
		Task2 child = (Task2) childTasks.remove(index);
		
		if( child != null ){
			// The removed event fires while the child still points to this parent; the parent is
			// cleared only afterwards.
			changeSupport.firePropertyChange("com.zenbetro.business.charts.chartnode.child.removed", new Integer(index), child);
			child.setParent(null);
		}
		
		return child;
	}
	
	/** @return <code>true</code>, if there are links, <code>false</code> otherwise. */
	public boolean hasLinks() {
		if( linkCount() > 0 ){
			return true;
		}
		else {
			return false;
		}
	}
	
	/** @return number of links. */
	public int linkCount() {
		return links == null ? 0 : links.size();
	}
	
	/**
	 * Same rule as getChild: null only for an empty list, otherwise the index must be in range.
	 */
	public synchronized TaskLink getLink(int index) {
		if( linkCount() == 0 ) return null;
		
		return (TaskLink) links.get(index);
	}

	/**
	 * Registers the link as outgoing here and as incoming on its target. The source is set before
	 * the duplicate check because TaskLink.equals compares the source as well as the target; with
	 * a missing source the check would not find stored links. Throws LinkException if an equal
	 * link is already here or on the target.
	 */
	public synchronized void addLink(TaskLink link) throws LinkException {
		if( link == null ) 
			throw new IllegalArgumentException("Link is null.");
			
		if( links == null ) links = new ArrayList();
		
		/** Set source of link. */
		link.setSource(this);
		
		/** Check, if link has already been added. */
		if( links.contains(link) ){
			// The source set above is cleared again before the duplicate is reported.
			link.setSource((Task2) null);
			
			throw new LinkException(link + " already added.");
		}
		
		// The target registers the back link first, so a LinkException from it leaves this task's
		// outgoing list unchanged.
		link.getTarget().addBackLink(link);
		links.add(link);
		
		// The new link is not yet in the list, so indexOf returns the last position.
		changeSupport.firePropertyChange(LINK_ADDED, new Integer(links.indexOf(link)), link);
	}
	
	public synchronized boolean removeLink(TaskLink link) {
		if( links == null ) return false;
		
		int p = links.indexOf(link);
		
		if( p < 0 )
			return false;
		else if( removeLinkAt(p) != null )
			return true;
		else
			return false;
	}
	
	public synchronized TaskLink removeLinkAt(int index) {
		if( links == null ) return null;
		
		TaskLink l = (TaskLink) links.remove(index);
		
		if( l != null ){
			changeSupport.firePropertyChange(LINK_REMOVED, new Integer(index), l);
			
			// removeBackLink matches by equals, which includes the source, so the source may only
			// be cleared after the target has dropped its back link.
			l.getTarget().removeBackLink(l);
			l.setSource((Task2) null);
		}
		
		return l;
	}
	
	/** @return <code>true</code>, if there are back links, <code>false</code> otherwise. */
	public boolean hasBackLinks() {
		if( backLinkCount() > 0 ){
			return true;
		}
		else {
			return false;
		}
	}
	
	/** @return number of back links. */
	public int backLinkCount() {
		return backLinks == null ? 0 : backLinks.size();
	}
	
	public synchronized TaskLink getBackLink(int index) {
		if( backLinkCount() == 0 ) return null;
		
		return (TaskLink) backLinks.get(index);
	}

	/**
	 * Called from addLink and clone. Duplicates are judged by source and target ids.
	 */
	public synchronized void addBackLink(TaskLink link) throws LinkException {
		if( link == null ) 
			throw new IllegalArgumentException("Back link is null.");
			
		if( backLinks == null ) backLinks = new ArrayList();
		
		/** Check, if link has already been added. */
		if( backLinks.contains(link) )
			throw new LinkException(link + " already added.");
		
		backLinks.add(link);
		
		changeSupport.firePropertyChange(BACKLINK_ADDED, new Integer(backLinks.indexOf(link)), link);
	}
	
	public synchronized boolean removeBackLink(TaskLink link) {
		if( backLinks == null ) return false;
		
		int p = backLinks.indexOf(link);
		
		if( p < 0 )
			return false;
		else if( removeBackLinkAt(p) != null )
			return true;
		else
			return false;
	}
	
	/**
	 * Only drops the entry; the link's source and the source task's outgoing list stay as they
	 * are.
	 */
	public synchronized TaskLink removeBackLinkAt(int index) {
		if( backLinks == null ) return null;
		
		TaskLink l = (TaskLink) backLinks.remove(index);
		
		if( l != null )
			changeSupport.firePropertyChange(BACKLINK_REMOVED, new Integer(index), l);
		
		return l;
	}
	
	public Date getEnd() {
		return end;
	}
	
	public void setEnd(Date end) {
		Date d = this.end;
		
		this.end = end;
		
		changeSupport.firePropertyChange(END, d, this.end);
	}
	
	public Date getPlannedEnd() {
		return plannedEnd;
	}
	
	public void setPlannedEnd(Date plannedEnd) {
		Date d = this.plannedEnd;
		
		this.plannedEnd = plannedEnd;
		
		changeSupport.firePropertyChange(PLANNED_END, d, this.plannedEnd);
	}
	
	public Date getPlannedStart() {
		return plannedStart;
	}
	
	public void setPlannedStart(Date plannedStart) {
		Date d = this.plannedStart;
		
		this.plannedStart = plannedStart;
		
		changeSupport.firePropertyChange(PLANNED_START, d, this.plannedStart);
	}
	
	public Date getStart() {
		return start;
	}
	
	public void setStart(Date start) {
		Date d = this.start;
		
		this.start = start;
		
		changeSupport.firePropertyChange(START, d, this.start);
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		String t = this.type;
		
		this.type = type;
		
		changeSupport.firePropertyChange(TYPE, t, this.type);
	}

	@Override
	public Task2 getParent() {
		return parentTask;
	}
	
	public void setParent(Task2 parent) {
		// Only the reference changes; neither the old nor the new parent's child list is updated
		// here.
		Task2 p = parentTask;

		parentTask = parent;
		
		changeSupport.firePropertyChange("com.zenbetro.business.charts.chartnode.parent", p, parent);
	}
	
	/** @return the top ancestor of this task, or this task if it has no parent. */
	public Task2 getRoot() {
		return parentTask == null ? this : parentTask.getRoot();
	}
	
	/** @return <code>true</code>, if task has a start date, <code>false</code>otherwise. */
	public boolean hasStart() {
		if( start != null )
			return true;
		else
			return false;
	}
	
	public boolean isScheduled() {
		// Needs the fixed flag and both actual dates; planned dates play no part.
		if( fixed && getStart() != null && getEnd() != null )
			return true;
		else
			return false;
		}
	
	/**
	* Set task to 'scheduled' state and force to keep the scheduled time
	* when distributing in time.
	*
	* @param fixed <code>true</code> to schedule the task, <code>false</code> to drop.
	*/
	public void setFixed(boolean fixed) {
		// Unlike the other setters, this fires no property change event.
		this.fixed = fixed;
	}
	
	public void setTooltip(String tooltip) {
		String s = this.tooltip;
		
		this.tooltip = tooltip;
		
		changeSupport.firePropertyChange(TOOLTIP, s, this.tooltip);
	}
	
	public String getTooltip() {
		return tooltip;
	}
	
	public void setPlannedDuration(long duration) {
		long d = this.plannedDuration;
		
		this.plannedDuration = duration;
		
		changeSupport.firePropertyChange(PLANNED_DURATION, new Long(d), new Long(this.plannedDuration));
	}
	
	public long getPlannedDuration() {
		return plannedDuration;
	}
	
	public void setRealDuration(long duration) {
		long d = this.realDuration;
		
		this.realDuration = duration;
		
		changeSupport.firePropertyChange(REAL_DURATION, new Long(d), new Long(this.realDuration));
	}
	
	public long getRealDuration() {
		return realDuration;
	}
	
	public void setStartDelay(long delay) {
		long d = this.startDelay;
		
		this.startDelay = delay;
		
		changeSupport.firePropertyChange(START_DELAY, new Long(d), new Long(this.startDelay));
	}
	
	public long getStartDelay() {
		return startDelay;
	}
	
	public void setEndDelay(long delay) {
		long d = this.endDelay;
		
		this.endDelay = delay;
		
		changeSupport.firePropertyChange(END_DELAY, new Long(d), new Long(this.endDelay));
	}
	
	public long getEndDelay() {
		return endDelay;
	}
	
	/**
	* Define, if the task is a calendar entry or not.
	*
	* @param b <code>true</code> for calendar entries, <code>false</code> for normal entries.
	*/
	public void setCalendar(boolean b) {
		boolean bool = this.isCalendar;
		
		this.isCalendar = b;
		
		changeSupport.firePropertyChange(IS_CALENDAR, new Boolean(bool), new Boolean(this.isCalendar));
	}
	
	/**
	* Check, if task represents a calendar entry or not.
	*/
	public boolean isCalendar() {
		return isCalendar;
	}
	
	public long getFloatTime() {
		return floatTime;
	}
	
	public void setFloatTime(long floatTime) {
  	long oldFloatTime = this.floatTime;

		this.floatTime = floatTime;

		changeSupport.firePropertyChange(FLOAT_TIME, new Long(oldFloatTime), new Long(floatTime));
	}
	
	/** Get associated project entry. */
	public int getProject() {
		return project;
	}
	
	/** Set associated project entry. */
	public void setProject(int project) {
		int i = this.project;

		this.project = project;

		changeSupport.firePropertyChange(PROJECT, new Integer(i), new Integer(project));
	}
	
	/** Get associated workflow entry. */
	public int getWorkflow() {
		return workflow;
	}
	
	/** Set associated workflow entry. */
	public void setWorkflow(int workflow) {
		int i = this.workflow;

		this.workflow = workflow;

		changeSupport.firePropertyChange(WORKFLOW, new Integer(i), new Integer(workflow));
	}

	/**
	* @return id set related to the task.
	*/
	public Set getTaskIds() {
		return taskIds;
	}

	public void setTaskIds(Set taskIds) {
		this.taskIds = taskIds;
	}

	/**
	* @param id the id to search for.
	* @param list list collecting the matching tasks, created if <code>null</code>.
	* @return list of matching tasks.
	*/
	public List findTasksById(String id, List list) {
		// Walks the subtree in pre-order, so a task always comes before its descendants in the
		// list. Every visited task must have a non-null id set. Each stored Long is compared by
		// its decimal text, so "7" matches and "07" does not. A task is added at most once even if
		// several ids match. A null list is replaced by a new one that the recursion then shares.
		if(list == null){
			list = new ArrayList();
		}
		boolean add = false;
		for (Long item : (Set<Long>)getTaskIds() ) {
			if(item.toString().equals(id)){
				add = true;
			}
		}
		if(add){
			list.add(this);
		}
		/* recurse for any child nodes */
		for(int i=0; i<getChildCount(); i++){
			AbstractChartNode node = (AbstractChartNode)getChild(i);
			if (node instanceof Task2){
				Task2 milestone = (Task2)node;
				milestone.findTasksById(id, list);
			}
		}
		return list;
	}
  
	@Override
	public boolean equals(Object obj) {
		// Equality and hashCode use only the id, so child and link lookups treat tasks with equal
		// ids as the same task.
		if( this == obj ) return true;
    
		if( !(obj instanceof Task2) )
			return false;
     
		return getId().equals(((Task2) obj).getId());
	}
  
	@Override
	public int hashCode() {
		return getId().hashCode();
	}
  
	@Override
	public String toString() {
		return getName() + ", id= " + getId();
	}
  
	@Override
	public Object clone() {
		// Copies this task and its whole subtree. Dates and link attributes are copied; type,
		// tooltip, pendingLinks elements and the taskIds set are shared with the original. The
		// copy has no parent and no back links. Its own copied links still name the original
		// source and target; only links of its children are redirected below.
		Task2 t = null;
    
		try {
			// Object.clone copies field references, so every mutable field reassigned below would
			// otherwise be shared with the original.
			t = (Task2) super.clone();
      
			/* ArrayList -> set to null and reconstruct properties later. */
			t.backLinks = null;
      
			/* Date -> clone. */
			t.end = end != null ? (Date) end.clone() : null;
      
			/* ArrayList -> clone. */
			t.links = cloneLinks(links);
      
			/* ArrayList -> clone. */
			t.pendingLinks = pendingLinks != null ? (ArrayList) pendingLinks.clone() : null;
      
			/* Parent -> to null and add into parent later. */
			t.parentTask = null;
      
			/* Date -> clone. */
			t.plannedEnd = plannedEnd != null ? (Date) plannedEnd.clone() : null;
			t.plannedStart = plannedStart != null ? (Date) plannedStart.clone() : null;
      
			/* change support -> set to new instance. */
			t.changeSupport = new PropertyChangeSupport(t);
      
			/* Date -> clone. */
			t.start = start != null ? (Date) start.clone() : null;
      
			/* Children -> clone. */
			t.childTasks = cloneChildren(t);
      
			/* Link back of children -> check, if defined to set again. */
			if( t.childTasks != null ){
				// Runs after childTasks is set, because relinkLinks finds the copies by searching
				// this copy's children. Every link of a child must have its source and target
				// among the children of this task; otherwise findMatchingChild returns null and
				// setTarget throws IllegalArgumentException.
				for( int i=0; i<t.childTasks.size(); i++ ){
					Task2 child = (Task2) t.childTasks.get(i);
          
					/* Set source of links properly. */
					relinkLinks(t, child.links);
					
					/* Create back link properly. */
					for( int l=0; l<child.linkCount(); l++ ){
						TaskLink link = child.getLink(l);
            
						/* Add backLink to node. */
						try {
							// Copied children start with no back links, so this only fails for a
							// second equal link, which is printed and skipped.
							link.getTarget().addBackLink(link);
            }
						catch(LinkException exc) { 
							exc.printStackTrace();
						}
					}
				}
			}
		} 
		catch (CloneNotSupportedException e) {
			// On failure null is returned.
			e.printStackTrace();
		}
    
		return t;
	}
	
	/** @return associated matching child for parent. */
	protected Task2 findMatchingChild(Task2 parent, Task2 child) {
		// Matches by equals, so the first child with the same id wins; null when there is none.
		Task2 match = null;
		
		for( int j=0; j<parent.getChildCount(); j++ ){
			Task2 c = parent.getChild(j);
			
			if( c.equals(child) ){
				match = c;
				
				break;
			}
		}
		
		return match;
	}
	
	/**
	* Relink link to associate with child of clone.
	*
	* @param copy the cloned copy of the original source.
	* @param links links contain references to the original task netweork.
	*/
	protected synchronized void relinkLinks(Task2 copy, ArrayList links) {
		if( links == null ) return;
		
		for( int a=0; a<links.size(); a++ ){
			TaskLink link = (TaskLink) links.get(a);
			
			// The target is mapped first, so a missing match throws in setTarget before the source
			// is touched.
			link.setTarget(findMatchingChild(copy, link.getTarget()));
			link.setSource(findMatchingChild(copy, link.getSource()));
		}
	}
	
	/** @return clone of the list. */
	protected synchronized ArrayList cloneLinks(ArrayList links) {
		if( links == null ) return null;
		
		// Elements that are not TaskLink are copied by reference.
		ArrayList l = new ArrayList(links.size());
		
		for( int i=0; i<links.size(); i++ ){
			Object obj = links.get(i);
			
			if( obj instanceof TaskLink )
				l.add((TaskLink) ((TaskLink) obj).clone());
        else
				l.add(obj);
		}
		
		return l;
	}
	
	/** @return clone of the list. */
	protected synchronized ArrayList cloneChildren(Task2 copy) {
		if( childTasks == null ) return null;
		
		// Each child clone copies its own subtree and is then attached to copy; setParent fires on
		// the child's new change support, not on the original's.
		ArrayList c = new ArrayList(childTasks.size());
		
		for( int i=0; i<childTasks.size(); i++ ){
			Object obj = childTasks.get(i);
			
			if( obj instanceof Task2 ){
				Task2 child = (Task2) ((Task2) obj).clone();
            
				/* Set parent properly. */
				child.setParent(copy);
            
				c.add(child);
			}
        else
				c.add(obj);
		}
      
		return c;
	}
}
