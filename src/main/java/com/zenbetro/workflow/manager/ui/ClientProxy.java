/*
 * Client-side wrapper that passes the user's session calls to the remote TAWUI_RMI object. Almost
 * every method forwards its arguments unchanged and returns the server's answer as is. There are
 * two exceptions. The isAllowed overloads turn each permission name into a BasePermission and
 * check the names one at a time. startNewProjectForWFT sends only the template's id. The proxy
 * keeps nothing but the server reference, so each result comes straight from the server and
 * nothing is cached between calls.
 */
package com.zenbetro.workflow.manager.ui;

import com.zenbetro.scheduling.TimeSchedule;
import com.zenbetro.security.BasePermission;
import com.zenbetro.taw.derby.objects.TabTemplate;
import com.zenbetro.workflow.baseobjects.AppContext;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Note;
import com.zenbetro.workflow.baseobjects.TransportInLinks;
import com.zenbetro.workflow.templates.OrgHolder;
import com.zenbetro.workflow.templates.WFTemplate;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Client-side facade over the server object LoginServer.login returns. Calls go straight through,
 * except that permission names become BasePermission checks on the server.
 */
public class ClientProxy implements ClientUI, ProjectUI, Serializable
{
	/**
	 * Set only in the constructor and never reassigned, so every call made through this proxy goes
	 * to the one session object it was built with.
	 */
	private TAWUI_RMI server;

	public ClientProxy(TAWUI_RMI server)
	{
		this.server = server;
	}

	/**
	 * Makes one remote check per name, in array order, and returns false at the first refusal
	 * without checking the rest. For {"a","b","c"} with "b" refused, two calls are made and the
	 * result is false. An empty array makes no call and gives true. A null array throws
	 * NullPointerException when its length is read.
	 */
	public boolean isAllowed(String[] permissions) throws RemoteException
	{
		for (int i = 0; i < permissions.length; i++)
			if (!server.isAllowed(new BasePermission(permissions[i])))
				return false;
		return true;
	}

	/**
	 * Works like the one-argument form, including the early return and the true result for an
	 * empty array. Each name is checked for the given employee through the server's
	 * isAllowed(String, Permission) rather than for the logged-in user.
	 */
	public boolean isAllowed(String employeeID, String[] permissions) throws RemoteException
	{
		for (int i = 0; i < permissions.length; i++)
			if (!server.isAllowed(employeeID, new BasePermission(permissions[i])))
				return false;
		return true;
	}

	/**
	 * Renews the session lease for lifeTime milliseconds. A client that keeps its session open has
	 * to call this again before the lease runs out.
	 */
	public void reget(long lifeTime) throws RemoteException
	{
		server.reget(lifeTime);
	}

	public String getID() throws RemoteException
	{
		return server.getID();
	}

	public String getCompanyName() throws RemoteException
	{
		return server.getCompanyName();
	}

	public String getEmployeeName() throws RemoteException
	{
		return server.getEmployeeName();
	}

	public String getEmployeeName(String employeeID) throws RemoteException
	{
		return server.getEmployeeName(employeeID);
	}

	public String getEmployeeID() throws RemoteException
	{
		return server.getEmployeeID();
	}

	public boolean isExternal() throws RemoteException
	{
		return server.isExternal();
	}

	public Vector getLeisureDays() throws RemoteException
	{
		return server.getLeisureDays();
	}

	public HashMap getHollydays() throws RemoteException
	{
		return server.getHollydays();
	}

	public HashMap getExceptions() throws RemoteException
	{
		return server.getExceptions();
	}

	/**
	 * Sends all three collections in one call. The values read with getLeisureDays, getHollydays
	 * and getExceptions should be passed back together, even when only one of them has changed.
	 */
	public void saveWorkingDays(Vector leisureDays, HashMap hollydays, HashMap exceptions) throws RemoteException
	{
		server.saveWorkingDays(leisureDays, hollydays, exceptions);
	}

	public HashMap getEmployeeTaskList() throws RemoteException
	{
		return server.getEmployeeTaskList();
	}

	public HashMap getEmployeeTaskList(String employeeID) throws RemoteException
	{
		return server.getEmployeeTaskList(employeeID);
	}

	public HashMap getDepartmentTaskList() throws RemoteException
	{
		return server.getDepartmentTaskList();
	}

