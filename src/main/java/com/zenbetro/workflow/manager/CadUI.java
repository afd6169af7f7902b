package com.zenbetro.workflow.manager;

import com.zenbetro.organization.structure.Organization;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.workflow.templates.OrgHolder;
import com.zenbetro.workflow.templates.WFHolder;
import com.zenbetro.workflow.templates.WFTemplate;

import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * provide cad/cam developer interface to work with workflows
 */

public interface CadUI extends ServerProxyRemote, BaseUI {
    /**
     * stores workflow on server
     * @param wf
     * @param menuPath
     * @throws SecurityException
     * @throws RemoteException
     */
    public void SaveWF(WFTemplate wf, String menuPath) throws SecurityException, RemoteException;

    /**
     * loads workflow with specified Id
     * @param wfId
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public WFHolder LoadWF(int wfId) throws SecurityException, RemoteException;

    /**
     * gets all workflows from server
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public HashMap GetAllWFs() throws SecurityException, RemoteException;

    /**
     * deletes workflow with specified Id
     * @param wfId
     * @throws SecurityException
     * @throws RemoteException
     */
    public void deleteWF(int wfId) throws SecurityException, RemoteException;

    /**
     * saves the organization on server
     * @param org
     * @param menuPath
     * @throws SecurityException
     * @throws RemoteException
     */
    public void SaveOrg(Organization org, String menuPath) throws SecurityException, RemoteException;

    /**
     * loads the defined organization from server
     * @return
     * @throws SecurityException
     * @throws RemoteException
     */
    public OrgHolder LoadOrg() throws SecurityException, RemoteException;
}
