/*
 * Basic serializable project record with ID, name, manager and priority, where priority starts at
 * 0; ProjectBean extends it with workflow state and overrides the manager accessors with its own
 * field.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

public class SimpleProjectBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ID;
	private String Name;
	private String projectManager = null;
	private int Priority = 0;
	
	public void setProjectManager(String projectManager) {
		this.projectManager = projectManager;
	}
	public String getProjectManager() {
		return projectManager;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getName() {
		return Name;
	}
	public void setID(int ID) {
		this.ID = ID;
	}
	public int getID() {
		return ID;
	}
	
	public int getPriority() {
		return Priority;
	}
	
	public void setPriority(int priority) {
		Priority = priority;
	}
}
