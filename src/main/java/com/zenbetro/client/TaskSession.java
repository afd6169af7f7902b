/*
 * Per-user client session that sits between a UI layer and a WorkflowClient: it logs in through a
 * login server found by JNDI, hands the resulting ClientProxy to the service, and then answers UI
 * requests for task lists, links, notes, workflow parameters and employee loads. Most list methods
 * first ask the proxy for a named permission through isAllowed2 and return null when it is
 * refused. Sorting is driven by five mode flags, of which the enable methods keep at most one
 * true, plus the ascending and expanded flags; getModeTasks, getFilteredTasks and getLoads turn
 * these into a SortMode. Several fields are caches (current task, employee loads, one project's
 * tasks, all tasks, parameter map) that must be filled by their load methods before the lookups
 * that read them. A login must come before any permission check, because isAllowed2 throws when no
 * proxy is set.
 */
package com.zenbetro.client;

import com.zenbetro.common.DateSort;
import com.zenbetro.common.FormHelper;
import com.zenbetro.common.LoadStatusSort;
import com.zenbetro.common.NameSort;
import com.zenbetro.common.OwnerSort;
import com.zenbetro.common.SortMode;
import com.zenbetro.common.StatusSort;
import com.zenbetro.common.TaskSort;
import com.zenbetro.organization.structure.Employee;
import com.zenbetro.organization.transport.EmployeeLoad;
import com.zenbetro.security.login.InvalidUserNameException;
import com.zenbetro.security.login.UserIsDisabledException;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.InLinkInfo;
import com.zenbetro.workflow.baseobjects.Link;
import com.zenbetro.workflow.baseobjects.Note;
import com.zenbetro.workflow.baseobjects.Task;
import com.zenbetro.workflow.baseobjects.TransportInLinks;
import com.zenbetro.workflow.manager.ui.ClientProxy;
import com.zenbetro.workflow.manager.ui.TAWUI_RMI;
import com.zenbetro.workflow.templates.WFParameter;

import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

/**
 * bundle is transient, so after deserialization it comes back null and getBundle rebuilds it from
 * the stored locale on first use.
 */
public class TaskSession implements Serializable{
	/**
	 * Set by login2 and also given to the service; isAllowed2 throws NoSuchObjectException while
	 * it is null, so every permission-checked method depends on it.
	 */
	private ClientProxy proxy = null;
	private boolean loggedIn = false;
	
	/**
	 * Replaced by initView and dropped by clearSession and resetState; refreshTaskView returns
	 * early while it is null, but refreshViews does not check it.
	 */
	private TaskView view = null;
	
	/**
	 * Created with the session; login2 passes it the proxy, and until then its remote calls have
	 * no login behind them.
	 */
	private WorkflowClient service = new WorkflowClient();
	
	/**
	 * Loaded lazily by getBundle from the "wt" base name and the session locale.
	 */
	private transient ResourceBundle bundle = null;
	
	/**
	 * getBundle sets it to English when it is still null at first use.
	 */
	private Locale locale = null;
	
	/**
	 * Written by loadTask and read by getTaskNotes, getCurrentTaskAssignments, getTaskHistory and
	 * getProjectName.
	 */
	private ExtendedTask currentTask = null;
	
	/**
	 * Both stay at -1 until a caller sets them; nothing in this class reads them except their
	 * getters.
	 */
	private int filterId = -1;
	private int pageIndex = -1;
	
	/**
	 * Filled on first request from the proxy and then reused; resetState does not clear them, so
	 * they outlive a logout.
	 */
	private String employeeName = null;
	private String companyName = null;
	
	/**
	 * The enable methods set one of these and clear the other four; when all are false the sorting
	 * methods pass a null SortMode to the service.
	 */
	private boolean taskMode = false;
	private boolean nameMode = false;
	private boolean ownerMode = false;
	private boolean dateMode = false;
	private boolean statusMode = false;
	
	/**
	 * ascending is passed by getModeTasks and getFilteredTasks, expanded by getLoads; the icon
	 * getters read one or the other.
	 */
	private boolean ascending = false;
	private boolean expanded = false;
	
	/**
	 * When true, refreshTaskView loads work tasks through the sorted getModeTasks; when false it
	 * asks the service for the unsorted full list.
	 */
	private boolean useCachedTasks = false;
	
	/**
	 * When true, refreshTaskView loads team tasks through the sorted getLoads; when false it asks
	 * the service for plain department tasks.
	 */
	private boolean refreshPending = false;
	
	/**
	 * Each of these four holds 0 or 1, set only by the reset and set methods near the end of the
	 * class.
	 */
	private int sortDirection = 0;
	private int groupBy = 0;
	private int filterBy = 0;
	private int viewType = 0;
	
	/**
	 * Image names returned by the icon getters: expandedIcon for an ascending or expanded column,
	 * collapsedIcon otherwise.
	 */
	private String collapsedIcon = "Down16.gif";
	private String expandedIcon = "Up16.gif";
	
	/**
	 * Recorded at the start of login2 and sent by logout2 to the login server.
	 */
	private String userName = null;
	
	/**
	 * Only stored and returned; no other method in this class touches it.
	 */
	private Vector pendingTasks = null;
	
	/**
	 * assignedTasks receives the "project:task" keys built by loadWorkTasks; employees, despite
	 * its name, receives the keys built by loadTeamTasks.
	 */
	private Vector assignedTasks = null;
	private Vector employees = null;
	
	/**
	 * Stored by getParameterRows and read by getParameter, which fails with a NullPointerException
	 * until it is set.
	 */
	private HashMap parameterMap = null;
	
	/**
	 * Tasks of the single project whose id is in cachedId; getCachedTasks refills both together.
	 */
	private Vector cachedTasks = null;
	
	/**
	 * Starts at 0 as an int field, so a request for project 0 can hit the cache once cachedTasks
	 * is non-null.
	 */
	private int cachedId;
	
	/**
	 * Created lazily with this session as its argument by the date, label and format helpers;
	 * getTaskLabel is the one reader that does not create it.
	 */
	private FormHelper queryHelper;
	
	private String errorMessage;
	
	/**
	 * Filled by reloadEmployeeLoads, loadFilteredLoads or setEmployeeLoads, cleared by resetState,
	 * and scanned by getLoadsExcluding and findEmployeeLoad.
	 */
	private Vector employeeLoads = null;
	
	/**
	 * serverTime is the refresh rate read from the service at login; lastRefresh is only stored
	 * and returned here.
	 */
	private long serverTime;
	private long lastRefresh;
	
	/**
	 * Hold the task lists last loaded by loadWorkTasks and loadTeamTasks.
	 */
	private Vector recentTasks = null;
	private Vector teamTasks = null;
	
	private String projectFilter = null;
	private String statusFilter = null;
	
	
	
	/**
	 * Filled by loadAllTasks and searched by findCachedTask.
	 */
	private Vector tasksCache = null;
	
	public void setService(WorkflowClient service){
		this.service = service;
	}
	
	public WorkflowClient getService(){
		return service;
	}
	
	public void setView(TaskView view){
		this.view = view;
	}
	
	public TaskView getView(){
		return view;
	}
	
	
	/**
	 * Builds a fresh view and fills both lists; each getter returns null when its permission is
	 * refused, so the view can be handed null lists.
	 */
	public void initView() throws RemoteException{
		setView(new TaskView());
		getView().setWorkTasks(getModeTasks());
		getView().setTeamTasks(getLoads());
	}
	

	public void refreshTaskView () throws RemoteException{
		if(getView() == null) return;
		
		getView().clearWorkTasks();
		getView().clearTeamTasks();
		
		// A refused permission leaves the cleared list empty instead of filling it.
		if(canListEmployeeTasks()){
			if(isUseCachedTasks())
				getView().setWorkTasks(getModeTasks());
			else
				getView().setWorkTasks(service.getAllEmployeeTasks());
		}
		
		// Team tasks are fetched only with the department permission; refreshPending picks the
		// sorted loads over the plain department list.
		if(canListDepartmentTasks()){
			if(isRefreshPending())
				getView().setTeamTasks(getLoads());
			else
				getView().setTeamTasks(service.getDepartmentTasks());
		}
	}
	
	/**
	 * Each flag refreshes one list through the sorted getters; getView must already be set or the
	 * call fails with a NullPointerException.
	 */
	public void refreshViews(boolean workFlag, boolean teamFlag) throws RemoteException{
		if(workFlag){
			getView().clearWorkTasks();
			getView().setWorkTasks(getModeTasks());
		}
		
		if(teamFlag){
			getView().clearTeamTasks();
			getView().setTeamTasks(getLoads());
		}
	}
	
	
	/**
	 * Returns the sorted work tasks, but any exception, RemoteException included, is turned into a
	 * null result rather than thrown.
	 */
	public Vector fetchTasks(String specType) throws RemoteException{
		try{
			return getModeTasks();
		}
		catch(Exception e){
			return null;
		}
	}
	
	
	
	/**
	 * Stores the sorted tasks as recentTasks and their keys in assignedTasks; for example a task
	 * with ID 7 in project 3 becomes the key "3:7".
	 */
	public Vector loadWorkTasks() throws RemoteException{
		Vector taskKeys = null;
		Vector tasks = getModeTasks();
		setRecentTasks(tasks);
		taskKeys = toKeys(tasks);
		setAssignedTasks(taskKeys);
		return tasks;
	}
	
	/**
	 * Same pattern for the department list: the loads become teamTasks and their keys go to the
	 * employees field, so each element must be a Task or toKeys throws ClassCastException.
	 */
	public Vector loadTeamTasks() throws RemoteException{
		Vector tasksVect = null;

		Vector tasks = getLoads();
		setTeamTasks(tasks);
		tasksVect = toKeys(tasks);
		setEmployees(tasksVect);
		
		return tasks;
	}
	
	/**
	 * Only clears the login flag, proxy and view; the service keeps the proxy it was given at
	 * login.
	 */
	public void clearSession(){
		setLoggedIn(false);
		if(getProxy() != null)
			setProxy(null);
		if(view != null)
			view = null;
	}
	
	/**
	 * Elements of keys are Task objects, not key strings; null entries are skipped, and true is
	 * returned even for an empty vector because no result from the service is checked.
	 */
	public boolean assignTasks(Vector keys, String userId)throws RemoteException{
		Task task = null;
		if(keys == null) return false;
		
		for(int i=0; i<keys.size(); i++){
			task = (Task)(keys.get(i));
			if(task != null)
				service.assignTask(userId, task.getID(), task.getProjectID());
		}
		
		return true;
	}
	
