package com.zenbetro.workflow.model;

/**
 * A piece of work of a process instance; it is open until it is validated.
 */
public class WorkItem {

    ProcessInstance processInstance;

    boolean valid;

    public ProcessInstance getProcessInstance() {
        return processInstance;
    }

    public void validate() {
        valid = true;
    }

    public boolean isValid() {
        return valid;
    }
}
