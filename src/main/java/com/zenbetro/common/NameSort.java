/*
 * Sorts task and employee-load rows by name, with SortMode breaking ties by key.
 */
package com.zenbetro.common;

import com.zenbetro.organization.transport.EmployeeLoad;
import com.zenbetro.workflow.baseobjects.Task;

/** By task name, or employee name. */
public class NameSort extends SortMode
{
  protected Comparable value (Object row)
  {
	if (row instanceof Task)
	  return ((Task) row).getName ();
	if (row instanceof EmployeeLoad)
	  return ((EmployeeLoad) row).getName ();
	// Any other row has no name, so it sorts before named rows.
	return null;
  }
}
