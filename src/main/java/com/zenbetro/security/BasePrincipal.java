package com.zenbetro.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * Principal identified only by its name. Equality and hash use the exact, case-sensitive name
 * string.
 */
public class BasePrincipal implements Principal, Serializable
{
  /**
   * The name for this principal.
    */
  private String name;

  /**
   * Creates a new <code>BasePrincipal</code> with its name set to
   * the parameter name.
    * The name cannot be empty or <code>null</code>.
   *
   * @param name the name for this principal.
   */
  public BasePrincipal(String name)
  {
    // Null and whitespace-only names are rejected, but the name is stored untrimmed, so " bob" and
    // "bob" are different principals.
    if(name == null || name.trim().length() == 0)
      throw new IllegalArgumentException("Null or empty name.");

    this.name = name;
  }

  /**
   * Returns the name of this principal.
   *
   * @return the name of this principal.
   */
  @Override
  public String getName()
  {
    return name;
  }

  /**
   * Returns a string representation of this principal.
   *
   * @return a string representation of this principal.
   */
  @Override
  public String toString()
  {
    return "BasePrincipal: " + " " + name;
  }

  /**
   * Compares the specified object with this principal for equality.
   * Returns true if the given object is also a BasePrincipal
   * and the name of this principal are identical to that of
   * the object to which this this principal is compared.
   *
   * @param obj the object to be compared.
    * @return <code>true</code> if the object to be compared is an
   * instance of BasePrincipal with an identical name as this
    * principal; <code>false</code> otherwise.
   */
  @Override
  public boolean equals(Object obj)
  {
    // instanceof rather than a class match, so a subclass instance with the same name equals a
    // plain BasePrincipal.
    if( !(obj instanceof BasePrincipal) )
      return false;

    if( this == obj )
      return true;

    BasePrincipal p = (BasePrincipal)obj;

    if( name.equals( p.name ) )
      return true;

    return false;
  }

  /**
   * Returns the hash code value for this BasePrincipal.
   * The hash code is computed as the hash code of the String <code>name</code>.
   *
   * @return a hash code value for this BasePrincipal.
   */
  @Override
  public int hashCode()
  {
    return name.hashCode();
  }
}
