package com.zenbetro.workflow;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.ComponentController;

/**
 * The staff of the organization document named by the origin (the org factory's signature): the
 * org objects on that document, found by their id. An unknown or null id gives null.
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

    public OrgInterface getDepartment( Long id) {
        Object o = find( id);
        return o instanceof OrgInterface && !(o instanceof OrgEmployee) ? (OrgInterface) o : null;
    }

    public OrgEmployee getEmployeeID( Long id) {
        Object o = find( id);
        return o instanceof OrgEmployee ? (OrgEmployee) o : null;
    }

    private Object find( Long id) {
        if (id == null)
            return null;
        ComponentController node = CadEnvironment.getInstance().getController( origin).getNode( id.longValue());
        return node == null ? null : node.getModel();
    }
}
