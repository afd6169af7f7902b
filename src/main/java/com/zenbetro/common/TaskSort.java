package com.zenbetro.common;

import com.zenbetro.organization.transport.EmployeeLoad;
import com.zenbetro.workflow.baseobjects.Task;

/** Tasks by project, then task id; employees by their number of tasks. */
public class TaskSort extends SortMode
{
  protected Comparable value (Object row)
  {
	if (row instanceof Task)
	  return Long.valueOf (((long) ((Task) row).getProjectID () << 32) + ((Task) row).getID ());
	if (row instanceof EmployeeLoad)
	  return Integer.valueOf (((EmployeeLoad) row).getTasks ());
	return null;
  }
}
