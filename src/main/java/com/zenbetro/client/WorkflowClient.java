package com.zenbetro.client;

import com.zenbetro.filter.FilterUtils;
import com.zenbetro.filter.RowFilter;
import com.zenbetro.organization.transport.EmployeeLoad;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.Note;
import com.zenbetro.workflow.baseobjects.Task;
import com.zenbetro.workflow.manager.ui.ClientProxy;
import com.zenbetro.workflow.templates.WFParameter;

import java.io.Serializable;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This Class is the Workflow Client.
 */
public class WorkflowClient implements Serializable
{
  /**
   * Stays null until setProxy is called; ensureConnected dereferences it, so every server method
   * that calls it fails with a NullPointerException before that.
   */
  ClientProxy proxy = null;
  public WorkflowClient()
  {
  }

/**
 * Returns a list of Tasks Objects assigned to a specified Employee name.
 * @param employeeName The Employee Name.
 * @return A Vector that contains Task Objects, or null if there are none.
 */
  public Vector getEmployeeTasks (String employeeName)
  throws RemoteException
  {
	getProxy ();
	ensureConnected ();
	HashMap employeeTasks = getProxy ().getEmployeeTaskList (employeeName);
	// A null or empty map gives null, not an empty Vector, so callers must test for null. Past
	// this check the map is non-empty, so the loop runs at least once and the returned Vector is
	// never null.
	if (employeeTasks == null || employeeTasks.isEmpty ())
	  return (Vector) null;
	Vector tasks = null;
	// Order follows the HashMap's key iteration, so it is neither sorted nor guaranteed stable
	// between calls.
	Object [] idSet = employeeTasks.keySet ().toArray ();
	int ind;
	Task task;
	for (ind=0; ind < idSet.length; ind++)
	{
	  task = (Task) employeeTasks.get (idSet[ind]);
	  if (tasks == null)
      tasks = new Vector ();
	  tasks.add (task);
	}
    return tasks;
  }
   
/**
 * Returns a list of all the Employee's Task Objects.
 * @return A Vector that contains Task Objects.
 */
  public Vector getAllEmployeeTasks()
  throws RemoteException
  {
	ensureConnected ();
	HashMap employeeTasks = getProxy ().getEmployeeTaskList ();
	if (employeeTasks == null || employeeTasks.isEmpty ())
	  return (Vector) null;
	Vector tasks = null;
	Object [] idSet = employeeTasks.keySet ().toArray ();
	int ind;
	Task task;
	for (ind=0; ind < idSet.length; ind++)
	{
	  task = (Task) employeeTasks.get (idSet[ind]);
	  if (tasks == null)
      tasks = new Vector ();
	  tasks.add (task);
	}
    return tasks;
  }

/**
 * Return the list of the specified Employee's assigned Tasks, 
 * thses Tasks can be filtered and sorted.
 * @param employeeName	<code>String</code> Mandatory
 * @param filter			<code>RowFilter</code> optional
 * @param ascending		<code>boolean</code> mandatory
 * @return					<code>Vector</code> that contains the Task Objects
 */  
  public Vector getFilteredEmployeeTasks (String employeeName, RowFilter filter, boolean ascending)
  throws RemoteException
  {
	getProxy ();
    Vector tasksV = (Vector) null;
    ensureConnected ();
	HashMap employeeTasks = getProxy ().getEmployeeTaskList (employeeName);
	// With no filter the tasks are fetched a second time inside getEmployeeTasks; this first fetch
	// then serves only the emptiness check, and the unfiltered path costs two fetches and two
	// reget calls.
	if (employeeTasks == null || employeeTasks.isEmpty ())
	  return (Vector) null;
	// The ascending flag is used only when a filter is given; without one the order is the
	// HashMap's key order.
	if (filter == null)
	  tasksV = getEmployeeTasks (employeeName);
	else
	  tasksV = FilterUtils.filterAndSort (employeeTasks, filter, ascending);
    return tasksV;
  }

/**
 * Return the list of all the Employee's assigned Tasks, 
 * thses Tasks can be filtered and sorted.
 * @param filter			<code>RowFilter</code> Task filter, optional
 * @param ascending		<code>boolean</code> mandatory
 * @return					<code>Vector</code> that contains the Task Objects
 */

