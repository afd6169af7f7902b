/*
 * Holds the in-memory organization model as one shared instance: workflow roles, employees and
 * departments, each in a TreeMap keyed by its getId() value, so index-based getters follow
 * ascending key order. Departments are rebuilt by walking the CAD model of the controller named by
 * templateName, while employees and roles are pushed in by callers; roles can also be rebuilt from
 * a workflow template through updateRoles. The same state feeds the Swing tree editors:
 * buildOrganizationTree and addEmployeeNodes turn departments and their STAFF params into tree
 * nodes, and applyTree writes edited params and moved departments back to the organization nodes.
 * Department lookups used by role loading and employee detachment need loadOrganization to have
 * run first.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.ContainerComponent;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.mvc.swing.BaseMVCClassFactory;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsList;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.info.GroupInfo;
import com.zenbetro.params.info.ListInfo;
import com.zenbetro.params.info.ParamInfo;
import com.zenbetro.params.objects.PImageIcon;
import com.zenbetro.params.tree.TreePropData;
import com.zenbetro.params.tree.TreePropNode;
import com.zenbetro.params.tree.TreeTablePropNode;
import com.zenbetro.utils.StringUtils;
import com.zenbetro.workflow.organization.OrgNode;
import com.zenbetro.workflow.organization.OrganiztFactory;
import com.zenbetro.workflow.organization.SettingRegistry;
import com.zenbetro.workflow.baseobjects.WorkflowRole;
import com.zenbetro.workflow.ui.GroupViews;
import com.zenbetro.workflow.ui.tree.nodes.EmployeeLeafNode;
import com.zenbetro.workflow.ui.tree.nodes.EmployeeNode;
import com.zenbetro.workflow.ui.tree.nodes.GroupNode;
import com.zenbetro.workflow.ui.tree.nodes.NodeDefinitionFactory;
import com.zenbetro.workflow.ui.tree.nodes.TreeBaseNode;
import com.zenbetro.workflow.designer.DesignerFactory;
import com.zenbetro.workflow.templates.WFTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Staff/Organization Manager. Singleton pattern used. Only one instance of this
 * clas can be created. To get an instance of this class use getInstance() method
 *
 */
public class StaffManager {
    /**
     * Created lazily by the first getInstance call; every caller then shares this instance and the
     * maps below.
     */
    private static StaffManager instance = null;
    protected Log log;
    /**
     * Department id to Department; collectDepartments overwrites on equal ids, while addDepartment
     * keeps the first one stored.
     */
    private Map departments = new TreeMap();
    /**
     * All current employees by id; archiveEmployees empties it, moving invisible ones to
     * inactiveEmployees.
     */
    private Map employees = new TreeMap();
    private Map roles = new TreeMap();
    /**
     * Employees registered through addEmployee with active set to true; getSelectableNodes offers
     * these.
     */
    private Map activeEmployees = new TreeMap();
    /**
     * Employees removed or archived while not visible; they stay here until
     * clearInactiveEmployees.
     */
    private Map inactiveEmployees = new TreeMap();
    /**
     * Set by loadOrganization only when a Department is found; otherwise the previous value stays.
     */
    Department rootDepartment;
    /**
     * Name of the controller whose root model loadOrganization reads departments from.
     */
    private String templateName = Employee2.factoryName;

    private StaffManager() {
        log = LogFactory.getLog(getClass());
    }

    public static StaffManager getInstance() {
        if (instance == null) {
            instance = new StaffManager();
        }
        return instance;
    }

    public void setTemplateName(String aName) {
        templateName = aName;
    }

    /**
     * Order matters: employees are archived, firing EMPLOYEE_REMOVED, before departments are
     * cleared and reloaded; employees themselves are not reloaded here.
     */
    public void reload() {
        archiveEmployees();
        clearDepartments();
        loadOrganization();
    }

    //----------------------Work with Roles----------------------------------------------------
    public int getRoleCount() {
        return roles.size();
    }

