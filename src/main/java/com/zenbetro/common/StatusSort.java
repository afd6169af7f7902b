package com.zenbetro.common;

import com.zenbetro.workflow.baseobjects.ExtendedTask;
import com.zenbetro.workflow.baseobjects.Task;

/** By task status: not taken yet, then taken, then held. */
public class StatusSort extends SortMode
{
  protected Comparable value (Object row)
  {
	if (!(row instanceof Task))
	  return null;
	if (row instanceof ExtendedTask && ((ExtendedTask) row).isTaskHeld ())
	  return Integer.valueOf (2);
	String user = ((Task) row).getUserID ();
	return Integer.valueOf (user == null || user.length () == 0 ? 0 : 1);
  }
}
