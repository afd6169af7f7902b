/*
 * Holds one workflow task as a serializable value object, built either from a State or from
 * explicit project, user, date and priority values. The State constructor also copies the state's
 * schedule and result list. Each deliverable result gets a slot in two TreeMaps keyed by its
 * Integer index: one holds the result name, the other a document id that stays null until
 * assignResultDLibDocID fills it. isResultDLibDocsReady reports when no slot is still null. The
 * type field is bit-tested by isFlags, and isSkipped treats equal start and real final times as a
 * skipped task.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class Task implements Serializable {
    /**
     * Both non-default constructors set ID and taskID to the same value; after that setID and
     * setTaskID change them independently.
     */
    private int ID = 0;
    private int taskID = 0;
    private String ProjectName = ""; // Project Name
    private int ProjectID = 0; // Project ID
    /**
     * Defaults to null, unlike the other string fields, which default to an empty string.
     */
    private String UserID = null;
    private String DepartmetID = "";
    private String Name = "";
    private String Description = "";
    private int Priority = 0;
    private Date StartDate = null; // Task start date
    private Date RealFinalDate = null;
    /**
     * Read and written by getFinalDate and setFinalDate; it is null until a constructor or setter
     * supplies it.
     */
    private Date plannedFinalDate;

    /**
     * Время оставшееся до окончания задания, если -1, то время неизвестно
     */
    long TimeToEnd = -1;

    /**
     * OnCP compares this field against ONCP_FLAG.
     */
    short flags = CLEAR_FLAG;

    public static final short CLEAR_FLAG = 0x000; // Simple
    public static final short ONCP_FLAG = 0x001; //In Critical Path

    private Date plannedStart;
    private int workflowID = 0;

    /**
     * -1 is the default; this class only stores and returns the value.
     */
    private long remindTime = -1;

    private boolean workingFlag = true; //признак для работающих заданий
    private boolean showTask = true;

    private TaskSchedule taskSchedule = null;
    /**
     * Both result maps stay null until loadResultIDNames finds a non-null result list or a setter
     * replaces them.
     */
    private Map resultIDName = null;
    private Map resultDLibDocs = null;

    /**
     * Holds bits copied from State.getType and tested by isFlags.
     */
    private int type = 0;    // take Type from State


    public Task() {

    }

    /**
     * Copies identity, assignment, text, priority, time-to-end, planned dates and type from the
     * State. StartDate, RealFinalDate and the project fields keep their defaults.
     */
    public Task(State s) {
        ID = s.getDBID();
        taskID = ID;
        UserID = s.getAssignedEmployeeID();
        DepartmetID = s.getAssignedDepartmentID();
        Name = s.getName();
        Description = s.getDescription();
        Priority = s.getPriority();

        TimeToEnd = s.getTimeToEnd();
        plannedStart = s.getPlannedStart();
        plannedFinalDate = s.getPlannedFinalEnd();

        // The copy constructor gives this task its own TaskSchedule, so later setter calls on the
        // state's schedule do not change this one.
        TaskSchedule ts = s.getTaskSchedule();
        if (ts != null) {
            taskSchedule = new TaskSchedule(ts);
        }

        loadResultIDNames(s);
        type = s.getType();
        // Writes a line to standard output every time a task is built from a State.
        System.out.println("createTask = " + getName() + "   plStart = " + getPlannedStart() + "   plEnd = " + getFinalDate());
    }

    public Task(
            int id,
            int projectID,
            String projectName,
            String userID,
            String departmentID,
            String name,
            String description,
            java.util.Date startDate,
            java.util.Date plannedFinalDate,
            java.util.Date realFinalDate,
            int priority
    ) {

        ID = id;
        taskID = ID;
        ProjectID = projectID;
        ProjectName = projectName;
        UserID = userID;
        DepartmetID = departmentID;
        Name = name;
        Description = description;

        // Each non-null date is copied into a new Date, so later changes to the caller's objects
        // do not reach the task; a null argument leaves the field null.
        if (startDate != null) {
            StartDate = new Date(startDate.getTime());
        }
        if (plannedFinalDate != null) {
            this.plannedFinalDate = new Date(plannedFinalDate.getTime());
        }
        if (realFinalDate != null) {
            RealFinalDate = new Date(realFinalDate.getTime());
        } else {
            RealFinalDate = null;
        }
        Priority = priority;

    }

    public void setTaskSchedule(TaskSchedule ts) {
        taskSchedule = ts;
    }

    public TaskSchedule getTaskSchedule() {
        return taskSchedule;
    }

    public void setPlannedStart(java.util.Date plannedStart) {
        this.plannedStart = plannedStart;
    }

    public java.util.Date getPlannedStart() {
        return plannedStart;
    }

    public void setDepartmetID(String DepartmetID) {
        this.DepartmetID = DepartmetID;
    }

    public String getDepartmetID() {
        return DepartmetID;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * Despite the name, this sets the planned final date, not RealFinalDate.
     */
    public void setFinalDate(java.util.Date plannedFinalDate) {
        this.plannedFinalDate = plannedFinalDate;
    }

    public java.util.Date getFinalDate() {
        return plannedFinalDate;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setStartDate(java.util.Date StartDate) {
        this.StartDate = StartDate;
    }

    public java.util.Date getStartDate() {
        return StartDate;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserID() {
        return UserID;
    }

    public int getID() {
        return ID;
    }

    /**
     * Метод setID
     *
     * @param ID
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getTaskID() {
        return taskID;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String ProjectName) {
        this.ProjectName = ProjectName;
    }

    public void setProjectID(int projectID) {
        ProjectID = projectID;
    }

    public int getProjectID() {
        return ProjectID;
    }


    /**
     * Method getRealFinalDate
     *
     * @return java.util.Date
     */
    public java.util.Date getRealFinalDate() {
        return RealFinalDate;
    }


    /**
     * Method setRealFinalDate
     */
    public void setRealFinalDate(java.util.Date rfd) {
        // Stores a copy of a non-null date rather than the caller's object.
        if (rfd == null) {
            RealFinalDate = null;
        } else {
            RealFinalDate = new Date(rfd.getTime());
        }
    }


    /**
     * Method getPriority
     *
     * @return int
     */
    public int getPriority() {
        return Priority;
    }


    /**
     * Method setPriority
     */
    public void setPriority(int Priority) {
        this.Priority = Priority;
    }

    public long getTimeToEnd() {
        return TimeToEnd;
    }

    public void setTimeToEnd(long TimeToEnd) {
        this.TimeToEnd = TimeToEnd;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public short getFlags() {
        return flags;
    }

    /**
     * Uses an exact comparison, so 0x001 returns true and any other flags value, including 0x003,
     * returns false.
     */
    public boolean OnCP() {
        if (flags == ONCP_FLAG) {
            return true;
        }
        return false;
    }

    public int getWorkflowID() {
        return workflowID;
    }

    public void setWorkflowID(int workflowID) {
        this.workflowID = workflowID;
    }

    public void setWorkingFlag(boolean workingFlag) {
        this.workingFlag = workingFlag;
    }

    public boolean isWorkingFlag() {
        return workingFlag;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setShowTask(boolean showTask) {
        this.showTask = showTask;
    }

    public boolean isShowTask() {
        return showTask;
    }

    public Map getResultIDNames() {
        return resultIDName;
    }

    public void setResultIDNames(Map resultIDName) {
        this.resultIDName = resultIDName;
    }

    /**
     * Results are numbered by their position in the state's array. For ["Report", "Act"], the name
     * map becomes {0=Report, 1=Act} and the document map becomes {0=null, 1=null}.
     */
    public void loadResultIDNames(State s) {
        String[] stateResults = s.getStateResults();

        if (stateResults != null) {
            // Any previous maps are replaced with new ones. When the state has no results, the
            // existing maps are left unchanged.
            resultIDName = new TreeMap();
            resultDLibDocs = new TreeMap();

            for (int i = 0; i < stateResults.length; i++) {
                Integer resultIndex = new Integer(i);
                resultIDName.put(resultIndex, stateResults[i]);
                // A null value marks a result whose document has not been assigned yet.
                resultDLibDocs.put(resultIndex, null);
            }
        }
    }

    public Map getResultDLibDocs() {
        return resultDLibDocs;
    }

    public void setDeliverDLibDocs(Map resultDLibDocs) {
        this.resultDLibDocs = resultDLibDocs;
    }

    /**
     * Does nothing while the map is null. A key that loadResultIDNames did not create is added as
     * a new slot.
     */
    public void assignResultDLibDocID(Integer resultID, Long dlibDocID) {
        if (resultDLibDocs != null) {
            resultDLibDocs.put(resultID, dlibDocID);
        }
    }

    /**
     * resultDLibDocs must be non-null here, because it is used without a check. The method returns
     * null for an unassigned slot or an unknown key.
     */
    public Long getResultDLibDocID(Integer resultID) {
        return (Long) resultDLibDocs.get(resultID);
    }

    /**
     * Returns true when there are no result slots at all. With {0=42, 1=null} it returns false at
     * key 1, and once both slots hold ids it returns true.
     */
    public boolean isResultDLibDocsReady() {
        if (resultDLibDocs == null) {
            return true;
        }
        Object[] keys = resultDLibDocs.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            if (resultDLibDocs.get(keys[i]) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false unless both dates are set. It returns true only when their millisecond times
     * are equal.
     */
    public boolean isSkipped() {
        if(getStartDate() == null || getRealFinalDate() == null)
            return false;

        if(getStartDate().getTime() == getRealFinalDate().getTime())
            return true;

        return false;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns true only if every bit of the mask is set in type. With type 3, masks 1 and 3 give
     * true and mask 4 gives false; mask 0 always gives true.
     */
    public boolean isFlags(int type) {
    	if((this.type & type) == type)
    		return true;
        return false;
    }

}