    /**
     * Index i follows ascending key order; the key array is rebuilt on each call, and an index
     * outside 0..size-1 throws.
     */
    public Role getRole(int i) {
        return (Role) roles.get(roles.keySet().toArray()[i]);
    }

    /**
     * Any parse failure, including null text, prints the stack trace and yields null.
     */
    public Role getRoleByIdText(String aIdText) {
        Role result = null;
        try {
            result = getRoleById(Long.parseLong(aIdText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Role getRoleById(Long key) {
        return (Role) roles.get(key);
    }

    /**
     * On a duplicate id the first role stays and the newcomer is only logged.
     */
    public void addRole(Role role) {
        if (!roles.containsKey(role.getId())) {
            roles.put(role.getId(), role);
        } else {
            log.error("wfRole = " + role + "  is already in StaffManager");
        }
    }

    /**
     * Project manager and project author roles (WorkflowRole.ROLE_TYPE_PROJECT_MANAGER and
     * ROLE_TYPE_PROJECT_AUTHOR) are handled in a first pass, before the rest, and are taken out of
     * the caller's list; the second pass adds what is left in the list.
     */
    public void registerRoles(ArrayList aRoles) {
        for (int i = 0; i < aRoles.size(); i++) {
            Role r = (Role) aRoles.get(i);
            if (r.isOfType(WorkflowRole.ROLE_TYPE_PROJECT_MANAGER) || r.isOfType(WorkflowRole.ROLE_TYPE_PROJECT_AUTHOR)) {
                addRole(r);
                // The caller's list shrinks, so i is stepped back to revisit the element that
                // moved into slot i. Example: [author A, B, manager C] adds A then C here, leaving
                // [B] for the second loop.
                aRoles.remove(r);
                i--;
            }
        }
        for (int i = 0; i < aRoles.size(); i++) {
            addRole((Role) aRoles.get(i));
        }
    }

    public void removeRole(Role aRole) {
        roles.remove(aRole.getId());
    }

    //aKeepMandatoryRoles = true - mandatory roles are registered again
    public void clearRoles(boolean aKeepMandatoryRoles) {
        CadEnvironment env = CadEnvironment.getInstance();
        // Keys are copied first because removeRole changes the map; each removed role fires
        // ROLE_REMOVED with a null source.
        Object[] keys = roles.keySet().toArray();
        for (int i = keys.length - 1; i >= 0; i--) {
            Role r = (Role) roles.get(keys[i]);
            removeRole(r);
            env.fireEvent(null, OrganiztFactory.ROLE_REMOVED, new Object[]{r});
        }
        if (aKeepMandatoryRoles) {
            registerRoles(Role.getMandatoryRoles());
        }
    }

    /**
     * Inserts at position i each mandatory role whose type no role in aRoles has, so missing
     * mandatory roles land near the front in mandatory order; roles inserted earlier count in
     * later checks. Example: mandatory [M0, M1] and aRoles [X with M1's type] gives [M0, X].
     */
    public void addMissingRoles(ArrayList aRoles) {
        ArrayList mandatoryRoles = Role.getMandatoryRoles();

        for (int i = 0; i < mandatoryRoles.size(); i++) {
            Role mandatoryRole = (Role) mandatoryRoles.get(i);
            boolean wasAdded = false;

            for (int j = 0; j < aRoles.size(); j++) {
                Role someRole = (Role) aRoles.get(j);
                if (mandatoryRole.getRoleType() == someRole.getRoleType()) {
                    wasAdded = true;
                }
            }

            if (!wasAdded) {
                aRoles.add(i, mandatoryRole);
            }
        }
    }

    /**
     * Linear scan through getRole comparing ids with equals; returns null when nothing matches,
     * including for a null key.
     */
    public Role findRole(Long key) {
        for (int i = 0; i < getRoleCount(); i++) {
            Role r = getRole(i);
            if (r.getId().equals(key)) {
                return r;
            }
        }
        return null;
    }

    public ArrayList getRolesByGroup(Long group) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < getRoleCount(); i++) {
            Role r = getRole(i);
            // The reference test lets a null group match roles with a null group id; otherwise ids
            // are compared with equals.
            if (r.getGroupId() == group || (group != null && group.equals(r.getGroupId()))) {
                result.add(r);
            }
        }
        return result;
    }


    //----------------------Work with Employees----------------------------------------------------
    public Map getEmployees() {
        // Returns the live map, so changes made by callers act on the manager's state.
        return this.employees;
    }

    public void addEmployee(Employee2 aEmployee, boolean active) {
        // The employee is stored only if neither the same object nor its id is present, yet the
        // active branch below runs either way.
        if (!employees.containsValue(aEmployee) && (!employees.containsKey(aEmployee.getId()))) {
            employees.put(aEmployee.getId(), aEmployee);
        }
        if (active) {
            // Only an active add marks the employee visible and dirty; an inactive add leaves both
            // flags as they were.
            activeEmployees.put(aEmployee.getId(), aEmployee);
            aEmployee.setVisible(true);
            aEmployee.setDirty(true);
        }
    }

    /**
     * Detaches from departments first, which needs each group id to name a loaded department; the
     * employee goes to inactiveEmployees only when it is not visible.
     */
    public void removeEmployee(Employee2 aEmployee) {
        detachEmployee(aEmployee);
        employees.remove(aEmployee.getId());
        activeEmployees.remove(aEmployee.getId());
        if (!aEmployee.isVisible()) {
            inactiveEmployees.put(aEmployee.getId(), aEmployee);
        }
    }

    /**
     * Every employee leaves activeEmployees and fires EMPLOYEE_REMOVED; only invisible ones are
     * kept in inactiveEmployees, and none are detached from departments before the map is cleared.
     */
    public void archiveEmployees() {
        CadEnvironment env = CadEnvironment.getInstance();
        Object[] keys = employees.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Employee2 s = (Employee2) employees.get(keys[i]);
            activeEmployees.remove(s.getId());
            if (!s.isVisible()) {
                inactiveEmployees.put(s.getId(), s);
            }
            env.fireEvent(null, OrganiztFactory.EMPLOYEE_REMOVED, new Object[]{s});
        }
        employees.clear();
    }

    /**
     * Adds the employee to each department named in its group ids, passing false; every id must
     * name a loaded department.
     */
    public void attachEmployeeToDepartments(Employee2 aEmployee) {
        Vector v = aEmployee.getGroupIds();
        for (int i = 0; i < v.size(); i++) {
            Department d = getDepartmentById((Long) v.get(i));
            d.addEmployee(aEmployee, false);
        }
    }

    /**
     * Counterpart of attachEmployeeToDepartments with the same precondition on group ids.
     */
    public void detachEmployee(Employee2 aEmployee) {
        Vector v = aEmployee.getGroupIds();
        for (int i = 0; i < v.size(); i++) {
            Department d = getDepartmentById((Long) v.get(i));
            d.removeEmployee(aEmployee, false);
        }
    }

    /**
     * Employees are checked before roles, so an id present in both resolves to the employee.
     */
    public Assignee findParticipant(Long key) {
        if (key == null) {
            return null;
        }

        Employee2 s = getEmployee(key);
        if (s != null) {
            return s;
        }
        Role r = findRole(key);
        if (r != null) {
            return r;
        }
        return null;
    }

    public Employee2 getEmployee(Long key) {
        if (key == null) {
            return null;
        }
        return (Employee2) employees.get(key);
    }

    /**
     * Linear scan by database id; returns the first match in ascending key order, or null.
     */
    public Employee2 getEmployeeByDbId(long id) {
        Object keys[] = employees.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Employee2 empl = (Employee2) employees.get(keys[i]);
            if (empl.getDbId() == id) {
                return empl;
            }
        }
        return null;
    }

