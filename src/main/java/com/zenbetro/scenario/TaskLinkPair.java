package com.zenbetro.scenario;

import com.zenbetro.task.Task2;
import com.zenbetro.task.TaskLink;

/*
 * TaskLink/Task pair. 
 * Has defined equals/hashCode method to allow use as unique parameter.
 */
public class TaskLinkPair
{
	//stored link
	protected TaskLink link;
	//stored task
	protected Task2 task;
	
	/*
	 * Creates new TaskLink/Task pair without a link.
	 * @param task Task associated with link.
	 */
	public TaskLinkPair(Task2 task)
	{
		this(task, null);
	}

	/*
	 * Creates new TaskLink/Task pair.
	 * @param task Task associated with link.
	 * @param link Task link.
	 */
	public TaskLinkPair(Task2 task, TaskLink link)
	{
		// A null task is rejected so equals and hashCode never need a null check on it.
		if (task == null)
			throw new IllegalArgumentException("Task missing");
		this.task = task;
		this.link = link;
	}
	
	/*
	 * Checks to see whether other object describes a link from the same task.
	 */
	public boolean equals(Object obj)
	{
		// Equal when the tasks are equal and the links are equal or both null.
		if(obj == this) return true;
		if(!(obj instanceof TaskLinkPair)) return false;
		TaskLinkPair other = (TaskLinkPair)obj;

		if(link != null)
		{
			// <- (link!=null) compared to (other.link == null)
			if(!link.equals(other.link))
				return false;
		}
		else
		{
			//(link == null) compared to (other.link!=null)
			if(other.link != null)
				return false;
		}
		//true if the same task
		return task.equals(other.task);
	}
	
	/*
	 * Task/TaskLink pair hashCode.
	 * Link and Task hashcode is used.
	 */
	public int hashCode()
	{
		// The sum agrees with equals: a null link adds nothing, and equal pairs give equal sums.
		int hashCode = task.hashCode();
		if(link != null)
		{
			hashCode += link.hashCode();
		}
		
		return hashCode;
	}
	
	/*
	 * Getter for TaskLink part of pair.
	 */
	public TaskLink getLink()
	{
		return link;
	}
	
	/*
	 * Getter for task-part of pair.
	 */
	public Task2 getTask()
	{
		return task;
	}
}
