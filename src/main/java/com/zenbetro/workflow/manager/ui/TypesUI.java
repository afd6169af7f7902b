package com.zenbetro.workflow.manager.ui;

import com.zenbetro.compliance.model.TypeBase;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * The type argument is an untyped Object on every method. Callers must pass one the implementation
 * accepts, because the compiler cannot check it. A return of 0 from addType or updateType means
 * failure, so 0 can never be a valid type id here.
 */
public interface TypesUI
{
	/**
	 * Add new type object to DB.
	 * @param type - type variable to use it for editing later
	 * @param name - name for type
	 * @return type id for successful added type, if type fails to add 0 returned
	 * @throws RemoteException does not throw
	 */
	public int addType(Object type, String name) throws RemoteException, SecurityException;

	/**
	 * Update type in DB by type id.
	 * @param type - type variable to use it for editing later
	 * @param typeID - type id
	 * @param typeName - name for type
	 * @return type id for successful updated type, if type fails to add 0 returned
	 * @throws RemoteException does not throw
	 */
	public int updateType(Object type, int typeID, String typeName) throws RemoteException, SecurityException;

	/**
	 * Delete type object from DB.
	 * @param type - type variable to use it for editing later
	 * @param typeID - type id
	 * @return true for successful delete
	 * @throws RemoteException does not throw
	 */
	public boolean removeType(Object type, int typeID) throws RemoteException, SecurityException;

	/**
	 * Get all or only activated type objects from DB.
	 * @param type - type variable to use it for editing later
	 * @param allTypesFlag - flag for type
	 * @return collection of types
	 * @throws RemoteException does not throw
	 */
	public Collection getAllTypes(Object type, boolean allTypesFlag) throws RemoteException, SecurityException;

	/**
	 * Get a type object from DB by type id.
	 * @param type - type variable to use it for editing later
	 * @param typeID - type id
	 * @return type object
	 * @throws RemoteException does not throw
	 */
	public TypeBase getTypeByID(Object type, int typeID) throws RemoteException, SecurityException;

}