    /**
     * Roles of the group come first, then the department's employees. A null or unknown department
     * yields only the roles, and employee ids not in the employees map, for example after
     * archiveEmployees, are skipped.
     */
    public ArrayList getEmployeesOfDepartment(Long aDepartment) {
        ArrayList result = new ArrayList();
        result.addAll(getRolesByGroup(aDepartment));
        if (aDepartment == null) {
            return result;
        }
        Department d = (Department) departments.get(aDepartment);
        if (d == null) {
            return result;
        }
        for (int i = 0; i < d.getEmployeeCount(); i++) {
            Employee2 s = getEmployee(d.getEmployeeId(i));
            if (s != null) {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * Prefix match on short names in the order getEmployeesOfDepartment gives, so a matching role
     * wins over an employee; for example "Ann" matches "Anna".
     */
    public Assignee findEmployeeInDepartment(Long aDepartment, String aName) {
        ArrayList l = getEmployeesOfDepartment(aDepartment);
        for (int i = 0; i < l.size(); i++) {
            Assignee a = (Assignee) l.get(i);
            if (a.getShortName().startsWith(aName)) {
                return a;
            }
        }
        return null;
    }


    /**
     * Return map of active employees
     */
    public Map getActiveEmployees() {
        return this.activeEmployees;
    }

    public void clearActiveEmployees() {
        activeEmployees.clear();
    }

    /**
     * Return map of inactive employees
     */
    public Map getInactiveEmployees() {
        return this.inactiveEmployees;
    }

    public void clearInactiveEmployees() {
        inactiveEmployees.clear();
    }

    //----------------------Work with Departments----------------------------------------------------
    public Department getRootDepartment() {
        return rootDepartment;
    }

    public Map getDepartments() {
        return this.departments;
    }
    public int getDepartmentCount(){
        return departments.size();
    }

    /**
     * Unlike getRole, an index out of range returns null instead of throwing.
     */
    public Department getDepartment(int i) {
        Object keys[] = departments.keySet().toArray();
        if (i < 0 || i >= keys.length) {
            return null;
        } else {
            return (Department) departments.get(keys[i]);
        }
    }

    public void addDepartment(Department aDepartment) {
        if ((!departments.containsKey(aDepartment.getId())) && (!departments.containsValue(aDepartment))) {
            departments.put(aDepartment.getId(), aDepartment);
        }
    }

    public void removeDepartment(Department aDepartment) {
        departments.remove(aDepartment.getId());
    }

    public void clearDepartments() {
        departments.clear();
    }

    public Department getDepartmentById(Long key) {
        if (key == null) {
            return null;
        }
        return (Department) departments.get(key);

    }

    /**
     * Linear scan comparing database ids; first match in ascending key order, or null.
     */
    public Department getDepartmentByDbId(long id) {
        Object keys[] = departments.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Department dep = (Department) departments.get(keys[i]);
            if (dep.getDbId() == id) {
                return dep;
            }
        }
        return null;
    }

    /**
     * Returns the first department, in ascending key order, whose short name starts with name.
     */
    public Department getDepartmentByName(String name) {
        Object keys[] = departments.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Department d = (Department) departments.get(keys[i]);
            if (d.getShortName().startsWith(name)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Departments that are visible or have db id 0, followed by every active employee.
     */
    public ArrayList getSelectableNodes() {
        ArrayList result = new ArrayList();
        Object[] keys = departments.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Department d = (Department) departments.get(keys[i]);
            if (d.isVisible() || d.getDbId() == 0) {
                result.add(d);
            }
        }
        result.addAll(getActiveEmployees().values());
        return result;
    }

    public TreePropData fillEmployeeTree(Integer aSortBy, TreePropData aTreePropData) {
        TreePropNode root = aTreePropData.getRootNode();
        // Sorted by AssigneeComparator so nodes appear in that order; nodes are appended to the
        // root without clearing what is already there.
        TreeSet set = new TreeSet(new Assignee.AssigneeComparator());
        set.addAll(getEmployees().values());
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Employee2 e = (Employee2) it.next();
            TreeBaseNode child;
            // An ExtendedEmployee gets an EmployeeNode, others a leaf node; either holds the
            // employee's setting for aSortBy as its value.
            if (e instanceof ExtendedEmployee) {
                child = new EmployeeNode(root, e.getId(), e.getName(), e.getSetting(aSortBy));
            } else {
                child = new EmployeeLeafNode(root, e.getId(), e.getName(), e.getSetting(aSortBy));
            }
            root.addNode(child);
        }
        return aTreePropData;
    }

    /**
     * Inverse of fillEmployeeTree: writes each node's Setting value back into its employee under
     * aSortBy. Only the root's direct children and GroupNode subtrees are visited, and every key
     * must be a current employee id.
     */
    public void refreshTreeNodes(Integer aSortBy, TreePropData aTreePropData) {
        TreePropNode root = aTreePropData.getRootNode();
        for (int i = 0; i < root.getNodeNum(); i++) {
            TreePropNode child = root.getNode(i);
            if (child instanceof GroupNode) {
                refreshGroupNode(aSortBy, (GroupNode) child);
            } else if (child instanceof EmployeeNode || child instanceof EmployeeLeafNode) {
                refreshLeafNode(aSortBy, child);
            }
        }
    }

    protected void refreshGroupNode(Integer aSortBy, GroupNode aGroupNode) {
        for (int i = 0; i < aGroupNode.getNodeNum(); i++) {
            TreePropNode child = aGroupNode.getNode(i);
            if (child instanceof EmployeeLeafNode) {
                EmployeeLeafNode leaf = (EmployeeLeafNode) child;
                getEmployee((Long) leaf.getKey()).putSetting(aSortBy, (Employee2.Setting) leaf.getValue());
            } else if (child instanceof EmployeeNode) {
                EmployeeNode node = (EmployeeNode) child;
                getEmployee((Long) node.getKey()).putSetting(aSortBy, (Employee2.Setting) node.getValue());
            } else if (child instanceof GroupNode) {
                refreshGroupNode(aSortBy, (GroupNode) child);
            }
        }
    }

    protected void refreshLeafNode(Integer aSortBy, TreePropNode aLeaf) {
        getEmployee((Long) aLeaf.getKey()).putSetting(aSortBy, (Employee2.Setting) aLeaf.getValue());
    }

    /**
     * Builds a one-column tree whose root, with null key, name and value, holds the department
     * hierarchy from OrganiztFactory; employee nodes are added separately by addEmployeeNodes.
     */
    public TreePropData buildOrganizationTree() {
        TreePropData orgTreeData = new TreePropData();
        BaseMVCClassFactory.instance();
        orgTreeData.setNodeDefinitionFactory(new NodeDefinitionFactory());
        orgTreeData.addColumn(DesignerFactory.messages.getString("DlgOrganizationStructure"),
                BaseMVCClassFactory.TreeTableModelClass);

        TreeTablePropNode root = new TreeTablePropNode(null, null, null, null);
        orgTreeData.setRootNode(root);

        OrganiztFactory orgFactory = (OrganiztFactory) CadEnvironment.getInstance().getFactory("OrganiztFactory");
        OrgNode rootOrgNode = orgFactory.getRootNode();
        addDepartmentNode(rootOrgNode, root);
        return orgTreeData;
    }

    protected TreePropNode addDepartmentNode(OrgNode aOrgNode, TreePropNode aParentNode) {
        if (aOrgNode == null) {
            return null;
        }
        Department dep = (Department) aOrgNode.getObject();
        // Params are refreshed before being wrapped so the node shows current values.
        aOrgNode.updateParams();

        ParamsList pList = new ParamsList(aOrgNode.getParams());
        ListInfo lInfo = aOrgNode.getListInfo();
        lInfo.setParams(pList);
        // Edits wait for applyTree, which applies them through CustomParamListController.
        lInfo.setCommitEnabled(false);  //do not commit automatically

        // The key is the department id, which saveDepartmentNode later uses to look up the
        // OrgNode.
        TreePropNode node = new TreeTablePropNode(aParentNode, dep.getId(), dep.getName(), lInfo);
        node.setNodeType("department");
        node.addAcceptChildrenType("employee");
        node.addAcceptChildrenType("department");
        node.addAcceptChildrenType("b2b");
        node.setIcon(new PImageIcon("iconDepartment"));
        aParentNode.addNode(node);

        OrganiztFactory orgFactory = (OrganiztFactory) CadEnvironment.getInstance().getFactory("OrganiztFactory");
        for (int i = 0; i < dep.getSubDepartmentCount(); i++) {
            // Children are found through the factory by sequence id and added depth first below
            // this node.
            OrgNode childNode = (OrgNode) orgFactory.getNode(dep.getSubDepartment(i).getSequenceId());
            addDepartmentNode(childNode, node);
        }
        return node;
    }

    /**
     * Expects a department node built by addDepartmentNode, whose value is a ListInfo with a STAFF
     * group of Employee2-valued params. The STAFF group info is rebuilt with one entry per param,
     * each param gets the group cell renderer and editor, and one childless employee node is
     * appended per param before child departments are handled the same way.
     */
    public void addEmployeeNodes(TreePropNode aDepartment) {

        ListInfo lInfo = (ListInfo) aDepartment.getValue();
        Group empGroup = lInfo.getParams().getGroup("STAFF");
        GroupInfo empGroupInfo = lInfo.getGroupInfo("STAFF");
        empGroupInfo.removeAllParamInfo();
        GroupViews.instance();

        for (int i = 0; i < empGroup.size(); i++) {
            ParamsProperty prop = empGroup.get(i);
            prop.setAttribute("cellRenderer", GroupViews.cellRenderer);
            prop.setAttribute("cellEditor", GroupViews.cellEditor);

            empGroupInfo.addParamInfo(new ParamInfo(prop.getName()));

            Employee2 employee = (Employee2) prop.getValue();
            TreePropNode node = new TreeTablePropNode(aDepartment, employee.getId(), employee.getName(), employee);
            node.setNodeType("employee");
            node.setAllowChildrens(false);
            node.setIcon(new PImageIcon("iconEmployee"));

            aDepartment.addNode(node);
        }
        // New employee nodes have type employee, so only department children recurse.
        for (int i = 0; i < aDepartment.getNodeNum(); i++) {
            TreePropNode child = aDepartment.getNode(i);
            if (child.getNodeType().equals("department")) {
                addEmployeeNodes(child);
            }
        }
    }


    /**
     * Saving starts at the given root and proceeds depth first through department nodes.
     */
    public void applyTree(TreePropData aTree) {
        OrganiztFactory orgFactory = (OrganiztFactory) CadEnvironment.getInstance().getFactory("OrganiztFactory");
        saveDepartmentNode(aTree.getRootNode());
    }

    private void saveDepartmentNode(TreePropNode aNode) {
        OrganiztFactory factory = (OrganiztFactory) CadEnvironment.getInstance().getFactory("OrganiztFactory");
        // Only department nodes carry a ListInfo; a key with no OrgNode skips both the param
        // update and the reparenting of its children.
        if ("department".equals(aNode.getNodeType())) {
            ListInfo lInfo = (ListInfo) aNode.getValue();
            OrgNode org = (OrgNode) factory.getNode(((Long) aNode.getKey()).longValue());
            if (org != null) {
                CustomParamListController c = new CustomParamListController(org.getListInfo(), org, lInfo.getParams());
                // A non-null result from applyChanges clears the modified flag; otherwise it stays
                // set.
                if (c.applyChanges() != null) {
                    org.setModified(false);
                }
            }
            for (int i = 0; i < aNode.getNodeNum(); i++) {
                TreePropNode child = aNode.getNode(i);
                if (child.getNodeType().equals("department")) {
                    OrgNode childOrg = (OrgNode) factory.getNode(((Long) child.getKey()).longValue());
                    if (childOrg != null && org != null) {
                        Department d = (Department) childOrg.getObject();
                        // A child department placed under this node in the tree has its OrgNode
                        // reparented when its current parent department differs.
                        if ((Department) org.getObject() != d.getParentDepartment()) {
                            childOrg.setParent(org);
                        }
                    }
                }
            }
        }
        // Recursion runs after this node's changes, so parents are updated before their children.
        for (int i = 0; i < aNode.getNodeNum(); i++) {
            TreePropNode child = aNode.getNode(i);
            if (child.getNodeType().equals("department")) {
                saveDepartmentNode(child);
            }
        }
    }

    /**
     * Searches only the container's direct objects: a Department flagged root wins, else the first
     * Department, else null.
     */
    private CadObject findDepartmentIn(ContainerComponent aContainer) {
        int i;
        for (i = 0; i < aContainer.getObjectCount(); i++) {
            CadObject child = aContainer.getObject(i);
            if (child instanceof Department && ((Department) child).isRoot()) {
                return child;
            }
        }
        // no root department found, take first found
        for (i = 0; i < aContainer.getObjectCount(); i++) {
            if (aContainer.getObject(i) instanceof Department) {
                return aContainer.getObject(i);
            }
        }
        return null;
    }

    /**
     * Registers each Department child by id, overwriting equal ids, searches container children
     * for their own department, then recurses into every child; this method and collectFromGroup
     * call each other.
     */
    private void collectDepartments(CadObject aDepartment) {
        int i;

        ArrayList list = aDepartment.getChildren();

        for (i = 0; i < list.size(); i++) {
            CadObject child = (CadObject) list.get(i);
            if (child instanceof Department) {
                Department dep = (Department) child;
                departments.put(dep.getId(), child);
            }
            if (child instanceof ContainerComponent) {
                collectFromGroup((ContainerComponent) child);
            }
        }

        for (i = 0; i < list.size(); i++) {
            collectDepartments((CadObject) list.get(i));
        }
    }

    /**
     * Walks the found department's children; the department itself is not put into the map here.
     */
    protected void collectFromGroup(ContainerComponent aGrp) {
        CadObject dep = findDepartmentIn(aGrp);
        if (dep == null) {
            return;
        }

        collectDepartments(dep);
    }

    /**
     * Reads the root model of the controller named templateName; if it is a container, the
     * department map is rebuilt from it, with the root department registered first.
     */
    public void loadOrganization() {
        CadEnvironment env = CadEnvironment.getInstance();
        CadObject grp = env.getController(templateName).getRootNode().getModel();
        if (grp != null && (grp instanceof ContainerComponent)) {
            departments.clear();
            CadObject dep = findDepartmentIn((ContainerComponent) grp);
            if (dep instanceof Department) {
                rootDepartment = (Department) dep;
                departments.put(rootDepartment.getId(), dep);
            }
            // findDepartmentIn picks the same department again, so this walks the root
            // department's subtree.
            collectFromGroup(((ContainerComponent) grp));
        }
    }

    //------------------------Misc----------------------------------

    public void reset() {
    }

    /**
     * Aligns each employee's settings with the registry: keys missing from the registry are
     * removed, and missing keys are added as new Settings named by the registry value's text with
     * both flags false. Example: registry {A, B} and settings {B, C} end with A and B. Key arrays
     * are copied so the maps can change inside the loops.
     */
    public void syncEmployeeParams() {
        HashMap settings = SettingRegistry.getSettingTypes();

        Object keys[] = employees.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Employee2 s = (Employee2) employees.get(keys[i]);
            HashMap list = s.getSettings();
            Object setKeys[] = list.keySet().toArray();
            for (int j = 0; j < setKeys.length; j++) {
                if (!settings.containsKey(setKeys[j])) {
                    list.remove(setKeys[j]);
                }
            }
            Object roleKeys[] = settings.keySet().toArray();
            for (int j = 0; j < roleKeys.length; j++) {
                if (!list.containsKey(roleKeys[j])) {
                    Employee2.Setting c = new Employee2.Setting(settings.get(roleKeys[j]).toString(), false, false);
                    list.put(roleKeys[j], c);
                }
            }
        }
    }

    /**
     * Trace output: every department, every employee, then the employees of the root department
     * only.
     */
    public void logStructure() {
        log.trace("--->Department--->Employes");

        Object[] keys = departments.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Department d = (Department) departments.get(keys[i]);
            log.trace("------Department = " + d.getName() + "   orgID = " + d.getId() + "#class=" + d.getId().getClass() +
                    "   DB_ID = " + d.getDbId() + "   ID = " + d.getSequenceId() + "  @" + d.hashCode());

        }
        log.trace("--->All Employes--->");
        keys = employees.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            Employee2 s = (Employee2) employees.get(keys[i]);
            log.trace("Name = " + s.getName() + "  orgID = " + s.getId() + "  DB_ID = " + s.getDbId() + "   userName = " + s.getUserName() + "  @" + s.hashCode());
        }

