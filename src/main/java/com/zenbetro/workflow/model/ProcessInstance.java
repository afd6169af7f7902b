package com.zenbetro.workflow.model;

import com.zenbetro.cad.operation.Undoable;

import java.util.ArrayList;
import java.util.List;

/**
 * A running process and its work items.
 */
public class ProcessInstance {

    private ArrayList workItems = new ArrayList();

    public void addWorkItem(WorkItem item) {
        workItems.add(item);
        item.processInstance = this;
    }

    public List getWorkItems() {
        return new ArrayList(workItems);
    }

    /**
     * The state as it is now (the work items and whether each is valid); redoing the snapshot
     * brings that state back.
     */
    public Undoable snapshot() {
        final ArrayList items = new ArrayList(workItems);
        final boolean[] valid = new boolean[items.size()];
        for (int i = 0; i < valid.length; i++) {
            valid[i] = ((WorkItem) items.get(i)).valid;
        }
        return new Undoable() {
            public void undo() {
            }

            public void redo() {
                workItems = new ArrayList(items);
                for (int i = 0; i < valid.length; i++) {
                    ((WorkItem) items.get(i)).valid = valid[i];
                }
            }
        };
    }
}
