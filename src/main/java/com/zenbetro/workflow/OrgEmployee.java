/*
 * Models one organization member as a mutable record whose name, nickname and e-mail live in a
 * VCard, alongside its own position, description, department links, login credentials, role flags
 * and per-workflow start/stop rights. Numeric identities come from a SequenceStore looked up by
 * the origin name: construction draws orgID from the shared increment sequence, setOrgID
 * unregisters the old value and registers the new one, and generateUniqueUserName draws "userN"
 * names from a separate sequence. copyFrom is the common path for the copy constructor and the
 * parameter wrapper. It clones the vCard and role maps but shares the password array and Resource.
 * releaseObjectRes passes both the orgID and the user-name id to the store's isAvailable through
 * the unregister helpers.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.SequenceStore;
import com.zenbetro.params.ParamsWrapper;
import com.zenbetro.resources.model.Resource;
import com.zenbetro.vCard.VCard;
import com.zenbetro.workflow.directory.EmployeeDirectory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Employee entity.
 */
public class OrgEmployee implements OrgInterface {

    public static final String            PROPERTY_NAME = "employee#";
    public static final String            TYPE_NAME = "Component.Org.Employee";

    /**
     * Store name passed to CadEnvironment.getSequenceStore by getIDManager, so every id and
     * user-name draw in this class goes through the same store.
     */
    public static final String           origin = "OrganiztFactory";


    private Long                                orgID;
    /**
     * Order matters: equals compares these IDs position by position. add does no duplicate check,
     * and remove drops only the first matching entry.
     */
    private Vector                              departmentIDs = new Vector();  // Vector of Long - parents
    private boolean                            notify;

    private String                              position;
    private String                              descr;

    // Security attributes
    private long                                usernameID;
    /**
     * Starts as "" in the main constructor, which generateUniqueUserName treats as taken, so the
     * first call always draws a generated name.
     */
    private String                              username;
    private char []                             password;
    private boolean                            isNew;
    /**
     * Set to 0 for new objects; equals compares it, so a loaded copy and a fresh one with
     * otherwise equal data are not equal.
     */
    private int                                 dbID;

    // User roles
    protected boolean                          rolesChange;
    protected HashMap                     userRoles;  // roles : name, Boolean

    // Roles for Workflow engine
    protected HashMap                     wfRoles; // WF roles : ID, WFRight


    // vCard
    private boolean                             canSave;
    /**
     * Doubles as the leader flag: isLeader reports true for 100 or more, and setLeader writes
     * exactly 100 or 0.
     */
    private int                                 h_idx;
    /**
     * getName, getShortName, getEmail and their setters read and write this object directly, so
     * replacing it through setVcard changes all of them at once.
     */
    private VCard                               vcard;
    /**
     * The main constructor stores -1 here.
     */
    private long                                vcardID;
    private Resource resource;
    /**
     * Object type under which orgID is drawn, registered and unregistered in the
     * CadObject.incrementSequenceKey sequence.
     */
    protected String                            idObjType = "Increment_Sequence";
    /**
     * Object type for the user-name sequence ID_MANAGER_USER_NAME, kept apart from idObjType so
     * user names and orgIDs draw from different number ranges.
     */
    protected String                            idNameType = "Number_Range_Sequence";

    // --------------------------------------------------------------------------
    /**
     * ID sequence name used for generated user names.
     */
    public static final String ID_MANAGER_USER_NAME = "Employee#UserName";

    /**
     * Internal class that corresponds to one entry in User's list for WFs.
     */
    public static class WFRight implements Serializable
    {
        public String                          wfName;
        public boolean                         canStart;
        public boolean                         canStop;

        public WFRight()
        {
            wfName = "";
            canStart = false;
            canStop = false;
        }

        public WFRight(String name, boolean start, boolean stop)
        {
            wfName = name;
            canStart = start;
            canStop = stop;
        }

