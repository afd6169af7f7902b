package com.zenbetro.workflow;

import java.util.Comparator;

/**
 * Someone a task can be given to: an employee, a role or a department.
 */
public interface Assignee {

    public Long getId();

    public String getShortName();

    /**
     * Orders by short name, then by id, so that two assignees of the same short name both stay in
     * a sorted set.
     */
    public static class AssigneeComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            Assignee a1 = (Assignee) o1;
            Assignee a2 = (Assignee) o2;
            String n1 = a1.getShortName() == null ? "" : a1.getShortName();
            String n2 = a2.getShortName() == null ? "" : a2.getShortName();
            int result = n1.compareTo(n2);
            if (result == 0 && a1.getId() != null && a2.getId() != null) {
                result = a1.getId().compareTo(a2.getId());
            }
            return result;
        }
    }
}
