package com.zenbetro.workflow;

import com.zenbetro.vCard.VCard;

import java.util.HashMap;

/**
 * Company entity.
 */
public class OrgPartner extends OrgEmployee implements OrgInterface {

    public static final String            PROPERTY_NAME = "partner#";
    public static final String            TYPE_NAME = "Component.Org.B2B";

    public OrgPartner( VCard vcard, String position, int hindex )
    {
        super( vcard, position, hindex );
    }

    public OrgPartner()
    {
        this( new VCard(), "", 0 );
    }

    /**
     * The implicit super() runs OrgEmployee's no-argument constructor, which draws a new orgID
     * before copyFrom replaces it with the source's.
     */
    public OrgPartner( OrgPartner source )
    {
        copyFrom( source );
    }

    /**
     * Turns an employee into a partner with the same data.
     */
    public OrgPartner( OrgEmployee source )
    {
        copyFrom( source );
    }

    /**
     * Returns the user roles. <Boolean>
     * There are no spec. roles for company
     * @return HashMap
     */
    public HashMap getUserRoles()
    {
        return userRoles;
    }

    /**
     * Sets the user roles. <Boolean>
     * There are no spec. roles for company
     * @param allRoles String[]
     * @param roles String[]
     */
    public void setUserRoles(String[] allRoles, String[] roles) {
        // Arguments are ignored; the map is always emptied, and getUserRolesArray reports only the
        // partner role.
        userRoles.clear();
    }

    public String[] getUserRolesArray()
    {
        String [] res = {OrgEmployeeFactory.partnerRole};

        return res;
    }
}