        /**
         * A null source leaves wfName null and both flags false; getWFRight relies on this for
         * workflow IDs with no entry.
         */
        public WFRight(WFRight src)
        {
            if (src != null)
            {
                wfName = src.wfName;
                canStart = src.canStart;
                canStop = src.canStop;
            }
        }

        /**
         * Two rights are equal only when name and both flags match; setWFRight uses this to skip
         * writes that would change nothing.
         */
        public boolean equals(Object obj)
        {
            if (obj == this)
                return true;

            boolean result = false;

            if (obj instanceof WFRight)
            {
                WFRight r = (WFRight) obj;
                result = r.wfName.equals(wfName) &&
                         r.canStart == canStart &&
                         r.canStop == canStop;
            }

            return result;
        }

        public String toString()
        {
            // Shows each flag as "+" or "-", e.g. "Approval: +/-" for a right that may start but
            // not stop the workflow.
            return wfName + ": " + (canStart ? "+" : "-") + "/" + (canStop ? "+" : "-");
        }
    };

    // --------------------------------------------------------------------------


    /**
     * Initializes employee's attributes.
     */
    public OrgEmployee( VCard vcard, String position, int hindex )
    {
        // The id is drawn first, before any setter runs, so every object built this way holds a
        // sequence value from the moment it exists.
        orgID = new Long( getIDManager().nextValue( getIDSequence(), idObjType ));
        setEmailNotify( false );
        setDescr( "" );
        setVcard( vcard );
        setVcardID( -1 );
        setHIdx( hindex );
        setCanSave( true );
        setDBID( 0 );
        setIsNew( true );
        setPosition( position );

        // -1 marks that no user name has been drawn yet; generateUniqueUserName later passes this
        // -1 to the store along with any other discarded ids.
        usernameID = -1;
        username = "";
        // No password is built in.
        password = null;
        wfRoles = new HashMap();
        userRoles = new HashMap();
        rolesChange = false;
        resource = new Resource();
    }

    public OrgEmployee()
    {
        this( new VCard(), "", 0 );
    }

    public OrgEmployee( OrgEmployee source )
    {
        // Takes the source's orgID instead of drawing a new one, so the copy and the source share
        // the same id.
        copyFrom( source );
    }

    /**
    * Copies data from source employee object.
    * Note that this method do not copy vCard reference.
    * @param source Source employee object.
    */
    public void copyFrom(OrgEmployee source)
    {
        if ( source == null )
            return;

        // The direct assignment gives setOrgID below an existing value to unregister before it
        // registers the source's id again.
        orgID = source.orgID;
        vcard = (VCard) source.getVcard().clone();
        vcardID = source.getVcardID();
        setEmailNotify( source.getEmailNotify() );
        setHIdx( source.getHIdx() );
        setDescr( source.getDescr() );
        setPosition( source.getPosition() );
        // getAttachedDepartmentIDs returns a new Vector, so later attach or detach calls on the
        // copy do not alter the source's list.
        departmentIDs = source.getAttachedDepartmentIDs();
        setOrgID( source.getOrgID() );
        setDBID( source.getDBID() );
        setIsNew( source.getIsNew() );
        setCanSave( true );

        // The password array is shared with the source; usernameID goes with the user name.
        username = source.username;
        usernameID = source.usernameID;
        password = source.password;

        rolesChange = source.rolesChange;
        // Shallow clones are enough for userRoles since its values are Booleans; wfRoles values
        // are mutable WFRight objects, so the loop below replaces each with its own copy.
        userRoles = (HashMap) source.userRoles.clone();
        wfRoles = (HashMap) source.wfRoles.clone();
        // Keys are cast to Integer here, so wfRoles must be keyed by Integer workflow IDs.
        Iterator iter = wfRoles.keySet().iterator();

        while (iter.hasNext())
        {
            Integer key = (Integer) iter.next();
            WFRight src = (WFRight) wfRoles.get( key );
            wfRoles.put( key, new WFRight( src ));
        }

        // The Resource is shared by reference, not copied.
        resource = source.resource;
    }

