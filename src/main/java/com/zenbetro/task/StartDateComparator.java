package com.zenbetro.task;

import java.util.Comparator;
import java.util.Date;

public class StartDateComparator implements Comparator {

  /**
  * Compare tasks by using the start date.
  * Tasks with earlier start date are sorted in front of tasks with a later
  * start date; tasks without start date (<code>null</code>) are sorted last.
  *
  * @param obj1 first object which should be of type Task2.
  * @param obj2 second object which should be of type Task2.
  */
  public int compare(Object obj1, Object obj2) {
    // Arguments that are not Task2 throw ClassCastException. Example: a task with an earlier start
    // sorts before a later one, and a null start sorts after both.
    Task2 t1 = (Task2) obj1;
    Task2 t2 = (Task2) obj2;
    
    Date s1 = t1.getStart();
    Date s2 = t2.getStart();
    
    if( s1 == null && s2 == null )
      return 0;
    else if( s1 == null )
      return 1;
    else if( s2 == null )
      return -1;
    else
      return s1.compareTo(s2);
  }
}
