package com.zenbetro.workflow.model;

/**
 * Commands sent to the views when the organization changes.
 */
public interface EventType {

    public static final String EMPLOYEE_CHANGED = "EMPLOYEE_CHANGED";
}
