package com.zenbetro.workflow.directory;

import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The user names already given out: those of the employees and the archived (inactive) employees
 * the StaffManager knows.
 */
public class EmployeeDirectory {

    public static Vector getUserNames() {
        StaffManager sm = StaffManager.getInstance();
        List all = new ArrayList(sm.getEmployees().values());
        all.addAll(sm.getInactiveEmployees().values());
        Vector names = new Vector();
        for (Iterator it = all.iterator(); it.hasNext();) {
            String name = ((Employee2) it.next()).getUserName();
            if (name != null && !name.equals("") && !names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
