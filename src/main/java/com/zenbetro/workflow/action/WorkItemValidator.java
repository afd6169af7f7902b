/*
 * Validates a single work item as an undoable view operation, snapshotting its process instance
 * before and after validation.
 */
package com.zenbetro.workflow.action;

import com.zenbetro.container.GraphicsManager;
import com.zenbetro.cad.operation.ViewOperation;
import com.zenbetro.workflow.model.ProcessInstance;
import com.zenbetro.workflow.model.WorkItem;

public class WorkItemValidator extends ViewOperation {
    public WorkItemValidator(GraphicsManager gr) {
        super(gr);
    }

    @Override
    public boolean prepare(Object x) {
        return true;
    }

    @Override
    public boolean setParameters(Object x) {
        return true;
    }

    @Override
    public boolean apply(Object value) {

        ProcessInstance newPI = null;
        WorkItem workItem;

        try {
            workItem = (WorkItem)value;
        }catch (ClassCastException e) {
            return false;
        }

        // A null value casts without error, so this check is what rejects it; a non-WorkItem value
        // was already rejected by the catch above.
        if(workItem == null) return false;

        ProcessInstance processInstance = workItem.getProcessInstance();

        // A work item without a process instance is refused before any snapshot is recorded.
        if(processInstance == null) return false;

        addToUndoList(processInstance.snapshot());

        workItem.validate();

        addToRedoList(processInstance.snapshot());
        return true;
    }

    @Override
    public boolean undo() {
        undoBranch.redo();

        return true;
    }

    @Override
    public boolean redo() {
        redoBranch.redo();

        return true;
    }
}
