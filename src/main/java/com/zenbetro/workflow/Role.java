package com.zenbetro.workflow;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.SequenceStore;
import com.zenbetro.workflow.baseobjects.WorkflowRole;
import com.zenbetro.workflow.designer.DesignerFactory;

import java.util.ArrayList;

/**
 * A workflow role as the organization knows it: it may belong to a department and may name a
 * default employee. Its id comes from the organization's id store; dbId is the server's id.
 * The role types are those of WorkflowRole (1 project manager, 2 project author); every
 * organization has one role of each of these.
 */
public class Role implements Assignee {

    public static final String CLASS_NAME = "Component.Org.Role";

    private Long id;
    private int dbId;
    private String name;
    private int roleType;
    private Long groupId;
    private Long defaultEmployeeId;

    public Role(int dbId, String name) {
        this.dbId = dbId;
        this.name = name;
        id = new Long(CadEnvironment.getInstance().getStore(Employee2.factoryName)
                .nextValue(CLASS_NAME, SequenceStore.INCREMENT_TYPE));
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return name;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public boolean isOfType(int aType) {
        return roleType == aType;
    }

    /**
     * Types other than project manager and project author count as plain roles.
     */
    public static int parseRoleType(int aType) {
        if (aType == WorkflowRole.ROLE_TYPE_PROJECT_MANAGER || aType == WorkflowRole.ROLE_TYPE_PROJECT_AUTHOR) {
            return aType;
        }
        return WorkflowRole.ROLE_TYPE_NONE;
    }

    /**
     * New instances on every call.
     */
    public static ArrayList getMandatoryRoles() {
        ArrayList result = new ArrayList();
        Role manager = new Role(0, DesignerFactory.messages.getString("Role_ProjectManager"));
        manager.setRoleType(WorkflowRole.ROLE_TYPE_PROJECT_MANAGER);
        result.add(manager);
        Role author = new Role(0, DesignerFactory.messages.getString("Role_ProjectAuthor"));
        author.setRoleType(WorkflowRole.ROLE_TYPE_PROJECT_AUTHOR);
        result.add(author);
        return result;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getDefaultEmployeeId() {
        return defaultEmployeeId;
    }

    public void setDefaultEmployeeId(Long defaultEmployeeId) {
        this.defaultEmployeeId = defaultEmployeeId;
    }

    public String toString() {
        return name;
    }
}
