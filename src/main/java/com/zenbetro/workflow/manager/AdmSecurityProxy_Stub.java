/*
 * Client-side AdmUI proxy in which every call travels to the remote object through the inherited
 * RemoteRef. The static initializer resolves each remote method once, by name and parameter types,
 * against AdmUI, BaseUI or ServerProxyRemote. Each public method packs its arguments into an
 * Object array (null when there are none), boxes primitives, calls ref.invoke, and unboxes or
 * casts the result. Runtime and remote exceptions pass through unchanged, and any other checked
 * exception is wrapped in UnexpectedException, so only unchecked exceptions and RemoteException
 * leave the methods. A failed lookup stops class initialization.
 */
package com.zenbetro.workflow.manager;

import com.zenbetro.security.rmi.ServerProxyRemote;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.security.Permission;
import java.security.Principal;
import java.util.HashMap;
import java.util.Vector;

/**
 * Client-side proxy for AdmUI, in the form of CadSecurityProxy_Stub. Every method forwards to
 * ref.invoke with the Method object and the JRMP hash of that method's name and descriptor.
 */
public final class AdmSecurityProxy_Stub
    extends RemoteStub
    implements AdmUI, ServerProxyRemote, Remote
{
    /** Reflected remote methods and their declaring classes */
    private static Method addNewUserMethod;
    private static Method removeUserMethod;
    /**
     * The two updateUser overloads need separate Method objects because their parameter lists
     * differ: the first takes a char array and the second does not.
     */
    private static Method updateUser_0Method;
    private static Method updateUser_1Method;
    private static Method getRolesMethod;
    private static Method getAllUsersMethod;
    private static Method getAllWFsMethod;
    private static Method getUserStartWFsMethod;
    private static Method getUserStopWFsMethod;
    private static Method storeUserWFPermissionsMethod;
    private static Method isExternalMethod;
    private static Method getNumberOfAllowedUsersMethod;
    private static Method stopServerMethod;
    private static Method getCompanyNameMethod;
    private static Method getEmployeeNameMethod;
    private static Method getIDMethod;
    private static Method getPrincipalsMethod;
    private static Method isAllowedMethod;
    private static Method regetMethod;
    /**
     * Class caches filled lazily by the ternaries in the static initializer. The first use of each
     * loads it through classForName, and later uses reuse it.
     */
    static Class stringClass;
    static Class stringArrayClass;
    static Class charArrayClass;
    static Class integerArrayClass;
    static Class permissionClass;
    static Class admUIClass;
    static Class baseUIClass;
    static Class serverProxyRemoteClass;

    static {
        try {
            // Parameter types must match the interface declaration exactly. "[C" and
            // "[Ljava.lang.String;" are the JVM names of char[] and String[], loaded by name like
            // the other types.
            addNewUserMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("addNewUser", new Class[] {(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, (charArrayClass == null) ? (charArrayClass = classForName("[C")) : charArrayClass, (stringArrayClass == null) ? (stringArrayClass = classForName("[Ljava.lang.String;")) : stringArrayClass});
            removeUserMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("removeUser", new Class[] {(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass});
            updateUser_0Method = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("updateUser", new Class[] {(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, (charArrayClass == null) ? (charArrayClass = classForName("[C")) : charArrayClass, (stringArrayClass == null) ? (stringArrayClass = classForName("[Ljava.lang.String;")) : stringArrayClass, boolean.class});
            updateUser_1Method = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("updateUser", new Class[] {(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, (stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, (stringArrayClass == null) ? (stringArrayClass = classForName("[Ljava.lang.String;")) : stringArrayClass, boolean.class});
            getRolesMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("getRoles", new Class[] {(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass});
            // An empty Class array selects the method without parameters.
            getAllUsersMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("getAllUsers", new Class[] {});
            getAllWFsMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("getAllWFs", new Class[] {});
            getUserStartWFsMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("getUserStartWFs", new Class[] {(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass});
            getUserStopWFsMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("getUserStopWFs", new Class[] {(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass});
            // storeUserWFPermissions takes a String and two Integer arrays, so the Integer[] class
            // is listed twice.
            storeUserWFPermissionsMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("storeUserWFPermissions", new Class[] {(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass, (integerArrayClass == null) ? (integerArrayClass = classForName("[Ljava.lang.Integer;")) : integerArrayClass, (integerArrayClass == null) ? (integerArrayClass = classForName("[Ljava.lang.Integer;")) : integerArrayClass});
            isExternalMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("isExternal", new Class[] {(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass});
            getNumberOfAllowedUsersMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("getNumberOfAllowedUsers", new Class[] {});
            stopServerMethod = ((admUIClass == null) ? (admUIClass = classForName("com.zenbetro.workflow.manager.AdmUI")) : admUIClass).getMethod("stopServer", new Class[] {});
            // The two name getters are looked up on BaseUI and the last four methods on
            // ServerProxyRemote, the interfaces that declare them.
            getCompanyNameMethod = ((baseUIClass == null) ? (baseUIClass = classForName("com.zenbetro.workflow.manager.BaseUI")) : baseUIClass).getMethod("getCompanyName", new Class[] {});
            getEmployeeNameMethod = ((baseUIClass == null) ? (baseUIClass = classForName("com.zenbetro.workflow.manager.BaseUI")) : baseUIClass).getMethod("getEmployeeName", new Class[] {});
            getIDMethod = ((serverProxyRemoteClass == null) ? (serverProxyRemoteClass = classForName("com.zenbetro.security.rmi.ServerProxyRemote")) : serverProxyRemoteClass).getMethod("getID", new Class[] {});
            getPrincipalsMethod = ((serverProxyRemoteClass == null) ? (serverProxyRemoteClass = classForName("com.zenbetro.security.rmi.ServerProxyRemote")) : serverProxyRemoteClass).getMethod("getPrincipals", new Class[] {});
            // reget takes a primitive long, given as long.class without a name lookup.
            isAllowedMethod = ((serverProxyRemoteClass == null) ? (serverProxyRemoteClass = classForName("com.zenbetro.security.rmi.ServerProxyRemote")) : serverProxyRemoteClass).getMethod("isAllowed", new Class[] {(permissionClass == null) ? (permissionClass = classForName("java.security.Permission")) : permissionClass});
            regetMethod = ((serverProxyRemoteClass == null) ? (serverProxyRemoteClass = classForName("com.zenbetro.security.rmi.ServerProxyRemote")) : serverProxyRemoteClass).getMethod("reget", new Class[] {long.class});
        } catch (java.lang.NoSuchMethodException e) {
            // A signature missing from the interfaces becomes an Error during class loading, so
            // the whole stub becomes unusable instead of one call failing.
            throw new java.lang.NoSuchMethodError(
                "stub class initialization failed");
        }
    }

    /**
     * Fixes the serialized form's version, so stubs written and read with this value match.
     */
    private static final long serialVersionUID = 2;

    /**
     * Construct a remote stub object using the supplied remote ref.
     */
    public AdmSecurityProxy_Stub(RemoteRef ref) {
	// RemoteStub keeps the RemoteRef as ref, which every method below uses.
	super(ref);
    }

    /**
     * Calls the remote method that was represented by the
     * <code>addNewUserMethod</code>.
     */
    public void addNewUser(String $param_String_1, String $param_String_2, char[] $param_arrayOf_char_3, String[] $param_arrayOf_String_4)
	throws RemoteException, SecurityException
    {
	try {
	    // Passes the four arguments in declared order. The value invoke returns is ignored because
	    // the method is void.
	    ref.invoke(this, addNewUserMethod, new Object[] { $param_String_1, $param_String_2, $param_arrayOf_char_3, $param_arrayOf_String_4 }, -6681781884295357570L);
	} catch (RuntimeException e) {
	    // Unchecked exceptions are rethrown as they are, including SecurityException and any
	    // RuntimeException raised by invoke.
	    throw e;
	} catch (RemoteException e) {
	    // RemoteException must be caught before Exception, because it is a checked subclass that
	    // the method declares.
	    throw e;
	} catch (Exception e) {
	    // Any other checked exception is wrapped with its cause, because the method cannot throw
	    // it directly.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Calls the remote method that was represented by the
     * <code>removeUserMethod</code>.
     */
    public void removeUser(String $param_String_1)
	throws RemoteException, SecurityException
    {
	try {
	    ref.invoke(this, removeUserMethod, new Object[] { $param_String_1 }, -1295514908828761734L);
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
     * <code>updateUser_0Method</code>.
     */
    public boolean updateUser(String $param_String_1, String $param_String_2, char[] $param_arrayOf_char_3, String[] $param_arrayOf_String_4, boolean $param_boolean_5)
	throws RemoteException, SecurityException
    {
	try {
	    // The boolean is boxed to the shared Boolean constants. The reply must be a Boolean;
	    // otherwise the cast throws ClassCastException, which the first catch rethrows.
	    Object result =
		ref.invoke(this, updateUser_0Method, new Object[] { $param_String_1, $param_String_2, $param_arrayOf_char_3, $param_arrayOf_String_4, ($param_boolean_5 ? Boolean.TRUE : Boolean.FALSE) }, -6439941904047528789L);
	    // A null reply would throw NullPointerException on unboxing, which also leaves through the
	    // first catch.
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
     * <code>updateUser_1Method</code>.
     */
    public boolean updateUser(String $param_String_1, String $param_String_2, String[] $param_arrayOf_String_3, boolean $param_boolean_4)
	throws RemoteException, SecurityException
    {
	try {
	    // Same call without the char array, routed through updateUser_1Method.
	    Object result =
		ref.invoke(this, updateUser_1Method, new Object[] { $param_String_1, $param_String_2, $param_arrayOf_String_3, ($param_boolean_4 ? Boolean.TRUE : Boolean.FALSE) }, -3192219073648104032L);
	    // As in the other overload, a reply that is not a Boolean, or is null, ends in an
	    // unchecked exception that the first catch passes on.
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
     * <code>getRolesMethod</code>.
     */
    public String[] getRoles(String $param_String_1)
	throws RemoteException, SecurityException
    {
	try {
	    // The reply is cast to String[] as it is, and a null reply stays null.
	    Object result =
		ref.invoke(this, getRolesMethod, new Object[] { $param_String_1 }, 6196987728283181664L);
	    return ((String[]) result);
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
     * <code>getAllUsersMethod</code>.
     */
    public Vector getAllUsers()
	throws RemoteException, SecurityException
    {
	try {
	    // Methods without parameters pass null instead of an empty array.
	    Object result =
		ref.invoke(this, getAllUsersMethod, null, -1711724411556818567L);
	    // The Vector is cast without its elements being examined.
	    return ((Vector) result);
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
     * <code>getAllWFsMethod</code>.
     */
    public HashMap getAllWFs()
	throws RemoteException, SecurityException
    {
	try {
	    // The map is returned as it arrived, and only its type is checked by the cast.
	    Object result =
		ref.invoke(this, getAllWFsMethod, null, -4836408170693177610L);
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
     * <code>getUserStartWFsMethod</code>.
     */
    public HashMap getUserStartWFs(String $param_String_1)
	throws RemoteException, SecurityException
    {
	try {
	    // getUserStartWFs and getUserStopWFs have the same shape and differ only in the Method and
	    // hash they send.
	    Object result =
		ref.invoke(this, getUserStartWFsMethod, new Object[] { $param_String_1 }, -6746912053730443524L);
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
     * <code>getUserStopWFsMethod</code>.
     */
    public HashMap getUserStopWFs(String $param_String_1)
	throws RemoteException, SecurityException
    {
	try {
	    Object result =
		ref.invoke(this, getUserStopWFsMethod, new Object[] { $param_String_1 }, -5272942808468263671L);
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
     * <code>storeUserWFPermissionsMethod</code>.
     */
    public void storeUserWFPermissions(String $param_String_1, Integer[] $param_arrayOf_Integer_2, Integer[] $param_arrayOf_Integer_3)
	throws RemoteException, SecurityException
    {
	try {
	    // Both Integer arrays travel in order, after the user string.
	    ref.invoke(this, storeUserWFPermissionsMethod, new Object[] { $param_String_1, $param_arrayOf_Integer_2, $param_arrayOf_Integer_3 }, -2317875270699515724L);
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
     * <code>isExternalMethod</code>.
     */
    public boolean isExternal(String $param_String_1)
	throws RemoteException, SecurityException
    {
	try {
	    Object result =
		ref.invoke(this, isExternalMethod, new Object[] { $param_String_1 }, 5959785368899958712L);
	    // Unboxes a Boolean reply under the same rules as updateUser.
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
     * <code>getNumberOfAllowedUsersMethod</code>.
     */
    public int getNumberOfAllowedUsers()
	throws RemoteException, SecurityException
    {
	try {
	    Object result =
		ref.invoke(this, getNumberOfAllowedUsersMethod, null, -3874914914244598029L);
	    // The count arrives boxed as an Integer and is unboxed here, so a null reply throws
	    // NullPointerException.
	    return ((Integer) result).intValue();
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
     * <code>stopServerMethod</code>.
     */
    public void stopServer()
	throws RemoteException, SecurityException
    {
	try {
	    // Takes no arguments and returns no result, so the call returns once invoke does.
	    ref.invoke(this, stopServerMethod, null, -7285159952680643823L);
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
	    // getCompanyName and getEmployeeName resolve to BaseUI methods but go through the same
	    // ref.
	    Object result =
		ref.invoke(this, getCompanyNameMethod, null, 3281970749952258064L);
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
	    // A null name from the server is returned as null.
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
	    // getID belongs to ServerProxyRemote, as do the three methods after it.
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
	    // The cast to a Principal array does not check the elements individually.
	    Object result =
		ref.invoke(this, getPrincipalsMethod, null, 6034476289543074073L);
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
	// isAllowed and reget declare only RemoteException, as ServerProxyRemote does. A
	// SecurityException would still pass through because it is unchecked.
	try {
	    Object result =
		ref.invoke(this, isAllowedMethod, new Object[] { $param_Permission_1 }, 9162520966779930502L);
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
	    // The long argument is boxed into a Long so it fits in the Object array.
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
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error. A missing class therefore
     * also aborts the static initializer, which catches only NoSuchMethodException.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
