/*
 * Holds an employee's organization ID, name, e-mail, telephone, description and user name as a
 * serializable value. The values are copied from an Employee by the second constructor or set one
 * field at a time. Instances sort and print by name.
 */
package com.zenbetro.organization.transport;

import com.zenbetro.organization.structure.Employee;

import java.io.Serializable;

/**
 * Comparable is used without a type argument, so compareTo receives an Object and casts it; any
 * argument that is not a TransportEmployee throws ClassCastException.
 */
public class TransportEmployee implements Serializable, Comparable
{
  private String OrganizationID = "";
  private String Name        = "";
  private String EMail 	   = "";
  private String Telephone	 = "";
  private String Description = "";
  private String UserName    = "";
  /**
   * Enabled is not copied from Employee; it stays true until setEnabled changes it.
   */
  private boolean Enabled = true;

  public TransportEmployee()
  {
  }

  public TransportEmployee(Employee emp)
  {
    this.OrganizationID = emp.getOrganizationID();
    this.Name        = emp.getName();
    this.EMail 	   = emp.getEMail();
    this.Telephone	 = emp.getTelephone();
    this.Description = emp.getDescription();
    this.UserName    = emp.getUserName();
  }

  public void setDescription(String Description)
  {
    this.Description = Description;
  }

  public String getDescription()
  {
    return Description;
  }

  public void setEMail(String EMail)
  {
    this.EMail = EMail;
  }

  public String getEMail()
  {
    return EMail;
  }

  public void setName(String Name)
  {
    this.Name = Name;
  }

  public String getName()
  {
    return Name;
  }

  public void setOrganizationID(String OrganizationID)
  {
    this.OrganizationID = OrganizationID;
  }

  public String getOrganizationID()
  {
    return OrganizationID;
  }

  public void setTelephone(String Telephone)
  {
    this.Telephone = Telephone;
  }

  public String getTelephone()
  {
    return Telephone;
  }

  public void setUserName(String UserName)
  {
    this.UserName = UserName;
  }

  public String getUserName()
  {
    return UserName;
  }

  public void setEnabled(boolean b)
  {
    Enabled = b;
  }

  public boolean isEnabled()
  {
    return Enabled;
  }

  public String toString()
  {
    // The name is what lists and logs display, so a null name prints as "null".
    return Name;
  }

  public int compareTo(Object obj)
  {
    TransportEmployee e = (TransportEmployee) obj;

    // A null own name or a null argument returns -1, placing this entry first.
    if( Name == null || e == null )
      return -1;

    return Name.compareTo( e.getName() );
  }
}
