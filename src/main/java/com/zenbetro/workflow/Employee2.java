/*
 * Holds one employee record for the workflow module. Name, nickname and e-mail live in a VCard,
 * and level, position, group ids, per-employee selections and settings are kept beside it. Ids
 * come from a SequenceStore that newStore fetches from CadEnvironment: the constructor draws the
 * next entity id, setId hands the old id back to the store and records the new one, and
 * assignUserName draws "user" counters until it finds a free name. copyFrom copies another
 * employee into this one, and EmployeeWrapper uses it to expose the object through ParamsWrapper.
 */
package com.zenbetro.workflow;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.CadObject;
import com.zenbetro.cad.SequenceStore;
import com.zenbetro.params.ParamsWrapper;
import com.zenbetro.resources.model.Resource;
import com.zenbetro.vCard.VCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 *Implementation of Employee class.
 *
 */
public class Employee2 implements Assignee
{
  public static final String userNameKey = "Employee#UserName";

  public static final String employeeKeyPrefix = "employee#";

  public static final String COMPONENT_NAME  = "Component.Org.Employee";

  public static final String factoryName = "OrganiztFactory";

  /**
   *entityId - Id specific for objects of particular class
   */
  private Long entityId;

  /**
   * Compared against 99 by isLeader, so any value of 100 or more counts as a manager.
   */
  private int level;

  private String descr;

  private String position;

  /**
   * Holds Long group ids in insertion order, and equals compares them position by position.
   */
  private Vector groupIds = new Vector();

  /**
   *true if assignee should be notified via e-mail
   */
  private boolean emailNotify;
  /**
   * Stays at -1 until assignUserName draws a counter from the number-range sequence.
   */
  private long userNameCounter;
  private String userName;
  /**
   * This array is handed out directly by getDigits, and copyFrom makes both objects refer to the
   * same array.
   */
  private char digits[];

  private boolean visible;

  private int kind;

  /**
   * putSetting sets this flag when a setting actually changes, and only setDirty or copyFrom clear
   * it.
   */
  protected boolean dirty;
 /**
   * selections - map of named selections associated with this employee.
   * key - name of selection
   * value - is selected.
   */
  protected HashMap selections;

  /**
   * settings - map of named settings associated with this employee.
   * key - id of setting
   * value - the setting.
   */
  protected HashMap settings;

  /**
   *active
   */
  private boolean active;

  private VCard card;

  /**
   * The constructor sets this to -1.
   */
  private long lastModified;

  /**
   * Kept apart from entityId, and it never goes through the sequence store.
   */
  private long dbId;

  private Resource resource;


  // sequence names to store different IDs
  protected  String incrementSequenceName = "Increment_Sequence";
  protected  String numberRangeSequenceName = "Number_Range_Sequence";


  public Employee2(VCard card, String position, int level)
  {
    // Each new employee consumes one value of the increment sequence under the employee class key,
    // before any other field is set.
    entityId = new Long( newStore().nextValue( idKeyName(), incrementSequenceName));
    setEmailNotify(false);
    this.setDescr("");
    this.setCard( card);
    setLastModified( -1);
    this.setLevel(level);
    this.setActive(true);
    this.setKind(0);
    this.setVisible(true);
    setPosition( position);
    // The -1 counter and the empty userName together make the first assignUserName call draw a
    // fresh counter.
    this.userNameCounter = -1;
    userName = "";
    digits = new char[] {'1', '2', '3', '4', '5', '6'};
    settings = new HashMap();
    selections = new HashMap();
    dirty = false;

    resource = new Resource();
  }
  

  public Employee2()
  {
    // Delegates to the main constructor, so a new id is still drawn from the store.
    this( new VCard(), "", 0);
  }

  public Employee2(Employee2 employee)
  {
    // Runs copyFrom on a still-uninitialised object, so fields that copyFrom does not set stay at
    // Java defaults.
    copyFrom( employee);
  }

