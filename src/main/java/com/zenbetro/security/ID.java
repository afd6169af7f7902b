package com.zenbetro.security;

import java.io.Serializable;

/**
 * An unique Id of a user {@link com.zenbetro.security.Session session}
 */
public class ID implements Serializable
{
  /**
   * The String presentation of this <code>ID</code>.
   *
   * @see #toString()
    */
  private String id;

  /**
   * Creates an Id object
    * @param id an Id
   */
  public ID(String id)
  {
    // Null and whitespace-only ids are rejected. Any other text is stored exactly as given.
    if(id == null || id.trim().length() == 0)
        throw new IllegalArgumentException("Null or empty id.");

    this.id = id;
  }

  /**
   * Compares the String presentation of this object against the specified object.
    * @param obj the comparison object
    * @return <code>true</code> if the String presentation equals the object;
    * <code>false</code> otherwise.
   * @see #toString()
   */
  public boolean equals(Object obj)
  {
    // True when obj is an ID or a String with the same text as the id.
    if(obj instanceof ID)
        return id.equals(((ID) obj).id);
    return id.equals(obj);
  }

  /**
   * Returns a hashcode for this <code>ID</code> object.
    * @return a hash code value calculated by the String presentation by an
    * algorithm of {@link String}.
   */
  public int hashCode()
  {
    return id.hashCode();
  }

  /**
   * Returns the String representation of this <code>ID</code> Id.
   *
   * @see #equals(Object)
    * @return a String representation of this <code>ID</code> object.
   */
  public String toString()
  {
    return id;
  }
}
