package com.zenbetro.workflow;

/**
 * Names of the employee selections.
 */
public interface SelectionConstants {

    /** The selection of all employees: it is not kept per employee. */
    public static final String RESERVED_NAME = "All";
}