  public void copyFrom(Employee2 employee)
  {
    if( employee == null)
      return;

    // entityId is assigned before setId below, so setId hands back and records this same id rather
    // than a different one.
    entityId = employee.entityId;

    this.card = (VCard)employee.getCard().clone();
    setLastModified( employee.getLastModified());

    this.setEmailNotify(employee.getEmailNotify());
    this.setLevel(employee.getLevel());
    this.setDescr(employee.getDescr());
    this.setPosition(employee.getPosition());
    groupIds = employee.getGroupIds();
    this.setId(employee.getId());
    this.setKind(employee.getKind());
    this.setVisible(employee.isVisible());
    // The copy is always active, whatever the source's flag says.
    this.setActive(true);
    this.userName = employee.userName;
    this.userNameCounter = employee.userNameCounter;
    this.digits = employee.digits;
    this.dirty = employee.dirty;
    // selections is cloned shallowly, which is enough because its values are immutable Booleans.
    this.selections = (HashMap)employee.selections.clone();
    this.settings = (HashMap)employee.settings.clone();

    // Replaces each cloned Setting with a new copy so that the two employees never share mutable
    // Setting objects. Putting a new value under an existing key is not a structural change, so
    // iterating the key set while doing it is allowed.
    Set keys = settings.keySet();
    Iterator keysIter = keys.iterator();
    while( keysIter.hasNext())
    {
      Integer key = (Integer) keysIter.next();
      Employee2.Setting setting = (Employee2.Setting)settings.get( key);
      settings.put( key, new Employee2.Setting( setting));
    }

    // The Resource object is shared between the two employees, not copied.
    this.resource = employee.resource;
  }

  public boolean equals(Object that)
  {
    if( that == this)
      return true;
    boolean result = false;
    if( that instanceof Employee2 )
    {
      Employee2 another = (Employee2)that;
      // Two distinct employees compare equal only when both descriptions are non-null. Active,
      // visible, userName and dbId are ignored. equals requires equal entityIds, so it agrees with
      // hashCode, which uses entityId alone.
      result = another.getName().equals( this.getName()) &&
               another.getShortName().equals( this.getShortName()) &&
               another.getEmail().equals( this.getEmail()) &&
               another.emailNotify == this.emailNotify &&
               another.level == this.level &&
               another.descr != null && this.descr != null &&
               another.descr.equals( this.descr) &&
               another.position.equals( this.position) &&
               another.settings.equals( this.settings) &&
               another.selections.equals( this.selections) &&
               another.groupIds.size() == this.groupIds.size() &&
               ( another.entityId == null ? this.entityId == null : another.entityId.equals( this.entityId)) &&
               another.kind == this.kind;
      if( result)
      {
        // The size check above runs first, so indexing another.groupIds here stays in range.
        for( int i = 0; i <this.groupIds.size(); i++)
          if( !this.groupIds.get(i).equals( another.groupIds.get(i)))
            result = false;
      }
    }

    return result;
  }

  public int hashCode()
  {
    return entityId == null ? 0 : entityId.hashCode();
  }

  public String toString()
  {
    String result = "";

    String name = this.getName();
    // With name "N" and position "P" the result is "N, P". It is "N" when the position is null or
    // empty, and "" when the name is null or empty.
    if( name != null && !name.equals(""))
    {
      result = ( this.position == null || this.position.equals("") )
                ? name
                : new StringBuilder().append(name).append(", ").append( this.position).toString();
    }
    return result;
  }
    //======================================================//
    //				get/set methods					       //
    //====================================================//

  public Long getId()
  {
    return entityId;
  }

  public long getDbId()
  {
    return dbId;
  }

  public void setDbId( long dbId)
  {
    this.dbId = dbId;
  }

  public void setId( Long id)
  {
      // entityId must be non-null here, because releaseId and saveId both unbox it. The old id
      // goes back to the store before the new one is recorded.
      releaseId();
      this.entityId = id;
      saveId();
  }

  // release this.entityId
  private void releaseId()
  {
    SequenceStore store = newStore();
    long entityID = entityId.longValue();
    // -1 marks an id that is neither handed back nor recorded.
    if( entityID != -1L)
      store.isAvailable( idKeyName(), incrementSequenceName, entityID);
  }

