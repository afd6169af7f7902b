package com.zenbetro.security;

import java.security.BasicPermission;
import java.security.Permission;
import java.util.Locale;

/**
 * A base class for all permissions used in the framework.
 * By default, every permission belongs to the "scope"
 * defined as {@link #getScopeString()}<p>
 *
 * To create a new complete permission, one must also implement
 * the specific <code>getActionMask()</code> method.
 *
 */
public class BasePermission extends BasicPermission
{
  /**
   * A separator between scope and the name of the permission
    */
  public static final String SEPARATOR = ":";

  /**
   * A prefix used in a permission name
    * to indicate that the permission is global (i.e., all-powerful).
   */
  public static final String GLOBAL = "global:";

  /**
   * A prefix used in a permission name
    * to indicate that the permission is local.
   */
  public static final String LOCAL  = "local:";

  /**
   * A prefix used in a permission name
    * to indicate that the permission is local to own (i.e., pro-own).
   */
  public static final String OWN   = "own:";

  /**
   * An enumeration for a global scope.
    */
  public static final int SCOPE_GLOBAL = 0; // Global scope

  /**
   * An enumeration for a local scope.
    */
  public static final int SCOPE_LOCAL = 1; // Local scope

  /**
   * An enumeration for an "own entities" scope.
    */
  public static final int SCOPE_OWN = 2; // Own entities scope

  /**
   * The default scope (an "own entities" scope).
    */
  public static final int SCOPE_DEFAULT = SCOPE_OWN;

  /**
   * An empty set of actions.
   * Intended for use in subclasses constructor to indicate that
    * nothing else is allowed to this permission type.
   */
  public static final int MASK_NONE = 0;

  /**
   * A permission scope. By default, every permission belongs to the {@link #SCOPE_DEFAULT}.
    * One can change this scope by adding a prefix to the permission name.
   */
  private int scope;

  /**
   * Actions allowed by the permission.
   * Calculated by <code>getActionMask(String)</code> in <code>init()</code>.
   */
  private int actionMask;

  /**
   * Cached hash code.
    */
  private transient int hash;

  /**
   * Creates a new <code>BasePermission</code> object with its
   * name set to the parameter name.
   * The name cannot be empty or <code>null</code>;
    * it also may have a prefix <code>scope_name+separator</code>.
   *
   * Additionally, it has a parameter <i>actions</i> that
    * defines the actions allowed with this permission. The action mask
   * is computed from <code>actions</code> by <code>getActionMask(String)</code>.
   *
   * @param name the name of the Permission
    * with optional prefix describing its scope.
   * @param actions the actions allowed on the Permission
    */
  public BasePermission(String name) 
  {
    // BasicPermission receives the name without everything up to and including the first ":", so
    // "global:read" becomes "read". With no separator, indexOf gives -1 and the whole name is
    // kept. init still sees the full prefixed name to derive the scope.
    super( name == null ? name: name.substring( name.indexOf( BasePermission.SEPARATOR ) + 1 ) );
	init( name, "" );
  }

  /**
   * Same stripping as the one-argument form. The actions text is parsed only by
   * getActionMask(String) inside init.
   */
  public BasePermission(String name, String actions) 
  {
    super( name == null ? name: name.substring( name.indexOf( BasePermission.SEPARATOR ) + 1 ), actions );
	init( name, actions );
  }

  /**
   * Runs from the constructors, so an overriding getActionMask(String) executes before the
   * subclass's own field initializers. A null or whitespace-only full name is rejected here.
   */
  protected void init( String name, String actions )
  {
    if(name == null || name.trim().length() == 0)
      throw new IllegalArgumentException("Null or empty name.");

    scope = getScope(name);
    actionMask = getActionMask(actions);
  }

  /**
   * Returns the scope of this permission
    * @return the scope
   */
  public int getScope()
  {
    return scope;
  }

  /**
   * Returns the scope name of this permission
   * @return the scope name
    */
  public String getScopeString()
  {
    return getScope(getScope());
  }

  /**
   * Returns the scope of a permission with the specified name
    * @param fullName a permission name
   * @return the scope
   */
  protected int getScope(String fullName)
  {
    // Lowercasing with Locale.US keeps prefix matching independent of the default locale, so
    // "GLOBAL:read" and "global:read" both give SCOPE_GLOBAL.
    String s = fullName.trim().toLowerCase(Locale.US);
    int i = s.indexOf( BasePermission.SEPARATOR );
    // A separator that is missing (-1) or leading (0), as in ":read", gives the default scope
    // instead of an error.
    if(i < 1)
      return SCOPE_DEFAULT;
    // Only the three known prefixes are accepted. Any other prefix before ":", such as
    // "team:read", throws IllegalArgumentException.
    if(s.startsWith( BasePermission.GLOBAL))
      return SCOPE_GLOBAL;
    else if(s.startsWith( BasePermission.LOCAL ))
      return SCOPE_LOCAL;
    else if(s.startsWith( BasePermission.OWN ))
      return SCOPE_OWN;
    else
      throw new IllegalArgumentException("Unknown scope: '"+fullName.substring(0, i + 1)+"'");
  }

