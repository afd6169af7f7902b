package com.zenbetro.workflow.organization;

import com.zenbetro.cad.AbstractObjectFactory;
import com.zenbetro.cad.CadEvent;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.container.Connector;
import com.zenbetro.container.ContainerObject;
import com.zenbetro.container.DefaultTableObject;
import com.zenbetro.model.graphic.LineGraphic;
import com.zenbetro.model.graphic.ShapeGraphic;
import com.zenbetro.model.graphic.StatefulGraphic;
import com.zenbetro.workflow.Department;
import com.zenbetro.workflow.StaffManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Graph builder of the organization diagram: a department is drawn as an OrgNode, which the
 * factory keeps by the department's object id.
 */
public class OrganiztFactory extends AbstractObjectFactory {

    public static final String ROLE_REMOVED = "ROLE_REMOVED";

    public static final String EMPLOYEE_REMOVED = "EMPLOYEE_REMOVED";

    private Map nodes = new HashMap();

    public CadEvent createObject(CadObject model) throws CadTypeException {
        CadEvent object = super.createObject(model);
        if (object instanceof OrgNode) {
            nodes.put(new Long(model.getSequenceId()), object);
        }
        return object;
    }

    public Class findClass(String type) throws CadTypeException {
        if (type.equals(Department.TYPE_NAME)) {
            return OrgNode.class;
        }
        if (type.equals("Container")) {
            return ContainerObject.class;
        }
        return type.equals("Link") ? Connector.class : DefaultTableObject.class;
    }

    public ShapeGraphic lookupType(String type) throws CadTypeException {
        if (type.startsWith("Container")) {
            return new StatefulGraphic();
        }
        return type.equals("Link") ? new LineGraphic() : new ShapeGraphic();
    }

    /**
     * The node of the department with that object id, or null.
     */
    public Object getNode(long objectId) {
        return nodes.get(new Long(objectId));
    }

    /**
     * The node of the StaffManager's root department, or null.
     */
    public OrgNode getRootNode() {
        Department root = StaffManager.getInstance().getRootDepartment();
        return root == null ? null : (OrgNode) getNode(root.getSequenceId());
    }
}
