/*
 * Models an organizational role that is placed in a department and may be assigned to one
 * employee, and converts its role type between designer and server codes. Each role's orgID comes
 * from a sequence store looked up under the origin key; constructors, setOrgID and the private
 * register helpers are the only code that touches that store. toString and the standard-role list
 * read display text from DesignerFactory.messages, and toString also looks up the department and
 * employee through StaffManager. RoleParamWrapper exposes the enclosing role as a parameter value
 * that can be read or overwritten in place.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.SequenceStore;
import com.zenbetro.params.ParamsWrapper;
import com.zenbetro.workflow.baseobjects.WorkflowRole;
import com.zenbetro.workflow.designer.DesignerFactory;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Роль - это функция, исполняемая таким пользователем как: непосредственный руководитель, 
 * руководитель проекта, менеджер и т.п.
 */
public class OrgRole implements OrgInterface {
    
    /**   
     * Тип роли - не указан
     */
    
    public static final int ROLE_TYPE_NONE = 0;
    
    /**   
     * Тип роли - Руководитель Проекта
     */
    
    public static final int ROLE_TYPE_PROJECT_MANAGER = 1;

    /**  
     * Тип роли - Исполнитель этапа
     */
    
    public static final int ROLE_TYPE_PROJECT_AUTHOR = 2;

    public static final String PROPERTY_NAME = "role#";
    
    /**
     * Key passed to CadEnvironment.getSequenceStore, so every role draws and registers its IDs in
     * the same store.
     */
    public static final String origin = "OrganiztFactory";
    
    /**
     * Название роли
     */
    
    private String name;
    
    /** Внутренний ID */
    
    private Long orgID;
    
    /** ID отдела, в котором находится роль */
    
    private Long deptOrgID;
    
    /** ID сотрудника, на которого назначена роль */
    
    private Long emplOrgID;
    
    /** ID роли в базе данных */

    private int dbID;

    /** 
     * Тип Роли
     */

    private int roleType = ROLE_TYPE_NONE;

    /**
     * Passed as the type argument to every nextValue, isAvailable and updateValue call made by
     * this class.
     */
    protected String idObjType = "Increment_Sequence";

    protected String idNameType = "Number_Range_Sequence";
    
    public OrgRole( String name){
        // Takes the next sequence value directly rather than going through setOrgID, so no
        // updateValue call is made for a new role.
        this.orgID = new Long( getIDManager().nextValue( getIDSequence(), idObjType));
        setName(name);
        setDBID(0);
        setDeptOrgID( null);
        setEmplID( null);
        // setIsNew ignores its argument, so the role still reports getIsNew as false.
        setIsNew( true);
        setRoleType( ROLE_TYPE_NONE);
    }
    
    public OrgRole(long orgID, String name){
        // A value of -1 makes setOrgID draw a fresh ID; any other value is kept and written back
        // to the store through registerID.
        setOrgID( orgID);
        setName(name);
        setDBID(0);
        setDeptOrgID( null);
        setEmplID( null);
        setIsNew( true);
        setRoleType( ROLE_TYPE_NONE);
    }
    
    public OrgRole() {
        // Gives an empty name and a freshly drawn ID.
        this( "");
    }
    
    public OrgRole( OrgRole source){
        // Because copyFrom assigns orgID directly, the copy shares the source's ID without any
        // call to the sequence store, and equals then treats the two as equal.
        copyFrom( source);
    }
    
    public void copyFrom(OrgRole source) {
        this.orgID = source.orgID;
        this.setDeptOrgID( source.getDeptOrgID());
        this.setDBID( source.getDBID());
        this.setEmplID( source.getEmplID());
        this.setIsNew( source.getIsNew());
        this.setName( source.getName());
        this.setRoleType( source.getRoleType());
    }
    
