/*
 * Describes a workflow role with a fixed default assignment and a working assignment that
 * overrides it when set. getEmployee and getDepartment apply that override and fall back to the
 * defaults. roleType holds bits tested by isRoleType, and the copy constructor copies every field
 * through the setters.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

/**
 * 3 типа - участник проекта, менеджер, владелец проекта
 */
public class WorkflowRole implements Serializable {

    /**
     * The values are bits tested by isRoleType, so a roleType of 3 matches both the manager and
     * the author types.
     */
    public static final int ROLE_TYPE_NONE = 0;
    public static final int ROLE_TYPE_PROJECT_MANAGER = 1;
    public static final int ROLE_TYPE_PROJECT_AUTHOR = 2;

    private int DBID = 0;
    private String name;

    private String assignedDepartment = null;
    private String defaultEmployee = null;

    private int roleType = ROLE_TYPE_NONE;

    /**
     * When non-null, these take precedence over defaultEmployee and assignedDepartment in
     * getEmployee and getDepartment.
     */
    private String workDepartment = null;
    private String workEmployee = null;


    public WorkflowRole(int DBID, String name) {
        this.DBID = DBID;
        this.name = name;
    }

    /**
     * A null argument returns early, leaving DBID 0, a null name and ROLE_TYPE_NONE.
     */
    public WorkflowRole(WorkflowRole wfRole) {
        if (wfRole == null)
            return;

        setDBID(wfRole.getDBID());
        setName(wfRole.getName());
        setAssignedDepartment(wfRole.getAssignedDepartment());
        setDefaultEmployee(wfRole.getDefaultEmployee());
        setRoleType(wfRole.getRoleType());
        setWorkDepartment(wfRole.getWorkDepartment());
        setWorkEmployee(wfRole.getWorkEmployee());
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getAssignedDepartment() {
        return assignedDepartment;
    }


    public void setAssignedDepartment(String assignedDepartment) {
        this.assignedDepartment = assignedDepartment;
    }


    public String getDefaultEmployee() {
        return defaultEmployee;
    }


    public void setDefaultEmployee(String defaultEmployee) {
        this.defaultEmployee = defaultEmployee;
    }


    public int getRoleType() {
        return roleType;
    }


    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * Returns true when every bit of checkRoleType is set. Checking ROLE_TYPE_NONE (0) therefore
     * returns true for any role.
     */
    public boolean isRoleType(int checkRoleType) {
    	if((getRoleType() & checkRoleType) == checkRoleType)
    		return true;
        return false;
    }

    public String getWorkDepartment() {
        return workDepartment;
    }


    public void setWorkDepartment(String workDepartment) {
        this.workDepartment = workDepartment;
    }


    public String getWorkEmployee() {
        return workEmployee;
    }


    public void setWorkEmployee(String workEmployee) {
        this.workEmployee = workEmployee;
    }


    public void setDBID(int DBID) {
        this.DBID = DBID;
    }


    public int getDBID() {
        return DBID;
    }


    /**
     * If workEmployee is "e7", that is returned; if it is null, defaultEmployee is returned, which
     * may also be null.
     */
    public String getEmployee() {
        if (getWorkEmployee() != null) {
            return getWorkEmployee();
        }
        return getDefaultEmployee();
    }


    public String getDepartment() {
        if (getWorkDepartment() != null) {
            return getWorkDepartment();
        }
        return getAssignedDepartment();
    }


    /**
     * Prints all fields to standard output between "-->" and "<--" marker lines.
     */
    public void dump() {
        System.out.println("--> WorkflowRole    name = " + name + "   DBID = " + DBID + "    type = "+ roleType);
        System.out.println("--> deffaultDep = " + assignedDepartment + "   defaultEmployee = " + defaultEmployee);
        System.out.println("--> workDep = " + workDepartment + "   workEmployee = " + workEmployee);
        System.out.println("<-- WorkflowRole");
    }
}
