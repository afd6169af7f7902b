/*
 * Declares the remote operations of a digital library whose elements are addressed by long IDs.
 * They cover looking up elements, parents, parent paths and children; creating, modifying, moving,
 * reordering and removing elements; reading and writing content as byte ranges; notes, permission
 * checks, search and command execution; and helpers for system, user, temporary and cache folders.
 * Most calls take an AppContext and declare checked element exceptions, while the twelve that take
 * no context declare RemoteException and SecurityException instead. The parent, parent-path and
 * children lookups each come in an ID form and a LibraryElement form.
 */
package com.zenbetro.teamatwork.digitallib;

import com.zenbetro.digitallib.datamodel.ElementNotChangedException;
import com.zenbetro.digitallib.datamodel.ElementNotCreatedException;
import com.zenbetro.digitallib.datamodel.ElementNotFoundException;
import com.zenbetro.digitallib.datamodel.ElementNotRemovedException;
import com.zenbetro.digitallib.datamodel.LibraryElement;
import com.zenbetro.digitallib.datamodel.LibraryNote;
import com.zenbetro.digitallib.datamodel.LibraryRoot;
import com.zenbetro.digitallib.datamodel.repository.data.ElementWasNotCreatedException;
import com.zenbetro.digitallib.riew.command.Command;
import com.zenbetro.digitallib.riew.command.CommandException;
import com.zenbetro.digitallib.riew.search.SearchFilter;
import com.zenbetro.workflow.baseobjects.AppContext;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

public interface TAWDigitalLibraryRemote {

	/**
	 * Takes only the context, so it can be called before any element ID is known.
	 */
	public LibraryRoot getLibraryRoot(AppContext context) throws RemoteException;

	/**
	 * Of the calls that take an ID and an AppContext, all but addNote also declare
	 * ElementNotFoundException.
	 */
	public LibraryElement getLibraryElement(long id, AppContext context) throws ElementNotFoundException,
	                                                                            RemoteException;

	/**
	 * Returns the parent as an ID only; getElementParentElement is the LibraryElement form of the
	 * same lookup.
	 */
	public long getElementParent(long id, AppContext context) throws ElementNotFoundException, RemoteException;

	/**
	 * Returns ancestors as an array of IDs; getElementParentPathElements gives them as
	 * LibraryElement objects.
	 */
	public long[] getElementParentPath(long id, AppContext context) throws ElementNotFoundException, RemoteException;

	public LibraryElement[] getElementParentPathElements(long id, AppContext context) throws ElementNotFoundException,
	                                                                                         RemoteException;

	public LibraryElement getElementParentElement(long id, AppContext context) throws ElementNotFoundException,
	                                                                                  RemoteException;

	/**
	 * Child IDs come back as long[], the same shape that setElementOrdering accepts for a
	 * collection's children.
	 */
	public long[] getElementChildren(long id, AppContext context) throws ElementNotFoundException, RemoteException;

	public LibraryElement[] getElementChildrenElements(long id, AppContext context) throws ElementNotFoundException,
	                                                                                      RemoteException;

	public long resolveInternalLink(long id, AppContext context) throws ElementNotFoundException, RemoteException;

	/**
	 * The target ID is passed separately from the LibraryElement argument.
	 */
	public void modifyElement(long id, LibraryElement el, AppContext context) throws ElementNotFoundException,
	                                                                                 ElementNotChangedException,
	                                                                                 RemoteException;

	/**
	 * Takes the same arguments and declares the same exceptions as removeElementRecursive.
	 */
	public void removeElement(long id, AppContext context) throws ElementNotFoundException,
	                                                              ElementNotRemovedException, RemoteException;

	public void removeElementRecursive(long id, AppContext context) throws ElementNotFoundException,
	                                                                       ElementNotRemovedException, RemoteException;

	/**
	 * Returns a long, and parentID comes after the element rather than before it.
	 */
	public long createElement(LibraryElement el, long parentID, AppContext context) throws ElementNotFoundException,
	                                                                                       ElementNotCreatedException, RemoteException;

	/**
	 * start is a long but size is an int, so offsets beyond the int range can be addressed while
	 * one call returns at most an int-sized block.
	 */
	public byte[] getLibraryElementData(long id, long start, int size, AppContext context) throws ElementNotFoundException,
	                                                                                              RemoteException;

	/**
	 * setLibraryElementData and addLibraryElementData take identical arguments and exceptions, so
	 * callers must pick between them by name alone.
	 */
	public void setLibraryElementData(long id, byte[] data, int offset, int len, AppContext context) throws ElementNotFoundException,
	                                                                                                        ElementNotChangedException,
	                                                                                                        RemoteException;