    /**
     * Checks for equality.
     * @param obj Object to compare to
     * @return boolean
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        boolean result = false;

        if (obj instanceof OrgEmployee)
        {
            OrgEmployee emp = (OrgEmployee) obj;
            // The vCard-backed name, nickname and e-mail are compared through the getters, so two
            // employees with different VCard objects but equal values can be equal.
            result = emp.getName().equals(getName()) &&
                     emp.getShortName().equals(getShortName()) &&
                     emp.getEmail().equals(getEmail()) &&
                     emp.notify == notify &&
                     emp.h_idx == h_idx &&

                     emp.descr != null &&
                     descr != null &&
                     emp.descr.equals(descr) &&

                     emp.position.equals(position) &&
                     emp.wfRoles.equals(wfRoles) &&
                     emp.userRoles.equals(userRoles) &&
                     emp.departmentIDs.size() == departmentIDs.size() &&
                     Objects.equals( emp.orgID, orgID ) &&
                     emp.dbID == dbID
                     ;

            if (result)
            {
                // Runs only after the sizes matched; e.g. [3, 5] against [5, 3] is unequal because
                // IDs are compared in list order.
                for (int i = 0; i < departmentIDs.size(); i++)
                    if (!departmentIDs.get(i).equals(emp.departmentIDs.get(i)))
                        result = false;
            }
        }

        return result;
    }

    public int hashCode()
    {
        // Uses orgID alone, which equals also compares, so equal employees always share a hash
        // code.
        return orgID == null ? 0 : orgID.hashCode();
    }

    /**
     * Get the new orgInterface object string representation.
     * @return A new string instance representing object.
     */
    public String toString()
    {
        String result = "";


        // Yields "" when there is no name; otherwise "Name, Position", or just the name if the
        // position is empty.
        String name = getName();
        if (name != null && ! name.equals(""))
        {
            if (position != null && ! position.equals(""))
                result = name + ", " + position;
            else
                result = name;
        }

        return result;
    }

    /**
     * Retrieves employee entry id.
     * @return Long
     */
    public Long getOrgID()
    {
        return orgID;
    }

    /**
     * Sets employees entry id.
     * @param id Long
     */
    public void setOrgID( Long id )
    {
        // Unregistering before assigning lets the store learn of the old value; registering
        // afterwards records the new one. An id of -1 is skipped by both helpers.
        unregisterID();
        orgID = id;
        registerID();
    }

    private void unregisterID()
    {
        SequenceStore idM = getIDManager();
        // Unboxes orgID to compare it against the -1 marker.
        long id = orgID;
        if ( id != -1 )
            idM.isAvailable( getIDSequence(), idObjType, id );
    }

    private void registerID()
    {
        SequenceStore idM = getIDManager();
        long id = orgID;
        if ( id != -1 )
            idM.updateValue( getIDSequence(), idObjType, id );
    }

    /**
     * Every employee shares CadObject.incrementSequenceKey with other CAD objects, paired with
     * idObjType.
     */
    private String getIDSequence()
    {
        return CadObject.incrementSequenceKey;
    }

    private void unregisterUserName()
    {
        SequenceStore idM = getIDManager();

        // Passes the id even when it is still -1, unlike unregisterID, which skips -1.
        idM.isAvailable( ID_MANAGER_USER_NAME, idNameType, usernameID );
    }

    public void releaseObjectRes()
    {
        // Passes both ids drawn by this object to the store.
        unregisterID();
        unregisterUserName();
    }

    public void attachToDepartment( Long depID )
    {
        departmentIDs.add( depID );
    }

    public void detachFromDepartment( Long depID )
    {
        departmentIDs.remove( depID );
    }

    public Vector getAttachedDepartmentIDs()
    {
        // Returns a copy, so callers cannot change the department list through it.
        return new Vector( departmentIDs );
    }

