/*
 * Part of the stand-in for the product's server (see TaskServer): the server object one login
 * gets, working on TaskServer's in-memory maps.
 */
package taskserver;

import com.zenbetro.organization.structure.Department;
import com.zenbetro.organization.structure.Employee;
import com.zenbetro.organization.structure.Organization;
import com.zenbetro.organization.transport.EmployeeLoad;
import com.zenbetro.scheduling.TimeSchedule;
import com.zenbetro.scheduling.serializers.BaseTimeScheduleSerializer;
import com.zenbetro.security.BasePermission;
import com.zenbetro.security.BasePrincipal;
import com.zenbetro.workflow.baseobjects.AppContext;
import com.zenbetro.workflow.baseobjects.BaseObjectType;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.InLinkInfo;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.Note;
import com.zenbetro.workflow.baseobjects.TransportInLinks;
import com.zenbetro.workflow.manager.ui.TAWUI_RMI;
import com.zenbetro.workflow.templates.OrgHolder;

import java.security.Permission;
import java.security.Principal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class UserSession implements TAWUI_RMI
{
	private static int count = 0;

	private final TaskServer server;
	final String userName;
	private final TaskServer.User user;
	private final String id;
	private long expires;
	private int seenVersion;

	UserSession(TaskServer server, String userName, TaskServer.User user)
	{
		this.server = server;
		this.userName = userName;
		this.user = user;
		synchronized (UserSession.class)
		{
			id = userName + "-" + (++count);
		}
		seenVersion = server.version.get();
	}

	private String me()
	{
		return user.employee.getOrganizationID();
	}

	private void changed()
	{
		server.version.incrementAndGet();
	}

	// ---- session and people

	public String getID()
	{
		return id;
	}

	public Principal[] getPrincipals()
	{
		return new Principal[] {new BasePrincipal(userName)};
	}

	public boolean isAllowed(Permission p)
	{
		return user.implies(p);
	}

	public boolean isAllowed(String employeeID, Permission p)
	{
		TaskServer.User other = server.userByEmployeeID(employeeID);
		return other != null && other.implies(p);
	}

	public void reget(long lifeTime)
	{
		expires = System.currentTimeMillis() + lifeTime;
	}

	boolean isExpired()
	{
		return System.currentTimeMillis() > expires;
	}

	public String getCompanyName()
	{
		return "Demo Company";
	}

	public String getEmployeeName()
	{
		return user.employee.getName();
	}

	public String getEmployeeName(String employeeID)
	{
		TaskServer.User other = server.userByEmployeeID(employeeID);
		return other == null ? null : other.employee.getName();
	}

	public String getEmployeeID()
	{
		return me();
	}

	public boolean isExternal()
	{
		return user.external;
	}

	public long getRefreshRate()
	{
		return 60000;
	}

	public Vector getAllEmployeesInDepartment(String departmentID, String position, boolean withSubdepartments)
	{
		Vector res = new Vector();
		for (Iterator it = users(departmentID, position, withSubdepartments).iterator(); it.hasNext();)
			res.add(((TaskServer.User) it.next()).employee);
		return res;
	}

	private Vector users(String departmentID, String position, boolean withSubdepartments)
	{
		Map sorted = new TreeMap();
		for (Iterator it = server.users.values().iterator(); it.hasNext();)
		{
			TaskServer.User u = (TaskServer.User) it.next();
			boolean inDepartment = departmentID == null || departmentID.equals(u.department)
					|| (withSubdepartments && server.isBelow(u.department, departmentID));
			if (inDepartment && (position == null || position.equals(u.employee.getPosition())))
				sorted.put(Integer.valueOf(u.employee.getDBID()), u);
		}
		return new Vector(sorted.values());
	}

	public Vector getAllSubdepartmentsOfDepartment()
	{
		Vector res = new Vector();
		for (Iterator it = server.parents.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue().equals(user.department))
				res.add(e.getKey());
		}
		return res;
	}

	public HashMap getAllDepartments()
	{
		return new HashMap(server.departments);
	}

	public Vector getAllEmployeeAdditionalInfo(String departmentID, String position)
	{
		Vector res = new Vector();
		for (Iterator it = users(departmentID, position, false).iterator(); it.hasNext();)
			res.add(load((TaskServer.User) it.next()));
		return res;
	}

	private EmployeeLoad load(TaskServer.User u)
	{
		return new EmployeeLoad(u.employee, taskList(u.employee.getOrganizationID()).size(), !u.employee.isActive(), u.since);
	}

	public void StopUser(String userName, Date start, Date end, String reason, boolean success, String comments)
	{
		TaskServer.User u = (TaskServer.User) server.users.get(userName);
		u.employee.setIsActive(false);
		u.since = start != null ? start : new Date();
	}

	public void StartUser(String userName)
	{
		TaskServer.User u = (TaskServer.User) server.users.get(userName);
		u.employee.setIsActive(true);
		u.since = new Date();
	}

	public Vector getAllStoppedEmployees()
	{
		Vector res = new Vector();
		for (Iterator it = users(null, null, false).iterator(); it.hasNext();)
		{
			TaskServer.User u = (TaskServer.User) it.next();
			if (!u.employee.isActive())
				res.add(load(u));
		}
		return res;
	}

	// ---- task lists

	public HashMap getEmployeeTaskList()
	{
		return taskList(me());
	}

	public HashMap getEmployeeTaskList(String employeeID)
	{
		return taskList(employeeID);
	}

	private HashMap taskList(String employeeID)
	{
		HashMap res = new HashMap();
		for (Iterator it = server.tasks.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			ExtendedTask task = (ExtendedTask) e.getValue();
			if (employeeID.equals(task.getUserID()) && server.isOpen(task))
				res.put(e.getKey(), task);
		}
		return res;
	}

	public HashMap getDepartmentTaskList()
	{
		return departmentTasks(user.department);
	}

	private HashMap departmentTasks(String departmentID)
	{
		HashMap res = new HashMap();
		for (Iterator it = server.tasks.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			ExtendedTask task = (ExtendedTask) e.getValue();
			if (task.getUserID() == null && departmentID.equals(task.getDepartmetID()) && server.isOpen(task))
				res.put(e.getKey(), task);
		}
		return res;
	}

	public int getOwnDepartmentTasksCount(String departmentID)
	{
		return departmentTasks(departmentID != null ? departmentID : user.department).size();
	}

	public Vector getHeldTasks()
	{
		Vector res = new Vector();
		for (Iterator it = server.tasks.values().iterator(); it.hasNext();)
		{
			ExtendedTask task = (ExtendedTask) it.next();
			if (task.isTaskHeld() && me().equals(task.getUserID()))
				res.add(task);
		}
		return res;
	}

	public boolean isListChanged()
	{
		return server.version.get() != seenVersion;
	}

	public void resetChangeLists()
	{
		seenVersion = server.version.get();
	}

	// ---- one task

	public ExtendedTask getEmployeeTaskInfo(int projectID, int taskID)
	{
		return server.task(projectID, taskID);
	}

	public void AssignTask(int projectID, int taskID, String employeeID)
	{
		server.task(projectID, taskID).setUserID(employeeID);
		changed();
	}

	public boolean CompleteTask(int projectID, int taskID, int[] andLinks, int[] orLinks)
	{
		ExtendedTask task = server.task(projectID, taskID);
		if (task.getRealFinalDate() != null)
			return false;
		activate(task.getAndLinks(), andLinks, andLinks == null);
		activate(task.getOrLinks(), orLinks, false);
		task.setRealFinalDate(new Date());
		changed();
		return true;
	}

	public void UpdateTask(int projectID, int taskID, int[] links1, int[] links2, int[] links3)
	{
		ExtendedTask task = server.task(projectID, taskID);
		int[][] lists = {links1, links2, links3};
		for (int i = 0; i < lists.length; i++)
		{
			activate(task.getAndLinks(), lists[i], false);
			activate(task.getOrLinks(), lists[i], false);
			activate(task.getXorLinks(), lists[i], false);
		}
		changed();
	}

	/** Fires the links of the map that lead to the listed task ids, or all of them. */
	private static void activate(HashMap links, int[] toIDs, boolean all)
	{
		for (Iterator it = links.values().iterator(); it.hasNext();)
			for (Iterator l = ((Vector) it.next()).iterator(); l.hasNext();)
			{
				Link link = (Link) l.next();
				if (all || contains(toIDs, link.getToID()))
					link.Activate();
			}
	}

	private static boolean contains(int[] ids, int id)
	{
		for (int i = 0; ids != null && i < ids.length; i++)
			if (ids[i] == id)
				return true;
		return false;
	}

	public void undo(int projectID, int taskID, int[] andLinks, int[] orLinks, int[] xorLinks)
	{
		ExtendedTask task = server.task(projectID, taskID);
		reset(task.getAndLinks(), andLinks);
		reset(task.getOrLinks(), orLinks);
		reset(task.getXorLinks(), xorLinks);
		changed();
	}

	/** Puts a fresh, unfired link in place of each listed one (Link cannot be switched off). */
	private static void reset(HashMap links, int[] toIDs)
	{
		for (Iterator it = links.values().iterator(); it.hasNext();)
		{
			Vector named = (Vector) it.next();
			for (int i = 0; i < named.size(); i++)
			{
				Link link = (Link) named.get(i);
				if (contains(toIDs, link.getToID()))
				{
					Link fresh = new Link(link.getName(), link.getType());
					fresh.setIn(link.getIn());
					fresh.setOut(link.getOut());
					named.set(i, fresh);
				}
			}
		}
	}

	public void holdTask(int projectID, int taskID, long duration, String reason)
	{
		ExtendedTask task = server.task(projectID, taskID);
		task.setTaskHeld(true);
		task.setHoldReason(reason);
		task.setUnholdDate(new Date(System.currentTimeMillis() + duration));
		changed();
	}

	public void unholdTask(int projectID, int taskID)
	{
		ExtendedTask task = server.task(projectID, taskID);
		task.setTaskHeld(false);
		task.setHoldReason(null);
		task.setUnholdDate(null);
		changed();
	}

	public void changeTaskPriority(int projectID, int taskID, int priority)
	{
		server.task(projectID, taskID).setPriority(priority);
		changed();
	}

	public void changeTaskPeriod(int projectID, int taskID, long period)
	{
		ExtendedTask task = server.task(projectID, taskID);
		Date start = task.getStartDate() != null ? task.getStartDate() : new Date();
		task.setTimeToEnd(period);
		task.setFinalDate(new Date(start.getTime() + period));
		changed();
	}

	public TransportInLinks getInLinks(int projectID, int taskID)
	{
		TransportInLinks res = new TransportInLinks();
		for (Iterator it = server.tasks.values().iterator(); it.hasNext();)
		{
			ExtendedTask from = (ExtendedTask) it.next();
			if (from.getProjectID() != projectID)
				continue;
			for (Iterator links = TaskServer.links(from).iterator(); links.hasNext();)
			{
				Link link = (Link) links.next();
				if (link.getToID() != taskID)
					continue;
				Map map = link.getType() == Link.AND_LINK ? res.getAndLinks() : link.getType() == Link.OR_LINK ? res.getOrLinks() : res.getXorLinks();
				map.put(Integer.valueOf(from.getID()), new InLinkInfo(from.getID(), from.getName(), link.getName(), link.isActivated()));
			}
		}
		return res;
	}

	// ---- projects, notes, parameters, workflows

	public Vector getProjectNotes(int projectID)
	{
		Vector projectNotes = (Vector) server.notes.get(Integer.valueOf(projectID));
		return projectNotes == null ? new Vector() : new Vector(projectNotes);
	}

	public void addProjectNote(Note note, int projectID)
	{
		Vector projectNotes = (Vector) server.notes.get(Integer.valueOf(projectID));
		if (projectNotes == null)
			server.notes.put(Integer.valueOf(projectID), projectNotes = new Vector());
		projectNotes.add(note);
	}

	public HashMap getProjectParams(int projectID)
	{
		return (HashMap) server.projectParams.get(Integer.valueOf(projectID));
	}

	public HashMap getWFInitParams(int wfID)
	{
		return (HashMap) server.wfParams.get(Integer.valueOf(wfID));
	}

	/**
	 * No workflow engine: the project gets the given name, owner, parameters (the workflow's initial
	 * ones when none are given) and note, and one open task for the owner, named after the workflow.
	 */
	public int startNewProject(String projectName, int wfTemplateId, int ownerID, HashMap dataForProject, Date dueDate, Map stepsProperties, int dependence, long executorVCardId, Note note, Collection tabs)
	{
		String wfName = (String) server.workflows.get(Integer.valueOf(wfTemplateId));
		if (wfName == null)
			throw new IllegalArgumentException("No workflow " + wfTemplateId);
		int projectID = server.lastProjectID.incrementAndGet();
		HashMap params = dataForProject != null ? dataForProject : (HashMap) server.wfParams.get(Integer.valueOf(wfTemplateId));
		server.projectParams.put(Integer.valueOf(projectID), params != null ? params : new HashMap());
		if (note != null)
			addProjectNote(note, projectID);
		server.addTask(projectID, projectName, 1, wfName, String.valueOf(ownerID), System.currentTimeMillis(), 1);
		changed();
		return projectID;
	}

	public void StopProject(int projectID)
	{
		for (Iterator it = server.tasks.values().iterator(); it.hasNext();)
			if (((ExtendedTask) it.next()).getProjectID() == projectID)
				it.remove();
		changed();
	}

	public HashMap getWFList()
	{
		return user.implies(new BasePermission("wf.employee.project.start")) ? new HashMap(server.workflows) : new HashMap();
	}

	public Map getAllWFs()
	{
		return new HashMap(server.workflows);
	}

	public void renameWF(Integer wfID, String name)
	{
		if (server.workflows.containsKey(wfID))
			server.workflows.put(wfID, name);
	}

	public void deleteWF(Integer wfID)
	{
		server.workflows.remove(wfID);
		server.wfParams.remove(wfID);
		server.diagrams.remove(wfID);
	}

	public String getWFData(int wfID)
	{
		return (String) server.diagrams.get(Integer.valueOf(wfID));
	}

	public int saveWFData(String data, int wfID, String name)
	{
		synchronized (server.workflows)
		{
			// a new workflow gets the next free id
			Integer key = Integer.valueOf(wfID == 0 ? TaskServer.nextID(server.workflows) : wfID);
			server.workflows.put(key, name);
			server.diagrams.put(key, data);
			return key.intValue();
		}
	}

	/** The company as the main department over the departments by parent, each with its employees. */
	public OrgHolder LoadOrg()
	{
		Department company = new Department();
		company.setName(getCompanyName());
		addDepartments(company, null);
		return new OrgHolder(new Organization(getCompanyName(), company), server.orgGeometry);
	}

	/** Puts the departments whose parent is parentID (the top ones for null) under head. */
	private void addDepartments(Department head, String parentID)
	{
		for (Iterator it = new TreeMap(server.departments).entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			String id = (String) e.getKey();
			if (parentID == null ? server.parents.containsKey(id) : !parentID.equals(server.parents.get(id)))
				continue;
			Department d = new Department();
			d.setOrganizationID(id);
			d.setDBID(Integer.parseInt(id));
			d.setName((String) e.getValue());
			for (Iterator u = users(id, null, false).iterator(); u.hasNext();)
				d.AddEmployee(((TaskServer.User) u.next()).employee);
			head.AddSubDepartment(d);
			addDepartments(d, id);
		}
	}

	public void saveOrgGeometry(String geometry)
	{
		server.orgGeometry = geometry;
	}

	public Map getAllTimeSchedules()
	{
		HashMap res = new HashMap();
		for (Iterator it = server.schedules.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			res.put(e.getKey(), ((String[]) e.getValue())[0]);
		}
		return res;
	}

	public TimeSchedule getTimeSchedule(int id)
	{
		String[] stored = (String[]) server.schedules.get(Integer.valueOf(id));
		if (stored == null)
			return null;
		TimeSchedule schedule = new BaseTimeScheduleSerializer().deserialize(stored[1]);
		schedule.setId(id);
		schedule.setName(stored[0]);
		return schedule;
	}

	public void saveTimeSchedule(String data, int id, String name)
	{
		synchronized (server.schedules)
		{
			// a new schedule gets the next free id
			int key = id == 0 ? TaskServer.nextID(server.schedules) : id;
			server.schedules.put(Integer.valueOf(key), new String[] {name, data});
		}
	}

	public void removeTimeSchedule(Integer id)
	{
		server.schedules.remove(id);
	}

	public long getSystemCatID()
	{
		return TaskServer.SYSTEM_CATEGORY;
	}

	// ---- digital library and object types

	public long getLibraryCategoryID(AppContext context)
	{
		return server.category(context.getApplication() + "/" + context.getAppPosition() + "/" + context.getWfID() + "/"
				+ context.getEdittedDepartmentID() + "/" + context.getEdittedEmployeeID());
	}

	public Map getLibraryDocuments(long categoryID)
	{
		HashMap res = new HashMap();
		for (Iterator it = server.documents.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			TaskServer.Document doc = (TaskServer.Document) e.getValue();
			if (doc.category == categoryID)
				res.put(e.getKey(), doc.name);
		}
		return res;
	}

	public byte[] getLibraryDocument(long documentID)
	{
		TaskServer.Document doc = (TaskServer.Document) server.documents.get(Long.valueOf(documentID));
		return doc == null ? null : doc.content;
	}

	public Vector getObjectTypes()
	{
		return new Vector(server.objectTypes);
	}

	public void saveObjectTypes(Vector objectTypes)
	{
		synchronized (server.objectTypes)
		{
			for (Iterator it = objectTypes.iterator(); it.hasNext();)
			{
				BaseObjectType type = (BaseObjectType) it.next();
				if (type.getId() == 0)
					type.setId(server.objectTypes.size() + 1);
				server.objectTypes.add(type);
			}
		}
	}

	// ---- work calendar

	public Vector getLeisureDays()
	{
		return server.leisureDays;
	}

	public HashMap getHollydays()
	{
		return server.hollydays;
	}

	public HashMap getExceptions()
	{
		return server.exceptions;
	}

	public void saveWorkingDays(Vector leisureDays, HashMap hollydays, HashMap exceptions)
	{
		server.leisureDays = leisureDays;
		server.hollydays = hollydays;
		server.exceptions = exceptions;
	}
}
