/*
 * The name, type and required flag are fixed at construction; only the value can change, through
 * setValue.
 */
package com.zenbetro.workflow.templates;

import java.io.Serializable;

/**
 * A named parameter of a workflow template, filled in when a project starts.
 */
public class WFParameter implements Serializable
{
	private String name;
	private String type;
	private Object value;
	private boolean required;

	public WFParameter(String name, String type, Object value, boolean required)
	{
		this.name = name;
		this.type = type;
		this.value = value;
		this.required = required;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public boolean isRequired()
	{
		return required;
	}

	/**
	 * The copy shares the same value object.
	 */
	public WFParameter copy()
	{
		return new WFParameter(name, type, value, required);
	}
}