        logDepartmentEmployees(getRootDepartment());
    }

    /**
     * Sub-departments are not visited, and employee ids not in the employees map are skipped.
     */
    private void logDepartmentEmployees(Department aDepartment) {
        if (aDepartment == null) {
            return;
        }
        log.trace("===> Department = " + aDepartment.getName());
        for (int i = 0; i < aDepartment.getEmployeeCount(); i++) {
            Employee2 s = getEmployee(aDepartment.getEmployeeId(i));
            if (s != null) {
                log.trace("----->  Employe = " + s.getName());
            }
        }
    }

    /**
     * A non-empty list replaces all roles: every current role fires ROLE_REMOVED, missing
     * mandatory types are inserted, and the list is registered with managers and authors first. An
     * empty list leaves only the mandatory roles.
     */
    public void updateRoles(ArrayList aRoles) {
        if (aRoles.size() != 0) {
            clearRoles(false);
            addMissingRoles(aRoles);
            registerRoles(aRoles);
        } else {
            clearRoles(true);
        }
    }

    /**
     * Departments and employees must be loaded first: the template's department and employee db
     * ids are strings resolved to in-memory ids, and a non-numeric id throws
     * NumberFormatException. Ids that match nothing leave the group or default employee unset.
     */
    public void loadRolesFromTemplate(WFTemplate aTemplate) {
        ArrayList roles = new ArrayList();

        Map wfRoles = aTemplate.getWorkflowRoles();

        Object[] keys = wfRoles.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            WorkflowRole currentRole = (WorkflowRole) wfRoles.get(keys[i]);

            Role wfRole = new Role(currentRole.getDBID(), currentRole.getName());
            wfRole.setRoleType(Role.parseRoleType(currentRole.getRoleType()));

            String depId = currentRole.getAssignedDepartment();
            String empId = currentRole.getDefaultEmployee();

            // Without a default employee only the department is resolved; with one, both are.
            if (empId == null) {
                if (depId != null) {
                    Department dep = getDepartmentByDbId(Long.parseLong(depId));
                    if (dep != null) {
                        wfRole.setGroupId(dep.getId());
                    }
                }
            } else {
                Department dep = depId != null ? getDepartmentByDbId(Long.parseLong(depId)) : null;
                Employee2 empl = getEmployeeByDbId(Long.parseLong(empId));
                if (dep != null) {
                    wfRole.setGroupId(dep.getId());
                }
                if (empl != null) {
                    wfRole.setDefaultEmployeeId(empl.getId());
                }
            }

            roles.add(wfRole);

            log.trace("load wfRole = " + wfRole.getName() + "   rolID = " + wfRole.getId() + "   depID = " + depId + "   empID = " + empId +
                    "    roleType = " + wfRole.getRoleType());
        }

        updateRoles(roles);
        log.trace("WF Roles successfuly loaded !   Roles = " + StringUtils.getObjectArrayAsString(roles.toArray()));
    }

}
