/*
 * Keeps two links in step: the diagram's child list with each sub-department's parent field, and
 * the member list with each member's group ids. Members are matched by id, not by object. State
 * goes through DepartmentMapper, and the department joins StaffManager on create and leaves it on
 * delete.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.ContainerComponent;
import com.zenbetro.cad.operation.ComponentOperation;
import com.zenbetro.model.BaseModel;
import com.zenbetro.workflow.action.GroupStateAction;
import com.zenbetro.workflow.model.EventType;
import com.zenbetro.workflow.serialization.DepartmentMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A department of the organization diagram. It is a container: its sub-departments are the
 * departments it contains. Its members are employees, and each member holds the department's id
 * among its group ids. The root department of the organization is locked against deletion.
 */
public class Department extends ContainerComponent implements Assignee {

    public static final String TYPE_NAME = "Container.Org.Department";

    /**
     * The server's id, apart from getId, which is the diagram sequence id; it is written to the
     * mapper as an int.
     */
    private long dbId;

    private boolean root;

    /**
     * Set and cleared only by this class's addChild and removeChild; null for a department that
     * has no department parent.
     */
    private Department parent;

    /**
     * Employee2 objects, kept unique by id through indexOfEmployee.
     */
    private ArrayList employees = new ArrayList();

    public Department(String docName) {
        super(docName);
        type = TYPE_NAME;
        namePrefix = resourceBundle.getString("component_Department");
        setName(null);
    }

    public Long getId() {
        // A new Long on each call, so it must be compared with equals, as the group id checks do.
        return new Long(getSequenceId());
    }

    public String getShortName() {
        return getName();
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isLocked() {
        return root;
    }

    /**
     * Saved in the department data model: the db id, the root flag and the members' ids.
     */
    public BaseModel writeState(BaseModel model) {
        DepartmentMapper mapper = model == null ? new DepartmentMapper() : (DepartmentMapper) model;
        mapper.setDbId((int) dbId);
        mapper.setRootDep(root);
        List ids = new ArrayList();
        for (int i = 0; i < employees.size(); i++) {
            ids.add(getEmployeeId(i));
        }
        mapper.setEmpIds(ids);
        // The base fields go into the same mapper after the department's own fields.
        return super.writeState(mapper);
    }

    /**
     * The members are taken from the StaffManager, which must hold them already.
     */
    public boolean readState(BaseModel model) {
        DepartmentMapper mapper = (DepartmentMapper) model;
        // Base fields are restored first; members are then added to any already held, and
        // duplicates by id are skipped.
        boolean result = super.readState(model);
        dbId = mapper.getDbId();
        root = mapper.isRootDep();
        for (int i = 0; i < mapper.getEmpIds().size(); i++) {
            // Ids that StaffManager does not know are skipped, and no change event is fired for
            // each member while loading.
            Employee2 e = StaffManager.getInstance().getEmployee((Long) mapper.getEmpIds().get(i));
            if (e != null) {
                addEmployee(e, false);
            }
        }
        return result;
    }

    public ComponentOperation createOperation() {
        return new GroupStateAction();
    }

    /**
     * A department made on the diagram (and one brought back by an undo) takes members at once.
     */
    public void onCreate() {
        super.onCreate();
        StaffManager.getInstance().addDepartment(this);
    }

    public void onDelete() {
        super.onDelete();
        StaffManager.getInstance().removeDepartment(this);
    }

    // sub-departments

    public void addChild(CadObject o) {
        super.addChild(o);
        if (o instanceof Department) {
            ((Department) o).parent = this;
        }
    }

    public void removeChild(CadObject o) {
        super.removeChild(o);
        // Clears parent only when it still points here, so a department already moved to another
        // parent keeps its new link.
        if (o instanceof Department && ((Department) o).parent == this) {
            ((Department) o).parent = null;
        }
    }

    public Department getParentDepartment() {
        return parent;
    }

    public void addSubDepartment(Department aDepartment) {
        // Calling this twice with the same department adds it once.
        if (!getChildren().contains(aDepartment)) {
            addChild(aDepartment);
        }
    }

    public void removeSubDepartment(Department aDepartment) {
        removeChild(aDepartment);
    }

    private List getSubDepartments() {
        List result = new ArrayList();
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof Department) {
                result.add(children.get(i));
            }
        }
        return result;
    }

    public int getSubDepartmentCount() {
        return getSubDepartments().size();
    }

    public Department getSubDepartment(int i) {
        // The index counts only Department children, e.g. with children [A, a non-department
        // child, B], index 1 gives B; the list is rebuilt on each call.
        return (Department) getSubDepartments().get(i);
    }

    // members

    private int indexOfEmployee(Employee2 aEmployee) {
        for (int i = 0; i < employees.size(); i++) {
            if (((Employee2) employees.get(i)).getId().equals(aEmployee.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * notify = true tells the views that the employee changed.
     */
    public void addEmployee(Employee2 aEmployee, boolean notify) {
        if (indexOfEmployee(aEmployee) == -1) {
            employees.add(aEmployee);
        }
        // Runs even when the employee was already a member, so a member that lacks the group id
        // gets it.
        if (!aEmployee.getGroupIds().contains(getId())) {
            aEmployee.addGroupId(getId());
        }
        if (notify) {
            CadEnvironment.getInstance().fireEvent(null, EventType.EMPLOYEE_CHANGED, new Object[]{aEmployee});
        }
    }

    public void removeEmployee(Employee2 aEmployee, boolean notify) {
        int i = indexOfEmployee(aEmployee);
        if (i != -1) {
            employees.remove(i);
        }
        // Runs even when the employee was not a member.
        aEmployee.removeGroupId(getId());
        if (notify) {
            CadEnvironment.getInstance().fireEvent(null, EventType.EMPLOYEE_CHANGED, new Object[]{aEmployee});
        }
    }

    public int getEmployeeCount() {
        return employees.size();
    }

    public Long getEmployeeId(int i) {
        return ((Employee2) employees.get(i)).getId();
    }

    /**
     * Copies of the members as they are now, leader flags included.
     */
    public List getEmployees() {
        List result = new ArrayList();
        for (int i = 0; i < employees.size(); i++) {
            // These are copies, so edits to them do not reach the member list.
            result.add(new Employee2((Employee2) employees.get(i)));
        }
        return result;
    }
}
