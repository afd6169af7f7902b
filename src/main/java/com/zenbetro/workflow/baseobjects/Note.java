/*
 * A serializable value object: the constructor or setters fill its fields, and the getters return
 * them unchanged.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;
import java.util.Date;

/**
 * A note on a project, written by an employee about one of its tasks; it is dated when made.
 */
public class Note implements Serializable
{
	private int authorID;
	private String authorName;
	private int taskID;
	private String text;
	private String taskName;
	/**
	 * Filled with the time the Note object is built, by either constructor; setCreationDate can
	 * replace it afterwards.
	 */
	private Date creationDate = new Date();

	/**
	 * Leaves both ids at 0 and the names and text null; only the creation date has a value.
	 */
	public Note()
	{
	}

	/**
	 * The parameters put taskName before text, unlike the field order; because both are String,
	 * swapping them at a call site still compiles.
	 */
	public Note(int authorID, String authorName, int taskID, String taskName, String text)
	{
		this.authorID = authorID;
		this.authorName = authorName;
		this.taskID = taskID;
		this.text = text;
		this.taskName = taskName;
	}

	public int getAuthorID()
	{
		return authorID;
	}

	public String getAuthorName()
	{
		return authorName;
	}

	public int getTaskID()
	{
		return taskID;
	}

	public String getTaskName()
	{
		return taskName;
	}

	public String getText()
	{
		return text;
	}

	public Date getCreationDate()
	{
		return creationDate;
	}

	public void setAuthorID(int authorID)
	{
		this.authorID = authorID;
	}

	public void setAuthorName(String authorName)
	{
		this.authorName = authorName;
	}

	public void setTaskID(int taskID)
	{
		this.taskID = taskID;
	}

	public void setTaskName(String taskName)
	{
		this.taskName = taskName;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}
}