  public Vector getAllFilteredEmployeeTasks (RowFilter filter, boolean ascending)
  throws RemoteException
  {
	getProxy ();
    Vector tasksV = (Vector) null;
    ensureConnected ();
	HashMap employeeTasks = getProxy ().getEmployeeTaskList ();
	if (employeeTasks == null || employeeTasks.isEmpty ())
	  return (Vector) null;
	// The ascending flag is used only when a filter is given; without one the list is fetched
	// again and kept in HashMap key order.
	if (filter == null)
	  tasksV = getAllEmployeeTasks ();
	else
	  tasksV = FilterUtils.filterAndSort (employeeTasks, filter, ascending);
    return tasksV;
  }

/** 
 * Returns a Vector of Task Objects that are assigned to the 
 * Departments that the user belongs to.
 * @return <code>Vector</code> of <code>Task</code> objects.
 */

  public Vector getDepartmentTasks ()
  throws RemoteException
  {
	ensureConnected ();
	HashMap deptTasks = getProxy ().getDepartmentTaskList();
	if (deptTasks == null || deptTasks.isEmpty ())
	  return (Vector) null;
	Vector tasks = null;
	Object [] idSet = deptTasks.keySet ().toArray ();
	int ind;
	Task task;
	for (ind=0; ind < idSet.length; ind++)
	{
	  task = (Task) deptTasks.get (idSet[ind]);
	  if (tasks == null)
      tasks = new Vector ();
	  tasks.add (task);
	}
    return tasks;
  }

/**
 * Returns a Vector of Task Objects, that are assigned to the 
 * Departments of the user, and the returned list will be sort by
 * the RowFilter Object.
 * @param filter <code>RowFilter</code>
 * @param ascending true sorts ascending direction.
 * @return Vector <code>Task </code> Objects that owns by the user departments. 
 */

