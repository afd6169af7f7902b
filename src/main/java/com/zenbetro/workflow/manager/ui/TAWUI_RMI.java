package com.zenbetro.workflow.manager.ui;

import com.zenbetro.scheduling.TimeSchedule;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.taw.derby.objects.TabTemplate;
import com.zenbetro.workflow.baseobjects.AppContext;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Note;
import com.zenbetro.workflow.baseobjects.TransportInLinks;
import com.zenbetro.workflow.manager.BaseUI;
import com.zenbetro.workflow.templates.OrgHolder;

import java.rmi.RemoteException;
import java.security.Permission;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The per-user server object that LoginServer.login returns, wrapped on the client by ClientProxy.
 * Tasks are addressed by project id first, then task id; lists of tasks are HashMaps whose values
 * are Task (ExtendedTask) objects.
 */
public interface TAWUI_RMI extends ServerProxyRemote, BaseUI, WorkTimeUI
{
	// BaseUI and WorkTimeUI do not extend Remote, and an RMI stub refuses methods declared only
	// there, so they are declared again here.
	public String getCompanyName() throws SecurityException, RemoteException;

	public String getEmployeeName() throws SecurityException, RemoteException;

	/** Calendar.DAY_OF_WEEK Integers of the days off. */
	public Vector getLeisureDays() throws RemoteException, SecurityException;

	/** Holidays keyed by Date, as WorkTimeCalculatorImplementation reads them. */
	public HashMap getHollydays() throws RemoteException, SecurityException;

	/** Working days in spite of the rules above, keyed by Date. */
	public HashMap getExceptions() throws RemoteException, SecurityException;

	public void saveWorkingDays(Vector leisureDays, HashMap hollydays, HashMap exceptions) throws RemoteException, SecurityException;

	/** Open tasks assigned to the logged-in employee. */
	public HashMap getEmployeeTaskList() throws SecurityException, RemoteException;

	/** Open tasks assigned to the employee with this organization id. */
	public HashMap getEmployeeTaskList(String employeeID) throws SecurityException, RemoteException;

	/** Open tasks of the employee's department that nobody has taken yet. */
	public HashMap getDepartmentTaskList() throws SecurityException, RemoteException;

	public ExtendedTask getEmployeeTaskInfo(int projectID, int taskID) throws SecurityException, RemoteException;

	/**
	 * Employee objects of a department (all departments for null) holding a position (any for
	 * null), with the sub-departments' employees too when the flag is set.
	 */
	public Vector getAllEmployeesInDepartment(String departmentID, String position, boolean withSubdepartments) throws SecurityException, RemoteException;

	/** Ids of the direct sub-departments of the employee's department. */
	public Vector getAllSubdepartmentsOfDepartment() throws SecurityException, RemoteException;

	/** Department id to name. */
	public HashMap getAllDepartments() throws SecurityException, RemoteException;

	public void AssignTask(int projectID, int taskID, String employeeID) throws SecurityException, RemoteException;

	/**
	 * Completes the task. The and-links whose target ids are listed fire (all of them for null),
	 * and the listed or-links.
	 */
	public boolean CompleteTask(int projectID, int taskID, int[] andLinks, int[] orLinks) throws SecurityException, RemoteException;

	/** Activates the task's outgoing links whose target ids are listed, without completing it. */
	public void UpdateTask(int projectID, int taskID, int[] links1, int[] links2, int[] links3) throws SecurityException, RemoteException;

	/** Takes back the activation of the listed and-, or- and xor-links. */
	public void undo(int projectID, int taskID, int[] andLinks, int[] orLinks, int[] xorLinks) throws SecurityException, RemoteException;

	public void holdTask(int projectID, int taskID, long duration, String reason) throws SecurityException, RemoteException;

	public void unholdTask(int projectID, int taskID) throws SecurityException, RemoteException;

	/** Held tasks of the employee. */
	public Vector getHeldTasks() throws SecurityException, RemoteException;

	public void changeTaskPriority(int projectID, int taskID, int priority) throws SecurityException, RemoteException;

	public void changeTaskPeriod(int projectID, int taskID, long period) throws SecurityException, RemoteException;

	/** Links into the task, keyed by the id of the task they come from. */
	public TransportInLinks getInLinks(int projectID, int taskID) throws SecurityException, RemoteException;

