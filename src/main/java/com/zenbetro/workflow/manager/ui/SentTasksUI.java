package com.zenbetro.workflow.manager.ui;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

/**
 * Callers must still handle RemoteException, since every method declares it even where the docs
 * say it is not thrown.
 */
public interface SentTasksUI
{
	/**
	 * Get filtered tasks ("tasks sent by the user")
	 * @param FilterFrom - start date (null allowed)
	 * @param FilterTo - finish date (null allowed)
	 * @param filterUserCreate - create user ID
	 * @param isArchive - are show archived data
	 * @return collection with all filtered tasks
	 * @throws RemoteException does not throw
	 */
	public Collection getSentTasks(Date FilterFrom,
								   Date FilterTo,
								   String filterUserCreate,
								   boolean isArchive) throws RemoteException, SecurityException;

	/**
	 * Add new task to group "tasks sent by user"
	 * @param id - id of task
	 * @param user_id - user id
	 * @param user_resolution - resolution for added task
	 * @return true if group added
	 * @throws RemoteException does not throw
	 */
	public boolean addSentTask(int id, int user_id, String user_resolution) throws RemoteException, SecurityException;

	/**
	 * "Delete" task from group "tasks sent by user"
	 * @param id - id of task
	 * @param user_id - user id
	 * @param user_resolution - resolution for deleted task
	 * @return true if group deleted
	 * @throws RemoteException does not throw
	 */
	public boolean deleteSentTask(int id, int user_id, String user_resolution) throws RemoteException, SecurityException;
}
