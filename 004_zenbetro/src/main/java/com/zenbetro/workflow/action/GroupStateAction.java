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

/**
 * Deletes a department component. It removes sub-department nodes, detaches members, and unlinks
 * the department from its parent and the staff registry. Undo re-links it and restores members.
 */
public class GroupStateAction extends DelComponentOp {
    StaffManager registry;
    protected Department groupListener;
    protected Department group;
    protected List states;

    public GroupStateAction () {}

    public GroupStateAction(CadController controller) {
        super(controller);
    }

    @Override
      public boolean prepare(Object x) {

        if (!super.prepare(x))
            return false;

        // The target's data model must be a Department, or this throws ClassCastException.
        group = (Department) target.getModel();

        // Locked departments cannot be deleted.
        if (group.isLocked())
            return false;

        registry = StaffManager.getInstance();

        // Read before apply detaches anyone. Undo iterates this list to restore members and their
        // leader flags.
        states = group.getEmployees(); // For undo
        // Null for a top-level department. Apply and redo then skip the parent unlink.
        groupListener = group.getParentDepartment();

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

        Department theGr = (Department) target.getModel();

        // remove the nodes of all sub-departments
        Department gr;
        ComponentController node;

        // Counts down from the last sub-department. The first failed node removal ends apply with
        // false, and nodes already removed stay removed.
        for (int i = theGr.getSubDepartmentCount(); i > 0; i--) {
            gr = theGr.getSubDepartment(i - 1);
            node = component.getNode(gr.getSequenceId());
            if (!component.removeObject(node)) {
                return false;
            }
        }

        // Members are detached before the department leaves its parent and the registry.
        removeParticipants();
        
        if ( groupListener != null )
            groupListener.removeSubDepartment(theGr);
        
        StaffManager.getInstance().removeDepartment(theGr);

        return true;
    }

    @Override
    public boolean undo() {

        if (!super.undo())
            return false;

        registry.addDepartment(group);
        if ( groupListener != null )
            groupListener.addSubDepartment(group);

        Long grKey;
        Employee2 gState, state;
        Department gr;

        // Employees no longer in the registry are skipped. Each listed department key moves the
        // employee back here, so one with no department keys is not re-added.
        for (int i = 0; i < states.size(); i++) {
            gState = (Employee2) states.get(i);
            state = registry.getEmployee(gState.getId());
            if ( state != null ) {
                Vector empGroups = state.getGroupIds();

                for (int j = 0; j < empGroups.size(); j++) {

                    grKey = (Long) empGroups.get(j);
                    gr = registry.getDepartmentById(grKey);
                    group.addEmployee(state, false);
                    gr.removeEmployee(state, false);
                }

                // The leader flag comes from the object saved in prepare, not the registry copy.
                if (gState.isLeader())
                    state.setLeader(new Boolean(true));
                else
                    state.setLeader(new Boolean(false));

                component.notifyOtherViews(null, EventType.EMPLOYEE_CHANGED,
                                        new Object[] {state});
            }
        }
        return true;
    }

    @Override
    public boolean redo() {

        if (!super.redo())
            return false;

        if ( groupListener != null )
            groupListener.removeSubDepartment(group);
        
        registry.getInstance().removeDepartment(group);
        removeParticipants();
        return true;
    }

    /**
     * Walks from the last employee down to the first. Leaders lose the leader flag, and listeners
     * are notified once per employee.
     */
    private void removeParticipants() {

        Long key;
        Employee2 state;

        for (int i = group.getEmployeeCount(); i > 0; i--) {

            key = group.getEmployeeId(i - 1);
            state = registry.getEmployee(key);

            group.removeEmployee(state, false);
            if (state.isLeader())
                state.setLeader(new Boolean(false));
            component.notifyOtherViews(null, EventType.EMPLOYEE_CHANGED,
                                    new Object[] {state});
        }
    }
}
