/*
 * A serializable bean whose getters and setters store and return each value unchanged, with no
 * checks on any of them. Every field is a String or an int, so the whole context can be serialized
 * as it stands.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

/**
 * Where a digital-library call comes from: the application, the screen position in it, the
 * employee, and the workflow, department or employee being edited.
 */
public class AppContext implements Serializable
{
	private String application;
	private String appPosition;
	private String employeeID;
	/**
	 * Starts at -1, not 0, so a context on which setWfID was never called reports -1 as its
	 * workflow id.
	 */
	private int wfID = -1;
	/**
	 * Both edited ids, like the other String fields, stay null until their setter is called.
	 */
	private String edittedDepartmentID;
	private String edittedEmployeeID;

	public String getApplication()
	{
		return application;
	}

	public void setApplication(String application)
	{
		this.application = application;
	}

	public String getAppPosition()
	{
		return appPosition;
	}

	public void setAppPosition(String appPosition)
	{
		this.appPosition = appPosition;
	}

	public String getEmployeeID()
	{
		return employeeID;
	}

	public void setEmployeeID(String employeeID)
	{
		this.employeeID = employeeID;
	}

	public int getWfID()
	{
		return wfID;
	}

	public void setWfID(int wfID)
	{
		this.wfID = wfID;
	}

	public String getEdittedDepartmentID()
	{
		return edittedDepartmentID;
	}

	public void setEdittedDepartmentID(String edittedDepartmentID)
	{
		this.edittedDepartmentID = edittedDepartmentID;
	}

	public String getEdittedEmployeeID()
	{
		return edittedEmployeeID;
	}

	public void setEdittedEmployeeID(String edittedEmployeeID)
	{
		this.edittedEmployeeID = edittedEmployeeID;
	}
}
