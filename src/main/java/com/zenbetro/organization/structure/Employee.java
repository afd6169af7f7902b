/*
 * Holds one person's record: organization ID, contact details, a password char array, manager and
 * active flags, an access value and a work list keyed by job id. Department sets the department
 * link when the employee is added or becomes director. Department, Team and Organization match
 * employees by getOrganizationID, so changing that ID after insertion changes which searches find
 * the employee.
 */
package com.zenbetro.organization.structure;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class Employee
	implements WorkExecuter, Serializable, Comparable
{

	private int DBID;
	private String OrganizationID;
	private String Name;
	private String EMail;
	private String Position;
	private String Description;
	private String NickName;
	private String UserName;
	private String Telephone;
	/**
	 * Neither constructor sets it, so it stays null until setPassword is called; AdditionalInfo
	 * likewise starts null.
	 */
	private char Password[];
	private boolean IsManager;
	private boolean IsActive;
	private String AdditionalInfo;
	private Vector WF;
	private int Access;
	private HashMap WorkList;
	private Department department;

	public Employee()
	{
		DBID = 0;
		OrganizationID = "";
		Name = "";
		EMail = "";
		Position = "";
		Description = "";
		NickName = "";
		UserName = "";
		Telephone = "";
		IsManager = false;
		IsActive = true;
		WF = new Vector();
		Access = 0;
		WorkList = new HashMap();
		department = null;
	}

	/**
	 * Applies every default first, then overwrites the ID and name with the arguments.
	 */
	public Employee(String oid, String name)
	{
		DBID = 0;
		OrganizationID = "";
		Name = "";
		EMail = "";
		Position = "";
		Description = "";
		NickName = "";
		UserName = "";
		Telephone = "";
		IsManager = false;
		IsActive = true;
		WF = new Vector();
		Access = 0;
		WorkList = new HashMap();
		department = null;
		OrganizationID = oid;
		Name = name;
	}

	public void setDBID(int DBID)
	{
		this.DBID = DBID;
	}

	public int getDBID()
	{
		return DBID;
	}

	public void setOrganizationID(String OrganizationID)
	{
		this.OrganizationID = OrganizationID;
	}

	public String getOrganizationID()
	{
		return OrganizationID;
	}

	public void setName(String Name)
	{
		this.Name = Name;
	}

	public String getName()
	{
		return Name;
	}

	public void setEMail(String EMail)
	{
		this.EMail = EMail;
	}

	public String getEMail()
	{
		return EMail;
	}

	public void setPosition(String Position)
	{
		this.Position = Position;
	}

	public String getPosition()
	{
		return Position;
	}

	public void setDescription(String Description)
	{
		this.Description = Description;
	}

	public String getDescription()
	{
		return Description;
	}

	public void setAdditionalInfo(String AdditionalInfo)
	{
		this.AdditionalInfo = AdditionalInfo;
	}

	public String getAdditionalInfo()
	{
		return AdditionalInfo;
	}

	public void setAccess(int Access)
	{
		this.Access = Access;
	}

	public int getAccess()
	{
		return Access;
	}

	public void setIsActive(boolean IsActive)
	{
		this.IsActive = IsActive;
	}

	public boolean isActive()
	{
		return IsActive;
	}

	public void setIsManager(boolean IsManager)
	{
		this.IsManager = IsManager;
	}

	public boolean isManager()
	{
		return IsManager;
	}

	public void setNickName(String NickName)
	{
		this.NickName = NickName;
	}

	public String getNickName()
	{
		return NickName;
	}

	public String getUserName()
	{
		return UserName;
	}

	public void setUserName(String UserName)
	{
		this.UserName = UserName;
	}

	public void setWF(Vector WF)
	{
		this.WF = WF;
	}

	public Vector getWF()
	{
		return WF;
	}

	public void setPassword(char Password[])
	{
		// Stores the caller's array itself, so later changes on either side are shared.
		this.Password = Password;
	}

	public char[] getPassword()
	{
		return Password;
	}

	public void maskPassword()
	{
		// Overwrites the stored array in place with spaces, which also changes any array a caller
		// got from getPassword; Password must be set first.
		for(int i = 0; i < Password.length; i++)
			Password[i] = ' ';

	}

	public HashMap getWorkList()
	{
		return WorkList;
	}

	public void setWorkList(HashMap WorkList)
	{
		this.WorkList = WorkList;
	}

	public boolean AddJob(int id, String job)
	{
		// An inactive employee refuses new jobs and gets false back, while RemoveJob still works
		// for it.
		if(!isActive())
		{
			return false;
		} else
		{
			WorkList.put(new Integer(id), job);
			return true;
		}
	}

	public void RemoveJob(int id)
	{
		WorkList.remove(new Integer(id));
	}

	public void setDepartment(Department department)
	{
		this.department = department;
	}

	public Department getDepartment()
	{
		return department;
	}

	public void setTelephone(String Telephone)
	{
		this.Telephone = Telephone;
	}

	public String getTelephone()
	{
		return Telephone;
	}

	public int compareTo(Object o)
		throws ClassCastException
	{
		Employee e = (Employee)o;
		// Orders by name; a null own name or a null argument gives -1.
		if(Name == null || e == null)
			return -1;
		else
			return Name.compareTo(e.getName());
	}
}
