package com.zenbetro.workflow;

import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadObjectFactory;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.model.data.CadDataModel;

/**
 * Model factory of the organization diagram: departments, and the common CAD objects.
 */
public class OrgModelProvider extends CadObjectFactory {

    public OrgModelProvider(String factoryName) {
        super(factoryName);
    }

    public CadObject createObject(String type, String docName) throws CadTypeException {
        if (type.equals(Department.TYPE_NAME)) {
            return new Department(docName == null ? defaultDocName : docName);
        }
        return super.createObject(type, docName);
    }

    public CadDataModel findModelType(String type) throws CadTypeException {
        if (type.equals(Department.TYPE_NAME)) {
            return new CadDataModel();
        }
        return super.findModelType(type);
    }
}
