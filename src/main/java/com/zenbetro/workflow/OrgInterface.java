package com.zenbetro.workflow;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Interface for all organization entities.
 */

public interface OrgInterface extends Serializable
{
    /**
     * Returns the objectID of this data.
     */
    public Long getOrgID();

    public void setOrgID(Long id);
    
    /**
     * Returns the name of this data.
     */
    public String getName();


    public String getShortName();


    /**
     * Sets whether the instance of this data is a new one,
     * i.e. has not been retrieved from db.
     */
    public void setIsNew( boolean isNew );

    /**
     * Returns whether the instance of this data is a new one,
     * i.e. has not been retrieved from db.
     */
    public boolean getIsNew();

    public void setDBID( int dbID );

    public int getDBID();

    /**
     * Determines if this entity is child for the given one.
     * @param parent OrgInterface The parent.
     */
    public boolean isChildOf( OrgInterface parent );

    /**
     * One entry per parent; an entity with no parents returns an empty array.
     */
    public Long[] getParentIDs();
    
    /**
     * Compares two OrgInterface objects by name.
     */
    public static class OrgInterfaceComparator implements Comparator
    {
        /**
         * Compares its two arguments to determine their order. Returns a negative
         * integer, zero, or a positive integer as the first argument is less than,
         * equal to, or greater than the second.
         */
        public int compare( Object first, Object second )
        {
            OrgInterface org0 = (OrgInterface) first;
            OrgInterface org1 = (OrgInterface) second;

            // Case-insensitive. Arguments must implement OrgInterface and have non-null names, or
            // the cast or call throws.
            return org0.getName().compareToIgnoreCase( org1.getName());
        }
    }

}
