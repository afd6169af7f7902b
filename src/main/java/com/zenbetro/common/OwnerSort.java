package com.zenbetro.common;

import com.zenbetro.workflow.baseobjects.Task;

/** By the id of the employee a task is assigned to. */
public class OwnerSort extends SortMode
{
  protected Comparable value (Object row)
  {
	return row instanceof Task ? ((Task) row).getUserID () : null;
  }
}
