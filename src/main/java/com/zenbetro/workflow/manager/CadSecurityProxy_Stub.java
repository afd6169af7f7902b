/*
 * Forwards each CadUI, BaseUI and ServerProxyRemote call over RMI to a remote object, so a client
 * holding this proxy can load, save and delete workflows and the organization, and ask for
 * identity and permission checks. The static initializer resolves a reflected Method for every
 * remote operation once, from the interface that declares it. Each method then passes that Method,
 * its boxed arguments and a fixed long to the RemoteRef inherited from RemoteStub, and casts the
 * returned Object to its declared type. Every method sorts exceptions the same way: runtime and
 * remote ones pass through, and any other checked one is wrapped.
 */
package com.zenbetro.workflow.manager;

import com.zenbetro.organization.structure.Organization;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.workflow.templates.OrgHolder;
import com.zenbetro.workflow.templates.WFHolder;
import com.zenbetro.workflow.templates.WFTemplate;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.Permission;
import java.security.Principal;
import java.util.HashMap;

/**
 * The implemented types decide which remote interfaces a client can cast this proxy to; CadUI
 * already brings in BaseUI and ServerProxyRemote.
 */
public final class CadSecurityProxy_Stub
    extends RemoteStub
    implements CadUI, ServerProxyRemote, Remote
{
    /** Reflected remote methods and their declaring classes */
    private static Method getAllWFsMethod;
    private static Method loadOrgMethod;
    private static Method loadWFMethod;
    private static Method saveOrgMethod;
    private static Method saveWFMethod;
    private static Method deleteWFMethod;
    private static Method getCompanyNameMethod;
    private static Method getEmployeeNameMethod;
    private static Method getIDMethod;
    private static Method getPrincipalsMethod;
    private static Method isAllowedMethod;
    private static Method regetMethod;
    /**
     * These Class fields act as a small cache for the static initializer: each is looked up
     * through classForName the first time it is null and reused afterwards, so CadUI is loaded
     * once rather than six times.
     */
    static Class stringClass;
    static Class cadUIClass;
    static Class baseUIClass;
    static Class wfTemplateClass;
    static Class permissionClass;
    static Class organizationClass;
    static Class serverProxyRemoteClass;

    static {
        // Method names and parameter types must match the interface declarations exactly,
        // including case, as in GetAllWFs and deleteWF. A mismatch throws NoSuchMethodException
        // here, and the whole class then fails to initialize.
        try {
            getAllWFsMethod = ((cadUIClass == null) ? (cadUIClass = classForName("com.zenbetro.workflow.manager.CadUI")) : cadUIClass).getMethod("GetAllWFs", new Class[] {});
            loadOrgMethod = ((cadUIClass == null) ? (cadUIClass = classForName("com.zenbetro.workflow.manager.CadUI")) : cadUIClass).getMethod("LoadOrg", new Class[] {});
            // LoadWF and deleteWF are looked up with the primitive int.class, not Integer, because
            // the interfaces declare int parameters.
            loadWFMethod = ((cadUIClass == null) ? (cadUIClass = classForName("com.zenbetro.workflow.manager.CadUI")) : cadUIClass).getMethod("LoadWF", new Class[] {int.class});
            saveOrgMethod = ((cadUIClass == null) ? (cadUIClass = classForName("com.zenbetro.workflow.manager.CadUI")) : cadUIClass).getMethod("SaveOrg", new Class[] {(organizationClass == null) ? (organizationClass = classForName("com.zenbetro.organization.structure.Organization")) : organizationClass, (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass});
            saveWFMethod = ((cadUIClass == null) ? (cadUIClass = classForName("com.zenbetro.workflow.manager.CadUI")) : cadUIClass).getMethod("SaveWF", new Class[] {(wfTemplateClass == null) ? (wfTemplateClass = classForName("com.zenbetro.workflow.templates.WFTemplate")) : wfTemplateClass, (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass});
            deleteWFMethod = ((cadUIClass == null) ? (cadUIClass = classForName("com.zenbetro.workflow.manager.CadUI")) : cadUIClass).getMethod("deleteWF", new Class[] {int.class});
            // The two name getters are resolved on BaseUI and the last four methods on
            // ServerProxyRemote, the interfaces that declare them.
            getCompanyNameMethod = ((baseUIClass == null) ? (baseUIClass = classForName("com.zenbetro.workflow.manager.BaseUI")) : baseUIClass).getMethod("getCompanyName", new Class[] {});
            getEmployeeNameMethod = ((baseUIClass == null) ? (baseUIClass = classForName("com.zenbetro.workflow.manager.BaseUI")) : baseUIClass).getMethod("getEmployeeName", new Class[] {});
            getIDMethod = ((serverProxyRemoteClass == null) ? (serverProxyRemoteClass = classForName("com.zenbetro.security.rmi.ServerProxyRemote")) : serverProxyRemoteClass).getMethod("getID", new Class[] {});
            getPrincipalsMethod = ((serverProxyRemoteClass == null) ? (serverProxyRemoteClass = classForName("com.zenbetro.security.rmi.ServerProxyRemote")) : serverProxyRemoteClass).getMethod("getPrincipals", new Class[] {});
            isAllowedMethod = ((serverProxyRemoteClass == null) ? (serverProxyRemoteClass = classForName("com.zenbetro.security.rmi.ServerProxyRemote")) : serverProxyRemoteClass).getMethod("isAllowed", new Class[] {(permissionClass == null) ? (permissionClass = classForName("java.security.Permission")) : permissionClass});
            regetMethod = ((serverProxyRemoteClass == null) ? (serverProxyRemoteClass = classForName("com.zenbetro.security.rmi.ServerProxyRemote")) : serverProxyRemoteClass).getMethod("reget", new Class[] {long.class});
        } catch (java.lang.NoSuchMethodException e) {
            // A static initializer cannot throw checked exceptions, so the reflection failure
            // becomes an Error, and the class is unusable afterwards.
            throw new java.lang.NoSuchMethodError(
                "stub class initialization failed");
        }
    }

    /**
     * The serial version is fixed so that stub bytes written by one JVM still deserialize in
     * another; changing it makes existing serialized stubs fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2;

    /**
     * Construct a remote stub object using the supplied remote ref.
     */
    public CadSecurityProxy_Stub(RemoteRef ref) {
	// RemoteStub keeps the reference in its protected ref field, which every method below uses to
	// reach the remote object; with a null ref, each call throws NullPointerException.
	super(ref);
    }

    /**
     * Calls the remote method that was represented by the
     * <code>getAllWFsMethod</code>.
     */
    public HashMap GetAllWFs()
	throws RemoteException, SecurityException
    {
	try {
	    // A call with no arguments passes null rather than an empty array. The long identifies
	    // this operation to the remote side and must stay paired with getAllWFsMethod.
	    Object result =
		ref.invoke(this, getAllWFsMethod, null, 3619093356358921108L);
	    return ((HashMap) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>loadOrgMethod</code>.
     */
    public OrgHolder LoadOrg()
	throws RemoteException, SecurityException
    {
	try {
	    Object result =
		ref.invoke(this, loadOrgMethod, null, 4509033753684920860L);
	    // A null result passes the cast and is returned as null.
	    return ((OrgHolder) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>loadWFMethod</code>.
     */
    public WFHolder LoadWF(int $param_int_1)
	throws RemoteException, SecurityException
    {
	try {
	    // The int id is boxed into an Integer because invoke takes an Object array; LoadWF(7), for
	    // example, sends an array holding Integer 7.
	    Object result =
		ref.invoke(this, loadWFMethod, new Object[] { new Integer($param_int_1) }, -7265345524397046371L);
	    return ((WFHolder) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>saveOrgMethod</code>.
     */
    public void SaveOrg(Organization $param_Organization_1, String $param_String_2)
	throws RemoteException, SecurityException
    {
	try {
	    // No result is read: the method returns as soon as invoke returns normally, and any
	    // failure arrives as an exception.
	    ref.invoke(this, saveOrgMethod, new Object[] { $param_Organization_1, $param_String_2 }, 5238996570899570909L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>saveWFMethod</code>.
     */
    public void SaveWF(WFTemplate $param_WFTemplate_1, String $param_String_2)
	throws RemoteException, SecurityException
    {
	try {
	    // The template and the menu path are sent in declaration order, matching the parameter
	    // types resolved for saveWFMethod.
	    ref.invoke(this, saveWFMethod, new Object[] { $param_WFTemplate_1, $param_String_2 }, -8338130098155603685L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>deleteWFMethod</code>.
     */
    public void deleteWF(int $param_int_1)
	throws RemoteException, SecurityException
    {
	try {
	    // The int is boxed the same way as in LoadWF before it is sent.
	    ref.invoke(this, deleteWFMethod, new Object[] { new Integer($param_int_1) }, -635835643928507560L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>getCompanyNameMethod</code>.
     */
    public String getCompanyName()
	throws RemoteException, SecurityException
    {
	try {
	    Object result =
		ref.invoke(this, getCompanyNameMethod, null, 3281970749952258064L);
	    // The cast to String accepts null, so an absent company name comes back as null.
	    return ((String) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>getEmployeeNameMethod</code>.
     */
    public String getEmployeeName()
	throws RemoteException, SecurityException
    {
	try {
	    Object result =
		ref.invoke(this, getEmployeeNameMethod, null, -7385892687032269498L);
	    return ((String) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>getIDMethod</code>.
     */
    public String getID()
	throws RemoteException, SecurityException
    {
	try {
	    Object result =
		ref.invoke(this, getIDMethod, null, -3973066801809333383L);
	    return ((String) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>getPrincipalsMethod</code>.
     */
    public Principal[] getPrincipals()
	throws RemoteException, SecurityException
    {
	try {
	    Object result =
		ref.invoke(this, getPrincipalsMethod, null, 6034476289543074073L);
	    // The whole array is cast at once; an array with a different component type raises
	    // ClassCastException here, which is rethrown below.
	    return ((Principal[]) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>isAllowedMethod</code>.
     */
    public boolean isAllowed(Permission $param_Permission_1)
	throws RemoteException
    {
	// isAllowed and reget declare only RemoteException, yet a SecurityException from the server
	// still passes through as a RuntimeException.
	try {
	    Object result =
		ref.invoke(this, isAllowedMethod, new Object[] { $param_Permission_1 }, 9162520966779930502L);
	    // The Boolean is unboxed, so a null result throws NullPointerException, which the
	    // RuntimeException branch rethrows.
	    return ((Boolean) result).booleanValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>regetMethod</code>.
     */
    public void reget(long $param_long_1)
	throws RemoteException
    {
	try {
	    // The long argument is boxed into a Long for the Object array, as ints are boxed
	    // elsewhere.
	    ref.invoke(this, regetMethod, new Object[] { new Long($param_long_1) }, -2632495336833715500L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * ClassNotFoundException is wrapped in NoClassDefFoundError so that this helper can be called
     * from the static initializer. The original message is kept, but the cause is not attached.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