	public Vector getProjectNotes(int projectID) throws SecurityException, RemoteException;

	public void addProjectNote(Note note, int projectID) throws SecurityException, RemoteException;

	/** Workflow id to name, the workflows the employee may start. */
	public HashMap getWFList() throws SecurityException, RemoteException;

	/** Parameter name to WFParameter. */
	public HashMap getWFInitParams(int wfID) throws SecurityException, RemoteException;

	public HashMap getProjectParams(int projectID) throws SecurityException, RemoteException;

	public void StopProject(int projectID) throws SecurityException, RemoteException;

	/** Starts a project of the stored workflow with this id; see ProjectUI. Returns the project id. */
	public int startNewProject(String projectName, int wfTemplateId, int ownerID, HashMap dataForProject, Date dueDate, Map stepsProperties, int dependence, long executorVCardId, Note note, Collection<TabTemplate> tabs) throws SecurityException, RemoteException;

	/** Takes the employee with this user name out of work from start until end. */
	public void StopUser(String userName, Date start, Date end, String reason, boolean success, String comments) throws SecurityException, RemoteException;

	public void StartUser(String userName) throws SecurityException, RemoteException;

	/** EmployeeLoad objects of the stopped employees. */
	public Vector getAllStoppedEmployees() throws SecurityException, RemoteException;

	public String getEmployeeID() throws SecurityException, RemoteException;

	public String getEmployeeName(String employeeID) throws SecurityException, RemoteException;

	/** EmployeeLoad objects, filtered as getAllEmployeesInDepartment. */
	public Vector getAllEmployeeAdditionalInfo(String departmentID, String position) throws SecurityException, RemoteException;

	/** Open untaken tasks of a department (the employee's own for null). */
	public int getOwnDepartmentTasksCount(String departmentID) throws SecurityException, RemoteException;

	public boolean isExternal() throws SecurityException, RemoteException;

	public long getRefreshRate() throws SecurityException, RemoteException;

	/** Whether any task changed since resetChangeLists. */
	public boolean isListChanged() throws SecurityException, RemoteException;

	public void resetChangeLists() throws SecurityException, RemoteException;

	/** Whether the employee with this id holds the permission. */
	public boolean isAllowed(String employeeID, Permission p) throws SecurityException, RemoteException;

	/** Workflow id to name, all workflows. */
	public Map getAllWFs() throws SecurityException, RemoteException;

	public void renameWF(Integer wfID, String name) throws SecurityException, RemoteException;

	public void deleteWF(Integer wfID) throws SecurityException, RemoteException;

	/** The diagram of a workflow as XML text, null when none is stored under this id. */
	public String getWFData(int wfID) throws SecurityException, RemoteException;

	/** Stores a workflow's diagram under its id, or as a new workflow for id 0; gives the id. */
	public int saveWFData(String data, int wfID, String name) throws SecurityException, RemoteException;

	/** The company's organization, with the diagram last saved for it (null geometry: none yet). */
	public OrgHolder LoadOrg() throws SecurityException, RemoteException;

	/** Keeps the organization diagram as XML text, for LoadOrg to give back. */
	public void saveOrgGeometry(String geometry) throws SecurityException, RemoteException;

	/** Time schedule id to name. */
	public Map getAllTimeSchedules() throws SecurityException, RemoteException;

	public TimeSchedule getTimeSchedule(int id) throws SecurityException, RemoteException;

	/** Stores a schedule in BaseTimeScheduleSerializer form under its id, or as a new one for id 0. */
	public void saveTimeSchedule(String data, int id, String name) throws SecurityException, RemoteException;

	public void removeTimeSchedule(Integer id) throws SecurityException, RemoteException;

	/** Id of the digital library's system category. */
	public long getSystemCatID() throws SecurityException, RemoteException;

	public long getLibraryCategoryID(AppContext context) throws SecurityException, RemoteException;

	/** Document id (Long) to file name. */
	public Map getLibraryDocuments(long categoryID) throws SecurityException, RemoteException;

	public byte[] getLibraryDocument(long documentID) throws SecurityException, RemoteException;

	/** BaseObjectType objects. */
	public Vector getObjectTypes() throws SecurityException, RemoteException;

	public void saveObjectTypes(Vector objectTypes) throws SecurityException, RemoteException;
}
