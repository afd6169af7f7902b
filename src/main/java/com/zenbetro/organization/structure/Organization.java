/*
 * Wraps a root department plus a separate B2B map of employees keyed by organization ID. Employee
 * and department operations delegate to the root department's depth-first searches. B2B entries
 * live only in their map, and getAllEmployees merges them in.
 */
package com.zenbetro.organization.structure;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class Organization
    implements Serializable
{

    private String Name;
    private int DBID;
    private Department MainDepartment;
    private HashMap B2B;

    public Organization()
    {
        Name = "";
        DBID = 0;
        MainDepartment = new Department();
        B2B = new HashMap();
    }

    public Organization(String name, Department md)
    {
        Name = "";
        DBID = 0;
        // This placeholder is replaced by md straight away.
        MainDepartment = new Department();
        B2B = new HashMap();
        Name = name;
        MainDepartment = md;
    }

    public void AddNewEmployee(Employee emp, String DepartmentID)
        throws DepartmentNotExistsException, EmployeeIDAlreadyExistsException
    {
        // ID uniqueness is checked across the whole tree, directors included, but not against B2B
        // entries. Because the ID is absent everywhere, the later AddEmployee call finds no
        // duplicate in the target department.
        if(MainDepartment.findEmployyeDepth(emp.getOrganizationID()) != null)
            throw new EmployeeIDAlreadyExistsException((new StringBuffer("Employee with organization ID: ")).append(emp.getOrganizationID()).append(" already exists in the organization.").toString());
        // The lookup also matches the root department itself.
        Department dep = MainDepartment.findDepartmentDepth(DepartmentID);
        if(dep == null)
        {
            throw new DepartmentNotExistsException((new StringBuffer("Department with organization ID: ")).append(DepartmentID).append("does not exist.").toString());
        } else
        {
            dep.AddEmployee(emp);
            return;
        }
    }

    public void RemoveEmployee(String EmployeeID)
    {
        // The boolean result is dropped, so callers cannot tell whether anyone was removed.
        MainDepartment.RemoveEmployee(EmployeeID);
    }

    public Employee FindEmployee(String EmployeeID)
    {
        if(MainDepartment == null)
            return null;
        else
            return MainDepartment.findEmployyeDepth(EmployeeID);
    }

    public Department FindDepartment(String depID)
    {
        if(MainDepartment == null)
            return null;
        else
            return MainDepartment.findDepartmentDepth(depID);
    }

    public void setDBID(int id)
    {
        DBID = id;
    }

    public int getDBID()
    {
        return DBID;
    }

    public Department getMainDepartment()
    {
        return MainDepartment;
    }

    public void setMainDepartment(Department MainDepartment)
    {
        this.MainDepartment = MainDepartment;
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }

    public String getName()
    {
        return Name;
    }

    public void AddNewB2B(Employee emp)
    {
        // A second employee with the same organization ID replaces the first.
        B2B.put(emp.getOrganizationID(), emp);
    }

    public HashMap getB2B()
    {
        return B2B;
    }

    public Vector getAllEmployees()
    {
        // The department builds a fresh Vector, so appending here leaves department lists
        // untouched. B2B entries follow in HashMap order, with no duplicate check.
        Vector emps = MainDepartment.getAllEmployees();
        Object keys[] = B2B.keySet().toArray();
        for(int i = 0; i < keys.length; i++)
        {
            Employee b2b = (Employee)B2B.get(keys[i]);
            emps.addElement(b2b);
        }

        return emps;
    }
}