	public void addLibraryElementData(long id, byte[] data, int offset, int len, AppContext context) throws ElementNotFoundException,
	                                                                                                        ElementNotChangedException,
	                                                                                                        RemoteException;

	public void setElementParent(long childID, long newParentID, AppContext context) throws ElementNotFoundException,
	                                                                                        ElementNotChangedException,
	                                                                                        RemoteException;

	public void setElementOrdering(long collectionID, long[] children, AppContext context) throws ElementNotFoundException,
	                                                                                              ElementNotChangedException,
	                                                                                              RemoteException;

	/**
	 * Declares ElementWasNotCreatedException from the repository data package, which is a
	 * different type from the ElementNotCreatedException that createElement declares.
	 */
	public void addNote(LibraryNote libraryNote, long elementId, AppContext context) throws ElementWasNotCreatedException,
	                                                                                        RemoteException;

	/**
	 * Returns a raw Vector, so its element type is not checked at compile time and callers must
	 * cast.
	 */
	public Vector getNotes(long elementId, AppContext context) throws ElementNotFoundException, RemoteException;

	/**
	 * Takes two element IDs, with the target first, and returns a boolean.
	 */
	public boolean checkPermissions(long targetElementId, long checkedElementId, AppContext context) throws ElementNotFoundException,
	                                                                                                        RemoteException;

	/**
	 * Get DLCategory Id which presents Users entity at System.
	 */
	public long getSystemCatID() throws RemoteException, SecurityException;

	/**
	 * Get DLCategory Id which presents main TAW DLCategory
	 */
	public long getTAWLibraryRoot() throws RemoteException, SecurityException;

	/**
	 * Get DLCategory Id of employee entity at System.
	 */
	public long getEmployeeUserDirectoryID(String UserID) throws RemoteException, SecurityException;

	/**
	 * Search Library using a search filter
	 */
	public long[] searchDigitalLibrary(SearchFilter searchFilter, long searchFromFolder, AppContext ctx) throws IOException,
	                                                                                                            ElementNotFoundException;

	/**
	 * Use this method to send a command object to the server and get the result
	 */
	public Object executeCommand(Command command, AppContext ctx) throws IOException, CommandException;

	/**
	 * Creates and returns a directory in the temporary cache directory
	 *
	 * @return - a new created folder, which is not generic.Folder!!!
	 */
	public long getUserCacheDirectoryID() throws RemoteException, SecurityException;

	/**
	 * Creates and returns a temporary directory with unique name
	 *
	 * @return - a new created folder, which is not generic.Folder!!!
	 */
	public long getNewTempDirectoryID() throws RemoteException, SecurityException;

	/**
	 * Empty System directory
	 */
	public boolean emptyRecycleBin() throws RemoteException, SecurityException;

	/**
	 * Use this method to get files from digital library to FileSystem
	 */
	public long copyFileDLToCacheDirectory(long fileID, long cacheDir, String fileName) throws RemoteException,
	                                                                                           SecurityException;

	/**
	 * This method creates a resource object from the file/content referred by some mime type,
	 this resource objekt gets stroed in the given temporary directory (cacheDirID)
	 */
	public long uploadFileToCacheDirectory(long cacheDirID, byte[] content, String fileName, String mimeType) throws RemoteException,
	                                                                                                                 SecurityException;

	/**
	 * Returns directory object ID with specified <code>subDirName</code> under the <code>parentDirID</code> parent directory
	 */
	public long getTempSubDirectory(long parentDirID, String subDirName) throws RemoteException, SecurityException;

	/**
	 * Returns a category object ID with which specified <code>resourceName</code>,
	 if create == true and there isn't such category with specified <code>resourceName</code>
	 at system category then it will be created.
	 */
	public long getTAWSystemCategoryID(String resourceName, boolean create) throws RemoteException, SecurityException;

	/**
	 * deleteCategoryMode is a bare int; TAWDigitalLibraryConstants defines the DELETE_MODE_ codes
	 * 0 to 2.
	 */
	public boolean deleteDLCategory(long categoryId, int deleteCategoryMode, AppContext ctx) throws RemoteException,
	                                                                                                SecurityException,
	                                                                                                ElementNotFoundException;

	/**
	 * copyMode is a bare int; TAWDigitalLibraryConstants defines the FILE_COPY_ codes 1 to 3. No
	 * AppContext is passed.
	 */
	public boolean copyLibraryElement(long ElementToCopyID, long TargetCategoryID, int copyMode) throws RemoteException,
	                                                                                                    SecurityException;

	/**
	 * SecurityException here and in the other context-free helpers is unchecked in Java, so
	 * callers are not forced to catch it.
	 */
	public long getTemplatesCategoryID() throws RemoteException, SecurityException;
}
