/*
 * Deletes a department from the CAD view as an undoable operation, building on the component
 * deletion of its base class. prepare must run first: it rejects locked departments and captures
 * the department, its parent, its employee list and the StaffManager instance. apply, undo, redo
 * and removeParticipants all rely on those fields. apply removes the sub-department nodes, strips
 * the employees, detaches the department from its parent and unregisters it. undo re-registers and
 * re-attaches it and moves the saved employees back, and redo repeats the removal from the saved
 * fields.
 */
package com.zenbetro.workflow.action;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.operation.DelComponentOp;
import com.zenbetro.workflow.Department;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;
import com.zenbetro.workflow.model.EventType;

import java.util.List;
import java.util.Vector;

public class GroupStateAction extends DelComponentOp {
    StaffManager registry;
    protected Department parentDepartment;
    protected Department group;
    protected List members;

    public GroupStateAction () {}

    public GroupStateAction(CadController controller) {
        super(controller);
    }

    @Override
      public boolean prepare(Object x) {

        if (!super.prepare(x))
            return false;

        group = (Department) target.getModel();

        if (group.isLocked())
            return false;

        registry = StaffManager.getInstance();

        members = group.getEmployees(); // For undo
        parentDepartment = group.getParentDepartment();

        return true;
    }

    @Override
    public boolean setParameters(Object x) {

        if (!super.setParameters(x))
            return false;

        return true;
    }

    @Override
    public boolean apply(Object y) {

        if (!super.apply(y))
            return false;

        Department department = (Department) target.getModel();

        // remove the nodes of all sub-departments
        Department subDepartment;
        ComponentController node;

        // Walks the sub-departments from the last index down to 0. It returns false on the first
        // node that cannot be removed; earlier removals stay done, and the employees and registry
        // are still untouched.
        for (int i = department.getSubDepartmentCount(); i > 0; i--) {
            subDepartment = department.getSubDepartment(i - 1);
            node = component.getNode(subDepartment.getSequenceId());
            if (!component.removeObject(node)) {
                return false;
            }
        }

        removeParticipants();
        
        if ( parentDepartment != null )
            parentDepartment.removeSubDepartment(department);
        
        StaffManager.getInstance().removeDepartment(department);

        return true;
    }

    @Override
    public boolean undo() {

        if (!super.undo())
            return false;

        registry.addDepartment(group);
        if ( parentDepartment != null )
            parentDepartment.addSubDepartment(group);

        Long grKey;
        Employee2 savedMember, member;
        Department memberDepartment;

        // Only saved members still known to the registry are restored. Each one is added back to
        // this department and taken out of every department listed in its group ids, then its
        // leader flag is copied from the saved entry.
        for (int i = 0; i < members.size(); i++) {
            savedMember = (Employee2) members.get(i);
            member = registry.getEmployee(savedMember.getId());
            if ( member != null ) {
                Vector empGroups = member.getGroupIds();

                for (int j = 0; j < empGroups.size(); j++) {

                    grKey = (Long) empGroups.get(j);
                    memberDepartment = registry.getDepartmentById(grKey);
                    group.addEmployee(member, false);
                    memberDepartment.removeEmployee(member, false);
                }

                if (savedMember.isLeader())
                    member.setLeader(new Boolean(true));
                else
                    member.setLeader(new Boolean(false));

                component.notifyOtherViews(null, EventType.EMPLOYEE_CHANGED,
                                        new Object[] {member});
            }
        }
        return true;
    }

    @Override
    public boolean redo() {

        if (!super.redo())
            return false;

        // Unlike apply, redo detaches and unregisters the department before removing its
        // employees.
        if ( parentDepartment != null )
            parentDepartment.removeSubDepartment(group);
        
        registry.getInstance().removeDepartment(group);
        removeParticipants();
        return true;
    }

    private void removeParticipants() {

        Long key;
        Employee2 member;

        // Counts down from the employee count, so with 3 employees the indexes read are 2, 1 and
        // 0. Each employee is looked up by id, removed from the group, loses any leader flag and
        // is announced to the other views.
        for (int i = group.getEmployeeCount(); i > 0; i--) {

            key = group.getEmployeeId(i - 1);
            member = registry.getEmployee(key);

            group.removeEmployee(member, false);
            if (member.isLeader())
                member.setLeader(new Boolean(false));
            component.notifyOtherViews(null, EventType.EMPLOYEE_CHANGED,
                                    new Object[] {member});
        }
    }
}
