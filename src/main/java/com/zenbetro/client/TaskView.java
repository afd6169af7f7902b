package com.zenbetro.client;

import java.io.Serializable;
import java.util.Vector;

/**
 * What the task-list page shows: the user's own tasks and the team's.
 */
public class TaskView implements Serializable{
	private Vector workTasks = null;
	private Vector teamTasks = null;
	
	public void setWorkTasks(Vector tasks){
		workTasks = tasks;
	}
	
	public Vector getWorkTasks(){
		return workTasks;
	}
	
	public void clearWorkTasks(){
		workTasks = null;
	}
	
	public void setTeamTasks(Vector tasks){
		teamTasks = tasks;
	}
	
	public Vector getTeamTasks(){
		return teamTasks;
	}
	
	public void clearTeamTasks(){
		teamTasks = null;
	}
}
