package com.zenbetro.workflow.manager.ui;

import com.zenbetro.scheduling.TimeSchedule;
import com.zenbetro.workflow.baseobjects.AppContext;
import com.zenbetro.workflow.templates.OrgHolder;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Vector;

/**
 * The server calls the designer's session makes on its workflows, beside ClientUI.
 */
public interface ClientInterface
{
	/** Workflow id to name. */
	public Map getAllWFs() throws RemoteException;

	public void renameWF(Integer wfID, String name) throws RemoteException;

	public void deleteWF(Integer wfID) throws RemoteException;

	/** The diagram of a workflow as XML text, null when none is stored under this id. */
	public String getWFData(int wfID) throws RemoteException;

	/** Stores a workflow's diagram under its id, or as a new workflow for id 0; gives the id. */
	public int saveWFData(String data, int wfID, String name) throws RemoteException;

	/** The company's organization, with the diagram last saved for it (null geometry: none yet). */
	public OrgHolder LoadOrg() throws RemoteException;

	/** Keeps the organization diagram as XML text, for LoadOrg to give back. */
	public void saveOrgGeometry(String geometry) throws RemoteException;

	/** Time schedule id to name. */
	public Map getAllTimeSchedules() throws RemoteException;

	public TimeSchedule getTimeSchedule(int id) throws RemoteException;

	/** Stores a schedule in BaseTimeScheduleSerializer form under its id, or as a new one for id 0. */
	public void saveTimeSchedule(String data, int id, String name) throws RemoteException;

	public void removeTimeSchedule(Integer id) throws RemoteException;

	public String getEmployeeID() throws RemoteException;

	/** True only when the user holds every one of the named permissions. */
	public boolean isAllowed(String[] permissions) throws RemoteException;

	public long getSystemCatID() throws RemoteException;

	/** Id of the digital-library category that holds the documents of this place in the program. */
	public long getLibraryCategoryID(AppContext context) throws RemoteException;

	/** Document id (Long) to file name, the documents of a digital-library category. */
	public Map getLibraryDocuments(long categoryID) throws RemoteException;

	/** The content of a digital-library document, null when there is none with this id. */
	public byte[] getLibraryDocument(long documentID) throws RemoteException;

	/** BaseObjectType objects: the object types registered on the server. */
	public Vector getObjectTypes() throws RemoteException;

	/** Registers the types; each gets its id on the server. */
	public void saveObjectTypes(Vector objectTypes) throws RemoteException;
}
