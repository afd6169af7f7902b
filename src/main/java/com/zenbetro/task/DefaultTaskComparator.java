package com.zenbetro.task;

import java.util.Comparator;

/**
 * Orders tasks by planned start; tasks without one come last. Equal starts compare by name.
 */
public class DefaultTaskComparator implements Comparator {

  public int compare(Object obj1, Object obj2) {
    Task2 t1 = (Task2) obj1;
    Task2 t2 = (Task2) obj2;
    int res = TaskGraphUtils.compareDates(t1.getPlannedStart(), t2.getPlannedStart());
    if( res != 0 )
      return res;
    return String.valueOf(t1.getName()).compareTo(String.valueOf(t2.getName()));
  }
}