    public String toString(){
        String result = "";
        StaffManager staffMgr = StaffManager.getInstance();
        Department dep = staffMgr.getDepartmentById( this.getDeptOrgID());
        Employee2 empl = staffMgr.getEmployee( this.getEmplID());
        // A role with no department, or a department whose ID is 0, prints as an empty string.
        // Otherwise it prints as "<department> - <employee>", where the employee part falls back
        // to the localized "anyone" text when no employee is found.
        if (dep != null && dep.getId() != null && dep.getId().longValue() != 0) {
            result = dep.getShortName();
            if (empl != null)
                result += " - " + empl.getShortName();
            else
                result += " - " +
                        DesignerFactory.messages.getString("Employee_anyone");
        }
        return result;
    }

    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        boolean result = false;
        if (obj instanceof OrgRole) {
            OrgRole role = (OrgRole)obj;
            // Compares the same six fields that hashCode hashes, so equal roles always hash alike.
            result =    role.name.equals( this.name) && 
                        Objects.equals( role.deptOrgID, this.deptOrgID) &&
                        Objects.equals( role.orgID, this.orgID) &&
                        Objects.equals( role.emplOrgID, this.emplOrgID) &&
                        role.dbID == this.dbID &&
                        role.roleType == this.roleType;
        }
        return result;
    }

    public int hashCode() {
        return Objects.hash( name, deptOrgID, orgID, emplOrgID, dbID, roleType);
    }

    private SequenceStore getIDManager() {
        return CadEnvironment.getInstance().getSequenceStore( origin);
    }
    private String getIDSequence() {
        return CadObject.incrementSequenceKey;
    }

    public Long getOrgID() {
        return this.orgID;
    }
    
    public void setOrgID(Long ID) {
        // Must run before orgID is replaced so that it acts on the old ID.
        unregisterID();
        // null and -1 both mean "allocate a new ID"; for example, setOrgID(-1L) draws the next
        // sequence value and does not register it.
        if (ID == null || ID.longValue() == -1)
            this.orgID = new Long( getIDManager().nextValue( getIDSequence(), idObjType));
        else {
            this.orgID = ID;
            registerID();
        }
    }
    
    private void unregisterID() {
        SequenceStore idM = getIDManager();
        if (orgID != null && orgID.longValue() != -1)
            idM.isAvailable( getIDSequence(), idObjType, orgID);
    }

    private void registerID() {
        SequenceStore idM = getIDManager();
        if (orgID != null && orgID.longValue() != -1)
            idM.updateValue( getIDSequence(), idObjType, orgID);
    }

    public Long getEmplID() {
        return this.emplOrgID;
    }

    public void setEmplID(Long ID) {
        this.emplOrgID = ID;
    }

    public String getName() {
        return this.name;
    }
    
    public void setName( String name) {
        this.name = name;
    }

    public String getShortName() {
        return getName();
    }

    public void setIsNew(boolean newFlag) {
        // Данный блок всегда считается уже сохраненным
    }

    public boolean getIsNew() {
        return false;
    }
    
    public void setDBID( int dbID) {
        this.dbID = dbID;
    }
    
    public int getDBID() {
        return this.dbID;
    }

    public Long getParentOrgID() {
        return getDeptOrgID();
    }

    public Long[] getParentIDs() {
        // The department, or no element when no department is set.
        Long[] parentIDs = getParentOrgID() == null ? new Long[0] : new Long[]{ getParentOrgID() };
        return parentIDs;
    }
    
    public boolean isChildOf( OrgInterface parent) {
        if (parent == null)
            return false;
        // A parent matches when its ID equals either the assigned employee's ID or the
        // department's ID.
        if (parent.getOrgID().equals( emplOrgID))
            return true;
        if (parent.getOrgID().equals( deptOrgID))
            return true;
        return false;
    }
    
    /**
     * ID отдела, которому принадлежит роль
     */

    public Long getDeptOrgID() {
        return deptOrgID;
    }
    
    public void setDeptOrgID(Long deptID) {
        this.deptOrgID = deptID;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
    
    /**
     * Функция проверяет, является ли роль указанным типом. Проверка 
     * проводится по бинарной маске: все биты параметра должны быть
     * установлены в типе данной роли.
     */
    
    public boolean isRoleType( int checkRoleType) {
        int roleType = getRoleType();
        // Every bit of the argument must be set. With roleType 2, isRoleType(1) gives 2 & 1 = 0,
        // so false, while isRoleType(0) is true for any role.
        if ((roleType & checkRoleType) == checkRoleType)
            return true;
        return false;
    }    
    
    /**
     * Функция проверяет, является ли роль стандартной WF-ролью
     * (руководитель проекта или исполнитель этапа).
     */
    
    public boolean isStandartWFRole() {
        // Uses exact equality, unlike isRoleType's bit test.
        if (getRoleType() == ROLE_TYPE_PROJECT_MANAGER)
            return true;
        if (getRoleType() == ROLE_TYPE_PROJECT_AUTHOR)
            return true;
        return false;        
    }

    /**
     * Возвращает список стандартных WF-ролей: руководитель проекта
     * и исполнитель этапа.
     */
    
    public static ArrayList getStandartWFRoles() {
        ArrayList wfRoles = new ArrayList();
        // Each call builds new role objects, and each one draws a fresh ID from the sequence
        // store.
        OrgRole prjMgr = new OrgRole( DesignerFactory.messages.getString("Role_ProjectManager"));
        prjMgr.setRoleType(ROLE_TYPE_PROJECT_MANAGER);
        wfRoles.add( prjMgr);
        OrgRole prjAuthor = new OrgRole( DesignerFactory.messages.getString("Role_ProjectAuthor"));
        prjAuthor.setRoleType(ROLE_TYPE_PROJECT_AUTHOR);
        wfRoles.add( prjAuthor);
        return wfRoles;
    }   
    
    /**
     * Обертка параметров для данной роли
     */

    public class RoleParamWrapper implements ParamsWrapper {
        public Object get() {
            // Returns the enclosing role itself, so set's in-place copy is visible through later
            // get calls.
            return OrgRole.this;
        }
        
        public void set( Object x) {
            // Overwrites the enclosing role's fields through copyFrom, including its orgID. Any
            // other value, including null, only prints a warning.
            if (x instanceof OrgRole)
                copyFrom( (OrgRole)x);
            else
                System.err.println( "Warning! Cannot set role from " + x + 
                "    class = " + (x != null ? x.getClass() : null));
        }
    }
    
    public static int getServerRoleType( int designerRoleType) {
        switch (designerRoleType) {
            case ROLE_TYPE_NONE: return WorkflowRole.ROLE_TYPE_NONE;
            case ROLE_TYPE_PROJECT_MANAGER: return WorkflowRole.ROLE_TYPE_PROJECT_MANAGER;
            case ROLE_TYPE_PROJECT_AUTHOR: return WorkflowRole.ROLE_TYPE_PROJECT_AUTHOR;
            // Any code outside the three known values maps to the server's "none" type.
            default: return WorkflowRole.ROLE_TYPE_NONE;
        }
    }

    public static int getDesignerRoleType( int serverRoleType) {
        switch (serverRoleType) {
            case WorkflowRole.ROLE_TYPE_NONE: return ROLE_TYPE_NONE;
            case WorkflowRole.ROLE_TYPE_PROJECT_MANAGER: return ROLE_TYPE_PROJECT_MANAGER;
            case WorkflowRole.ROLE_TYPE_PROJECT_AUTHOR: return ROLE_TYPE_PROJECT_AUTHOR;
            // Mirrors getServerRoleType, so the three known codes round-trip and anything else
            // becomes ROLE_TYPE_NONE.
            default: return ROLE_TYPE_NONE;
        }
    }    
}
