package com.zenbetro.workflow.organization;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.cad.operation.OperationHistory;
import com.zenbetro.container.ContainerObject;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.WrapAdaptorProperty;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;
import com.zenbetro.workflow.Department;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;
import com.zenbetro.workflow.model.EventType;
import com.zenbetro.workflow.ui.GroupViews;

/**
 * A department on the organization diagram. Its parameters hold, besides the name and colours,
 * a STAFF group with one property per member (the Employee2 itself).
 */
public class OrgNode extends ContainerObject {

    private boolean modified;

    public OrgNode(CadObject department) {
        super(department);
        updateParams();
    }

    /**
     * Rebuilds the STAFF group from the department's members. The diagram's XML keeps the staff
     * apart (StaffXmlStore), so these are not saved with the node.
     */
    public void updateParams() {
        Department dep = (Department) getObject();
        ParamsList params = getParams();
        Group staff = params.addGroup("STAFF", null);
        staff.clear();
        StaffManager sm = StaffManager.getInstance();
        for (int i = 0; i < dep.getEmployeeCount(); i++) {
            Employee2 e = sm.getEmployee(dep.getEmployeeId(i));
            if (e != null) {
                WrapAdaptorProperty member = new WrapAdaptorProperty(Employee2.employeeKeyPrefix + e.getId(),
                        e.new EmployeeWrapper(), e.getName(), e.getPosition());
                member.setSave(false);
                params.addProperty(member, "STAFF");
            }
        }
    }

    /**
     * A new info over the node's own parameters: the name, and the staff.
     */
    public ListInfo getListInfo() {
        ListInfo info = new ListInfo(getParams());
        GroupInfo common = new GroupInfo("COMMON");
        common.addParamInfo(new ParamInfo("Name"));
        info.addGroupInfo(common);
        GroupInfo staff = new GroupInfo("STAFF", null, GroupViews.STAFF_TREE);
        Group group = getParams().getGroup("STAFF");
        for (int i = 0; i < group.size(); i++) {
            staff.addParamInfo(new ParamInfo(group.get(i).getName()));
        }
        info.addGroupInfo(staff);
        return info;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Moves the department under the parent node's department.
     */
    public void setParent(OrgNode aParent) {
        Department dep = (Department) getObject();
        if (dep.getParentDepartment() != null) {
            dep.getParentDepartment().removeSubDepartment(dep);
        }
        ((Department) aParent.getObject()).addSubDepartment(dep);
    }

    public Object getUserObject() {
        return getObject();
    }

    /**
     * Creates an object of the type inside the department, on every view of the organization,
     * in one undo step.
     */
    public void addObject(String type) {
        CadEnvironment env = CadEnvironment.getInstance();
        String doc = getManager().getTypeName();
        CadController crt = env.getController(doc);
        OperationHistory history = env.getHistory(doc);
        history.begin();
        ComponentCreateOp cmd = crt.createCommand(type, getObject().getSequenceId());
        if (cmd == null) {
            history.cancel();
            return;
        }
        history.add(cmd);
        crt.notifyObjectChanged(null, cmd.getObject());
        history.commit();
    }

    /**
     * A new employee, member of this department.
     */
    public void addEmployee() {
        addMember(0);
    }

    /**
     * A new business partner (an employee of partner kind), member of this department.
     */
    public void addPartner() {
        addMember(1);
    }

    private void addMember(int kind) {
        Department dep = (Department) getObject();
        Employee2 e = new Employee2();
        e.setKind(kind);
        e.setName((kind == 0 ? "Employee " : "Partner ") + e.getId());
        e.setShortName(e.getName());
        e.addGroupId(dep.getId());
        StaffManager.getInstance().addEmployee(e, true);
        StaffManager.getInstance().attachEmployeeToDepartments(e);
        updateParams();
        setModified(true);
        CadEnvironment.getInstance().fireEvent(null, EventType.EMPLOYEE_CHANGED, new Object[] { e });
    }
}
