package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

/**
 * A type that the server keeps for objects of one kind, e.g. the resource type of workflow
 * transitions: its name, the kind of object it belongs to, and the id the server gave it (0 until
 * it is saved).
 */
public class BaseObjectType implements Serializable
{
	private int id;
	private String name;
	private String objectType;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getObjectType()
	{
		return objectType;
	}

	public void setObjectType(String objectType)
	{
		this.objectType = objectType;
	}
}