    public void setAttachedDepartmentIDs( Vector departmentIDs )
    {
        // Stores the caller's Vector itself, so later changes to it show up here.
        this.departmentIDs = departmentIDs;
    }

    public Long[] getParentIDs()
    {
        // Yields the department IDs in attach order; an employee in no department gives an empty
        // array.
        return (Long[]) departmentIDs.toArray(new Long [departmentIDs.size()]);
    }
    
    public int getHIdx()
    {
        return h_idx;
    }

    public void setHIdx( int h_idx )
    {
        this.h_idx = h_idx;
    }
    /**
     * Retrieves employee name.
     * @return String. Uses FN attribute of vCard.
     */
    public String getName()
    {
        return vcard.getFN();
    }

    /**
     * Sets employee name.
     * @param name String
     */
    public void setName( String name )
    {
        vcard.setFN( name );
    }

    /**
     * Gets employee's shortened name.
     * @return String
     */
    public String getShortName()
    {
        return vcard.getNick();
    }

    /**
     * Sets employee's shortened name.
     * @param nickname String
     */
    public void setShortName( String nickname )
    {
        vcard.setNick( nickname );
    }

    /**
     * Gets employee's position.
     * @return String
     */
    public String getPosition()
    {
        return position;
    }

    /**
     * Sets employee's position.
     * @param position String
     */
    public void setPosition( String position )
    {
        this.position = position;
    }

    /**
     * Gets employee's description.
     * @return String
     */
    public String getDescr()
    {
        return descr;
    }

    /**
     * Sets employee's description.
     * @param descr String
     */
    public void setDescr( String descr )
    {
        this.descr = descr;
    }

    /**
     * Gets employee's e-mail.
     * @return String
     */
    public String getEmail()
    {
        // Reads the address of the vCard's common e-mail entry rather than a field of this class.
        return vcard.getCommonEmail().getEmail();
    }

    /**
     * Sets employee's e-mail.
     * @param email String
     */
    public void setEmail( String email )
    {
        // The add is skipped when the address is already present, so repeated calls do not create
        // duplicate entries; the address is then marked preferred either way.
        if ( ! vcard.containsEmailValue( email ))
        {
            vcard.addEmail( email );
        }
        vcard.setPrefferedEmail( email );
    }

    /**
     * Is employer should be notified.
     * @return boolean
     */
    public boolean getEmailNotify()
    {
        return notify;
    }

    /**
     * If employee should be notified.
     * @param email_notify boolean
     */
    public void setEmailNotify( boolean email_notify )
    {
        notify = email_notify;
    }

// ------------------------------------
    /**
     * Indicates if this employee can be saved into database
     * @return boolean
     */
    public boolean canSave()
    {
        return canSave;
    }

    /**
     * Sets save permit flag.
     * @param canSave boolean
     */
    public void setCanSave( boolean canSave )
    {
        this.canSave = canSave;
    }
// ------------------------------------

    public Boolean isLeader()
    {
        // For example h_idx 99 gives false and 100 gives true.
        return new Boolean( h_idx > 99 );
    }

    public void setLeader( Boolean isLeader )
    {
        h_idx = isLeader.booleanValue() ? 100 : 0;
    }

    public boolean getRolesChange()
    {
        return rolesChange;
    }

    public void setRolesChange( boolean rolesChange )
    {
        this.rolesChange = rolesChange;
    }

    public char[] getPassword()
    {
        return password;
    }

    public String getUserName()
    {
        return username;
    }

    public void setUserName( String userName )
    {
        this.username = userName;
    }

