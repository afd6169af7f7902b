/*
 * Checked exception that finalizeState throws when no non-default state lacks incoming links.
 */
package com.zenbetro.workflow.templates;

public class WorkflowDoesNotDefineStartStatesException extends Exception {

    public WorkflowDoesNotDefineStartStatesException(String message) {
		super(message);
    }
}