  /**
   * Returns the scope name for the specified scope.
   * The default scope has an empty name.
   */
  protected String getScope( int scope )
  {
    // SCOPE_DEFAULT equals SCOPE_OWN, so an own-scope permission yields "" here rather than
    // "own:". Unknown values also yield "".
    if( scope == SCOPE_DEFAULT )
      return "";
    else if( scope == SCOPE_GLOBAL )
      return BasePermission.GLOBAL;
    else if( scope == SCOPE_LOCAL )
      return BasePermission.LOCAL;
    else if( scope == SCOPE_OWN )
      return BasePermission.OWN;
    else
      return "";
  }

  /**
   * Returns the action names allowed by this permission. Must
   * be overridden by inheriting permissions.
   *
   * @return the action names of this Permission.
   */
  public String getActions()
  {
    return "";
  }

  /**
   * Returns the action set allowed by this permission.
   *
   * @return the action mask of this Permission.
   */
  protected int getActionMask()
  {
    return actionMask;
  }

  /**
   * Returns the action set allowed by this permission.
    * Defaults to an empty set. <i>Must</i> be overridden by inheriting permissions.
   *
   * @param actions The string of actions
   */
  protected int getActionMask(String actions)
  {
    // Without an override every permission gets MASK_NONE, so equals and implies then depend on
    // name and scope alone.
    return BasePermission.MASK_NONE;
  }

  /**
   * Compares two BasePermission objects for equality.
   * Two BasePermission objects are defined to be equal if their names
   * and actions are identical and their scopes are the same.
   * Subclasses must override this method to enforce additional conditions.
   *
   * @return <code>true</code> if obj is equivalent to this BasePermission;
    * <code>false</code> otherwise.
   */
  @Override
  public boolean equals(Object obj)
  {
    // super.equals compares class and the stripped name, so "global:read" and "local:read" only
    // differ through the scope check below.
    if(!super.equals(obj) || !(obj instanceof BasePermission))
      return false;

    BasePermission p = (BasePermission)obj;
    return actionMask == p.actionMask && scope == p.scope;
  }

  /**
   * Returns the hash code value for this BasePermission.
    * Subclasses should override this method to use another hashing algorithm.
   *
   * @return a hash code value for this BasePermission.
   */
  @Override
  public int hashCode()
  {
    // Mask and scope are fixed after construction, so the sum can be cached. A sum of 0 is never
    // stored and is recomputed on each call.
    if(hash == 0)
      hash = super.hashCode() + actionMask + scope;
    return hash;
  }

  /**
   * Checks if this BasePermission implies another BasePermission.
   * BasePermission p1 implies permission p2 under the following conditions:
   * <ul>
   *  <li> the p2 is an BasePermission too;
    *  <li> the names of p1 and p2 are identical;
   *  <li> the scope of p2 is the same or less then the scope of p1; and
   *  <li> the set of actions allowed by p1 includes all the actions allowed by p2.
   * </ul>
   *
   * Subclasses must override this method to enforce additional conditions.
   *
   * @param p the permission to test
    * @return <code>true</code> if the passed permission is implied by this one.
   */
  @Override
  public boolean implies(Permission p)
  {
    // BasicPermission.implies requires the same class and a matching name, including its trailing
    // "*" wildcard form.
    if( !super.implies(p) || !(p instanceof BasePermission) )
      return false;

    BasePermission pm = (BasePermission)p;

    // Lower scope numbers are wider: global (0) implies local (1) and own (2), never the reverse.
    // p's actions must be a subset, e.g. mask 3 implies 1 but not 4.
    return pm.scope >= scope && ( pm.actionMask & actionMask ) == pm.actionMask;
  }

  /**
   * Returns a string representation of this BasePermission.
   *
   * @return a string representation of this BasePermission.
   */
  @Override
  public String toString()
  {
    // The prefix comes from getScope(int), so own-scope permissions print without "own:".
    return "(" + getClass().getName() + " " + getScope(getScope())+getName() + " " + getActions() + ")";
  }
}
