package com.zenbetro.workflow;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.DefaultCADObjectFactory;
import com.zenbetro.cad.UnsupportedCADObjectException;
import com.zenbetro.cad.data.model.CADDataModel;
import com.zenbetro.workflow.cad.data.model.OrgInterfaceDataModel;

/**
 * Factory class which builds org objects.
 */
public class OrgFactory extends DefaultCADObjectFactory {

    public OrgFactory( String factorySig ) {
        super( factorySig );
        // Staff lookups use this factory's signature as their origin.
        OrgStaffManager.instance().setOrigin( factorySig );
    }

    /**
     * Creates instance of given type.
     * @param typ String type of CAD object to instantiate.
     * @param sig String origin (signature).
     * @return CADObject Instantiated CAD object.
     * @throws UnsupportedCADObjectException if cannot recognize object type.
     */
    public CADObject instantiate( String typ, String sig )
    throws UnsupportedCADObjectException
    {
        String origin = sig;
        // A null signature falls back to the factory's own.
        if ( origin == null )
            origin = factorySig;

        if ( typ.equals( "Container.Org.Department" ))
            return new OrgDepartment( origin );

        // Partners take the same path as other types; both branches delegate to the superclass
        // with the resolved origin.
        if ( typ.equals( OrgPartner.TYPE_NAME ))
            return super.instantiate( typ, origin );

        // the rest are handled by superclass
        else
            return super.instantiate( typ, origin );
    }

    /**
     * Creates corresponding data model for the given type.
     * @param typ Type of data model.
     * @return CADDataModel.
     * @throws UnsupportedCADObjectException if cannot instantiate data model.
     */
    public CADDataModel instDataModel( String typ )
    throws UnsupportedCADObjectException
    {
        // Departments and partners share the generic OrgInterface data model.
        if ( typ.equals( "Container.Org.Department" ))
            return new OrgInterfaceDataModel();
        else if ( typ.equals( OrgPartner.TYPE_NAME ))
            return new OrgInterfaceDataModel();
        else
            return super.instDataModel( typ );
    }

}