  // save this.entityId
  private void saveId()
  {
    SequenceStore store = newStore();
    long entityID = entityId.longValue();
    if( entityID != -1L)
      store.updateValue( idKeyName(), incrementSequenceName, entityID);
  }

  private String idKeyName()
  {
    return CadObject.EMPLOYEE_CLASS_NAME;
  }

  private void releaseUserNameCounter()
  {
    String key = userNameKey;
    SequenceStore store = newStore();
    // Passes the current counter as it is, including the initial -1.
    store.isAvailable( userNameKey, numberRangeSequenceName, userNameCounter);
  }

  public void releaseIds()
  {
    releaseId();
    releaseUserNameCounter();
  }

   public void addGroupId(Long id)
    {
        groupIds.add(id);
    }
    public void removeGroupId(Long id)
    {
        groupIds.remove(id);
    }
    public Vector getGroupIds()
    {
        // Returns a copy, whereas setGroupIds keeps the caller's Vector itself.
        return new Vector( groupIds);
    }
  public void setGroupIds( Vector groupIds)
   {
       this.groupIds = groupIds;
   }

  public Long[] getGroupIdArray()
  {
      return (Long[])groupIds.toArray( new Long[groupIds.size()]);
  }

  /**
  *Level of Employee:  100-manager ,  0-employee
  */
  public int getLevel()
  {
    return this.level;
  }
  public void setLevel(int level)
  {
    this.level = level;
  }

  /**
    * Name getter method.
    * @return Name.
    */
  public String getName()
  {
    return this.card.getFN();
  }

  /**
    * Name : Get/Set methods
    */
  public void setName( String name)
 {
    this.card.setFN(name);
 }

  public String getShortName()
  {
    return this.card.getNick();
  }

  /**
    * Short name : Get/Set methods
    */
  public void setShortName( String shortName)
  {
      this.card.setNick(shortName);
  }

  /**
    * Position
    */
  public String getPosition()
  {
    return this.position;
  }
  public void setPosition(String position)
  {
    this.position = position;
  }

     /**
    * Description
    */
  public String getDescr()
  {
    return this.descr;
  }
  public void setDescr(String descr)
  {
    this.descr = descr;
  }

    /**
    * Email : Get/Set methods;
    */
  public String getEmail()
  {
     return this.card.getCommonEmail().getEmail();
  }

  public void setEmail(String email)
 {
     if( !this.card.containsEmailValue( email))
         this.card.addEmail( email);
     card.setPrefferedEmail(email);
 }

  /**
    * emailNotify: Get/Set methods.
    * @return emailNotify as boolean: true is e-mail notification is needed.
    */
  public boolean getEmailNotify()
  {
    return this.emailNotify;
  }
  /**
   * @param emailNotify true is e-mail notification is active
   */
  public void setEmailNotify( boolean emailNotify)
  {
      this.emailNotify = emailNotify;
  }

  public boolean isActive(){return this.active;}
  public void setActive(  boolean active)
  {
    this.active = active;
  }

      /**
   * @return true if is manager
   */
  public Boolean isLeader()
  {
    // With level 99 this returns false, and with level 100 it returns true.
    return new Boolean(this.level > 99);
  }

  /**
   * Leader setter method: sets the level to manager or employee.
   */
  public void setLeader( Boolean isLeader)
  {
    // Replaces any other level value with exactly 100 or 0.
    this.level = isLeader.booleanValue() ? 100 : 0;
  }
  
  public boolean isDirty()
  {
    return this.dirty;
  }

  public void setDirty( boolean dirty)
  {
    this.dirty = dirty;
  }

  public char[] getDigits()
  {
    return digits;
  }

  public String getUserName()
  {
    return userName;
  }
  public void setUserName(String uname)
  {
      userName = uname;
  }

