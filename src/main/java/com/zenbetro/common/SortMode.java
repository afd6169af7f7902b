package com.zenbetro.common;

import com.zenbetro.filter.RowFilter;
import com.zenbetro.organization.transport.EmployeeLoad;
import com.zenbetro.workflow.baseobjects.Task;

import java.io.Serializable;

/**
 * Orders task and employee-load rows by one column; rows without a value come first. Rows equal in
 * the column are ordered by their key (project:task, or organization id), so no two rows are
 * equal and a TreeSet keeps them all.
 */
public abstract class SortMode implements RowFilter, Serializable
{
  /** The column's value for the row, or null. */
  protected abstract Comparable value (Object row);

  public int compare (Object a, Object b)
  {
	int res = compareValues (value (a), value (b));
	return res != 0 ? res : compareValues (key (a), key (b));
  }

  private static int compareValues (Comparable a, Comparable b)
  {
	if (a == null || b == null)
	  return a == b ? 0 : (a == null ? -1 : 1);
	return a.compareTo (b);
  }

  private static String key (Object row)
  {
	if (row instanceof Task)
	  return ((Task) row).getProjectID () + ":" + ((Task) row).getID ();
	if (row instanceof EmployeeLoad)
	  return ((EmployeeLoad) row).getOrganizationID ();
	return null;
  }
}
