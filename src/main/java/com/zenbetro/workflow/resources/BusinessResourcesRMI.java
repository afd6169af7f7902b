/*
 * RMI remote interface for loading, saving and deleting resources and resource groups. Because it
 * extends java.rmi.Remote, each method must declare RemoteException. Each method also declares
 * SecurityException.
 */
package com.zenbetro.workflow.resources;

import com.zenbetro.resources.model.Group;
import com.zenbetro.resources.model.Resource;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface BusinessResourcesRMI extends Remote
{
    Vector<Resource> loadResources() throws RemoteException, SecurityException;
   
    /**
     * Overloaded with save(Group); the argument's static type picks which one runs, so calling
     * save(null) would not compile because it is ambiguous.
     */
    int save(Resource resource) throws RemoteException, SecurityException;
    
    Resource loadResource(int resourceId) throws RemoteException, SecurityException;
    
    boolean deleteResource(Resource resource) throws RemoteException, SecurityException;    

    boolean deleteGroup(Group aGroup) throws RemoteException, SecurityException;

    Vector<Group> getGroups() throws RemoteException, SecurityException;

    int save(Group aGroup) throws RemoteException, SecurityException;

    Group getGroup(int rgroup_id) throws RemoteException, SecurityException;
}