	public ExtendedTask getEmployeeTaskInfo(int projectID, int taskID) throws RemoteException
	{
		return server.getEmployeeTaskInfo(projectID, taskID);
	}

	public Vector getAllEmployeesInDepartment(String departmentID, String position, boolean withSubdepartments) throws RemoteException
	{
		return server.getAllEmployeesInDepartment(departmentID, position, withSubdepartments);
	}

	public Vector getAllSubdepartmentsOfDepartment() throws RemoteException
	{
		return server.getAllSubdepartmentsOfDepartment();
	}

	public HashMap getAllDepartments() throws RemoteException
	{
		return server.getAllDepartments();
	}

	public void AssignTask(int projectID, int taskID, String employeeID) throws RemoteException
	{
		server.AssignTask(projectID, taskID, employeeID);
	}

	/**
	 * The arrays go through untouched. On the server a null andLinks fires every and-link, while
	 * an empty array lists no target ids, so callers must not use null and an empty array
	 * interchangeably.
	 */
	public boolean CompleteTask(int projectID, int taskID, int[] andLinks, int[] orLinks) throws RemoteException
	{
		return server.CompleteTask(projectID, taskID, andLinks, orLinks);
	}

	/**
	 * The three arrays keep their order on the way to the server, where they select which outgoing
	 * links of the task to activate without completing it.
	 */
	public void UpdateTask(int projectID, int taskID, int[] links1, int[] links2, int[] links3) throws RemoteException
	{
		server.UpdateTask(projectID, taskID, links1, links2, links3);
	}

	/**
	 * Takes back link activations, the reverse of what CompleteTask and UpdateTask switch on. The
	 * and-, or- and xor-link arrays are passed in that order.
	 */
	public void undo(int projectID, int taskID, int[] andLinks, int[] orLinks, int[] xorLinks) throws RemoteException
	{
		server.undo(projectID, taskID, andLinks, orLinks, xorLinks);
	}

	public void holdTask(int projectID, int taskID, long duration, String reason) throws RemoteException
	{
		server.holdTask(projectID, taskID, duration, reason);
	}

	public void unholdTask(int projectID, int taskID) throws RemoteException
	{
		server.unholdTask(projectID, taskID);
	}

	public Vector getHeldTasks() throws RemoteException
	{
		return server.getHeldTasks();
	}

	public void changeTaskPriority(int projectID, int taskID, int priority) throws RemoteException
	{
		server.changeTaskPriority(projectID, taskID, priority);
	}

	public void changeTaskPeriod(int projectID, int taskID, long period) throws RemoteException
	{
		server.changeTaskPeriod(projectID, taskID, period);
	}

	public TransportInLinks getInLinks(int projectID, int taskID) throws RemoteException
	{
		return server.getInLinks(projectID, taskID);
	}

	public Vector getProjectNotes(int projectID) throws RemoteException
	{
		return server.getProjectNotes(projectID);
	}

	public void addProjectNote(Note note, int projectID) throws RemoteException
	{
		server.addProjectNote(note, projectID);
	}

	public HashMap getWFList() throws RemoteException
	{
		return server.getWFList();
	}

	public HashMap getWFInitParams(int wfID) throws RemoteException
	{
		return server.getWFInitParams(wfID);
	}

	public HashMap getProjectParams(int projectID) throws RemoteException
	{
		return server.getProjectParams(projectID);
	}

	public void StopProject(int projectID) throws RemoteException
	{
		server.StopProject(projectID);
	}

	/**
	 * Returns the new project's id, which the task and note methods then take as their projectID.
	 */
	public int startNewProject(String projectName, int wfTemplateId, int ownerID, HashMap dataForProject, Date dueDate, Map stepsProperties, int dependence, long executorVCardId, Note note, Collection<TabTemplate> tabs) throws RemoteException
	{
		return server.startNewProject(projectName, wfTemplateId, ownerID, dataForProject, dueDate, stepsProperties, dependence, executorVCardId, note, tabs);
	}

