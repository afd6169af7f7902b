package com.zenbetro.common;

import com.zenbetro.organization.transport.EmployeeLoad;
import com.zenbetro.workflow.baseobjects.Task;

/** By task start date, or the date since which an employee is stopped or active. */
public class DateSort extends SortMode
{
  protected Comparable value (Object row)
  {
	if (row instanceof Task)
	  return ((Task) row).getStartDate ();
	if (row instanceof EmployeeLoad)
	  return ((EmployeeLoad) row).getSince ();
	return null;
  }
}