  public Vector getFilteredDepartmentTasks (RowFilter filter, boolean ascending)
  throws RemoteException
  {
	Object tasksV = (Object) null;
	ensureConnected ();
	HashMap deptTasks = getProxy ().getDepartmentTaskList ();
	if (deptTasks == null || deptTasks.isEmpty ())
	  return (Vector) null;
	// The ascending flag is used only when a filter is given; without one the list is fetched
	// again and kept in HashMap key order.
	if (filter == null)
	  tasksV = getDepartmentTasks ();
	else
	  tasksV = FilterUtils.filterAndSort (deptTasks, filter, ascending);
	return (Vector) tasksV;
  }

/**
 * Assigns the specified Task by task Id.
 * Remote failures are passed back to the caller.
 * @param employeeId	<code>String</code> 
 * @param taskId		<code>int</code>
 * @param projectId	<code>int</code>
 */
  public void assignTask (String employeeId, int taskId, int projectId)
  throws RemoteException
  {
	// A null employeeId is rejected before ensureConnected, so no remote call is made for it.
	if (employeeId == null)
	  throw new NullPointerException ();
	try
	{
	  ensureConnected ();
      // The proxy takes projectId before taskId, the reverse of this method's parameters.
      getProxy ().AssignTask (projectId, taskId, employeeId);
	} catch (NoSuchObjectException noObjEx)
	{
	  // NoSuchObjectException is a subclass of RemoteException, so this catch has to stay ahead of
	  // the broader one; it is passed back to the caller as is.
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

/**
 * Acknowledges a task's change (TaskSession.acknowledgeTask, changePriorities): the session has
 * taken it in, so the server's change lists are reset. The server keeps its change lists per
 * session, not per task.
 */
  public void notifyTaskChanged (int taskId, int projectId)
  throws RemoteException
  {
	ensureConnected ();
	getProxy ().resetChangeLists ();
  }

/**
 * Reassigns a task to the employee employeeId (an organization id), as TaskSession.reassignTasks
 * calls it.
 */
  public void notifyEmployeeTaskChanged (String employeeId, int taskId, int projectId)
  throws RemoteException
  {
	ensureConnected ();
	getProxy ().AssignTask (projectId, taskId, employeeId);
  }

  public void notifyProjectChanged (int taskId, int projectId)
  throws RemoteException
  {
  }
	
/**
 * Completes the specified Task.
 * Remote failures are passed back to the caller.
 * @param projectId		<code>int</code>
 * @param taskId <code>int</code>
 * @param andLinks <code>int[]</code>
 * @param orLinks <code>int[]</code>
 * @return <code>boolean</code> 
 */

  public boolean completeTask (int projectId, int taskId, int[] andLinks, int[] orLinks)
  throws RemoteException
  {
	try
	{
	  ensureConnected ();
	  return getProxy ().CompleteTask (projectId, taskId, andLinks, orLinks);
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

/**
 * Update the Task Information:
 * @param projectId <code>int</code>
 * @param taskId <code>int</code>
 * @param andLinks <code>int[]</code>
 * @param orLinks <code>int[]</code>
 * @param xorLinks <code>int[]</code>
 * @return <code>boolean</code> false if a remote call failed
 */  
  public boolean  updateTask (int projectId, int taskId, int[] andLinks, int[] orLinks, int[] xorLinks)
  throws RemoteException
  {
	getProxy ();
	try
	{
	  ensureConnected ();
	  // The proxy expects xorLinks ahead of andLinks and orLinks, unlike the order of this
	  // method's parameters.
	  getProxy ().UpdateTask (projectId, taskId, xorLinks, andLinks, orLinks);
	  return true;
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  // Reached only for remote failures other than a lost remote object; a failure inside
	  // ensureConnected also lands here.
	  return false;
	}
  }

/**
 * Get the detail information of a task based a Task Id.
 * @param taskId <code>int </code> 
 * @param projectId <code>int </code>
 * @return <code>ExtendedTask</code> The full information of the task.
 */
  public ExtendedTask getEmployeeTaskInfo2 (int taskId, int projectId)
  throws RemoteException
  {
    ensureConnected ();
	// Arguments go to the proxy as projectId then taskId, swapped from this method's order.
	return getProxy ().getEmployeeTaskInfo (projectId, taskId);
  }

/**
 * Get a list of Link Objects by the pointer of an ExtendedTask Object.
 * Each row starts with the key, followed by its Link Objects.
 * @param endTask <code>ExtendedTask</code> 
 * @return <code>Vector</code>
 */
  public Vector getOrLinkList (ExtendedTask endTask)
  throws RemoteException
  {
	getProxy ();
	ensureConnected ();
	// ensureConnected runs before this check, so a null endTask still triggers a remote reget and
	// can still throw.
	if (endTask == null)
	  return (Vector) null;
	Vector resVector = new Vector ();
	HashMap linkList = endTask.getOrLinks ();
	// A task with no link map gives null, while an empty map gives an empty Vector.
	if (linkList == null)
	  return (Vector) null;
	Object [] idSet = linkList.keySet ().toArray ();
	int ind, ind2;
	Object key;
	Vector linkV;
	for (ind=0; ind < idSet.length; ind++)
	{
	  Vector newVector = new Vector ();
	  key = idSet[ind];
	  linkV = (Vector) linkList.get (key);
	  // Every row is [key, link1, link2, ...]; keys must be Strings and each value a Vector of
	  // Link, otherwise a ClassCastException follows, and a null value throws a
	  // NullPointerException at size().
	  newVector.add (0, (String) key);
	  for (ind2=0; ind2 < linkV.size (); ind2++)
	    newVector.add ((Link) linkV.get (ind2));
	  resVector.add (newVector);
	}
    return resVector;
  }

/**
 * Get a list of Link Objects by the pointer of an ExtendedTask Object.
 * Each row starts with the key, followed by its Link Objects.
 * @param endTask <code>ExtendedTask</code> 
 * @return <code>Vector</code>
 */
  public Vector getXorLinkList (ExtendedTask endTask)
  throws RemoteException
  {
	getProxy ();
	ensureConnected ();
	if (endTask == null)
	  return (Vector) null;
	Vector resVector = new Vector ();
	HashMap linkList = endTask.getXorLinks ();
	if (linkList == null)
	  return (Vector) null;
	Object [] idSet = linkList.keySet ().toArray ();
	int ind, ind2;
	Object key;
	Vector linkV;
	for (ind=0; ind < idSet.length; ind++)
	{
	  Vector newVector = new Vector ();
	  key = idSet[ind];
	  linkV = (Vector) linkList.get (key);
	  newVector.add (0, (String) key);
	  for (ind2=0; ind2 < linkV.size (); ind2++)
	    newVector.add ((Link) linkV.get (ind2));
	  resVector.add (newVector);
	}
    return resVector;
  }

/**
 * Get a list of Link Objects by the pointer of an ExtendedTask Object.
 * Each row starts with the key, followed by its Link Objects.
 * @param endTask <code>ExtendedTask</code> 
 * @return <code>Vector</code>
 */
  public Vector getAndLinkList (ExtendedTask endTask)
  throws RemoteException
  {
	ensureConnected ();
	if (endTask == null)
	  return (Vector) null;
	Vector resVector = new Vector ();
	HashMap linkList = endTask.getAndLinks ();
	if (linkList == null)
	  return (Vector) null;
	Object [] idSet = linkList.keySet ().toArray ();
	int ind, ind2;
	Object key;
	Vector linkV;
	for (ind=0; ind < idSet.length; ind++)
	{
	  Vector newVector = new Vector ();
	  key = idSet[ind];
	  linkV = (Vector) linkList.get (key);
	  newVector.add (0, (String) key);
	  for (ind2=0; ind2 < linkV.size (); ind2++)
	    newVector.add ((Link) linkV.get (ind2));
	  resVector.add (newVector);
	}
    return resVector;
  }
/**
 * To get the full list of Employees.
 * @return <code>Vector</code> The full list of all employees.
 */

  public Vector getAllEmployees()
  throws RemoteException
  {
	ensureConnected ();
	// Goes through the proxy field directly rather than getProxy, with the same result.
	return proxy.getAllEmployeesInDepartment (null, null, false);
  }

/**
 * To get the list of Employees who belong to the given Department.
 * @return <code>Vector</code> of Employee Names who belongs to the specified Department.
 */
  public Vector getEmployeesInDepartment (String departName)
  throws RemoteException
  {
	ensureConnected ();
	return proxy.getAllEmployeesInDepartment (departName, null, false);
  }

/**
 * To get the list of subdepartmens.
 * @return										<code>Vector</code> of sub-Departments.
 */
  public Vector getSubdepartments ()
  throws RemoteException
  {
	ensureConnected ();
    return getProxy ().getAllSubdepartmentsOfDepartment ();
  }

  public void setProxy (ClientProxy prx)
  {
	proxy = prx;
  }

  public ClientProxy getProxy ()
  {
	return proxy;
  }
	
/** Calls reget on the proxy (1800000 ms) before a server call.
 * A null proxy results in a NullPointerException.
 */
  public void ensureConnected ()
  throws RemoteException, NullPointerException
  {
	try
	{
      // 1800000 ms is 30 minutes. Most server methods call this first, so a failure here aborts
      // the call before any data is requested.
      proxy.reget (1800000);
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

/** Returns a list of all the WF templates and their IDs.
 * @return Vector - list of IDs and names of the available WF templates.
 */

 public Vector getWorkflowList ()
 throws RemoteException
  {
	// Unlike the other list methods, this one does not call ensureConnected first.
	HashMap temps = proxy.getWFList ();
	if (temps == null)
	  return (Vector) null;
	Vector wfList = new Vector ();
	Object [] idSet = temps.keySet ().toArray ();
	int ind;
	for (ind=0; ind < idSet.length; ind++)
	{
	  Vector tempVector = new Vector ();
	  // Each row is [Integer id, String name]; a key that is not an Integer or a value that is not
	  // a String throws ClassCastException. Row order follows the HashMap's key order.
	  tempVector.add ((Integer) idSet[ind]);
	  tempVector.add ((String) temps.get (idSet[ind]));
	  wfList.add (tempVector);
	}
	return wfList;
  }

/**
 * Starts a project named projectName of the workflow with id workflowId, owned by the employee
 * with id ownerId, with these parameters (TaskSession.createTask).
 */
  public void notifyStatusUpdate (String projectName, int workflowId, int ownerId, HashMap wfParams)
  throws RemoteException
  {
	notifyStatusUpdateWithNote (projectName, workflowId, ownerId, wfParams, null);
  }

  public void notifyStatusUpdateWithNote (String projectName, int workflowId, int ownerId, HashMap wfParams, Note note)
  throws RemoteException
  {
	ensureConnected ();
	getProxy ().startNewProject (projectName, workflowId, ownerId, wfParams, null, null, 0, 0, note, null);
  }


  public void stopProject (int id)
  throws RemoteException
  {
	ensureConnected ();
	getProxy ().StopProject (id);
  }

  public void addProjectNote2 (Note pNote, int projectId)
  throws NoSuchObjectException, RemoteException
  {
	try
	{
	  // No ensureConnected call is made before this request, unlike createProjectNote.
	  proxy.addProjectNote (pNote, projectId);
	  return;
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

  public void createProjectNote (int addDate, String authorName, int projectId, int noteType, String noteContents, String noteTitle)
  throws RemoteException
  {
	try
	{
	  ensureConnected ();
	  // The Note is built only after ensureConnected succeeds, so a failed reget creates nothing.
	  Note newNote = new Note (addDate, authorName, noteType, noteContents, noteTitle);
  	  getProxy ().addProjectNote (newNote, projectId);
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

/**
 * Starts a project named fullName of the workflow whose id is the text reason, owned by the logged
 * employee, and returns its id (TaskSession.launchProject and sendTaskReply).
 */
  public int requestLeave (String fullName, long startDate, String reason, String leaveDetails, int leaveType, boolean halfDay)
  throws NoSuchObjectException, RemoteException
  {
	ensureConnected ();
	int owner = Integer.parseInt (getProxy ().getEmployeeID ());
	return getProxy ().startNewProject (fullName, Integer.parseInt (reason), owner, null, null, null, 0, 0, null, null);
  }

/**
 * As requestLeave, but the project is named otherName, owned by the employee whose id is the text
 * leaveDetails and due at endDate.
 */
  public int requestLeaveWithDetails (String fullName, String otherName, long startDate, long endDate, String reason, String leaveDetails, 
  String leaveComment, String medicalComments, int leaveType, boolean halfDay)
     throws NoSuchObjectException, RemoteException
  {
	ensureConnected ();
	return getProxy ().startNewProject (otherName, Integer.parseInt (reason), Integer.parseInt (leaveDetails), null, new java.util.Date (endDate), null, 0, 0, null, null);
  }

  public Vector getAllDepartments2 ()
  throws NoSuchObjectException, RemoteException
  {
	try
	{
	  ensureConnected ();
	  HashMap deptMap = getProxy ().getAllDepartments ();
	  // Null from the server gives null, but an empty map gives an empty Vector, unlike the task
	  // lists above.
	  if (deptMap == null)
	    return (Vector) null;
	  Vector depts = new Vector ();
	  Object [] idSet = deptMap.keySet ().toArray ();
	  int ind;
	  Object key;
	  for (ind=0; ind < idSet.length; ind++)
	  {
	    Vector tempVector = new Vector ();
	    key = idSet[ind]; 
	    String sKey = (String) deptMap.get (key);
	    // Each row is [String key, String value] in HashMap key order.
	    tempVector.add ((String) key);
	    tempVector.add (sKey);
	    depts.add (tempVector);
	  }
	  return depts;
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	}
  }

  public HashMap getWFInitParams2 (int tempId)
  throws NoSuchObjectException, RemoteException
  {
	try
	{
	  ensureConnected ();
  	  return getProxy ().getWFInitParams (tempId);
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }
  // returns a vector where the rows are vectors of two elements
  // the first one is the name of the parameter and the second - its value
  public Vector getProjectParameterList (int projectId)
  throws NoSuchObjectException, RemoteException
  {
	try
	{
	  ensureConnected ();
	  HashMap params = getProxy ().getProjectParams (projectId);
	  // An empty parameter map is treated like a missing one and gives null.
	  if (params == null || params.size () == 0)
	    return (Vector) null;
	  Vector resVector = new Vector ();
	  Object [] idSet = params.keySet ().toArray ();
	  int ind;
	  Object key;
	  WFParameter tempParam;
	  for (ind=0; ind < idSet.length; ind++)
	  {
	    Vector tempVector = new Vector ();
	    key = idSet[ind];
	    tempParam = (WFParameter) params.get (key);
 		tempVector.add ((String) key);
		// The value is stored as returned, without the String cast used in
		// ParameterSet.getParameterRows.
		tempVector.add (tempParam.getValue ());
		resVector.add (tempVector);
	  }
	  return resVector;
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

  public Vector getProjectParameterTable (int projectId)
  throws NoSuchObjectException, RemoteException
  {
	try
	{
	  ensureConnected ();
	  HashMap params = getProxy ().getProjectParams (projectId);
	  // Unlike getProjectParameterList, rows here are sorted by TaskUtils.sortParameters, carry a
	  // third Boolean required column, and an empty map gives an empty Vector rather than null.
	  return ParameterSet.toRows (params);
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

  public void stopUser (String employeeName, java.util.Date startDate, java.util.Date endDate, String reason, boolean success, String additionalComments)
  throws NoSuchObjectException, RemoteException
  {
	try
	{
	  ensureConnected ();
	  getProxy ().StopUser (employeeName, startDate, endDate, reason, success, additionalComments);
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

  public void startUser (String employeeName)
  throws NoSuchObjectException, RemoteException
  {
	try
	{
	  ensureConnected ();
	  getProxy ().StartUser (employeeName);
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

// Returns Vector of the stopped employees
  public Vector getAllStoppedEmployees2 ()
  throws NoSuchObjectException, RemoteException
  {
  	try
  	{
	  ensureConnected ();
	  return getProxy ().getAllStoppedEmployees ();
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

  public String getEmployeeName2 (String emplId)
  throws NoSuchObjectException, RemoteException
  {
	try
	{
	  ensureConnected ();
	  return getProxy ().getEmployeeName (emplId);
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

  public Vector getAllEmployeeAdditionalInfo2 ()
  throws NoSuchObjectException, RemoteException
  {
	try
	{
	  ensureConnected ();
	  return getProxy ().getAllEmployeeAdditionalInfo (null, null);
	} catch (NoSuchObjectException noObjEx)
	{
	  throw noObjEx;
	} catch (RemoteException rEx)
	{
	  throw rEx;
	}
  }

 public Vector getSortedEmployeeInfo (boolean ascending, RowFilter comp)
 throws NoSuchObjectException, RemoteException
 {
   try
   {
     ensureConnected ();
     Vector employees = getProxy ().getAllEmployeeAdditionalInfo (null, null);
     if (employees == null)
       return (Vector) null;
     // A stable sort keeps employees that tie under comp, in the server's order. A null comp
     // means natural ordering of the elements.
     List compSet = new ArrayList ();
     int counter;
     for (counter=0; counter < employees.size (); counter++)
       compSet.add ((EmployeeLoad) employees.get (counter));
     Collections.sort (compSet, comp);
     EmployeeLoad returnLoad = null;
     Iterator rowsIt = compSet.iterator ();
     if (rowsIt == null)
       return (Vector) null;
     Vector sortedList = new Vector ();
     while (rowsIt.hasNext ())
       sortedList.add ((EmployeeLoad) rowsIt.next ());
     if (ascending)
       return sortedList;
     // The descending list is the ascending one reversed, e.g. [a, b, c] becomes [c, b, a].
     Vector sortedDesc = new Vector ();
     for (counter = sortedList.size ()-1; counter >= 0; counter--)
       sortedDesc.add ((EmployeeLoad) sortedList.get (counter));
     return sortedDesc;
   } catch (NoSuchObjectException noObjEx)
   {
     throw noObjEx;
   } catch (RemoteException rEx)
   {
     throw rEx;
   }
 }

 public int getOwnDepartmentTasksCount2 ()
 throws NoSuchObjectException, RemoteException
 {
   try
   {
     ensureConnected ();
     return getProxy ().getOwnDepartmentTasksCount (null);
   } catch (NoSuchObjectException noObjEx)
   {
     throw noObjEx;
   } catch (RemoteException rEx)
   {
     throw rEx;
   }
 }

 public long getRefreshRate2 ()
 throws NoSuchObjectException, RemoteException
 {
   try
   {
	 ensureConnected ();
     return getProxy ().getRefreshRate ();
   } catch (NoSuchObjectException noObjEx)
   {
     throw noObjEx;
   } catch (RemoteException rEx)
   {
     throw rEx;
   }
 }

 public boolean isListChanged2 ()
 throws NoSuchObjectException, RemoteException
 {
   try
   {
	 ensureConnected ();
     return getProxy ().isListChanged ();
   } catch (NoSuchObjectException noObjEx)
   {
     throw noObjEx;
   } catch (RemoteException rEx)
   {
     throw rEx;
   }
 }

 public void resetChangeLists2 ()
 throws NoSuchObjectException, RemoteException
 {
   try
   {
	  ensureConnected ();
	  getProxy ().resetChangeLists ();
   } catch (NoSuchObjectException noObjEx)
   {
     throw noObjEx;
   } catch (RemoteException rEx)
   {
     throw rEx;
   }
 }

}
