package com.zenbetro.scenario;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Hands out the elements of a set one at a time, each only once. The elements may be set again
 * (on each visit of the same task); those already handed out are not given again.
 */
public class SolutionSearch {

  private Set elements = new HashSet();

  private Set issued = new HashSet();

  public void setElements(Set elements) {
    this.elements = elements != null ? elements : new HashSet();
  }

  /**
   * @return an element not handed out before, or null when all have been
   */
  public Object next() {
    for (Iterator it = elements.iterator(); it.hasNext(); ) {
      Object element = it.next();
      if (issued.add(element)) {
        return element;
      }
    }
    return null;
  }
}
