/*
 * Keeps three sorted sets of Long IDs for notification types, roles and employees, and turns them
 * into one marker-delimited string and back. toString writes each set between its begin and end
 * markers. fromString drops the current sets, cuts the three sections out of the string and parses
 * each token into a Long. The getters hand out the held sets themselves, so callers can fill them
 * in place, as main does, before calling toString.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Holds the notification type, role and employee IDs as sorted sets of Long. They round-trip
 * through a marker-delimited string.
 */
public class NotificationRecipients
implements Serializable
{
    public static final String KEY = "notification_recipients";
    
    /**
     * fromString finds each marker with indexOf on the whole string, so markers must not occur
     * inside any section; digits and ";" never form one.
     */
    public static final String ID_TYPES_BEGIN = "tB";
    public static final String ID_TYPES_END   = "tE";
    public static final String ID_ROLES_BEGIN = "rB";
    public static final String ID_ROLES_END   = "rE";
    public static final String ID_EMPLS_BEGIN = "eB";
    public static final String ID_EMPLS_END   = "eE";
    public static final String ID_DELIM     = ";";
    
    /**
     * TreeSet keeps each set in ascending order, so toString writes IDs sorted; elements must be
     * comparable with each other, and fromString adds only Long.
     */
    private Set typesIDs = new TreeSet();
    private Set rolesIDs = new TreeSet();
    private Set employesIDs = new TreeSet();

    public NotificationRecipients()
     {
     	
     }
   
    /**
     * A null src makes indexOf throw NullPointerException.
     */
    public NotificationRecipients(String src)
     {
        fromString(src);
     }
    
    /**
     * Adding to the returned set changes this object and the next toString.
     */
    public Set getEmployesIDs()
     {
        return employesIDs;
     }
    
    /**
     * The set is stored as given, so toString follows that set's own iteration order.
     */
    public void setEmployesIDs(Set employesIDs)
     {
        this.employesIDs = employesIDs;
     }
   
    public Set getRolesIDs()
     {
        return rolesIDs;
     }
   
    public void setRolesIDs(Set rolesIDs)
     {
        this.rolesIDs = rolesIDs;
     }
   
    public Set getTypesIDs()
     {
        return typesIDs;
     }
    
    public void setTypesIDs(Set typesIDs)
     {
        this.typesIDs = typesIDs;
     }
    
    /**
     * Format is "tB1;2;tErB3;4;rEeB5;6;eE": each ID is followed by ";", and an empty set gives
     * just its two markers, as in "tBtE".
     */
    public String toString()
     {
        String types = "";
        Object[] ids = typesIDs.toArray();
        for(int i=0; i<ids.length; i++)
         {
           types+=ids[i]+ID_DELIM;
         }
        
        String roles = "";
        ids = rolesIDs.toArray();
        for(int i=0; i<ids.length; i++)
         {
           roles+=ids[i]+ID_DELIM;
         }
        
        String employes = "";
        ids = employesIDs.toArray();
        for(int i=0; i<ids.length; i++)
         {
           employes+=ids[i]+ID_DELIM;
         }
        
        // With types {1,2}, no roles and employees {5} this gives "tB1;2;tErBrEeB5;eE".
        return ID_TYPES_BEGIN+types+ID_TYPES_END
              +ID_ROLES_BEGIN+roles+ID_ROLES_END
              +ID_EMPLS_BEGIN+employes+ID_EMPLS_END;
    }

    /**
     * All three sets are replaced before parsing, so the IDs from an earlier state are discarded.
     */
    public void fromString(String src)
     {
        // Sets passed in through the setters are left untouched and replaced by these new ones.
        typesIDs  = new TreeSet();
        rolesIDs = new TreeSet();
        employesIDs  = new TreeSet();
        
     	// Each section is the text between its first begin and end marker. A missing end marker
     	// gives -1 and substring throws StringIndexOutOfBoundsException.
     	int start = src.indexOf(ID_TYPES_BEGIN)+ID_TYPES_BEGIN.length();
        // A missing begin marker gives -1 + 2 = 1, so that section starts at index 1 instead of
        // failing. For "tB1;tE…", start is 2 and end is 4, so types is "1;".
        int end   = src.indexOf(ID_TYPES_END);
        String types = src.substring(start, end);
        
        start = src.indexOf(ID_ROLES_BEGIN)+ID_ROLES_BEGIN.length();
        end   = src.indexOf(ID_ROLES_END);
        String roles = src.substring(start, end);
        
        start = src.indexOf(ID_EMPLS_BEGIN)+ID_EMPLS_BEGIN.length();
        end   = src.indexOf(ID_EMPLS_END);
        String employes = src.substring(start, end);
        
        // StringTokenizer returns no empty tokens, so an empty section or a run such as ";;" adds
        // nothing.
        StringTokenizer typeToken = new StringTokenizer(types, ID_DELIM);
        while(typeToken.hasMoreElements())
         {
            Object id = typeToken.nextElement();
            try
	         {
               // A token that is not a valid long is printed and skipped, and the rest still
               // parse.
               typesIDs.add(new Long(id.toString()));
	         }
	        catch (Exception e)
	         {
	           e.printStackTrace();
	         }
         }
        
        StringTokenizer roleToken = new StringTokenizer(roles, ID_DELIM);
        while(roleToken.hasMoreElements())
         {
            Object id = roleToken.nextElement();
            try
	         {
               rolesIDs.add(new Long(id.toString()));
	         }
	        catch (Exception e)
	         {
	           e.printStackTrace();
	         }
         }
        
        StringTokenizer emplToken = new StringTokenizer(employes, ID_DELIM);
        while(emplToken.hasMoreElements())
         {
            Object id = emplToken.nextElement();
            try
	         {
               employesIDs.add(new Long(id.toString()));
	         }
	        catch (Exception e)
	         {
	           e.printStackTrace();
	         }
         }
        
     }

    /**
     * Fills each set with two IDs, writes them out, parses the string back and writes again. Both
     * lines then show "tB1;2;tErB3;4;rEeB5;6;eE".
     */
    public static void main(String[] args)
     {
        NotificationRecipients notif = new NotificationRecipients();  
        notif.getTypesIDs().add(new Long(1));
        notif.getTypesIDs().add(new Long(2));
        
        notif.getRolesIDs().add(new Long(3));
        notif.getRolesIDs().add(new Long(4));
        
        notif.getEmployesIDs().add(new Long(5));
        notif.getEmployesIDs().add(new Long(6));
        
        String notifString = notif.toString();
        System.out.println("1) Notif str  ="+notifString);
        
        notif.fromString(notifString);
        notifString = notif.toString();
        System.out.println("2) Notif str = "+notifString);
        
     }
}
