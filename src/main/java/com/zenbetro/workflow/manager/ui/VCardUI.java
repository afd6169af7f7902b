package com.zenbetro.workflow.manager.ui;

import com.zenbetro.workflow.baseobjects.VCardProxy;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * The two loadVCardProxyMap overloads share a name but not a value type: the no-arg form maps
 * vCardID to name, the String[] form maps vCardID to userId. Ids are passed as String[] there but
 * as long[] to loadVCardObjects and removeVCardObjects. All maps are raw, so entries need casting.
 */
public interface VCardUI
{
	/**
	 * Load map (Map<vCardID, vCardName>) of all VCards
	 * @return map vCardID vs vCardName
	 * @throws RemoteException does not throw
	 */
	public Map loadVCardProxyMap() throws RemoteException, SecurityException;
	
	/**
	 * Load map (Map<vCardID, userId>) of VCards by array with IDs
	 * @param ids - array with VCard IDs
	 * @return map VCard IDs vs user IDs
	 * @throws RemoteException does not throw
	 */
	public Map loadVCardProxyMap(String[] ids) throws RemoteException, SecurityException;

	/**
	 * Save map (Map<vCardID, userId>) in DB by array with Proxy VCards
	 * @param vCards - array with Proxy VCards
	 * @throws RemoteException does not throw
	 */
	public long [] saveVCards(VCardProxy[] vCards) throws RemoteException, SecurityException;
	
	/**
	 * Load map (Map<vCardID, VCard>) of VCards by array with IDs
	 * @param ids - array with VCard IDs
	 * @return map VCard IDs vs VCards
	 * @throws RemoteException does not throw
	 */
	public Map loadVCardObjects(long[] ids) throws RemoteException, SecurityException;

	/**
	 * Remove vCard(s) from DB by vCardID(s).
	 * @param vCardID - vCard id
	 * @throws RemoteException does not throw
	 */
	public void removeVCardObjects(long[] vCardID) throws RemoteException, SecurityException;
	
	/**
	 * Get a VCardProxy for logged user to provide access to DB
	 *
	 * @return VCardProxy for current user to provide access to DB
	 * @throws RemoteException does not throw
	 */
	public VCardProxy getVCard() throws RemoteException, SecurityException;

	/**
	 * Get a VCardProxy by vCardID to provide access to DB
	 *
	 * @return VCardProxy for current vCardID to provide access to DB
	 * @throws RemoteException does not throw
	 */
	public VCardProxy getVCardByID(long vCardID) throws RemoteException, SecurityException;
	
	/**
	 * Get a user ID by vCardID to get public information
	 *
	 * @return User ID for current vCardID for public purpose
	 * @throws RemoteException does not throw
	 */
	public String getUserIDByVCardID(long vCardID) throws RemoteException, SecurityException;	
}
