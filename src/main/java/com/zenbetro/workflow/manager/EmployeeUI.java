package com.zenbetro.workflow.manager;

import com.zenbetro.organization.structure.Organization;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.workflow.baseobjects.ExtendedTask;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

/**
 * employee interface
 */

public interface EmployeeUI extends ServerProxyRemote, BaseUI {

    /**
     * gets user tasklist (tasks to be processed by user)
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap getEmployeeTaskList() throws SecurityException, RemoteException;

    /**
     * gets the tasklist of the specified employee
     * @param employeeID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap getEmployeeTaskList(String employeeID) throws SecurityException, RemoteException;

    /**
     * gets the department tasks
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap getDepartmentTaskList() throws SecurityException, RemoteException;

    /**
     * gets specified employee task info
     * @param projectTaskID
     * @param taskID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public ExtendedTask getEmployeeTaskInfo(int projectTaskID, int taskID) throws SecurityException, RemoteException;

    /**
     * gets specified department task info
     * @param projectTaskID
     * @param taskID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public ExtendedTask getDepartmentTaskInfo(int projectTaskID, int taskID) throws SecurityException, RemoteException;

    /**
     * gets the employees in the department
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public Vector getAllEmployeesInDepartment() throws SecurityException, RemoteException;

    /**
     * get all subdepartments
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public Vector getAllSubdepartmentsOfDepartment() throws SecurityException, RemoteException;

    /**
     * assigns the task
     * @param companyID
     * @param taskID
     * @throws SecurityException
     * @throws RemoteException
     */
    public void AssignTask(int companyID, int taskID) throws SecurityException, RemoteException;

    /**
     * assigns the task
     * @param companyID
     * @param taskID
     * @param employeeID
     * @throws SecurityException
     * @throws RemoteException
     */
    public void AssignTask(int companyID, int taskID, String employeeID) throws SecurityException, RemoteException;

    /**
     * rejects the task
     * @param companyID
     * @param taskID
     * @throws SecurityException
     * @throws RemoteException
     */
    public void RejectTask(int companyID, int taskID) throws SecurityException, RemoteException;

    /**
     * rejects the task
     * @param companyID
     * @param taskID
     * @param reason
     * @throws SecurityException
     * @throws RemoteException
     */
    public void RejectTask(int companyID, int taskID, String reason) throws SecurityException, RemoteException;

    /**
     * completes user task
     * @param companyID
     * @param taskID
     * @param names
     * @param values
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public boolean CompleteTask(int companyID, int taskID, int[] names, int[] values) throws SecurityException, RemoteException;

    /**
     * updates task values
     * @param companyID
     * @param taskID
     * @param names
     * @param taskParametrs
     * @param values
     * @throws SecurityException
     * @throws RemoteException
     */
    public void UpdateTask(int companyID, int taskID, int[] names, int[] taskParametrs, int[] values) throws SecurityException, RemoteException;

    /**
     * starts the project
     * @param projectName
     * @param wfID
     * @throws SecurityException
     * @throws RemoteException
     */
    public void StartProject(String projectName, int wfID) throws SecurityException, RemoteException;

    /**
     * stops the project with specified ID
     * @param projectID
     * @throws SecurityException
     * @throws RemoteException
     */
    public void StopProject(int projectID) throws SecurityException, RemoteException;

    /**
     * gets current employee ID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public String getEmployeeID() throws SecurityException, RemoteException;

    /**
     * gets list of workflows user can access
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap getWFList() throws SecurityException, RemoteException;

    /**
     * gets list of all workflows
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap getWholeWFList() throws SecurityException, RemoteException;

    /**
     * gets all projects from server
     */
    public HashMap getAllProjects() throws SecurityException, RemoteException;

    /**
     * gets all projects made from specified workflow
     * @param wfID
     */
    public HashMap getAllProjects(int wfID) throws SecurityException, RemoteException;

    /**
     * gets active tasks for specific project
     * @param projectID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public Vector getActiveTasks(int projectID) throws SecurityException, RemoteException;

    /**
     * gets the project history
     * @param projectID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public Vector getHistory(int projectID) throws SecurityException, RemoteException;

    /**
     * gets the specified employee name
     * @param employeeID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public String getEmployeeName(String employeeID) throws SecurityException, RemoteException;

    /**
     * gets the specified department name
     * @param departmentID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public String getDepartmentName(String departmentID) throws SecurityException, RemoteException;

    /**
     * gets the organization
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public Organization getOrganization() throws SecurityException, RemoteException;

    /**
     * gets the all department task count
     * @param departmentID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public int getDepartmentTasksCount(String departmentID) throws SecurityException, RemoteException;

    /**
     * gets the count of the department's own tasks
     * @param departmentID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public int getOwnDepartmentTasksCount(String departmentID) throws SecurityException, RemoteException;

    /**
     * gets the all user task count
     * @param employeeID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public int getEmployeeTasksCount(String employeeID) throws SecurityException, RemoteException;

    /**
     * gets this employee category - local or outsource
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public boolean isExternal() throws SecurityException, RemoteException;

    /**
     * gets some employee category - local or outsource
     * @param employeeID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public boolean isExternal(String employeeID) throws SecurityException, RemoteException;

    /**
     * gets the archived projects information
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap getArchivedProjects() throws SecurityException, RemoteException;

    /**
     * gets all possible states for specified project
     * @param projectID
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap getAllStates(int projectID) throws SecurityException, RemoteException;
}
