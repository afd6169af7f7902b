package com.zenbetro.workflow;

/**
 * The staff of the organization document named by the origin (the org factory's signature). Its
 * lookups by id now stand in StaffManager; OrgFactory still names the origin here.
 */
public class OrgStaffManager {

    private static OrgStaffManager instance;

    private String origin = OrgEmployee.origin;

    public static synchronized OrgStaffManager instance() {
        if (instance == null)
            instance = new OrgStaffManager();
        return instance;
    }

    public void setOrigin( String origin) {
        this.origin = origin;
    }
}