    public void generateUniqueUserName( Vector userNames )
    {
        SequenceStore idM = getIDManager();

        // A null argument means the list comes from EmployeeDirectory; if that is null too,
        // nothing is drawn.
        if (userNames == null)
            userNames = EmployeeDirectory.getUserNames();

        // No user list available
        if (userNames == null)
            return;

        List unregisterList = new ArrayList();
        boolean isUnique = false;

        while (! isUnique)
        {
            isUnique = true;

            // The loop ends when the current name is non-empty and not in the list. Setting
            // isUnique first lets continue end the loop.
            if (! userNames.contains( username ) && ! username.equals( "" ))
                continue;

            // Each name that gets replaced has its id saved, starting with -1 when no name had
            // been drawn before.
            unregisterList.add( new Long( usernameID ));

            // For example, with username "" and the store returning 7, the name becomes "user7";
            // if "user7" is already listed, the loop draws again, such as "user8".
            usernameID = idM.nextValue( ID_MANAGER_USER_NAME, idNameType );
            username = "user" + usernameID;

            isUnique = false;
        }

        // Runs after the loop so the store sees the discarded ids only once a free name is found;
        // the id in use is not in this list.
        for (int i = 0; i < unregisterList.size(); i++)
        {
            Long tmpID = (Long) unregisterList.get( i );
            idM.isAvailable( ID_MANAGER_USER_NAME, idNameType, tmpID.longValue() );
        }
    }

    public boolean getIsNew()
    {
        return isNew;
    }

    public void setIsNew( boolean isNew )
    {
        this.isNew = isNew;
    }

    public void setDBID( int dbID )
    {
        this.dbID = dbID;
    }

    public int getDBID()
    {
        return dbID;
    }

    public boolean isChildOf( OrgInterface parent )
    {
        if ( parent == null )
            return false;

        Long parentID = parent.getOrgID();
        // Matches the parent's orgID against each attached department ID; a null parent returns
        // false.
        for ( int i = 0; i < departmentIDs.size(); i++)
        {
            Long depID = (Long) departmentIDs.get( i );
            if ( depID.equals( parentID ))
                return true;
        }

        return false;
    }

    public HashMap getUserRoles()
    {
        return userRoles;
    }

    public void setUserRoles( String[] allRoles, String[] roles )
    {
        if (allRoles == null || roles == null)
            return;

        // allRoles lists every known role and roles the granted ones. For example, allRoles
        // {"admin", "editor"} with roles {"editor"} gives {admin=false, editor=true}.
        HashSet set = new HashSet();

        for (int i = 0; i < roles.length; i++)
            set.add( roles[i] );

        userRoles.clear();

        // The partner role is never stored for an employee, even if it appears in both arrays.
        for (int j = 0; j < allRoles.length; j++)
            if (! allRoles[j].equals(OrgEmployeeFactory.partnerRole))
                userRoles.put( allRoles[j], new Boolean(set.contains(allRoles[j])) );
    }

    public String[] getUserRolesArray()
    {
        ArrayList list = new ArrayList();
        Object[] keys = userRoles.keySet().toArray();

        // Keeps only roles mapped to TRUE. The order follows HashMap iteration, not the order of
        // allRoles.
        for (int i = 0; i < keys.length; i++)
            if(((Boolean) userRoles.get(keys[i])).booleanValue())
                list.add(keys[i]);

        String [] res = new String[list.size()];

        list.toArray(res);

        return res;
    }

    public HashMap getWFRoles()
    {
        return wfRoles;
    }

    public void setWFRoles( HashMap allWFs, HashMap startWFs, HashMap stopWFs )
    {
        if (allWFs == null)
            return;

        wfRoles.clear();

        if (startWFs == null)
            startWFs = new HashMap();

        if (stopWFs == null)
            stopWFs = new HashMap();

        // allWFs maps workflow ID to workflow name. Each ID gets a right whose flags tell whether
        // the same ID is a key in the start or stop map; a null map grants nothing.
        Object[] keys = allWFs.keySet().toArray();

        for (int i = 0; i < keys.length; i++)
        {
            WFRight wfR = new WFRight();

            // The name is taken through toString, so any value type in allWFs is accepted.
            wfR.wfName = allWFs.get(keys[i]).toString();
            wfR.canStart = startWFs.containsKey(keys[i]);
            wfR.canStop = stopWFs.containsKey(keys[i]);

            wfRoles.put(keys[i], wfR);
        }
    }

