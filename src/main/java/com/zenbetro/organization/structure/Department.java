/*
 * Models a department as a node in a tree. Each department holds a director, its own employees,
 * teams and child departments, plus a work list keyed by job id. Lookups either scan only the
 * direct lists by organization ID or recurse depth-first through child departments and return the
 * first match. Adding an employee or a child department writes a back link into the added object,
 * so Employee.getDepartment and getHeadDepartment lead back up the tree.
 */
package com.zenbetro.organization.structure;

import java.util.HashMap;
import java.util.Vector;

public class Department
	extends OrganizationUnit
	implements WorkExecuter, Comparable
{

	/**
	 * Null for a root department; AddSubDepartment sets it on the child.
	 */
	private Department HeadDepartment;
	private Employee Director;
	private Vector Employees;
	private Vector SubDepartments;
	private Vector Teams;
	public HashMap WorkList = new HashMap();

	public Department()
	{
		HeadDepartment = null;
		// Placeholder director whose department link points back here; the other constructors
		// store the given director without setting its link.
		Director = new Employee();
		Director.setDepartment(this);
		Employees = new Vector();
		SubDepartments = new Vector();
		Teams = new Vector();
	}

	public Department(Department headdepartment, Employee director)
	{
		HeadDepartment = headdepartment;
		Director = director;
		Employees = new Vector();
		SubDepartments = new Vector();
		Teams = new Vector();
	}

	public Department(Department headdepartment, Employee director, Vector employees, Vector subdepartments, Vector teams)
	{
		HeadDepartment = headdepartment;
		Director = director;
		// Null collections become empty ones so later loops can call size(); non-null ones are
		// kept by reference, not copied.
		if(employees == null)
			Employees = new Vector();
		else
			Employees = employees;
		if(subdepartments == null)
			SubDepartments = new Vector();
		else
			SubDepartments = subdepartments;
		if(teams == null)
			Teams = new Vector();
		else
			Teams = teams;
	}

	public boolean AddSubDepartment(Department sub)
	{
		// Uniqueness is checked only among direct children, so the same ID may still appear deeper
		// in the tree.
		int index = findIndex(SubDepartments, sub.getOrganizationID());
		if(index != -1)
		{
			return false;
		} else
		{
			sub.setHeadDepartment(this);
			SubDepartments.addElement(sub);
			return true;
		}
	}

	public boolean AddTeam(Team team)
	{
		int index = findIndex(Teams, team.getOrganizationID());
		if(index != -1)
		{
			return false;
		} else
		{
			// Teams get no back link to this department.
			Teams.addElement(team);
			return true;
		}
	}

	public boolean AddEmployee(Employee emp)
	{
		// Checks only this department's own list; the director and child departments are not
		// searched.
		int index = findEmployeeIndex(emp.getOrganizationID());
		if(index != -1)
		{
			return false;
		} else
		{
			emp.setDepartment(this);
			Employees.addElement(emp);
			return true;
		}
	}

	public boolean RemoveSubDepartment(String OrganizationID)
	{
		int index = findIndex(SubDepartments, OrganizationID);
		if(index == -1)
		{
			return false;
		} else
		{
			// Only the list entry is dropped; the removed department keeps its head link to this
			// one.
			SubDepartments.removeElementAt(index);
			return true;
		}
	}

	public boolean RemoveTeam(String OrganizationID)
	{
		int index = findIndex(Teams, OrganizationID);
		if(index == -1)
		{
			return false;
		} else
		{
			Teams.removeElementAt(index);
			return true;
		}
	}

	/**
	 * Searches own employees first, then each child department depth-first, and stops after the
	 * first removal; directors are never matched here.
	 */
	public boolean RemoveEmployee(String OrganizationID)
	{
		int index = findEmployeeIndex(OrganizationID);
		if(index != -1)
		{
			Employees.removeElementAt(index);
			return true;
		}
		for(int i = 0; i < SubDepartments.size(); i++)
		{
			Department d = (Department)SubDepartments.elementAt(i);
			if(d.RemoveEmployee(OrganizationID))
				return true;
		}

		return false;
	}

	/**
	 * Direct children only; findDepartmentDepth searches the whole subtree.
	 */
	public Department findDepartment(String OrganizationID)
	{
		int index = findIndex(SubDepartments, OrganizationID);
		if(index == -1)
			return null;
		else
			return (Department)SubDepartments.elementAt(index);
	}

	public Department findDepartmentDepth(String OrgID)
	{
		// Pre-order search: this department first, then each child's subtree in list order.
		if(getOrganizationID().equals(OrgID))
			return this;
		for(int i = 0; i < SubDepartments.size(); i++)
		{
			Department d = (Department)SubDepartments.elementAt(i);
			Department res = d.findDepartmentDepth(OrgID);
			if(res != null)
				return res;
		}

		return null;
	}

	public Team findTeam(String OrganizationID)
	{
		int index = findIndex(Teams, OrganizationID);
		if(index == -1)
			return null;
		else
			return (Team)Teams.elementAt(index);
	}

	public Employee findEmployee(String OrganizationID)
	{
		int index = findEmployeeIndex(OrganizationID);
		if(index == -1)
			return null;
		else
			return (Employee)Employees.elementAt(index);
	}

	public Employee findEmployyeDepth(String OrganizationID)
	{
		// Search order is director, own employees, then child subtrees, and Director must be
		// non-null. If a child's director and a grandchild employee share an ID, the child's
		// director is returned.
		if(Director.getOrganizationID().equals(OrganizationID))
			return Director;
		int index = findEmployeeIndex(OrganizationID);
		if(index != -1)
			return (Employee)Employees.elementAt(index);
		for(int i = 0; i < SubDepartments.size(); i++)
		{
			Department d = (Department)SubDepartments.elementAt(i);
			Employee e = d.findEmployyeDepth(OrganizationID);
			if(e != null)
				return e;
		}

		return null;
	}

	private int findIndex(Vector v, String key)
	{
		// Linear scan; elements must be OrganizationUnit with non-null IDs, and a null key never
		// matches.
		for(int i = 0; i < v.size(); i++)
		{
			OrganizationUnit ou = (OrganizationUnit)v.elementAt(i);
			if(ou.getOrganizationID().equals(key))
				return i;
		}

		return -1;
	}

	private int findEmployeeIndex(String key)
	{
		for(int i = 0; i < Employees.size(); i++)
		{
			Employee emp = (Employee)Employees.elementAt(i);
			if(emp.getOrganizationID().equals(key))
				return i;
		}

		return -1;
	}

	public void setDirector(Employee Director)
	{
		// The parameter shadows the field, so the new director gets its link before it is stored;
		// a null argument throws before the field changes.
		Director.setDepartment(this);
		this.Director = Director;
	}

	public Employee getDirector()
	{
		return Director;
	}

	public void setHeadDepartment(Department HeadDepartment)
	{
		this.HeadDepartment = HeadDepartment;
	}

	public Department getHeadDepartment()
	{
		return HeadDepartment;
	}

	public void setWorkList(HashMap WorkList)
	{
		this.WorkList = WorkList;
	}

	public HashMap getWorkList()
	{
		return WorkList;
	}

	public void setTeams(Vector Teams)
	{
		this.Teams = Teams;
	}

	public Vector getTeams()
	{
		return Teams;
	}

	public void setSubDepartments(Vector SubDepartments)
	{
		this.SubDepartments = SubDepartments;
	}

	public Vector getSubDepartments()
	{
		return SubDepartments;
	}

	public void setEmployees(Vector Employees)
	{
		this.Employees = Employees;
	}

	public Vector getEmployees()
	{
		return Employees;
	}

	public boolean AddJob(int id, String job)
	{
		// A job already stored under the same id is replaced, and the call always reports success.
		WorkList.put(new Integer(id), job);
		return true;
	}

	public void RemoveJob(int id)
	{
		WorkList.remove(new Integer(id));
	}

	public Vector getAllEmployees()
	{
		// Result order is own employees, then the director, then each child's collected list. Only
		// child entries go through contains, which compares by identity because Employee does not
		// override equals. Example: own [e1], director d, child returning [e1, e2] gives [e1, d,
		// e2].
		Vector res = new Vector(getEmployees());
		Employee e = getDirector();
		// A director with a null or empty ID is treated as the placeholder and left out.
		if(e != null && e.getOrganizationID() != null && !e.getOrganizationID().equals(""))
			res.addElement(e);
		for(int i = 0; i < SubDepartments.size(); i++)
		{
			Department d = (Department)SubDepartments.elementAt(i);
			Vector sdv = d.getAllEmployees();
			for(int j = 0; j < sdv.size(); j++)
				if(!res.contains(sdv.elementAt(j)))
					res.addElement(sdv.elementAt(j));

		}

		return res;
	}

	public int compareTo(Object o)
		throws ClassCastException
	{
		Department d = (Department)o;
		// Orders by name; a null own name or a null argument yields -1, and a non-Department
		// argument throws ClassCastException at the cast.
		if(getName() == null || d == null)
			return -1;
		else
			return getName().compareTo(d.getName());
	}
}