	/**
	 * Each key has the form "project:task"; keys without a colon, or with it at position 0, are
	 * skipped, while a non-numeric part throws NumberFormatException and stops the loop after
	 * earlier keys were sent.
	 */
	public boolean changePriorities(Vector keys)throws RemoteException{
		
		if(keys == null){
			return false;
		}
		
		for(int i=0; i<keys.size(); i++){
			String projectKey = (String)(keys.get(i));

			if(projectKey != null){
				//split the key into project id and task id
				int index = projectKey.indexOf(":");
				if(index > 0){
					String prjId = projectKey.substring(0,index);
					String taskId = projectKey.substring(index+1, projectKey.length());
					
					// The task id goes first: for "12:45" this calls notifyTaskChanged(45, 12).
					service.notifyTaskChanged(Integer.parseInt(taskId), Integer.parseInt(prjId));
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Parses keys exactly as changePriorities does but notifies the service that the project
	 * changed, again with the task id first.
	 */
	public boolean changePeriods(Vector keys)throws RemoteException{
		
		if(keys == null) return false;

		for(int i=0; i<keys.size(); i++){
			String projectKey = (String)(keys.get(i));

			if(projectKey != null){
				//split the key into project id and task id
				int index = projectKey.indexOf(":");
				if(index > 0){
					String prjId = projectKey.substring(0,index);
					String taskId = projectKey.substring(index+1, projectKey.length());
					
					service.notifyProjectChanged(Integer.parseInt(taskId), Integer.parseInt(prjId));
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Like assignTasks, this takes Task objects and reports true whatever the service does with
	 * each one.
	 */
	public boolean reassignTasks(Vector keys, String newUserId)throws RemoteException{
		Task task = null;
		if(keys == null) return false;
		
		for(int i=0; i<keys.size(); i++){
			task = (Task)(keys.get(i));
			if(task != null){
				service.notifyEmployeeTaskChanged(newUserId, task.getID(), task.getProjectID());
			}
		}
		
		return true;
	}
	
	
	/**
	 * Returns true only if every parsed key completes; a null vector gives false and an empty one
	 * gives true.
	 */
	public boolean completeTasks(Vector projectKeys) throws RemoteException{
		boolean result = true;
		
		if(projectKeys == null) return false;
		
		for(int i=0; i<projectKeys.size(); i++){
			String projectKey = (String)(projectKeys.get(i));

			if(projectKey != null){
				//split the key into project id and task id
				int index = projectKey.indexOf(":");
				if(index > 0){
					String prjId = projectKey.substring(0,index);
					String taskId = projectKey.substring(index+1, projectKey.length());
					
					// The non-short-circuit & still sends every later key after a failure; for
					// results true, false, true the method returns false with all three
					// completions requested.
					result = result & service.completeTask(Integer.parseInt(prjId), Integer.parseInt(taskId), null, null);
				}
			}
		}
		
		return result;
		
	}
	
	/**
	 * Returns false without a view; otherwise converts the Integer vectors to int arrays and
	 * completes the task with those links.
	 */
	public boolean updateTaskLinks(int taskId, int taskPrjId, Vector andlinks, Vector orlinks) throws RemoteException{
		if(view == null) return false;
		
		int[] andLinks = null;
		int[] orLinks  = null;
		Object[] tmp = null;
		
		// A null or empty vector leaves its array null rather than zero-length, and any element
		// that is not an Integer throws ClassCastException.
		if(andlinks != null && andlinks.size() > 0){
			tmp = andlinks.toArray();
			andLinks = new int[tmp.length];
			for(int i=0; i<tmp.length; i++){
				andLinks[i] = ((Integer)(tmp[i])).intValue();
			}
		}
		
		if(orlinks != null && orlinks.size() > 0){
			tmp = orlinks.toArray();
			orLinks = new int[tmp.length];
			for(int i=0; i<tmp.length; i++){
				orLinks[i] = ((Integer)(tmp[i])).intValue();
			}
		}

		return service.completeTask(taskPrjId, taskId, andLinks, orLinks);
	}
	
	
	/**
	 * Converts three Integer vectors into arrays, sends them as the task's new links and then
	 * redraws the view.
	 */
	public boolean saveTaskLinks(int taskId, int taskPrjId, Vector andlinks, Vector orlinks, Vector xorlinks) throws RemoteException{
		int[] andLinks = null;
		int[] orLinks  = null;
		int[] xorLinks = null;
		Object[] tmp = null;
		
		// Here the or-vector fills the andLinks array; a null or empty vector leaves the array
		// null.
		if(orlinks != null && orlinks.size() > 0){
			tmp = orlinks.toArray();
			andLinks = new int[tmp.length];
			for(int i=0; i<tmp.length; i++){
				andLinks[i] = ((Integer)(tmp[i])).intValue();
			}
		}
		//and/or links are passed in reverse order here
		if(andlinks != null && andlinks.size() > 0){
			tmp = andlinks.toArray();
			orLinks = new int[tmp.length];
			for(int i=0; i<tmp.length; i++){
				orLinks[i] = ((Integer)(tmp[i])).intValue();
			}
		}
		
		// The xor vector maps straight to xorLinks with the same null rule.
		if(xorlinks != null && xorlinks.size() > 0){
			tmp = xorlinks.toArray();
			xorLinks = new int[tmp.length];
			for(int i=0; i<tmp.length; i++){
				xorLinks[i] = ((Integer)(tmp[i])).intValue();
			}
		}
		
			
		// The update is sent before the refresh so the redrawn lists come from the server's new
		// state; refreshTaskView does nothing when there is no view.
		service.updateTask(taskPrjId, taskId, andLinks, orLinks, xorLinks);
		
		refreshTaskView();
		
		return true;
	}
	
	
	/**
	 * Both keys must parse as decimal integers; the parameters map is passed to the service
	 * unchanged.
	 */
	public void createTask(String workflowKey, String projectName, String ownerKey, HashMap parameters) throws RemoteException{
		
		int workflowId = -1;
		int ownerId = -1;
		
		try{
			// Both workflowKey and ownerKey must be decimal integers. A NumberFormatException is
			// swallowed, and nothing is sent.
			workflowId = (Integer.valueOf(workflowKey)).intValue();
	    	ownerId = (Integer.valueOf(ownerKey)).intValue();
			
	    	// A null project name ends the call quietly, and so does a parse failure, because the
	    	// NumberFormatException catch below is empty.
	    	if(projectName == null) return;

	    	service.notifyStatusUpdate(projectName, workflowId, ownerId, parameters);
		}
		catch(RemoteException e){
			throw e;
		}
		catch(NumberFormatException e){
		}
	}
	
	
	/**
	 * Same parsing and null rules as createTask; the note variant of the service call is used only
	 * when the note has non-blank text.
	 */
	public void createTaskWithNote(String workflowKey, String projectName, String ownerKey, HashMap parameters, Note note) throws RemoteException{
		
		int workflowId = -1;
		int ownerId = -1;
		
		try{
			workflowId = (Integer.valueOf(workflowKey)).intValue();
	    	ownerId = (Integer.valueOf(ownerKey)).intValue();
			
	    	if(projectName == null) return;

	    	// A null note, null text or whitespace-only text all fall back to the plain status
	    	// update, so no empty note reaches the server.
	    	if(note == null || note.getText() == null || note.getText().trim().equals(""))
	    		service.notifyStatusUpdate(projectName, workflowId, ownerId, parameters);
	    	else 
	    		service.notifyStatusUpdateWithNote(projectName, workflowId, ownerId, parameters, note);
		}
		catch(RemoteException e){
			throw e;
		}
		catch(NumberFormatException e){
		}
	}
	
	
	
	
	/**
	 * Same as getModeTasks, including the null result when the permission is refused.
	 */
	public Vector getTasks() throws RemoteException{
		return getModeTasks();
	}
	
	/**
	 * Calls the service directly with no permission check, unlike getEmployeeTasksFor.
	 */
	public Vector getOrganizationTasks(String orgId)throws RemoteException{
		return service.getEmployeeTasks(orgId);
	}
	
	/**
	 * Clears login, proxy, view, current task, employee loads and every sort flag; the cached
	 * names, userName, the other caches and the service's own proxy are left as they are.
	 */
	public void resetState(){
		setLoggedIn(false);
		setProxy(null);
		setView(null);
		setCurrentTask(null);
		setEmployeeLoads(null);
		
		ownerMode = false;
		statusMode = false;
		nameMode = false;
		dateMode = false;
		taskMode = false;
		expanded = false;
		ascending = false;
	}
	
	
	//mode list methods
	public void enableOwnerMode(){
		// Each enable method sets its own flag and clears the other four, so at most one mode is
		// on; ascending and expanded are not touched.
		ownerMode = true;
		statusMode = false;
		nameMode = false;
		dateMode = false;
		taskMode = false;
	}
	
	public boolean isOwnerMode(){
		return ownerMode;
	}
	
	
	public void enableStatusMode(){
		statusMode = true;
		nameMode = false;
		ownerMode = false;
		dateMode = false;
		taskMode = false;
	}
	
	public boolean isStatusMode(){
		return statusMode;
	}
	
	public void enableNameMode(){
		statusMode = false;
		nameMode = true;
		ownerMode = false;
		dateMode = false;
		taskMode = false;
	}
	
	public boolean isNameMode(){
		return nameMode;
	}
	
	public void enableDateMode(){
		statusMode = false;
		nameMode = false;
		ownerMode = false;
		dateMode = true;
		taskMode = false;
	}
	
	public boolean isDateMode(){
		return dateMode;
	}
	
	public void enableTaskMode(){
		statusMode = false;
		nameMode = false;
		ownerMode = false;
		dateMode = false;
		taskMode = true;
	}
	
	public boolean isTaskMode(){
		return taskMode;
	}
	
	//////////////////////////////////
	
	
	public void toggleAscending(){
		// Flips direction only; the active mode stays, and the next sorted fetch or icon lookup
		// uses the new value.
		ascending = (!ascending);
	}
	
	
	public boolean isAscending(){
		return ascending;
	}

	
	
	public void toggleExpanded(){
		// expanded is the second sorting argument for getLoads and the switch for the Expanded
		// icon getters.
		expanded = (!expanded);
	}
	
	public boolean isExpanded(){
		return expanded;
	}
	
	
	//////////////////////////////////
	
	
	public Vector getModeTasks() throws RemoteException{
		// Returns null when the list permission is refused; otherwise asks the service to sort by
		// the active mode in the ascending direction.
		Vector filterModes = null;
		SortMode sortMode = null;

		if(canListEmployeeTasks()){

			// These ifs are not exclusive, but the enable methods leave at most one flag true;
			// with none true sortMode stays null.
			if(nameMode) sortMode = new NameSort();
			if(statusMode) sortMode = new StatusSort();
			if(ownerMode) sortMode = new OwnerSort();
			if(dateMode) sortMode = new DateSort();
			if(taskMode) sortMode = new TaskSort();
			
			filterModes = service.getAllFilteredEmployeeTasks(sortMode, isAscending());
		}
		return filterModes;
	}
	
	/**
	 * Unsorted tasks of one organization, returned only with the employee list permission.
	 */
	public Vector getEmployeeTasksFor(String orgId) throws RemoteException{
		Vector filterModes = null;
		
		if(canListEmployeeTasks()){
			
			filterModes = service.getEmployeeTasks(orgId);
		}
		return filterModes;
		
	}
	
	
	
	/**
	 * Same mode-to-SortMode mapping as getModeTasks, limited to one organization id.
	 */
	public Vector getFilteredTasks(String orgId) throws RemoteException{
		Vector filterModes = null;
		SortMode sortMode = null;
		
		if(canListEmployeeTasks()){

			if(nameMode) sortMode = new NameSort();
			if(statusMode) sortMode = new StatusSort();
			if(ownerMode) sortMode = new OwnerSort();
			if(dateMode) sortMode = new DateSort();
			if(taskMode) sortMode = new TaskSort();
			
			filterModes = service.getFilteredEmployeeTasks(orgId, sortMode, isAscending());
		}
		return filterModes;
	}
	
	
	/**
	 * Plain department list, null without the department list permission.
	 */
	public Vector getDepartmentTasks() throws RemoteException {
		Vector tasks = null;
		
		if(canListDepartmentTasks())
			tasks = service.getDepartmentTasks();
		return tasks;
	}
	
	
	/**
	 * Uses the active mode like getModeTasks but sends expanded where the work-task methods send
	 * ascending.
	 */
	public Vector getLoads() throws RemoteException {
		Vector loads = null;
		SortMode sortMode = null;

		if(canListDepartmentTasks()){

			if(nameMode) sortMode = new NameSort();
			if(statusMode) sortMode = new StatusSort();
			if(ownerMode) sortMode = new OwnerSort();
			if(dateMode) sortMode = new DateSort();
			if(taskMode) sortMode = new TaskSort();
			
			// For example, with date mode on and expanded true this sends a DateSort and true.
			loads = service.getFilteredDepartmentTasks(sortMode, isExpanded());
		}
		return loads;
	}
	
	
	
	public void setAscending(boolean ascMode){
		ascending = ascMode;
	}
	
	public void setExpanded(boolean expMode){
		expanded = expMode;
	}
	
	
	/**
	 * Returns "" unless name mode is on; then Up16.gif for ascending and Down16.gif for
	 * descending. The status, owner and date getters below follow the same pattern.
	 */
	public String getNameIcon(){
		String icon = "";
		if(isAscending() && isNameMode())
			icon =  expandedIcon;
		else if((!isAscending()) && isNameMode())
			icon =  collapsedIcon;
		return icon;
	}
	
	public String getStatusIcon(){
		String icon = "";
		if(isAscending() && isStatusMode())
			icon =  expandedIcon;
		else if((!isAscending()) && isStatusMode())
			icon =  collapsedIcon;
		return icon;
	}
	
	public String getOwnerIcon(){
		String icon = "";
		if(isAscending() && isOwnerMode())
			icon =  expandedIcon;
		else if((!isAscending()) && isOwnerMode())
			icon =  collapsedIcon;
		return icon;
	}
	
	public String getDateIcon(){
		String icon = "";
		if(isAscending() && isDateMode())
			icon =  expandedIcon;
		else if((!isAscending()) && isDateMode())
			icon =  collapsedIcon;
		return icon;
	}
	
	/**
	 * Same as getNameIcon but keyed on expanded instead of ascending, matching what getLoads sends
	 * to the service.
	 */
	public String getNameIconExpanded(){
		String icon = "";
		if(isExpanded() && isNameMode())
			icon =  expandedIcon;
		else if((!isExpanded()) && isNameMode())
			icon =  collapsedIcon;
		return icon;
	}
	
	public String getStatusIconExpanded(){
		String icon = "";
		if(isExpanded() && isStatusMode())
			icon =  expandedIcon;
		else if((!isExpanded()) && isStatusMode())
			icon =  collapsedIcon;
		return icon;
	}
	
	public String getOwnerIconExpanded(){
		String icon = "";
		if(isExpanded() && isOwnerMode())
			icon =  expandedIcon;
		else if((!isExpanded()) && isOwnerMode())
			icon =  collapsedIcon;
		return icon;
	}
	
	public String getDateIconExpanded(){
		String icon = "";
		if(isExpanded() && isDateMode())
			icon =  expandedIcon;
		else if((!isExpanded()) && isDateMode())
			icon =  collapsedIcon;
		return icon;
	}
	
	public void setBundle(ResourceBundle aBundle){
		bundle = aBundle;
	}
	
	/**
	 * Loads the "wt" bundle once for the session locale, defaulting the locale to English first;
	 * ResourceBundle.getBundle throws MissingResourceException if no bundle is found.
	 */
	public ResourceBundle getBundle(){
		if(bundle == null){
			if(getLocale() == null)
				setLocale(Locale.ENGLISH);
			bundle = ResourceBundle.getBundle("wt", getLocale());
		}
		return bundle;
	}
	
	public void setCurrentTask(ExtendedTask task){
		currentTask = task;
	}
	
	/**
	 * Only a permitted lookup replaces currentTask; when refused the result is null and the
	 * previous current task is kept.
	 */
	public ExtendedTask loadTask(int taskId, int projectId) throws RemoteException {
		ExtendedTask task = null;
		if(canViewTaskInfo()){
			task = service.getEmployeeTaskInfo2(taskId, projectId);
			setCurrentTask(task);
		}
		
		return task;
	}
	
	public ExtendedTask getCurrentTask(){
		return currentTask;
	}
	
	
	public void clearCurrentTask(){
		setCurrentTask(null);
	}
	

	/**
	 * Returns the service's or-link list for the current task, or null when no task is current.
	 */
	public Vector getTaskNotes() throws RemoteException {
		if(getCurrentTask() == null) 
			return null;
		else 
			return service.getOrLinkList(getCurrentTask());
	}
	
	/**
	 * Returns the xor-link list for the current task, or null when none is current.
	 */
	public Vector getCurrentTaskAssignments() throws RemoteException {
		if(getCurrentTask() == null) return null;
		else return service.getXorLinkList(getCurrentTask());
	}
	
	/**
	 * Returns the and-link list for the current task, or null when none is current.
	 */
	public Vector getTaskHistory() throws RemoteException{
		if(getCurrentTask() == null) return null;
		else return service.getAndLinkList(getCurrentTask());
	}
	
	
	public Vector getEmployees() throws RemoteException{
		return service.getAllEmployees();
	}
	
	public Vector getDepartments() throws RemoteException{
		return service.getSubdepartments();
	}
	

	
	/**
	 * Flattens the tasks of each employee's organization into one list; employees sharing an
	 * organization id contribute the same tasks again, and a null employee list gives null.
	 */
	public Vector getAllEmployeeTasks() throws RemoteException{
		Employee emp = null;
		Vector tmp = null; 
		Vector allTasks = null;
		Vector employees = getEmployees();
		
		if(employees == null) return null;
		
		allTasks =new Vector();
		
		for(int i=0; i<employees.size(); i++){
			emp = (Employee)(employees.get(i));
			if(emp != null){
				tmp = getOrganizationTasks(emp.getOrganizationID());
				if(tmp != null){
					for(int j=0; j<tmp.size(); j++)
						allTasks.add((Task)(tmp.get(j)));
				}
			}
		}
		
		return allTasks;
	}
	
	//login method
	
	public ClientProxy login2(String login, String pass) throws UserIsDisabledException, InvalidUserNameException, FailedLoginException, RemoteException {

	    // Recorded before the attempt, so a failed login still leaves this name for logout2.
	    userName = login;
	    
		try {
			//jndi properties are read from the classpath
			Hashtable env = null;
			InputStream byteInput = null;
			try {
            	byteInput = Thread.currentThread().getContextClassLoader().getResourceAsStream("/jndi.properties");
            				
 				Properties props = new Properties();
				props.load(byteInput);
				env = new Hashtable(props);
					
			} catch (Exception e) {
				env = null;
			}  finally {
				try {
					byteInput.close();
				} catch (Exception ex) {}
			}

			// The second lookup runs only when the first gave no properties.
			if (env == null)	{
				
				try {
					byteInput = getClass().getResourceAsStream("/jndi.properties");
						
 					Properties props = new Properties();
					props.load(byteInput);
					env = new Hashtable(props);
 						
				} catch (Exception e11) {
					env = null;
 				}  finally {
					try {
						byteInput.close();
					} catch (Exception ex) {}
				}
				
			}
	
			Context ctx = null;
			TAWUI_RMI serverSideClientStub = null;
		
			// With no properties file, InitialContext falls back to the default JNDI environment
			// from system properties and standard resource files.
			if ( env == null ) {
				ctx = new InitialContext();
			} else {
				ctx = new InitialContext( env );
			}
        
        	//first obtain login server
            Object servObject = ctx.lookup("EmpLogin");
            // The object bound under "EmpLogin" must be a LoginServer; any other type throws
            // ClassCastException, which none of the catches below handle.
            LoginServer loginServer = (LoginServer)servObject;
            
            //try to login
            serverSideClientStub = (TAWUI_RMI)loginServer.login(login, pass.toCharArray(), 10*60*1000);
		
				// The same proxy goes to the service, so the service's later calls run under this
				// login; loggedIn is set only after the refresh rate is read, so a failure there
				// leaves it false while the proxy stays assigned.
				proxy = new ClientProxy(serverSideClientStub); // pass it to the proxy class
                
                //pass the proxy to the service
				getService().setProxy(proxy);
                
                //Retrieve refresh server rate for this user
                setServerTime(getService().getRefreshRate2());
                
                setLoggedIn(true);
		 }
		catch(UserIsDisabledException e){
			setLoggedIn(false);
			proxy = null;
			throw e;
		}
		catch(FailedLoginException e){
			setLoggedIn(false);
			proxy = null;
			throw e;
		}
		catch(InvalidUserNameException e){
			setLoggedIn(false);
			proxy = null;
			throw e;
		}
		catch(LoginException e){
			setLoggedIn(false);
			proxy= null;
		}
		catch(RemoteException e){
			setLoggedIn(false);
			throw e;
		}
		catch(ServiceUnavailableException e){
			setLoggedIn(false);
			throw (new RemoteException(e.getMessage(), e.getRootCause()));
		}catch(NamingException e){
			setLoggedIn(false);
			throw (new RemoteException(e.getMessage(), e.getRootCause()));
		}

		    return proxy;
		}
	

	
	/**
	 * Returns true at once when already logged in, without checking the credentials; the three
	 * known login failures become false plus a localized message under key "userdisable" or
	 * "wunpass", while RemoteException propagates.
	 */
	public boolean tryLogin(String login, String pass)throws UserIsDisabledException, InvalidUserNameException, FailedLoginException, RemoteException{
				
		// The early return means a second login with other credentials keeps the first session
		// until logout.
		if(loggedIn) return true;
		ClientProxy loginServer = null;
		
		
		try{
			loginServer = login2(login, pass);
			if(loginServer == null)	return false;
 		}
		catch(UserIsDisabledException e){
			setLoggedIn(false);
			proxy = null;
			if(getBundle() != null)
				setErrorMessage(getBundle().getString("userdisable"));
			return false;
		}
		catch(FailedLoginException e){
			setLoggedIn(false);
			proxy = null;
			if(getBundle() != null)
				setErrorMessage(getBundle().getString("wunpass"));
			return false;
		}
		catch(InvalidUserNameException e){
			setLoggedIn(false);
			proxy = null;
			if(getBundle() != null)
				setErrorMessage(getBundle().getString("wunpass"));
			return false;
		}
		catch(RemoteException e){
			throw e;
		}
		return true;
	}
	
	
	public void setProxy(ClientProxy theServer){
		proxy = theServer;
	}
	
	public ClientProxy getProxy(){
		return proxy;
	}
	
	
	public Vector getProjects() throws RemoteException{
		return service.getWorkflowList();
	}
	
	
	public void setLoggedIn(boolean isIn){
		loggedIn = isIn;
	}
	
	public boolean isLoggedIn(){
		return loggedIn;
	}
	
	/**
	 * logout2 swallows its checked lookup and logout failures, so the local reset still runs when
	 * the server cannot be reached.
	 */
	public void logoutAndReset(){
		logout2();
		loggedIn = false;
		resetState();
	}
	
	
	/**
	 * Checks one permission through the proxy; with no proxy it throws NoSuchObjectException, a
	 * RemoteException subclass, which is rethrown without touching loggedIn.
	 */
	public boolean isAllowed2(String permission) throws RemoteException{
		String[] permissions = new String[] {permission};
		try{
			if(getProxy() == null)
				throw new NoSuchObjectException("");
			
			return getProxy().isAllowed(permissions);
		}
		catch(NoSuchObjectException e){
			// This catch must precede the general RemoteException one so that only real remote
			// failures mark the session as logged out.
			throw e;
		}
		catch(RemoteException e){
			setLoggedIn(false);
			throw e;
		}
	}

	
	public boolean canListEmployeeTasks()throws RemoteException{
		return isAllowed2("wf.employee.task.list");
	}
	
	public boolean canListDepartmentTasks()throws RemoteException{
		return isAllowed2("wf.department.task.list");
	}
	
	public boolean canViewTaskInfo()throws RemoteException{
		return isAllowed2("wf.employee.task.info");
	}
	
	public boolean canUpdateTask()throws RemoteException{
		return isAllowed2("wf.employee.task.update");
	}
	
	public boolean canRejectTask()throws RemoteException{
		return isAllowed2("wf.employee.task.reject");
	}
	
	public boolean canCompleteTask()throws RemoteException{
		return isAllowed2("wf.employee.task.complete");
	}
	
	/**
	 * Both "local:" permissions must be granted; && skips the second remote check when the first
	 * is refused.
	 */
	public boolean canAssignAndReject()throws RemoteException{
		if(isAllowed2("local:wf.employee.task.assign") && isAllowed2("local:wf.employee.task.reject"))
			return true;
		else
			return false;
	}
	
	/**
	 * The workflow list is fetched before the permission check, so its RemoteException propagates
	 * even for a user without the start permission; an empty list also gives false.
	 */
	public boolean canStartProject() throws RemoteException{
		Vector projects = getProjects();

		if(isAllowed2("wf.employee.project.start") && projects != null && projects.size() > 0)
			return true;
		else
			return false;

	}
	
	public boolean isExternalEmployee() throws RemoteException{
		return isAllowed2("wf.employee.isexternal");
	}
	
	public boolean canStartDirect1() throws RemoteException{
		return isAllowed2("wf.project.startdirect_1");
	}

	public boolean canStartDirect2() throws RemoteException{
		return isAllowed2("wf.project.startdirect_2");
	}
	
	public boolean canGetTaskCount() throws RemoteException{
		return isAllowed2("wf.department.gettaskscount");
	}
	
	public boolean canListDepartmentEmployees() throws RemoteException{
		return isAllowed2("department.employee.list");
	}
	
	public boolean canListEmployees() throws RemoteException{
		return isAllowed2("wf.employee.employee.list");
	}
	
	public boolean canGetHeldTasks() throws RemoteException{
		return isAllowed2("prj.tasks.getheld");
	}
	
	public boolean canGetDepartmentTasks() throws RemoteException{
		return isAllowed2("department.tasks.get");
	}
	
	public boolean canChangePriority() throws RemoteException{
		return isAllowed2("task.priority.change");
	}
	
	public boolean canChangePeriod() throws RemoteException{
		return isAllowed2("task.period.change");
	}
	
	
	
	public void setPageIndex(int pageNum){
		pageIndex = pageNum;
	}
	
	public int getPageIndex(){
		return pageIndex;
	}
	
	public void setFilterId(int uniqueId){
		filterId = uniqueId;
	}
	
	public int getFilterId(){
		return filterId;
	}
	
	/**
	 * Fetched from the proxy once and cached; with no proxy the call throws NullPointerException.
	 */
	public String getCompanyName2() throws RemoteException{
		if(companyName == null)
			companyName = getProxy().getCompanyName();
		return companyName;
	}
	
	public String getEmployeeName3() throws RemoteException{
		if(employeeName == null){
				employeeName = getProxy().getEmployeeName();
		}
		return employeeName;
	}
	
	/**
	 * A null id from the proxy gives -1; a non-numeric id throws NumberFormatException, which the
	 * catches here do not handle.
	 */
	public int getEmployeeId() throws NoSuchObjectException, RemoteException{
		String idForming = null;
		try{
			idForming = getProxy().getEmployeeID();
			if(idForming == null) return -1;
			else return Integer.parseInt(idForming);
		}
		catch(NoSuchObjectException e){
			throw e;
		}
		catch(RemoteException e){
			throw e;
		}
	}
	
	public String getOrganizationId() throws NoSuchObjectException, RemoteException{
		String idForming = null;
		
		if(idForming == null)
			return null;
		else
			return idForming;

	}
	
	/**
	 * Returns the URL-decoded value of the prjName parameter, or null when "&prjName=" is absent
	 * or at position 0; 9 is the length of that marker, and a null argument throws
	 * NullPointerException.
	 */
	public String extractProjectName(String prjStatement){
		int index = prjStatement.indexOf("&prjName=");
		if(index > 0){
			// For "a=1&prjName=My%20Plan&x=2" the marker is at 3, the value runs from 12 up to the
			// '&' at 21, and decoding gives "My Plan".
			int index2 = prjStatement.indexOf("&", index+9);
			//the project name may be the last parameter
			if(index2 <= 0)
				index2 = prjStatement.length();

			// The deprecated decode(String) uses the platform default encoding and also turns '+'
			// into a space.
			URLDecoder decoder = new URLDecoder();
			return decoder.decode(prjStatement.substring(index+9, index2));
		}
		else
			return null;
	}
	
	
	/**
	 * Locates the login server the same way as login2 and logs out userName; every checked failure
	 * is ignored, so callers get no sign that the logout did not happen.
	 */
	public void logout2(){
		try{
			InputStream byteInput = null;
			
			Hashtable env = null;
			//jndi properties are read from the classpath
			try {
				byteInput = Thread.currentThread().getContextClassLoader().getResourceAsStream("/jndi.properties");
					
				Properties props = new Properties();
				props.load(byteInput);
				env = new Hashtable(props);
				
			} catch (Exception e) {
				env = null;
			}  finally {
				try {
					byteInput.close();
				} catch (Exception ex) {}
			}

			if (env == null)	{
					
				try {
					byteInput = getClass().getResourceAsStream("/jndi.properties");
					
					Properties props = new Properties();
					props.load(byteInput);
					env = new Hashtable(props);
					
				} catch (Exception e11) {
					env = null;
				}  finally {
					try {
						byteInput.close();
					} catch (Exception ex) {}
				}
					
			}
		
			Context ctx = null;
			LoginServer serverSideClientStub = null;
		
			if ( env == null ) {
				ctx = new InitialContext();
			} else {
				ctx = new InitialContext( env );
			}
			                        
			//first obtain login server
			Object servObject = ctx.lookup("EmpLogin");
			// Unlike login2, the login service is used as a LoginServer directly and the stub is
			// never wrapped in a proxy.
			serverSideClientStub = (LoginServer)servObject;
			
		
            //do logout
			serverSideClientStub.logout(userName);
		 }
		 catch(LoginException e){
		 
		 }
		 catch(RemoteException e){
			
		 }
		 catch(ServiceUnavailableException e){
			
		 }
		 catch(NamingException e){
			
		 }
	}
	
	
	
	public void setUserName(String name){
		userName = name;
	}
	
	public String getUserName(){
		return userName;
	}
	
	public void setRefreshPending(boolean flag){
		refreshPending = flag;
	}
	
	public boolean isRefreshPending(){
		return refreshPending;
	}
	
	public void setUseCachedTasks(boolean flag){
		useCachedTasks = flag;
	}
	
	public boolean isUseCachedTasks(){
		return useCachedTasks;
	}
	
	
	/**
	 * Keeps Employee and EmployeeLoad entries whose organization id differs from orgId; null
	 * entries and any other types are dropped, and an element with a null organization id throws
	 * NullPointerException.
	 */
	public Vector excludeOrganization(Vector all, String orgId){
		
		
		if(all == null) return null;
		
		Vector filtered = new Vector();
		
		for(int i=0; i<all.size(); i++){
			Object obj = all.get(i);
			
			if(obj == null) continue;
			
			if(obj instanceof Employee){
				Employee employee = (Employee)obj;
				if(!(employee.getOrganizationID().equals(orgId)))
						filtered.add(employee);
			}
			else if(obj instanceof EmployeeLoad){
				EmployeeLoad load = (EmployeeLoad)obj;
				
				if(!(load.getOrganizationID().equals(orgId)))
					filtered.add(load);
				
			}
		}
		
		return filtered;
		
	}
	
	
	/**
	 * Works on the cached employeeLoads, returning null while it is unset; besides the given
	 * organization it also drops stopped loads.
	 */
	public Vector getLoadsExcluding(String orgId){
		Vector loads = null;
		EmployeeLoad load = null;
		
		if(employeeLoads == null) return null;
		
		loads = new Vector();
		
		for(int i=0; i<employeeLoads.size(); i++){
			load = (EmployeeLoad)(employeeLoads.get(i));
			// For a load in organization "D2" with orgId "D1" the load is kept only if it is not
			// stopped.
			if((load != null) &&(!load.isIsStopped()) &&(!load.getOrganizationID().equals(orgId)))
				loads.add(load);
		}
		
		return loads;
	}
	
	
	/**
	 * True when any of the and, or or xor link lists has an entry; a null task throws
	 * NullPointerException.
	 */
	public boolean hasLinks(ExtendedTask task){
		if(task.getAndLinks() != null && task.getAndLinks().size() > 0)
			return true;
		if(task.getOrLinks() != null && task.getOrLinks().size() > 0)
			return true;
		if(task.getXorLinks() != null && task.getXorLinks().size() > 0)
			return true;
		
		return false;
	}
	
	
	
	public void setPendingTasks(Vector tasks){
		pendingTasks = tasks;
	}
	
	public Vector getPendingTasks(){
		return pendingTasks;
	}
	
	
	/**
	 * Only forwards the id to the service's stopProject; no local state changes.
	 */
	public void setRefreshInterval(int projectId) throws RemoteException{
		service.stopProject(projectId);
	}
	
	
	
	/**
	 * Returns true at the first activated link; a null vector or a null element throws
	 * NullPointerException.
	 */
	public boolean hasActivatedLink(Vector andLinks){
		Link tmp = null;
		for(int i=0; i<andLinks.size(); i++){
			tmp = (Link)(andLinks.get(i));
			if(tmp.isActivated())
				return true;
		}
		return false;
	}

	
	public void setEmployees(Vector emps){
		employees = emps;
	}
	
	public Vector getEmployeesList(){
		return employees;
	}
	
	public void setAssignedTasks(Vector tasks){
		assignedTasks = tasks;
	}
	
	public Vector getAssignedTasks(){
		return assignedTasks;
	}
	

	
	//Vector of tasks -> vector of task keys
	public Vector toKeys(Vector taskList){
		Task task = null;
		Vector tasks = null;
		
		// Empty or null input yields null rather than an empty vector, so callers storing the keys
		// must expect null.
		if(taskList == null || taskList.size() == 0) return null;
		
		tasks = new Vector();
		
		for(int i=0; i<taskList.size(); i++){
			task = (Task)(taskList.get(i));
			if(task != null)
				tasks.add(new String(String.valueOf(task.getProjectID()) + ":" +String.valueOf(task.getID())));
		}
		
		return tasks;
	}
	
	
	/**
	 * Runs the sorted server query on every call; a refused permission or empty result gives
	 * false, and a null element throws NullPointerException.
	 */
	public boolean hasTask(int taskId, int projectId) throws RemoteException{
		Vector tmp = getModeTasks();
		
		if(tmp == null || tmp.size() == 0) return false;
		
		Task task = null;
		
		for(int i=0; i<tmp.size(); i++){
			task = (Task)(tmp.get(i));
			if(task.getID() == taskId && task.getProjectID() == projectId)
				return true;
		}
		
		return false;
	}
	
	
	/**
	 * With no proxy throws NoSuchObjectException("Logout"); without the external permission
	 * returns false before asking the proxy.
	 */
	public boolean isExternalUser() throws NoSuchObjectException, RemoteException{
		boolean isExtern = false;
		
		try{
			if(getProxy() != null){
				if(!isExternalEmployee())
					return false;
				
				isExtern = getProxy().isExternal();
			}
			else
				throw new NoSuchObjectException("Logout");
			
		}
		catch(NoSuchObjectException e){
			throw e;
		}
		catch(RemoteException e){
			throw e;
		}
		
		return isExtern;
	}
	
	
	public void setLocale(Locale loc){
		locale = loc;
	}
	
	public Locale getLocale(){
		return locale;
	}
	

	/**
	 * loadTask replaces currentTask as a side effect; the comment is written only when the task
	 * info permission is granted and the task was found.
	 */
	public boolean addTaskComment(int prjId, int taskId, String comment) throws RemoteException{
		try{

			ExtendedTask task = loadTask(taskId, prjId);
			if(task == null)
	            return false;
		
			service.createProjectNote(getEmployeeId(), getEmployeeName3() , prjId, taskId, task.getName(), comment);
		}
		catch(RemoteException e){
			throw e;
		}
		return true;
	}
	
	
	/**
	 * No permission check or loadTask here: the author id is parsed from the task's user id
	 * string, which throws NumberFormatException if it is not numeric.
	 */
	public boolean postTaskComment(ExtendedTask task, String comment) throws RemoteException{
		try{
			service.createProjectNote(Integer.parseInt(task.getUserID()), getEmployeeName3() , task.getProjectID(), task.getID(), task.getName(), comment);
		}
		catch(RemoteException e){
			throw e;
		}
		return true;
	}
	
	public Vector getProjectNotes2(int prjId) throws NoSuchObjectException, RemoteException{
		Vector notes = null;
		try{
			notes = getProxy().getProjectNotes(prjId);
		}
		catch(NoSuchObjectException e){
			throw e;
		}
		catch(RemoteException e){
			throw e;
		}
		return notes;
	}


		/**
		 *launchProject - starts projects via the service
		 **/

	public void launchProject(String description, String name, String startDate, String theTimeCode, String workflowId, String theTimeZone, 
							  String activationDate, String activationTime, int hours, boolean sticky, boolean conf)
							  throws NoSuchObjectException, RemoteException{
	    
	   // The sticky branch sends the parsed stamp as both timestamps together with the employee id
	   // and getOrganizationId(); the other branch sends only the description, one stamp and the
	   // shared options.
	   if(sticky){
		   // startDate is parsed using '-' as separator; -1 means it could not be parsed, and
		   // nothing is requested.
		   long activationStamp = TaskUtils.parseDate(startDate, "-");
		   if(activationStamp == -1)return;

		   // getEmployeeId is evaluated here, so a missing proxy fails this request with
		   // NullPointerException.
		   service.requestLeaveWithDetails(description, name, activationStamp, activationStamp, workflowId, String.valueOf(getEmployeeId()), activationDate, getOrganizationId(), hours, conf);
	    }
	   else{
		   long activationStamp = TaskUtils.parseDate(startDate, "-");
		   if(activationStamp == -1)return;
		   service.requestLeave(description, activationStamp, workflowId, activationDate, hours, conf);  
		  
	   }
   }
 
	
	public void launchProjectWithNote(String description, String name, String startDate, String theTimeCode, String workflowId, String theTimeZone, 
			  String activationDate, String activationTime, int hours, boolean sticky, String noteText, boolean conf)
			  throws NoSuchObjectException, RemoteException{
		
		int prjId = -1;		
		
		// prjId takes the id returned by whichever request ran, and the note below is attached to
		// that id.
		if(sticky){
			long activationStamp = TaskUtils.parseDate(startDate, "-");
			if(activationStamp != -1)
				prjId = service.requestLeaveWithDetails(description, name, activationStamp, activationStamp, workflowId, String.valueOf(getEmployeeId()), activationDate, getOrganizationId(), hours, conf);
		}
		else{
			long activationStamp = TaskUtils.parseDate(startDate, "-");
			if(activationStamp != -1)
				prjId = service.requestLeave(description, activationStamp, workflowId, activationDate, hours, conf);  
		  
		}

		// Only non-blank note text builds a start note, which costs two more remote calls for the
		// author's id and name.
		if(noteText != null && noteText.trim().length() > 0){
			Note newNote = buildStartNote(noteText);
			service.addProjectNote2(newNote, prjId);
		}

	}
	
  


    /**
     * Parses the time stamp through FormHelper instead of TaskUtils and does not check it, so the
     * parsed value is sent as is.
     */
    public void sendTaskReply(String theAnswer, String workflowId, String theStartDate, int hours,  String theTimeStamp , boolean sticky, boolean conf)
    									throws NoSuchObjectException, RemoteException{

       long activationStamp = parseDate(theTimeStamp);
              
         if(sticky){
        	 // The sticky title is the answer, " - " and the localized "answer" text; for "OK" and
        	 // an "answer" entry of "Reply" it becomes "OK - Reply".
        	 service.requestLeaveWithDetails(theAnswer, theAnswer + " - " + getBundle().getString("answer"), activationStamp, activationStamp, workflowId, String.valueOf(getEmployeeId()), theStartDate, getOrganizationId(), hours, conf);
         }
         else{	 
         	service.requestLeave(theAnswer, activationStamp, workflowId, theStartDate, hours, conf);	 
         }
           
     }

  
     
    public void sendTaskReplyWithNote(String theAnswer, String workflowId, String theStartDate, int hours,  String theTimeStamp , boolean sticky, String closeNote, boolean conf)
	throws NoSuchObjectException, RemoteException{

    	long activationStamp = parseDate(theTimeStamp);
  
    	int prjId = -1;
         
		if(sticky){
				// Here the title is the localized "re" prefix followed by the answer, with no
				// separator added.
				prjId = service.requestLeaveWithDetails(theAnswer, getBundle().getString("re") + theAnswer, activationStamp, activationStamp, workflowId, String.valueOf(getEmployeeId()), theStartDate, getOrganizationId(), hours, conf);
		}
		else{	 
				prjId = service.requestLeave(theAnswer, activationStamp, workflowId, theStartDate, hours, conf);	 
		}
					
		// A non-blank closing note is attached to the new project using the same start-note
		// builder as launchProjectWithNote.
		if(closeNote != null && closeNote.trim().length() > 0){
			Note newNote = buildStartNote(closeNote);
			service.addProjectNote2(newNote, prjId);
		}
     }

    
	
    public Vector getDepartmentTasksRows() throws NoSuchObjectException, RemoteException{
		try{
			return service.getAllDepartments2();
		}
		catch(NoSuchObjectException e){
			throw e;
		}
		catch(RemoteException e){
			throw e;
		}
	}
	
	/**
	 * Fetches a new parameter map from the service on each call; it does not update parameterMap.
	 */
	public HashMap getParameters(int workflowId) throws NoSuchObjectException, RemoteException{
		HashMap parameters = null;
		
		try{
			parameters = service.getWFInitParams2(workflowId);
		}
		catch(NoSuchObjectException e){
			throw e;
		}
		catch(RemoteException e){
			throw e;
		}
		return parameters;
	}
	
	/**
	 * Reads parameterMap, so getParameterRows must have run first; an unknown name returns null.
	 */
	public WFParameter getParameter(String parName) throws NoSuchObjectException, RemoteException{
		 return (WFParameter) getParameterMap().get(parName);
	}
	
	
	/**
	 * An unknown name makes getParameter return null and this call throw NullPointerException.
	 */
	public boolean isParameterRequired(String parName) throws NoSuchObjectException, RemoteException{
		 return getParameter(parName).isRequired();
	}
	
	
	/**
	 * Builds one row per parameter as [name, value, Boolean required], in the order given by
	 * TaskUtils.sortParameters, and keeps the map for getParameter.
	 */
	public Vector getParameterRows(int workflowId) throws NoSuchObjectException, RemoteException{
		HashMap parameters = null;
		WFParameter parameter = null;
		Vector rows = null;
		Vector row = null;
		TreeSet ts = null;
	
		try{
			parameters = getParameters(workflowId);
		}
		catch(NoSuchObjectException e){
			throw e;
		}
		catch(RemoteException e){
			throw e;
		}
		
		// The map is stored only when the service returned one; a null result leaves the previous
		// map in place.
		if(parameters == null) return null;
 		else setParameterMap(parameters);

		//first, order the parameters
		ts = TaskUtils.sortParameters(parameters);
	
		rows = new Vector();
		
		for(Iterator it=ts.iterator(); it.hasNext();){
			parameter = (WFParameter)it.next();
			
			row = new Vector();
			
			row.add((Object)(parameter.getName()));
			row.add(parameter.getValue());
			row.add(new Boolean(parameter.isRequired()));
			rows.add(row);
		}
		
		return rows;
	}
	
	
	/**
	 * Applies user values to a freshly fetched map, not the stored parameterMap, and returns null
	 * when a required parameter is left blank.
	 */
	public HashMap setParameterValues(int workflowId, Vector rows) throws NoSuchObjectException, RemoteException{
		HashMap parameters = null;
		
		try{
			parameters = getParameters(workflowId);
		}
		catch(NoSuchObjectException e){
			throw e;
		}
		catch(RemoteException e){
			throw e;
		}
		
		if(parameters == null) return null;
		
		Vector row = null;
		WFParameter parameter = null;
		String val = null;
		
		
		if(parameters != null && rows != null){
			for(int i=0; i<rows.size(); i++){
				row = (Vector)(rows.get(i));
				// Only rows of exactly two entries, name then value, are applied; rows of any
				// other size are skipped.
				if(row != null && row.size() == 2){
					val = (String)(row.get(1));
					parameter = (WFParameter)(parameters.get((String)(row.get(0))));

					// A blank required value aborts the whole call with null, discarding the
					// values already set on this fresh map; a row whose name is not in the map
					// throws NullPointerException.
					if(parameter.isRequired() && (val == null || val.trim().length() == 0))
						return null;
					
					parameter.setValue(val);
				}
			}
		}
	
		return parameters;
	}
	
	
	public Vector getProjectTasks(int projectID) throws NoSuchObjectException, RemoteException{
		return service.getProjectParameterList(projectID);
	}
	
	
	public void setCachedTasks(Vector tasks){
		cachedTasks = tasks;
	}
	
	/**
	 * Caches one project at a time: calls for 5, 5, 6, 5 fetch, hit, fetch and fetch again; a null
	 * service result is stored but cannot hit, so the next call fetches again.
	 */
	public Vector getCachedTasks(int projectId) throws NoSuchObjectException, RemoteException{
		
		// The cache hits only if cachedId matches this project. cachedId starts at 0, and each
		// fetch sets it to the fetched project.
		if(projectId == getCachedId() && cachedTasks != null)
			return cachedTasks;
		else{
			// Tasks and id are updated together so the cache never pairs one project's id with
			// another's tasks.
			Vector result = getProjectTasks(projectId);
			setCachedTasks(result);
			setCachedId(projectId);
			return result;
		}
	}
	
	public Vector getTaskDetails(int projectId) throws NoSuchObjectException, RemoteException{
		return service.getProjectParameterTable(projectId);
	}
	
	public void setCachedId(int val){
		cachedId = val;
	}
	
	public int getCachedId(){
		return cachedId;
	}


	public HashMap getParameterMap(){
		return parameterMap;
	}
	
	public void setParameterMap(HashMap map){
		parameterMap = map;
	}
	
	/**
	 * This and the following helpers create the FormHelper on first use and delegate to it.
	 */
	public String[] getTaskStrings() {
		if(queryHelper == null)
			queryHelper = new FormHelper(this);
		return queryHelper.getTaskStrings();
	}
	
	public String[] getPriorityLabels(){
		if(queryHelper == null)
			queryHelper = new FormHelper(this);
		return queryHelper.getPriorityLabels();
	}

	public String[] getPeriodLabels() {
		if(queryHelper == null)
			queryHelper = new FormHelper(this);
		return queryHelper.getPeriodLabels();
	}

	/**
	 * The timeZone argument is passed through toMonthNumber before reaching the helper.
	 */
	public String[] getTaskDates(String timeStamp, String timeZone) {
		if(queryHelper == null)
			queryHelper = new FormHelper(this);
		return queryHelper.getTaskDates(timeStamp, toMonthNumber(timeZone));
	}
	
	/**
	 * The fourth argument is the string "0".
	 */
	public long getProjectDuration(String aDuration, String tStamp, String tZone) {
		if(queryHelper == null)
			queryHelper = new FormHelper(this);
		return queryHelper.getDuration(aDuration, tStamp, tZone, String.valueOf(0));
	}

	
	/**
	 * Delegates to FormHelper, whose format differs from the '-' separated TaskUtils.parseDate
	 * used by the launch methods.
	 */
	public long parseDate(String dateString){
		if(queryHelper == null)
			queryHelper = new FormHelper(this);
		return queryHelper.parseDate(dateString);
	}

	/**
	 * Maps a localized month name to "1" through "12" by comparing it with the bundle entries;
	 * blank input gives null and an unmatched name is returned unchanged.
	 */
	public String toMonthNumber(String month){
		if (month == null || month.trim().length() == 0) {
			return null;
		}
		
		
		if (getBundle() == null) {
			return null;
		}
		
		// If the bundle's "march" entry equals the input the result is "3"; a missing key throws
		// MissingResourceException and ends the lookup.
		if (getBundle().getString("jan").equals(month)) {
			return String.valueOf(1);
		} else if (getBundle().getString("febr").equals(month)) {
			return String.valueOf(2);
		} else if (getBundle().getString("march").equals(month)) {
			return String.valueOf(3);
		} else if (getBundle().getString("april").equals(month)) {
			return String.valueOf(4);
		} else if (getBundle().getString("may").equals(month)) {
			return String.valueOf(5);
		} else if (getBundle().getString("june").equals(month)) {
			return String.valueOf(6);
		} else if (getBundle().getString("july").equals(month)) {
			return String.valueOf(7);
		} else if (getBundle().getString("aug").equals(month)) {
			return String.valueOf(8);
		} else if (getBundle().getString("sept").equals(month)) {
			return String.valueOf(9);
		} else if (getBundle().getString("oct").equals(month)) {
			return String.valueOf(10);
		} else if (getBundle().getString("nov").equals(month)) {
			return String.valueOf(11);
		} else if (getBundle().getString("dec").equals(month)) {
			return String.valueOf(12);
		}
		// No match, so a value such as "3" passes through as given.
		return month;
	}

		
	/**
	 * Runs the same byte check as decodeUtf8 and builds a String from the bytes, but returns
	 * nothing and changes no state.
	 */
	public void checkEncoding(String inputStr){
				
		if(inputStr == null) return;
		 
		 char[] buf =  inputStr.toCharArray();
		 byte[] bytes = new byte[buf.length];
		 
		 boolean meetMSB = false;
		 
		  //chars above 0x7F may be UTF-8 bytes stored as Latin-1 chars
		  for(int i=0; i<buf.length; i++){
			  // A char from 0x80 to 0xFF sets the flag; a char of 0x100 or more clears it and
			  // stops the scan.
			  if(buf[i] >= 0x80)
				  meetMSB = true;
			  
			  //not representable as a single byte
			  if (buf[i] >= 0x100){
				  meetMSB = false;
				  break;
			  }

		      bytes[i] = (byte)(buf[i]);                    
		  }
	 	
		  if (meetMSB) {
				try{ 
					new String(bytes, "UTF8");
				} catch(UnsupportedEncodingException e){}
				
		   }
	}


	
	/**
	 * Reinterprets chars as single bytes and decodes them as UTF-8, so "Ã©" (0xC3, 0xA9) becomes
	 * "é"; pure ASCII and text with chars of 0x100 or more come back unchanged.
	 */
	public String decodeUtf8(String inputStr){
				
		if(inputStr == null) return null;
		// Whitespace-only input returns "", not the original spaces.
		if(inputStr.trim().length() == 0) return "";

		String newStr = null;
		
		newStr = inputStr;
		 
		 if(newStr != null){
		 char[] buf =  newStr.toCharArray();
		 byte[] bytes = new byte[buf.length];
		 
		 boolean meetMSB = false;
		 
		  //chars above 0x7F may be UTF-8 bytes stored as Latin-1 chars
		  for(int i=0; i<buf.length; i++){
			  // Each char below 0x100 is copied into the byte array; the array is used only if no
			  // wider char was found.
			  if(buf[i] >= 0x80)
				  meetMSB = true;
			  
			  //not representable as a single byte
			  if (buf[i] >= 0x100){
				  meetMSB = false;
				  break;
			  }

		      bytes[i] = (byte)(buf[i]);                    
		  }
	 	
		  // Malformed UTF-8 is replaced with replacement characters by the String constructor;
		  // UTF-8 is supported by every Java platform, so the null branch is not reached in
		  // practice.
		  if (meetMSB) {
				try{ 
					newStr = new String(bytes, "UTF8");
				} catch(UnsupportedEncodingException e){
					newStr = null;
				}
				
		   }
		  
		 }
		  
		  return newStr;
	}

	
	
	public Date getCurrentDate(){
		if(queryHelper == null)
			queryHelper = new FormHelper(this);
		return queryHelper.getCurrentDate();
	}
	
	public String getDateFormat(){
		if(queryHelper == null)
			queryHelper = new FormHelper(this);
		return queryHelper.getDateFormat();
	}
	
	public String getTimeFormat(){
		if(queryHelper == null)
			queryHelper = new FormHelper(this);
		return queryHelper.getTimeFormat();
	}
	
	
	/**
	 * Returns null until some other helper call has created the FormHelper, because this getter
	 * does not create it.
	 */
	public String getTaskLabel(){
		if(queryHelper != null)
			return queryHelper.getTaskLabel();
		else
			return null;
	}
	
	/**
	 * Any null argument gives false; timeZone is converted as a month name and the helper also
	 * receives the current date.
	 */
	public boolean updateTaskDate(String timeStamp, String timeZone, String prjCode){
		if(timeStamp == null || timeZone == null || prjCode ==null) return false;
		
		if(queryHelper == null)
			queryHelper = new FormHelper(this);
		
		return queryHelper.updateTaskDate(timeStamp, toMonthNumber(timeZone), prjCode, getCurrentDate());
		
	}
	
	
	public String getProjectName(){
		if(currentTask == null) return null;
		else return currentTask.getProjectName();
	}
	
	public void setErrorMessage(String message){
		errorMessage = message;
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
	
	public boolean isNotBlank(String str){
		if(str == null) return false;
		else if(str.trim().length() > 0)
			return true;
		else
			return false;
	}
	
	
	//builds the note attached when a project is started
	public Note buildStartNote(String noteText) throws NoSuchObjectException, RemoteException{
		// The author id and name come from two proxy calls, the task id is 0 and the task name is
		// the localized "startproject" text.
		Note ret = new Note();
		
		ret.setAuthorID(getEmployeeId());
		ret.setAuthorName(getEmployeeName3());
		ret.setCreationDate(new Date());
		ret.setTaskID(0);
		ret.setTaskName(getBundle().getString("startproject"));
		
		ret.setText(noteText);
		
		return ret;
	}
	
	
	/**
	 * Forwards the code to the service's startUser; nothing is removed locally.
	 */
	public void removeProjectNote(String prjCode) throws NoSuchObjectException, RemoteException{
		service.startUser(prjCode);
	}
	
	/**
	 * The literal "none" turns into a null time zone; date and time strings are parsed by
	 * TaskUtils before stopUser is called.
	 */
	public void saveSettings(String userId, String startDate, String startTime, String timeZone, boolean recurrent, String  confirmation) throws NoSuchObjectException, RemoteException{
			if(timeZone != null && timeZone.equals("none"))
				timeZone = null;

			service.stopUser(userId, TaskUtils.parseTimestamp(startDate), TaskUtils.parseTimestamp(startTime), timeZone, recurrent, confirmation);
	}
	 
	
/**
 * Returns the service's list of all stopped employees.
 */
public Vector getTemplates() throws NoSuchObjectException, RemoteException{
		
		Vector templates = null;
		
		try{
			templates = service.getAllStoppedEmployees2();
		}
		catch(NoSuchObjectException e){
			throw e;
		}
		catch(RemoteException e){
			throw e;
		}
		return templates;
	}

/**
 * Returns the service's employee name for the given value.
 */
public String getTaskSetting(String value) throws NoSuchObjectException, RemoteException{
	String setting = null;
	try{
		setting = service.getEmployeeName2(value);
	}
	catch(NoSuchObjectException e){
		throw e;
	}
	catch(RemoteException e){
		throw e;
	}
	return setting;
}


/**
 * Replaces the cached loads with a fresh service list and returns that same list.
 */
public Vector reloadEmployeeLoads() throws NoSuchObjectException, RemoteException{
	setEmployeeLoads(service.getAllEmployeeAdditionalInfo2());
	return getEmployeeLoadList();
}


/**
 * sortType chooses "status", "name", "tasks" or "actived on"; any other value sends a null
 * SortMode, and a null sortType throws NullPointerException.
 */
public Vector loadFilteredLoads(String sortKey, String sortType) throws NoSuchObjectException, RemoteException{
	SortMode sortMode = null;

	if(sortType.equals("status")) sortMode = new LoadStatusSort();
	if(sortType.equals("name")) sortMode = new NameSort();
	if(sortType.equals("tasks")) sortMode = new TaskSort();
	if(sortType.equals("actived on")) sortMode = new DateSort();

	// new Boolean(String) is true only for "true" in any case: "TRUE" gives true, while "yes" or
	// null give false.
	Boolean numberModeBool = new Boolean(sortKey);
	
	Vector loads = service.getSortedEmployeeInfo(numberModeBool.booleanValue(), sortMode);
	
	setEmployeeLoads(loads);
	
	return getEmployeeLoadList();
}


public void setEmployeeLoads(Vector emps){
	employeeLoads = emps;
}

public Vector getEmployeeLoadList(){
	return employeeLoads;
}

/**
 * Returns the first cached load whose organization id matches, reloading the cache when it is
 * unset; no match gives null.
 */
public EmployeeLoad findEmployeeLoad(String organID) throws NoSuchObjectException, RemoteException{
	EmployeeLoad load = null;
	
	// The reload fills employeeLoads, which the loop below reads directly.
	if(getEmployeeLoadList() == null)
		reloadEmployeeLoads();
	
	for(int i=0; i<employeeLoads.size(); i++){
		load = (EmployeeLoad)(employeeLoads.get(i));
		
		if(load != null && load.getOrganizationID().equals(organID))
			return load;
	}
	
	return null;
}

public int getTaskCount() throws NoSuchObjectException, RemoteException{
	return service.getOwnDepartmentTasksCount2();
}


public void resetSortDirection(){
	// These 0/1 flags are only stored here and read through their getters.
	sortDirection = 0;
}

public void setSortDirectionDescending(){
	sortDirection = 1;
}

//group by on/off
public void resetGroupBy(){
	groupBy = 0;
}
public void setGroupByOn(){
	groupBy = 1;
}

//filter by on/off
public void resetFilterBy(){
	filterBy = 0;
}
public void setFilterByOn(){
	filterBy = 1;
}

public void resetViewType(){
	viewType = 0;
}
public void setViewTypeOn(){
	viewType = 1;
}


public int getViewType(){
	return viewType;
}

public int getGroupBy(){
	return groupBy;
}

public int getSortDirection(){
	return sortDirection;
}

public int getFilterBy(){
	return filterBy;
}
	
	
	/**
	 * @param serverTime The serverTime to set.
	 */
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	/**
	 * @return Returns the serverTime.
	 */
	public long getServerTime() {
		return serverTime;
	}
	/**
	 * @param lastRefresh The lastRefresh to set.
	 */
	public void setLastRefresh(long lastRefresh) {
		this.lastRefresh = lastRefresh;
	}
	/**
	 * @return Returns the lastRefresh.
	 */
	public long getLastRefresh() {
		return lastRefresh;
	}
	
	
	public void setRecentTasks(Vector tasks){
		recentTasks =  tasks;
	}
	
	public Vector getRecentTasks(){
		return recentTasks;
	}
	
	public void setTeamTasks(Vector tasks){
		teamTasks = tasks;
	}
	
	public Vector getTeamTasks(){
		return teamTasks;
	}
	
	/**
	 * Asks the service whether its change lists changed; refreshServer resets them, so callers
	 * check first and reset after reloading.
	 */
	public boolean hasNewTasks() throws NoSuchObjectException, RemoteException{
		try{
			return service.isListChanged2();
		}
		catch(NoSuchObjectException e){
			throw e;
		}
		catch(RemoteException e){
			throw e;
		}
	}
	
	/**
	 * Resets the service's change lists, after which hasNewTasks reports only later changes.
	 */
	public void refreshServer() throws NoSuchObjectException, RemoteException{
		try{
			service.resetChangeLists2();
		}
		catch(NoSuchObjectException e){
			throw e;
		}
		catch(RemoteException e){
			throw e;
		}
	}
	
	
	/**
	 * @param projectFilter The projectFilter to set.
	 */
	public void setProjectFilter(String projectFilter) {
		this.projectFilter = projectFilter;
	}
	/**
	 * @return Returns the projectFilter.
	 */
	public String getProjectFilter() {
		return projectFilter;
	}
	/**
	 * @param statusFilter The statusFilter to set.
	 */
	public void setStatusFilter(String statusFilter) {
		this.statusFilter = statusFilter;
	}
	/**
	 * @return Returns the statusFilter.
	 */
	public String getStatusFilter() {
		return statusFilter;
	}
	
	
	
	/**
	 * Calls the proxy without a null check, so it throws NullPointerException when not logged in.
	 */
	public void holdTask2(int prjId, int taskId, long duration, String holdReason) throws RemoteException{
		getProxy().holdTask(prjId, taskId, duration, holdReason);
	}
	
	public TransportInLinks getInLinks2(int prjId, int taskId) throws RemoteException {
		return getProxy().getInLinks(prjId, taskId);
	}
		
	/**
	 * Each selection vector holds decimal strings such as "4" and "9", giving {4, 9}; a null
	 * vector becomes an empty array, unlike saveTaskLinks where it becomes null.
	 */
	public void undoTask(int prjId, int taskId, Vector selAnd, Vector selOr, Vector selXor) throws RemoteException{
		int[] andList = new int[selAnd != null ? selAnd.size() : 0];
		if(selAnd != null){
			for(int i=0; i<selAnd.size(); i++)
				andList[i] = Integer.parseInt((String)(selAnd.get(i)));
		}
		
		int[] orList = new int[selOr != null ? selOr.size() : 0];
		if(selOr != null){
			for(int i=0; i<selOr.size(); i++)
				orList[i] = Integer.parseInt((String)(selOr.get(i)));
		}
		
		int[] xorList = new int[selXor != null ? selXor.size() : 0];
		if(selXor != null){
			for(int i=0; i<selXor.size(); i++)
				xorList[i] = Integer.parseInt((String)(selXor.get(i)));
		}

		getProxy().undo(prjId, taskId, andList, orList, xorList);
	}
	
	/**
	 * Turns the and-link map into two-element vectors [Integer key, InLinkInfo], in the map's key
	 * iteration order; a null argument or map gives null.
	 */
	public Vector getAndLinkInfos(TransportInLinks inInfos){
		if(inInfos == null) return null;
		
		Map andLinks = inInfos.getAndLinks();
		if(andLinks == null) return null;
		
		InLinkInfo info = null;
		Vector andInfos = new Vector();
		
		Integer key = null;
		
		for(Iterator it = andLinks.keySet().iterator(); it.hasNext();){
			key = (Integer)it.next();
			info = (InLinkInfo)andLinks.get(key);
			Vector tmp = new Vector();
			tmp.add(key);
			tmp.add(info);
			andInfos.add(tmp);
		}
		
		return andInfos;
	}
	
	/**
	 * Same conversion for the or-link map.
	 */
	public Vector getOrLinkInfos(TransportInLinks inInfos){
		if(inInfos == null) return null;
		
		Map orLinks = inInfos.getOrLinks();
		if(orLinks == null) return null;
		
		InLinkInfo info = null;
		Vector orInfos = new Vector();
		
		Integer key = null;
		
		for(Iterator it = orLinks.keySet().iterator(); it.hasNext();){
			key = (Integer)it.next();
			info = (InLinkInfo)orLinks.get(key);
			Vector tmp = new Vector();
			tmp.add(key);
			tmp.add(info);
			orInfos.add(tmp);
		}
		
		return orInfos;
	}
	
	
	/**
	 * Same conversion for the xor-link map.
	 */
	public Vector getXorLinkInfos(TransportInLinks inInfos){
		if(inInfos == null) return null;
		
		Map xorLinks = inInfos.getXorLinks();
		if(xorLinks == null) return null;
		
		InLinkInfo info = null;
		Vector xorInfos = new Vector();
		
		Integer key = null;
		
		for(Iterator it = xorLinks.keySet().iterator(); it.hasNext();){
			key = (Integer)it.next();
			info = (InLinkInfo)xorLinks.get(key);
			Vector tmp = new Vector();
			tmp.add(key);
			tmp.add(info);
			xorInfos.add(tmp);
		}
		
		return xorInfos;
	}
	
	/**
	 * Returns null with no proxy, and also when the proxy call throws anything, since the
	 * exception is swallowed.
	 */
	public Vector getHeldTasks2(){
		if(getProxy() == null) return null;
		
		Vector tasks = null;
		
  		try{
			tasks = getProxy().getHeldTasks();
		}
		catch(Exception e){
		}
		
		return tasks;
	}
	
	/**
	 * Does nothing when there is no proxy; a remote failure is passed on.
	 */
	public void unholdTask2(int prjId, int taskId) throws RemoteException{
		if(getProxy() == null) return;
		
		try{
			getProxy().unholdTask(prjId, taskId);
		}
		catch(RemoteException e){
			throw e;
		}
	}



	
	//pairs each department row with the employees of that department
public synchronized Vector getTaskListForUser() throws RemoteException{
		// Pairs department rows with employee lists in one of three shapes: every row with its
		// employees, rows with employees only for the matching organization, or the raw rows
		// alone. It is synchronized, so concurrent calls on one session run one at a time.
		Vector res = new Vector();
		
		try{
			if(canListDepartmentEmployees()){
				Vector rows = getDepartmentTasksRows();
			
				Vector employees = null;
				Vector resI = null;
				Vector row = null;
				
				if(rows != null){
					for(int i=0; i<rows.size(); i++){
						resI = new Vector();
						
						// A null or empty row is skipped; the first cell is the department id
						// passed to getEmployeesInDepartment, and each result entry is [row,
						// employees].
						if(((row=(Vector)(rows.get(i))) != null) && (row.size() > 0)){
							employees = service.getEmployeesInDepartment((String)(row.get(0)));
							resI.add(row);
							resI.add(employees);
							res.add(resI);
						}
					}
				
					return res;
				}
				else
					return res;
		
			}
			else if(canListEmployees()){
				//employees are listed only for the own department
				Vector rows = getDepartmentTasksRows();
				Vector employees = null;
				Vector resI = null;
				Vector row = null;
				
				if(rows != null){
					for(int i=0; i<rows.size(); i++){
						resI = new Vector();
					
						if(((row=(Vector)(rows.get(i))) != null) && (row.size() > 0)){
							employees = null;
							
							// Only the row whose first cell equals getOrganizationId() gets an
							// employee list; every other row is paired with null.
							String orgId = getOrganizationId();
							if(orgId != null && orgId.equals(row.get(0)))
								employees = service.getEmployeesInDepartment((String)(row.get(0)));
							
							// Vector.clone is shallow, so the row and employee vectors are new but
							// share their elements with the service results.
							resI.add(row.clone());
							resI.add(employees != null ? employees.clone() : null);
							res.add(resI.clone());
						}
					}
				
					return res;
				}
				else
					return res;
			}
			else{
				// Without either permission the raw rows are returned with no pairing, a different
				// element shape than the two branches above.
				return getDepartmentTasksRows();
			}		
		}catch(RemoteException e){
			throw e;
		}
	}
	
	

	/**
	 * Concatenates employee tasks, department tasks and held tasks into one vector with no
	 * duplicate removal, and stores it as tasksCache.
	 */
	public Vector loadAllTasks() throws RemoteException{
		Vector tasksVector = new Vector();
		Vector tmp = null;
		
		try{				
			//get all employees tasks
			Vector employees = getEmployees();
			if(employees != null){
				for(int i=0; i<employees.size(); i++){
					Employee employee = (Employee)(employees.get(i));
					if(employee != null){
						tmp = getOrganizationTasks(employee.getOrganizationID());
						if(tmp != null){
							tasksVector.addAll(tmp);
						}
			        }
				}
		    }
			
			//get all department tasks
			if(canListDepartmentTasks()){
				// loadTeamTasks also overwrites teamTasks and the employees field as a side
				// effect.
				tmp = null;
				tmp = loadTeamTasks();
				if(tmp != null)
					tasksVector.addAll(tmp);
			}
		
			//get all held tasks
			if(canGetHeldTasks()){
				tmp = null;
				// getHeldTasks2 swallows its own failures, so a remote error here just leaves the
				// held tasks out.
				tmp = getHeldTasks2();
				if(tmp != null)
					tasksVector.addAll(tmp);
			}
			
			// The cache is stored only when all steps succeed; a RemoteException leaves the
			// previous cache.
			setTasksCache(tasksVector);
			
			return tasksVector;
    	}
		catch(RemoteException e){
			throw e;
    	}
	}

	
	public void setTasksCache(Vector vect){
		tasksCache = vect;
	}
	
	public Vector getTasksCache(){
		return tasksCache;
	}
	
	
	/**
	 * Linear search of the last loadAllTasks result; the first element matching both ids wins, and
	 * null is returned if the cache is unset.
	 */
	public ExtendedTask findCachedTask(int taskId, int prjId){
	
		if(getTasksCache() == null) return null;
		
		ExtendedTask task = null;
		
		for(int i=0; i<getTasksCache().size(); i++){
			task = (ExtendedTask)(getTasksCache().get(i));
			if(task != null && task.getID() == taskId && task.getProjectID() == prjId)
				return task;
		}
		
		return null;
		
	}
	
	
	
	
	/**
	 * Reloads the department list from the server on each call instead of reading teamTasks, and
	 * overwrites teamTasks and the employees field.
	 */
	public ExtendedTask findTeamTask(int taskId, int prjId) throws RemoteException {
		
		// A refused permission gives null here, and the method returns null before searching.
		Vector departmentTasks = loadTeamTasks();
		if(departmentTasks == null) return null;
		
		ExtendedTask tmp = null;
		for(int i=0; i<departmentTasks.size(); i++){
			tmp = (ExtendedTask)(departmentTasks.get(i));
			if((tmp.getID() == taskId) && (prjId == tmp.getProjectID()))
				return tmp;
		}
		return null;
	}
	
	
	/**
	 * Or-links of any given task, not only the current one; null task gives null.
	 */
	public Vector getTaskLinks(ExtendedTask task) throws RemoteException {
		if(task == null) return null;
		return service.getOrLinkList(task);
	}
	

	public Vector getTaskAssignments(ExtendedTask task) throws RemoteException {
		if(task == null) return null;
		return service.getXorLinkList(task);
	}
	
	
	public Vector getTaskExtraLinks(ExtendedTask task) throws RemoteException {
		if(task == null) return null;
		return service.getAndLinkList(task);
	}
	
	/**
	 * Sends the task id first, the same order changePriorities uses for notifyTaskChanged.
	 */
	public void acknowledgeTask(int taskId, int prjId) throws RemoteException{
		service.notifyTaskChanged(taskId, prjId);
	}
	
	
	/**
	 * Returns silently with no proxy or without the priority permission; a remote failure is
	 * printed and then rethrown.
	 */
	public void changeTaskPriority2(int prjId, int taskId, int priority) throws RemoteException{
		if(getProxy() == null) return;
		
		if(canChangePriority()){
			try{
				getProxy().changeTaskPriority(prjId, taskId, priority);
			}
			catch(RemoteException e){
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Same guards as changeTaskPriority2, but a remote failure propagates without being printed.
	 */
	public void changeTaskPeriod2(int prjId, int taskId, long period) throws RemoteException{
		if(getProxy() == null) return;
			
		if(canChangePeriod()){
			getProxy().changeTaskPeriod(prjId, taskId, period);
		}
	
	}

	
}