  // gets user names for all the employees, then assigns user name for an employee
    public void assignUserName( Vector exceptList)
    {
        String key = userNameKey;
        SequenceStore store = newStore();
        if(exceptList == null)
             exceptList =  com.zenbetro.workflow.directory.EmployeeDirectory.getUserNames();
        if( exceptList == null)
            return;

        List nameCounters = new ArrayList();
        boolean done = false;
        while( !done)
        {
            done = true;
            // Loops while the name is empty or taken. Before each draw it records the counter
            // about to be replaced, then builds "user" plus the new counter.
            while( exceptList.contains(userName) || userName.equals("") )
            {
                nameCounters.add(new Long( userNameCounter));
                userNameCounter = store.nextValue( userNameKey, numberRangeSequenceName);

                userName = "user" + userNameCounter;
                // Forces one more pass of the outer loop, in which the inner loop only rechecks
                // the final name.
                done = false;
            }
        }

        // release the counters that were skipped
        for( int i = 0; i < nameCounters.size(); i++)
        {
            Long idx = (Long) nameCounters.get(i);
            store.isAvailable( userNameKey, numberRangeSequenceName, idx.longValue());
        }
    }

  /**
    * Visible: Get/Set methods.
    * @return Visible, that indicates whether employee can be viewed.
    */
  public boolean isVisible()
  {
    return visible;
  }
  /**
   * @param visible Boolean value, that indicates whether employee can be viewed.
   */
  public void setVisible( boolean visible)
  {
    this.visible = visible;
  }

   /**
    * Kind: Get/Set methods.
    */
   public void setKind( int kind)
   {
    this.kind = kind;
   }

   public int getKind()
   {
    return this.kind;
   }

    public boolean containsAssignee(Assignee assignee)
    {
        // The match is made by the assignee's id against this employee's group ids. A null
        // assignee yields false.
        if (assignee == null) return false;

        Long id = assignee.getId();
        for (int i = 0; i < groupIds.size(); ++i)
        {
            if (((Long) groupIds.get(i)).equals(id))
                return true;
        }

        return false;
    }

    public static class NameComparator implements Comparator
    {
        public int compare( Object employee1, Object employee2)
        {
            // Arguments that are not Employee2 compare as equal. Otherwise the result is the
            // String ordering of the names.
            if( !( employee1 instanceof Employee2) ||
                !( employee2 instanceof Employee2) )
                return 0;
            Employee2 f = (Employee2)employee1;
            Employee2 s = (Employee2)employee2;
            return f.getName().compareTo( s.getName());
        }
    }

    /**
    * selections - map of named selections associated with this employee.
    * key - name of selection
    * value - is selected.
    */
  
  public HashMap getSelections()
  {
    // Returns the live map, so a caller's changes alter this employee.
    return this.selections;
  }

  public void setSelections( String[] names, String[] selNames)
  {
    // If either array is null, the existing selections stay as they are.
    if( names == null || selNames == null)
      return;

     HashSet hashSetNames = new HashSet();
     for( int i = 0; i < selNames.length; i++)
       hashSetNames.add( selNames[i]);

     // Example: names {a, b} and selNames {b} give a=false and b=true. The reserved name is never
     // stored.
     selections.clear();
     for( int i = 0; i < names.length; i++)
       if( !names[i].equals( SelectionConstants.RESERVED_NAME))
         selections.put( names[i], new Boolean( hashSetNames.contains( names[i])));
  }

  public String[] getSelectedKeys()
  {
    ArrayList keyList = new ArrayList();
    Object[] keys = selections.keySet().toArray();

    for( int i = 0; i < keys.length; i++)
      if( ((Boolean)selections.get( keys[i])).booleanValue())
        keyList.add( keys[i]);

    String[] result = new String[keyList.size()];
    keyList.toArray( result);
    return result;
  }

  /**
    * settings - map of named settings associated with this employee.
    * key - id of setting
    * value - the setting.
    */
  public  HashMap getSettings()
  {
    return this.settings;
  }

  public  void loadSettings( HashMap names, HashMap descriptions, HashMap optional)
  {
    // A null names map leaves the existing settings untouched. Once names is non-null, every old
    // entry is dropped, even for keys that are absent from names.
    if( names == null) return;

     settings.clear();

     if( descriptions == null)
       descriptions = new HashMap();

     if( optional == null)
       optional = new HashMap();

    Object[] keys = names.keySet().toArray();

    for( int i = 0; i < keys.length; i++)
    {
      Setting setting = new Setting();
      // included and excluded record only whether the key is present in the description map or the
      // optional map. The values stored there are never read.
      setting.value = names.get( keys[i]).toString();
      setting.included = descriptions.containsKey( keys[i]);
      setting.excluded = optional.containsKey( keys[i]);
      settings.put( keys[i], setting);
    }
  }

