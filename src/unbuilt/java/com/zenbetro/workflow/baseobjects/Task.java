/*
 * A work item with a project, user, department, name, description and three dates. It is built
 * either from a workflow State or from explicit values.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;
import java.util.Date;

public class Task implements Serializable
{

    private int ID = 0;

    private String ProjectName = "";

    private int ProjectID = 0;

    private String UserID = null;

    private String DepartmetID = "";

    private String Name = "";

    private String Description = "";

    private Date StartDate = null;

    private Date RealFinalDate = null;

    private Date FinalDate = null;

    public Task()
    {
        super();
    }

    public Task(State state)
    {
        // Only the ID (the state's DBID), user, department, name and description come from the
        // state. The project ID and name keep 0 and the empty string, and all dates stay null.
        ID = state.getDBID();
        UserID = state.getAssignedEmployeeID();
        DepartmetID = state.getAssignedDepartmentID();
        Name = state.getName();
        Description = state.getDescription();

    }

    public Task(int id, int pid, String pn, String uid, String did, String name, String description, Date startDate, Date finalDate, Date realFinalDate)
    {
        ID = id;
        ProjectID = pid;
        ProjectName = pn;
        UserID = uid;
        DepartmetID = did;
        Name = name;
        Description = description;
        // startDate and finalDate must not be null, because their millisecond values are read.
        // Each stored Date is a new object, so later changes to the caller's Dates do not reach
        // this task.
        StartDate = new Date(startDate.getTime());
        FinalDate = new Date(finalDate.getTime());
        // Only realFinalDate may be null; when present it is copied like the other dates.
        if (realFinalDate != null)
            RealFinalDate = new Date(realFinalDate.getTime());
        else
            RealFinalDate = null;
    }

    public void setDepartmetID(String DepartmetID)
    {
        this.DepartmetID = DepartmetID;
    }

    public String getDepartmetID()
    {
        return DepartmetID;
    }

    public void setDescription(String Description)
    {
        this.Description = Description;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setFinalDate(Date FinalDate)
    {
        // Keeps the caller's Date object itself, so later changes to that object change this
        // task's final date.
        this.FinalDate = FinalDate;
    }

    public Date getFinalDate()
    {
        return FinalDate;
    }

    public void setName(String Name)
    {
        this.Name = Name;
    }

    public String getName()
    {
        return Name;
    }

    public void setStartDate(Date StartDate)
    {
        this.StartDate = StartDate;
    }

    public Date getStartDate()
    {
        return StartDate;
    }

    public void setUserID(String UserID)
    {
        this.UserID = UserID;
    }

    public String getUserID()
    {
        return UserID;
    }

    public int getID()
    {
        return ID;
    }

    public void setID(int ID)
    {
        this.ID = ID;
    }

    public String getProjectName()
    {
        return ProjectName;
    }

    public void setProjectName(String ProjectName)
    {
        this.ProjectName = ProjectName;
    }

    public void setProjectID(int projectID)
    {
        ProjectID = projectID;
    }

    public int getProjectID()
    {
        return ProjectID;
    }

    public Date getRealFinalDate()
    {
        return RealFinalDate;
    }

    public void setRealFinalDate(Date realFinalDate)
    {
        // Stores a copy, unlike the other date setters, which keep the caller's object. A null
        // argument throws NullPointerException.
        this.RealFinalDate = new Date(realFinalDate.getTime());
    }

}
