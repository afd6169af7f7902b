/*
 * Sorts employee-load rows by their stopped flag: Boolean false, working, sorts before true.
 */
package com.zenbetro.common;

import com.zenbetro.organization.transport.EmployeeLoad;

/** Working employees before stopped ones. */
public class LoadStatusSort extends SortMode
{
  protected Comparable value (Object row)
  {
	return row instanceof EmployeeLoad ? Boolean.valueOf (((EmployeeLoad) row).isIsStopped ()) : null;
  }
}
