/*
 * Lets a client call a remote workflow and security object through ordinary Java method calls. It
 * implements EmployeeUI and ServerProxyRemote. When the class loads, a static initializer looks up
 * one reflective Method object for each remote operation, including overloads, and keeps them in
 * static fields. Each forwarding method then follows the same path. It boxes primitive arguments
 * into an Object array and passes them with the matching Method and a per-method long to the
 * RemoteRef inherited from RemoteStub. It then casts or unboxes the returned Object to the
 * declared type. Exceptions are sorted the same way in every method: runtime and remote exceptions
 * pass through unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.zenbetro.workflow.manager;

import com.zenbetro.security.rmi.ServerProxyRemote;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy whose instances hold only a RemoteRef. Every public method is a thin relay to
 * the remote object, so the behaviour of each operation lives entirely on the server. Because it
 * is final and extends RemoteStub, it is Serializable and can be handed between JVMs as a remote
 * reference.
 */
public final class WFSecurityProxy_Stub
    extends RemoteStub
    implements EmployeeUI, ServerProxyRemote, Remote {
    /**
     * Fixed serialization identifier, so that a stub serialized by one JVM deserializes in another
     * without a class-compatibility mismatch. Both sides must carry a class with this same value.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Reflective handles for the remote operations, assigned exactly once in the static
     * initializer and read by the forwarding methods on every call. The numeric suffix separates
     * overloads that share a name: AssignTask_0 is the (int, int) form and AssignTask_1 is the
     * (int, int, String) form.
     */
    private static Method $method_AssignTask_0;
    private static Method $method_AssignTask_1;
    private static Method $method_CompleteTask_2;
    private static Method $method_RejectTask_3;
    private static Method $method_RejectTask_4;
    private static Method $method_StartProject_5;
    private static Method $method_StopProject_6;
    private static Method $method_UpdateTask_7;
    private static Method $method_getActiveTasks_8;
    private static Method $method_getAllEmployeesInDepartment_9;
    private static Method $method_getAllProjects_10;
    private static Method $method_getAllProjects_11;
    private static Method $method_getAllStates_12;
    private static Method $method_getAllSubdepartmentsOfDepartment_13;
    private static Method $method_getArchivedProjects_14;
    private static Method $method_getCompanyName_15;
    private static Method $method_getDepartmentName_16;
    private static Method $method_getDepartmentTaskInfo_17;
    private static Method $method_getDepartmentTaskList_18;
    private static Method $method_getDepartmentTasksCount_19;
    private static Method $method_getEmployeeID_20;
    private static Method $method_getEmployeeName_21;
    private static Method $method_getEmployeeName_22;
    private static Method $method_getEmployeeTaskInfo_23;
    private static Method $method_getEmployeeTaskList_24;
    private static Method $method_getEmployeeTaskList_25;
    private static Method $method_getEmployeeTasksCount_26;
    private static Method $method_getHistory_27;
    private static Method $method_getID_28;
    private static Method $method_getOrganization_29;
    private static Method $method_getOwnDepartmentTasksCount_30;
    private static Method $method_getPrincipals_31;
    private static Method $method_getWFList_32;
    private static Method $method_getWholeWFList_33;
    private static Method $method_isAllowed_34;
    private static Method $method_isExternal_35;
    private static Method $method_isExternal_36;
    private static Method $method_reget_37;
    /**
     * Lazily filled Class caches used only while the static initializer builds parameter-type
     * arrays. Each is loaded on first need through classForName and reused by every later lookup
     * in that block.
     */
    static Class classString;
    static Class classBaseUI;
    /**
     * Holds the Class for int[], resolved from its binary name. It is needed as a parameter type
     * for CompleteTask and UpdateTask.
     */
    static Class arrayInt;
    static Class classPermission;
    static Class classEmployeeUI;
    static Class classServerProxyRemote;
    
    static {
        // Only NoSuchMethodException is caught here. A missing class surfaces instead as the
        // NoClassDefFoundError thrown by classForName, which propagates out of class
        // initialization unchanged.
        try {
            // The ternary loads EmployeeUI only if the cache is still null, then reuses it. On
            // this first line classEmployeeUI is null, so classForName runs once; every later
            // EmployeeUI lookup in this block takes the cached branch.
            $method_AssignTask_0 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "AssignTask", new Class[]{int.class, int.class});
            // Second AssignTask overload. The String parameter type must match the interface
            // declaration exactly, because getMethod selects overloads by their parameter types.
            $method_AssignTask_1 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "AssignTask", new Class[]{int.class, int.class, (classString==null?(classString = classForName("java.lang.String")):classString)});
            // "[I" is the JVM binary name for int[]. Both array parameters reuse the same cached
            // Class after the first of them fills arrayInt.
            $method_CompleteTask_2 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "CompleteTask", new Class[]{int.class, int.class, (arrayInt==null?(arrayInt = classForName("[I")):arrayInt), (arrayInt==null?(arrayInt = classForName("[I")):arrayInt)});
            $method_RejectTask_3 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "RejectTask", new Class[]{int.class, int.class});
            $method_RejectTask_4 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "RejectTask", new Class[]{int.class, int.class, (classString==null?(classString = classForName("java.lang.String")):classString)});
            // The parameter order (String, int) matters. getMethod would not find StartProject
            // declared as (int, String), and class initialization would then fail.
            $method_StartProject_5 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "StartProject", new Class[]{(classString==null?(classString = classForName("java.lang.String")):classString), int.class});
            $method_StopProject_6 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "StopProject", new Class[]{int.class});
            // UpdateTask takes three int arrays, so arrayInt is read three times here. Only the
            // first read can load the class, and only if CompleteTask has not already done so.
            $method_UpdateTask_7 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "UpdateTask", new Class[]{int.class, int.class, (arrayInt==null?(arrayInt = classForName("[I")):arrayInt), (arrayInt==null?(arrayInt = classForName("[I")):arrayInt), (arrayInt==null?(arrayInt = classForName("[I")):arrayInt)});
            $method_getActiveTasks_8 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getActiveTasks", new Class[]{int.class});
            // An empty Class array selects the no-argument overload. That is how
            // getAllEmployeesInDepartment() is looked up even though the reflective call names no
            // parameters.
            $method_getAllEmployeesInDepartment_9 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getAllEmployeesInDepartment", new Class[]{});
            $method_getAllProjects_10 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getAllProjects", new Class[]{});
            $method_getAllProjects_11 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getAllProjects", new Class[]{int.class});
            $method_getAllStates_12 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getAllStates", new Class[]{int.class});
            $method_getAllSubdepartmentsOfDepartment_13 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getAllSubdepartmentsOfDepartment", new Class[]{});
            $method_getArchivedProjects_14 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getArchivedProjects", new Class[]{});
            // getCompanyName is looked up on BaseUI rather than EmployeeUI. The Method handed to
            // the remote reference therefore names BaseUI as its declaring interface.
            $method_getCompanyName_15 = ((classBaseUI==null?(classBaseUI = classForName("com.zenbetro.workflow.manager.BaseUI")):classBaseUI)).getMethod(
                        "getCompanyName", new Class[]{});
            $method_getDepartmentName_16 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getDepartmentName", new Class[]{(classString==null?(classString = classForName("java.lang.String")):classString)});
            $method_getDepartmentTaskInfo_17 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getDepartmentTaskInfo", new Class[]{int.class, int.class});
            $method_getDepartmentTaskList_18 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getDepartmentTaskList", new Class[]{});
            $method_getDepartmentTasksCount_19 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getDepartmentTasksCount", new Class[]{(classString==null?(classString = classForName("java.lang.String")):classString)});
            $method_getEmployeeID_20 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getEmployeeID", new Class[]{});
            // The no-argument getEmployeeName is resolved through BaseUI, while its String
            // overload below is resolved through EmployeeUI. The two overloads are relayed with
            // different Method objects.
            $method_getEmployeeName_21 = ((classBaseUI==null?(classBaseUI = classForName("com.zenbetro.workflow.manager.BaseUI")):classBaseUI)).getMethod(
                        "getEmployeeName", new Class[]{});
            $method_getEmployeeName_22 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getEmployeeName", new Class[]{(classString==null?(classString = classForName("java.lang.String")):classString)});
            $method_getEmployeeTaskInfo_23 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getEmployeeTaskInfo", new Class[]{int.class, int.class});
            $method_getEmployeeTaskList_24 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getEmployeeTaskList", new Class[]{});
            $method_getEmployeeTaskList_25 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getEmployeeTaskList", new Class[]{(classString==null?(classString = classForName("java.lang.String")):classString)});
            $method_getEmployeeTasksCount_26 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getEmployeeTasksCount", new Class[]{(classString==null?(classString = classForName("java.lang.String")):classString)});
            $method_getHistory_27 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getHistory", new Class[]{int.class});
            // getID, getPrincipals, isAllowed and reget belong to ServerProxyRemote, so they are
            // resolved against that interface and its own lazily cached Class.
            $method_getID_28 = ((classServerProxyRemote==null?(classServerProxyRemote = classForName("com.zenbetro.security.rmi.ServerProxyRemote")):classServerProxyRemote)).getMethod(
                        "getID", new Class[]{});
            $method_getOrganization_29 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getOrganization", new Class[]{});
            $method_getOwnDepartmentTasksCount_30 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getOwnDepartmentTasksCount", new Class[]{(classString==null?(classString = classForName("java.lang.String")):classString)});
            $method_getPrincipals_31 = ((classServerProxyRemote==null?(classServerProxyRemote = classForName("com.zenbetro.security.rmi.ServerProxyRemote")):classServerProxyRemote)).getMethod(
                        "getPrincipals", new Class[]{});
            $method_getWFList_32 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getWFList", new Class[]{});
            $method_getWholeWFList_33 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "getWholeWFList", new Class[]{});
            // isAllowed takes a java.security.Permission. The Permission argument is sent across
            // the remote call together with the call itself.
            $method_isAllowed_34 = ((classServerProxyRemote==null?(classServerProxyRemote = classForName("com.zenbetro.security.rmi.ServerProxyRemote")):classServerProxyRemote)).getMethod(
                        "isAllowed", new Class[]{(classPermission==null?(classPermission = classForName("java.security.Permission")):classPermission)});
            $method_isExternal_35 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "isExternal", new Class[]{});
            $method_isExternal_36 = ((classEmployeeUI==null?(classEmployeeUI = classForName("com.zenbetro.workflow.manager.EmployeeUI")):classEmployeeUI)).getMethod(
                        "isExternal", new Class[]{(classString==null?(classString = classForName("java.lang.String")):classString)});
            // reget takes a primitive long, so long.class is used here. The forwarding method
            // boxes the argument as a Long.
            $method_reget_37 = ((classServerProxyRemote==null?(classServerProxyRemote = classForName("com.zenbetro.security.rmi.ServerProxyRemote")):classServerProxyRemote)).getMethod(
                        "reget", new Class[]{long.class});
        } catch (NoSuchMethodException e) {
            // If any interface loses one of these methods or changes a parameter type, loading the
            // stub fails with this error. After that, the class cannot be used in this JVM.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    
    // constructors
    public WFSecurityProxy_Stub(RemoteRef ref) {
        // Stores the remote reference in the inherited ref field. Every forwarding method routes
        // its call through this one reference, so a stub built around a different ref talks to a
        // different remote object.
        super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of AssignTask(int, int)
    public void AssignTask(int p1, int p2)
        throws RemoteException, SecurityException {
        // Both ints are boxed into Integer objects because RemoteRef.invoke accepts only an Object
        // array. The long is the per-method hash passed to invoke for this operation, and the
        // return value is ignored because the method is void.
        try {
            ref.invoke(this,
                       $method_AssignTask_0,
                       new java.lang.Object[] {
                           new Integer(p1), new Integer(p2)
                       },
                       -8377723987625361083L);
        } catch (RuntimeException e) {
            // RuntimeException is caught first so that unchecked exceptions from the call,
            // including SecurityException, reach the caller unchanged instead of being wrapped
            // below.
            throw e;
        } catch (RemoteException e) {
            // Remote failures already match the declared throws clause, so they are rethrown as
            // they are.
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not declared by this method. It is wrapped in
            // UnexpectedException, a RemoteException subtype, with the original kept as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of AssignTask(int, int, String)
    public void AssignTask(int p1, int p2, String p3)
        throws RemoteException, SecurityException {
        try {
            // Here p3 is placed in the argument array without boxing; a null String is sent as
            // null. The ints are boxed as in the two-argument overload.
            ref.invoke(this,
                       $method_AssignTask_1,
                       new java.lang.Object[] {
                           new Integer(p1), new Integer(p2), p3
                       },
                       -4442345072107067150L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of CompleteTask(int, int, int[], int[])
    public boolean CompleteTask(int p1, int p2, int[] p3, int[] p4)
        throws RemoteException, SecurityException {
        try {
            // The two int arrays are passed by reference into the argument array and sent along
            // with the call. The remote side receives its own copies, so changes it makes are not
            // seen in the caller's arrays.
            Object $result =
                ref.invoke(this,
                           $method_CompleteTask_2,
                           new java.lang.Object[] {
                               new Integer(p1), new Integer(p2), p3, p4
                           },
                           1880500735200415777L);
            // The remote result arrives as Object and is unboxed to boolean. A null result would
            // raise NullPointerException here, which the RuntimeException clause rethrows.
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of RejectTask(int, int)
    public void RejectTask(int p1, int p2)
        throws RemoteException, SecurityException {
        try {
            // Same argument layout as AssignTask(int, int), but it refers to a different Method
            // object and hash, so the server dispatches it to RejectTask.
            ref.invoke(this,
                       $method_RejectTask_3,
                       new java.lang.Object[] {
                           new Integer(p1), new Integer(p2)
                       },
                       3212987073918267192L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of RejectTask(int, int, String)
    public void RejectTask(int p1, int p2, String p3)
        throws RemoteException, SecurityException {
        try {
            // This String overload of RejectTask uses its own Method and hash. Picking the wrong
            // pair would dispatch the call to the other overload or fail remotely.
            ref.invoke(this,
                       $method_RejectTask_4,
                       new java.lang.Object[] {
                           new Integer(p1), new Integer(p2), p3
                       },
                       -7682381461455882496L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of StartProject(String, int)
    public void StartProject(String p1, int p2)
        throws RemoteException, SecurityException {
        try {
            // The arguments are ordered String then Integer, matching the StartProject signature.
            // The array order must follow the declared parameter order.
            ref.invoke(this,
                       $method_StartProject_5,
                       new java.lang.Object[] {
                           p1, new Integer(p2)
                       },
                       -226236486214436388L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of StopProject(int)
    public void StopProject(int p1)
        throws RemoteException, SecurityException {
        try {
            // A single boxed int is sent. Nothing is returned, so success is signalled only by the
            // absence of an exception.
            ref.invoke(this,
                       $method_StopProject_6,
                       new java.lang.Object[] {
                           new Integer(p1)
                       },
                       -257563726204799517L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of UpdateTask(int, int, int[], int[], int[])
    public void UpdateTask(int p1, int p2, int[] p3, int[] p4, int[] p5)
        throws RemoteException, SecurityException {
        try {
            // Two boxed ints and three int arrays, in declaration order, make up the five-element
            // argument array for UpdateTask.
            ref.invoke(this,
                       $method_UpdateTask_7,
                       new java.lang.Object[] {
                           new Integer(p1), new Integer(p2), p3, p4, p5
                       },
                       -187181502918840934L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getActiveTasks(int)
    public java.util.Vector getActiveTasks(int p1)
        throws RemoteException, SecurityException {
        try {
            // The task key is boxed and sent. The returned Object is expected to be a Vector.
            Object $result =
                ref.invoke(this,
                           $method_getActiveTasks_8,
                           new java.lang.Object[] {
                               new Integer(p1)
                           },
                           -6405011798419660785L);
            // The unchecked cast to the raw Vector type fails with ClassCastException if the
            // server returns anything else. A null result passes through as null.
            return (java.util.Vector)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getAllEmployeesInDepartment()
    public java.util.Vector getAllEmployeesInDepartment()
        throws RemoteException, SecurityException {
        try {
            // For a no-argument operation the argument array is null rather than empty.
            // RemoteRef.invoke accepts null for methods that take no parameters.
            Object $result =
                ref.invoke(this,
                           $method_getAllEmployeesInDepartment_9,
                           null,
                           3847583867207684934L);
            return (java.util.Vector)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getAllProjects()
    public java.util.HashMap getAllProjects()
        throws RemoteException, SecurityException {
        try {
            // Returns the raw HashMap from the no-argument getAllProjects. The int overload below
            // uses a separate Method and hash.
            Object $result =
                ref.invoke(this,
                           $method_getAllProjects_10,
                           null,
                           -5187980215159217184L);
            return (java.util.HashMap)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getAllProjects(int)
    public java.util.HashMap getAllProjects(int p1)
        throws RemoteException, SecurityException {
        try {
            // The int argument selects the getAllProjects(int) overload. Only the Method object
            // and hash tell the remote side which overload to run.
            Object $result =
                ref.invoke(this,
                           $method_getAllProjects_11,
                           new java.lang.Object[] {
                               new Integer(p1)
                           },
                           534372052108445583L);
            return (java.util.HashMap)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getAllStates(int)
    public java.util.HashMap getAllStates(int p1)
        throws RemoteException, SecurityException {
        try {
            // Relays getAllStates with one boxed int. The result is cast to a raw HashMap, so
            // element types are not checked here.
            Object $result =
                ref.invoke(this,
                           $method_getAllStates_12,
                           new java.lang.Object[] {
                               new Integer(p1)
                           },
                           -7910474465932992548L);
            return (java.util.HashMap)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getAllSubdepartmentsOfDepartment()
    public java.util.Vector getAllSubdepartmentsOfDepartment()
        throws RemoteException, SecurityException {
        try {
            // No arguments are sent, so the result depends only on the remote object's state for
            // this connection.
            Object $result =
                ref.invoke(this,
                           $method_getAllSubdepartmentsOfDepartment_13,
                           null,
                           3949230163597927237L);
            return (java.util.Vector)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getArchivedProjects()
    public java.util.HashMap getArchivedProjects()
        throws RemoteException, SecurityException {
        try {
            // Same no-argument pattern as getAllProjects(), but with its own Method and hash, so
            // the server runs getArchivedProjects instead.
            Object $result =
                ref.invoke(this,
                           $method_getArchivedProjects_14,
                           null,
                           -4687719587529314381L);
            return (java.util.HashMap)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getCompanyName()
    public String getCompanyName()
        throws RemoteException, SecurityException {
        try {
            // Dispatched with the Method resolved from BaseUI. The String result is cast without
            // conversion, and a null result is returned as null.
            Object $result =
                ref.invoke(this,
                           $method_getCompanyName_15,
                           null,
                           3281970749952258064L);
            return (String)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getDepartmentName(String)
    public String getDepartmentName(String p1)
        throws RemoteException, SecurityException {
        try {
            // p1 is sent as is; a null String reaches the remote side as null.
            Object $result =
                ref.invoke(this,
                           $method_getDepartmentName_16,
                           new java.lang.Object[] {
                               p1
                           },
                           -1948309480369961550L);
            return (String)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getDepartmentTaskInfo(int, int)
    public com.zenbetro.workflow.baseobjects.ExtendedTask getDepartmentTaskInfo(
                                                         int p1, int p2)
        throws RemoteException, SecurityException {
        try {
            // Two boxed ints are sent. The response must deserialize as an ExtendedTask, so that
            // class has to be present on the client.
            Object $result =
                ref.invoke(this,
                           $method_getDepartmentTaskInfo_17,
                           new java.lang.Object[] {
                               new Integer(p1), new Integer(p2)
                           },
                           3293242666017752581L);
            // The cast to ExtendedTask throws ClassCastException if the remote side returns
            // another type. That exception escapes through the RuntimeException clause.
            return (com.zenbetro.workflow.baseobjects.ExtendedTask)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getDepartmentTaskList()
    public java.util.HashMap getDepartmentTaskList()
        throws RemoteException, SecurityException {
        try {
            // Returns the department task list as a raw HashMap, fetched with no arguments.
            Object $result =
                ref.invoke(this,
                           $method_getDepartmentTaskList_18,
                           null,
                           194762346268371899L);
            return (java.util.HashMap)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getDepartmentTasksCount(String)
    public int getDepartmentTasksCount(String p1)
        throws RemoteException, SecurityException {
        try {
            // Relays one String and expects an Integer back. The server's answer is the only
            // source of this count.
            Object $result =
                ref.invoke(this,
                           $method_getDepartmentTasksCount_19,
                           new java.lang.Object[] {
                               p1
                           },
                           -3425531754334753358L);
            // The result is unboxed to int. A null reply would throw NullPointerException rather
            // than being treated as zero.
            return ((Integer)$result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getEmployeeID()
    public String getEmployeeID()
        throws RemoteException, SecurityException {
        try {
            // Returns a String identifier from the remote object. It is not the same operation as
            // getID, which is resolved through ServerProxyRemote.
            Object $result =
                ref.invoke(this,
                           $method_getEmployeeID_20,
                           null,
                           2069740346783549011L);
            return (String)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getEmployeeName()
    public String getEmployeeName()
        throws RemoteException, SecurityException {
        try {
            // Uses the BaseUI-resolved Method for the no-argument getEmployeeName. The String
            // overload that follows uses an EmployeeUI-resolved one.
            Object $result =
                ref.invoke(this,
                           $method_getEmployeeName_21,
                           null,
                           -7385892687032269498L);
            return (String)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getEmployeeName(String)
    public String getEmployeeName(String p1)
        throws RemoteException, SecurityException {
        try {
            // The String argument selects the getEmployeeName(String) overload through its own
            // Method and hash.
            Object $result =
                ref.invoke(this,
                           $method_getEmployeeName_22,
                           new java.lang.Object[] {
                               p1
                           },
                           -1802226768803165332L);
            return (String)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getEmployeeTaskInfo(int, int)
    public com.zenbetro.workflow.baseobjects.ExtendedTask getEmployeeTaskInfo(
                                                         int p1, int p2)
        throws RemoteException, SecurityException {
        try {
            // Same argument shape as getDepartmentTaskInfo, with two boxed ints and an
            // ExtendedTask result. It is kept apart only by its Method and hash.
            Object $result =
                ref.invoke(this,
                           $method_getEmployeeTaskInfo_23,
                           new java.lang.Object[] {
                               new Integer(p1), new Integer(p2)
                           },
                           -5534355751079482711L);
            return (com.zenbetro.workflow.baseobjects.ExtendedTask)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getEmployeeTaskList()
    public java.util.HashMap getEmployeeTaskList()
        throws RemoteException, SecurityException {
        try {
            // The no-argument getEmployeeTaskList overload; the String overload below is a
            // separate remote operation.
            Object $result =
                ref.invoke(this,
                           $method_getEmployeeTaskList_24,
                           null,
                           -3758299579011182427L);
            return (java.util.HashMap)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getEmployeeTaskList(String)
    public java.util.HashMap getEmployeeTaskList(String p1)
        throws RemoteException, SecurityException {
        try {
            // One String argument; the reply is cast to a raw HashMap, with null passed through.
            Object $result =
                ref.invoke(this,
                           $method_getEmployeeTaskList_25,
                           new java.lang.Object[] {
                               p1
                           },
                           -7824450550977007187L);
            return (java.util.HashMap)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getEmployeeTasksCount(String)
    public int getEmployeeTasksCount(String p1)
        throws RemoteException, SecurityException {
        try {
            // The reply is unboxed from Integer to int, so a null reply becomes a
            // NullPointerException.
            Object $result =
                ref.invoke(this,
                           $method_getEmployeeTasksCount_26,
                           new java.lang.Object[] {
                               p1
                           },
                           -1539325059417185354L);
            return ((Integer)$result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getHistory(int)
    public java.util.Vector getHistory(int p1)
        throws RemoteException, SecurityException {
        try {
            // A boxed int is sent, and the reply is cast to a raw Vector.
            Object $result =
                ref.invoke(this,
                           $method_getHistory_27,
                           new java.lang.Object[] {
                               new Integer(p1)
                           },
                           8915606944513794904L);
            return (java.util.Vector)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getID()
    public String getID()
        throws RemoteException, SecurityException {
        try {
            // Resolved through ServerProxyRemote. The String reply is returned unchanged.
            Object $result =
                ref.invoke(this,
                           $method_getID_28,
                           null,
                           -3973066801809333383L);
            return (String)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getOrganization()
    public com.zenbetro.organization.structure.Organization getOrganization()
        throws RemoteException, SecurityException {
        try {
            // The reply must deserialize as an Organization from
            // com.zenbetro.organization.structure, so that class has to be loadable on the client.
            Object $result =
                ref.invoke(this,
                           $method_getOrganization_29,
                           null,
                           -3792344268372816922L);
            return (com.zenbetro.organization.structure.Organization)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getOwnDepartmentTasksCount(String)
    public int getOwnDepartmentTasksCount(String p1)
        throws RemoteException, SecurityException {
        try {
            // Relays one String and unboxes the Integer reply. It is a distinct remote operation
            // from getDepartmentTasksCount despite having the same signature.
            Object $result =
                ref.invoke(this,
                           $method_getOwnDepartmentTasksCount_30,
                           new java.lang.Object[] {
                               p1
                           },
                           4742171582101288485L);
            return ((Integer)$result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getPrincipals()
    public java.security.Principal[] getPrincipals()
        throws RemoteException, SecurityException {
        try {
            // No arguments are sent. The reply is expected to be an array of
            // java.security.Principal.
            Object $result =
                ref.invoke(this,
                           $method_getPrincipals_31,
                           null,
                           6034476289543074073L);
            // An array cast: ClassCastException is thrown if the reply is not a Principal[] (or a
            // subtype array), and null passes through.
            return (java.security.Principal[])$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getWFList()
    public java.util.HashMap getWFList()
        throws RemoteException, SecurityException {
        try {
            // Fetches a raw HashMap with no arguments, using the getWFList Method and hash.
            Object $result =
                ref.invoke(this,
                           $method_getWFList_32,
                           null,
                           3236793953396778656L);
            return (java.util.HashMap)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getWholeWFList()
    public java.util.HashMap getWholeWFList()
        throws RemoteException, SecurityException {
        try {
            // Same shape as getWFList but dispatched to getWholeWFList by its own Method and hash.
            Object $result =
                ref.invoke(this,
                           $method_getWholeWFList_33,
                           null,
                           8180790080124407815L);
            return (java.util.HashMap)$result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of isAllowed(Permission)
    public boolean isAllowed(java.security.Permission p1)
        throws RemoteException {
        try {
            // The throws clause here lists only RemoteException. A SecurityException from the call
            // still reaches the caller, because it is unchecked and passes through the
            // RuntimeException clause.
            Object $result =
                ref.invoke(this,
                           $method_isAllowed_34,
                           new java.lang.Object[] {
                               p1
                           },
                           9162520966779930502L);
            // The Boolean reply is unboxed. The permission answer therefore comes entirely from
            // the remote side on each call, with nothing cached in the stub.
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of isExternal()
    public boolean isExternal()
        throws RemoteException, SecurityException {
        try {
            // The no-argument isExternal overload; the String form below has a separate Method and
            // hash.
            Object $result =
                ref.invoke(this,
                           $method_isExternal_35,
                           null,
                           -2856964756646829855L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of isExternal(String)
    public boolean isExternal(String p1)
        throws RemoteException, SecurityException {
        try {
            // Sends p1 and unboxes the Boolean reply, with the same null-to-NullPointerException
            // behaviour as the other boolean relays.
            Object $result =
                ref.invoke(this,
                           $method_isExternal_36,
                           new java.lang.Object[] {
                               p1
                           },
                           5959785368899958712L);
            return ((Boolean)$result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of reget(long)
    public void reget(long p1)
        throws RemoteException {
        try {
            // The primitive long is boxed as a Long to fit the Object array. Nothing is returned,
            // so only an exception signals failure.
            ref.invoke(this,
                       $method_reget_37,
                       new java.lang.Object[] {
                           new Long(p1)
                       },
                       -2632495336833715500L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Loads a class by name for the static initializer's caches. The checked
     * ClassNotFoundException is turned into NoClassDefFoundError so it can be used inside the
     * ternary expressions, which cannot handle checked exceptions.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // Only the message of the original exception is carried over; the
            // ClassNotFoundException itself is not attached as a cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
