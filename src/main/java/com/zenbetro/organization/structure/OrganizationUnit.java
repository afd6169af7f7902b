/*
 * Base record shared by departments and teams: a numeric database id, the organization ID that
 * every lookup matches on, and a display name. The defaults are 0 and empty strings, so lookups
 * meet a null ID only if one is set explicitly.
 */
package com.zenbetro.organization.structure;

import java.io.Serializable;

public class OrganizationUnit
    implements Serializable
{

    private int DBID;
    private String OrganizationID;
    private String Name;

    public OrganizationUnit()
    {
        DBID = 0;
        OrganizationID = "";
        Name = "";
    }

    public OrganizationUnit(int dbid, String oid, String name)
    {
        DBID = 0;
        OrganizationID = "";
        Name = "";
        DBID = dbid;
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
}