	/** The template goes to the server by its id, as startNewProject. */
	public int startNewProjectForWFT(String projectName, WFTemplate wfTemplate, int ownerID, HashMap dataForProject, Date dueDate, Map stepsProperties, int dependence, long executorVCardId, Note note, Collection<TabTemplate> tabs) throws RemoteException
	{
		// Only the template's id reaches the server; the rest of the object is not sent. The
		// project is therefore built from the workflow stored under that id. A null template
		// throws NullPointerException before any remote call is made.
		return startNewProject(projectName, wfTemplate.getID(), ownerID, dataForProject, dueDate, stepsProperties, dependence, executorVCardId, note, tabs);
	}

	public void StopUser(String userName, Date start, Date end, String reason, boolean success, String comments) throws RemoteException
	{
		server.StopUser(userName, start, end, reason, success, comments);
	}

	public void StartUser(String userName) throws RemoteException
	{
		server.StartUser(userName);
	}

	public Vector getAllStoppedEmployees() throws RemoteException
	{
		return server.getAllStoppedEmployees();
	}

	public Vector getAllEmployeeAdditionalInfo(String departmentID, String position) throws RemoteException
	{
		return server.getAllEmployeeAdditionalInfo(departmentID, position);
	}

	public int getOwnDepartmentTasksCount(String departmentID) throws RemoteException
	{
		return server.getOwnDepartmentTasksCount(departmentID);
	}

	public long getRefreshRate() throws RemoteException
	{
		return server.getRefreshRate();
	}

	/**
	 * Reports whether any task has changed since the last resetChangeLists. The flag stays set
	 * until that method is called.
	 */
	public boolean isListChanged() throws RemoteException
	{
		return server.isListChanged();
	}

	/**
	 * Clears the change flag that isListChanged reads.
	 */
	public void resetChangeLists() throws RemoteException
	{
		server.resetChangeLists();
	}

	public Map getAllWFs() throws RemoteException
	{
		return server.getAllWFs();
	}

	public void renameWF(Integer wfID, String name) throws RemoteException
	{
		server.renameWF(wfID, name);
	}

	public void deleteWF(Integer wfID) throws RemoteException
	{
		server.deleteWF(wfID);
	}

	public String getWFData(int wfID) throws RemoteException
	{
		return server.getWFData(wfID);
	}

	/**
	 * With wfID 0 the diagram is stored as a new workflow, and the id it receives is returned.
	 * Passing that id on later saves overwrites the stored workflow instead of adding another one.
	 */
	public int saveWFData(String data, int wfID, String name) throws RemoteException
	{
		return server.saveWFData(data, wfID, name);
	}

	public OrgHolder LoadOrg() throws RemoteException
	{
		return server.LoadOrg();
	}

	public void saveOrgGeometry(String geometry) throws RemoteException
	{
		server.saveOrgGeometry(geometry);
	}

	public long getSystemCatID() throws RemoteException
	{
		return server.getSystemCatID();
	}

	public Map getAllTimeSchedules() throws RemoteException
	{
		return server.getAllTimeSchedules();
	}

	public TimeSchedule getTimeSchedule(int id) throws RemoteException
	{
		return server.getTimeSchedule(id);
	}

	/**
	 * Returns nothing, so a schedule saved with id 0 can be found afterwards only through
	 * getAllTimeSchedules, where it appears with its new id.
	 */
	public void saveTimeSchedule(String data, int id, String name) throws RemoteException
	{
		server.saveTimeSchedule(data, id, name);
	}

	public void removeTimeSchedule(Integer id) throws RemoteException
	{
		server.removeTimeSchedule(id);
	}

	public long getLibraryCategoryID(AppContext context) throws RemoteException
	{
		return server.getLibraryCategoryID(context);
	}

	public Map getLibraryDocuments(long categoryID) throws RemoteException
	{
		return server.getLibraryDocuments(categoryID);
	}

	/**
	 * Returns null when no document has this id, so callers must check for null before using the
	 * bytes.
	 */
	public byte[] getLibraryDocument(long documentID) throws RemoteException
	{
		return server.getLibraryDocument(documentID);
	}

	public Vector getObjectTypes() throws RemoteException
	{
		return server.getObjectTypes();
	}

	/**
	 * Registers the types on the server, where each one is given its id. getObjectTypes then lists
	 * the registered types.
	 */
	public void saveObjectTypes(Vector objectTypes) throws RemoteException
	{
		server.saveObjectTypes(objectTypes);
	}
}
