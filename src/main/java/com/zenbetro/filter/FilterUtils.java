package com.zenbetro.filter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class FilterUtils
{
  /**
   * The map's non-null values, ordered by the filter, last first when not ascending. Rows the
   * filter ranks equal all stay.
   */
  public static Vector filterAndSort (HashMap rows, RowFilter filter, boolean ascending)
  {
	Vector result = new Vector ();
	for (Iterator it = rows.values ().iterator (); it.hasNext ();)
	{
	  Object row = it.next ();
	  if (row != null)
	    result.add (row);
	}
	Collections.sort (result, filter);
	if (!ascending)
	  Collections.reverse (result);
	return result;
  }
}
