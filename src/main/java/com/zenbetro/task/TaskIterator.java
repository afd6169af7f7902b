package com.zenbetro.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
* An iterator for tasks.
*/
public class TaskIterator implements Iterator {
  /** The list to iterate over. */
  protected ArrayList tasks = new ArrayList();
 
  /** The comparator used to sort the tasks. */
  protected Comparator comparator;
 
  /** The iterator for the list. */
  protected Iterator iterator;
 
  
  /**
  * Sort children of parameter <code>root</code> using default comparator.
  *
  * @param root root used to get subchildren from.
  */
  public TaskIterator(Task2 root) {
    this(root, null);
  }

  /**
  * Sort children of parameter <code>root</code> using given comparator.
  *
  * @param root root used to get subchildren from.
  * @param comparator comparator to sort with, default comparator if <code>null</code>.
  */
  public TaskIterator(Task2 root, Comparator comparator) {
    // Only direct children of root are iterated, not deeper descendants. They are copied into a
    // list here, so later changes to root are not seen, and remove() deletes only from that copy.
    // Collections.sort is stable, so tasks the comparator treats as equal keep their child order.
    if( root == null )
      throw new IllegalArgumentException("Task root missing.");
    
    /** set comparator to sort tasks. */
    if( comparator != null )
      this.comparator = comparator;
    else
      this.comparator = new DefaultTaskComparator();
  
    /** add tasks to sort. */
    for( int i=0; i<root.getChildCount() ; i++ )
      tasks.add(root.getChild(i));
    
    /** sort tasks. */
    Collections.sort(tasks, this.comparator);
    
    /** set up iterator. */
    iterator = tasks.iterator();
  }
  
  /**
  * Returns <code>true</code> if the iteration has more elements. 
  * In other words, returns <code>true</code> if next would return
  * an element rather than throwing an exception.
  *
  * @return <code>true</code> if the iterator has more elements.
  */
  public boolean hasNext() {
    return iterator.hasNext();
  }

  /**
  * Returns the next element in the iteration.
  *
  * @return the next element in the iteration.
  */
  public Object next() {
    return iterator.next();
  }

  /**
  * Removes the last element that was returned by <code>next</code> from the 
  * underlying collection. This method can be called only once per 
  * call to <code>next</code>. The behavior of an iterator is
  * unspecified if the underlying collection is modified while the iteration
  * is in progress in any way other than by calling this method.
  */
  public void remove() {
    iterator.remove();
  }
}