    public Integer[] getStartWFs()
    {
        ArrayList startKeys = new ArrayList();
        // Collects the IDs whose right allows starting; getStopWFs does the same for stopping.
        // Both return keys in HashMap order.
        Object[] keys = wfRoles.keySet().toArray();

        for (int i = 0; i < keys.length; i++)
        {
            WFRight wfR = (WFRight) wfRoles.get(keys[i]);

            if (wfR.canStart)
                startKeys.add(keys[i]);
        }

        Integer [] ret = new Integer[startKeys.size()];

        startKeys.toArray(ret);

        return ret;
    }

    public Integer[] getStopWFs()
    {
        ArrayList stopKeys = new ArrayList();
        Object[] keys = wfRoles.keySet().toArray();

        for (int i = 0; i < keys.length; i++)
        {
            WFRight wfR = (WFRight) wfRoles.get(keys[i]);

            if (wfR.canStop)
                stopKeys.add(keys[i]);
        }

        Integer [] ret = new Integer[stopKeys.size()];

        stopKeys.toArray(ret);

        return ret;
    }

    public WFRight getWFRight(Integer wfID)
    {
        // Returns a copy, so changing it does not affect this employee; pass it back through
        // setWFRight to store changes.
        return new WFRight((WFRight) wfRoles.get(wfID));
    }

    public void setWFRight(Integer wfID, WFRight wfRight)
    {
        WFRight wfOldRight = (WFRight) wfRoles.get(wfID);

        // A missing old entry compares unequal, so a first-time right is stored and rolesChange is
        // set; an identical right leaves rolesChange untouched.
        if (!wfRight.equals(wfOldRight))
        {
            wfRoles.put(wfID, wfRight);
            setRolesChange(true);
        }
    }

    public VCard getVcard()
    {
        return vcard;
    }

    public void setVcard(VCard vcard)
    {
        this.vcard = vcard;
    }

    public long getVcardID()
    {
        return vcardID;
    }

    public void setVcardID(long vcardID)
    {
        this.vcardID = vcardID;
    }

    private SequenceStore getIDManager()
    {
        // Looks the store up on each call, not once.
        return CadEnvironment.getInstance().getSequenceStore( origin );
    }

    // --------------------------------------------------------
    /**
     * Wraps read/write access to this employee object.
     */
    public class EmployeeParamWrapper implements ParamsWrapper
    {

        public Object get()
        {
            // Returns the enclosing employee itself, so edits through the result affect this
            // object.
            return OrgEmployee.this;
        }

        public void set( Object x )
        {
            if ( x instanceof OrgEmployee )
            {
                // Copies the given employee's data into this one instead of replacing it, so
                // holders of this object see the new values.
                copyFrom( (OrgEmployee) x );
            }
            else
            {
                System.err.println( "Warning! Cannot set employee from " + x );
            }
        }
    }

    /**
     * Compares two OrgEmployee objects by name.
     */
    public static class EmployeeComparator implements Comparator
    {

        public int compare( Object first, Object second )
        {
            // Any non-employee argument compares as equal, so mixed lists keep their relative
            // order under a stable sort.
            if ( ! ( first instanceof OrgEmployee && second instanceof OrgEmployee ))
                return 0;

            OrgEmployee emp0 = (OrgEmployee) first;
            OrgEmployee emp1 = (OrgEmployee) second;

            // Case-sensitive comparison of vCard full names.
            return emp0.getName().compareTo( emp1.getName() );
        }
    }

    public Resource getResource()
    {
        return resource;
    }


    public void setResource(Resource resource)
    {
        this.resource = resource;
    }

    
}
