package com.zenbetro.workflow;

import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadObjectFactory;
import com.zenbetro.cad.CadTypeException;
import com.zenbetro.model.data.CadDataModel;
import com.zenbetro.workflow.serialization.DepartmentMapper;

/**
 * Factory class which builds org objects.
 */
public class OrgFactory extends CadObjectFactory {

    public OrgFactory( String factorySig ) {
        super( factorySig );
        // Staff lookups use this factory's signature as their origin.
        OrgStaffManager.instance().setOrigin( factorySig );
    }

    /**
     * Creates instance of given type.
     * @param typ String type of CAD object to instantiate.
     * @param sig String origin (signature).
     * @return CadObject Instantiated CAD object.
     * @throws CadTypeException if cannot recognize object type.
     */
    public CadObject createObject( String typ, String sig )
    throws CadTypeException
    {
        String origin = sig;
        // A null signature falls back to the factory's own.
        if ( origin == null )
            origin = defaultDocName;

        if ( typ.equals( Department.TYPE_NAME ))
            return new Department( origin );

        // Partners take the same path as other types; both branches delegate to the superclass
        // with the resolved origin.
        if ( typ.equals( OrgPartner.TYPE_NAME ))
            return super.createObject( typ, origin );

        // the rest are handled by superclass
        else
            return super.createObject( typ, origin );
    }

    /**
     * Creates corresponding data model for the given type.
     * @param typ Type of data model.
     * @return CadDataModel.
     * @throws CadTypeException if cannot instantiate data model.
     */
    public CadDataModel findModelType( String typ )
    throws CadTypeException
    {
        // Departments keep their members in DepartmentMapper; partners take the generic model.
        if ( typ.equals( Department.TYPE_NAME ))
            return new DepartmentMapper();
        else if ( typ.equals( OrgPartner.TYPE_NAME ))
            return new CadDataModel();
        else
            return super.findModelType( typ );
    }

}
