/*
 * Adds a batch of work items to one process instance as an undoable view operation, recording a
 * snapshot of the instance before and after the change.
 */
package com.zenbetro.workflow.action;

import com.zenbetro.container.GraphicsManager;
import com.zenbetro.cad.operation.ViewOperation;
import com.zenbetro.workflow.model.ProcessInstance;
import com.zenbetro.workflow.model.WorkItem;

import java.util.Vector;

public class WorkItemAction extends ViewOperation {
    private ProcessInstance processInstance;

    public WorkItemAction(GraphicsManager gr, ProcessInstance processInstance) {
        super(gr);
        this.processInstance = processInstance;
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
        addToUndoList(processInstance.snapshot());
        Vector vector = (Vector) value;

        // The value must be a Vector. Elements that are not WorkItem objects are skipped silently,
        // so an empty Vector still records both snapshots and returns true.
        for (int i = 0; i < vector.size(); i++) {
            try {
                WorkItem workItem = (WorkItem) vector.get(i);
                processInstance.addWorkItem(workItem);
            } catch (ClassCastException e) {}
        }

        addToRedoList(processInstance.snapshot());

        return true;
    }

    /**
     * Both undo and redo defer to a branch's redo call and report success whatever that call does.
     */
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