  public  Integer[] getIncludedKeys()
  {
    ArrayList keyList = new ArrayList();
    Object[] keys = settings.keySet().toArray();

    for( int i = 0; i < keys.length; i++)
      if( ((Setting)settings.get( keys[i])).included)
        keyList.add( keys[i]);

    // Keys must be Integers, or storing them into the Integer array fails.
    Integer[] result = new Integer[keyList.size()];
    keyList.toArray( result);
    return result;
  }

   public  Integer[] getExcludedKeys()
  {
    ArrayList keyList = new ArrayList();
    Object[] keys = settings.keySet().toArray();

    for( int i = 0; i < keys.length; i++)
      if( ((Setting)settings.get( keys[i])).excluded)
        keyList.add( keys[i]);

    Integer[] result = new Integer[keyList.size()];
    keyList.toArray( result);
    return result;
  }

  public Setting getSetting( Integer key)
  {
    // Returns a copy, so changing it has no effect until putSetting. For a missing key, the copy
    // constructor receives null, which gives a null value and both flags false.
    return new Setting( (Setting)settings.get( key));
  }

  public void putSetting( Integer key, Employee2.Setting setting)
  {
    // Setting.equals returns false for null, so a key that is not yet present is always stored and
    // marks the employee dirty.
    if( !setting.equals( (Setting)settings.get( key)))
    {
      settings.put( key, setting);
      setDirty( true);
    }
  }

    public static class Setting implements Serializable
  {
    /**
     * value of the setting
     */
    public String value;

    /**
     * true if setting is included
     */
    public boolean included;

    /**
     * true if setting is excluded
     */
    public boolean excluded;

    public Setting()
    {
      this.value = "";
      this.included = false;
      this.excluded = false;
    }

    public Setting( String value, boolean included, boolean removed)
    {
      this.value = value;
      this.included = included;
      this.excluded = removed;
    }

    public Setting( Setting setting)
    {
      // A null source leaves value null and both flags false, unlike the no-argument constructor,
      // which sets value to "".
      if( setting != null)
      {
        this.value = setting.value;
        this.included = setting.included;
        this.excluded = setting.excluded;
      }
    }

    public boolean equals( Object that)
    {
      if( that == this)
        return true;

      boolean result = false;
      if( that instanceof Setting)
      {
        Setting setting = (Setting)that;
        result = setting.value.equals( this.value) &&
                 setting.included == this.included &&
                 setting.excluded == this.excluded;
      }
      return result;
    }

    public String toString()
    {
      // For value "x" with included true and excluded false, this gives "x: +/-".
      return new StringBuilder().append( this.value).append( ": ").append( this.included ? "+" : "-").append("/").append( this.excluded ? "+" : "-").toString();
    }
  }

  public VCard getCard()
  {
    return card;
  }
  public void setCard( VCard card)
  {
    this.card = card;
  }

  public long getLastModified()
  {
    return this.lastModified;
  }
  public void setLastModified( long lastModified)
  {
    this.lastModified = lastModified;
  }

  private SequenceStore newStore()
  {
    // Asks the environment for the store on every call. The literal here has the same text as
    // factoryName.
    return CadEnvironment.getInstance().getStore("OrganiztFactory");
  }

  public Resource getResource()
  {
    return resource;
  }

  public void setResource( Resource resource)
  {
    this.resource = resource;
  }

  public class EmployeeWrapper implements ParamsWrapper
  {
   public Object get()
   {
    // Returns the enclosing employee itself, not a copy.
    return Employee2.this;
   }
   public void set( Object object)
   {
    // Copies the given employee's state into the enclosing object, which keeps its identity. Any
    // other object leaves the employee unchanged and only prints a warning to System.err.
    if( object instanceof Employee2)
     Employee2.this.copyFrom( (Employee2)object );
    else
     System.err.println("Warning! Cannot set employee from "+object);
   }
  }

}
