package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

/**
 * A link into a task, as TransportInLinks carries it: the task it comes from, its name and whether
 * it has fired.
 */
public class InLinkInfo implements Serializable {
    private int fromTaskID;
    private String fromTaskName;
    private String linkName;
    private boolean activated;

    public InLinkInfo(int fromTaskID, String fromTaskName, String linkName, boolean activated) {
        this.fromTaskID = fromTaskID;
        this.fromTaskName = fromTaskName;
        this.linkName = linkName;
        this.activated = activated;
    }

    public int getFromTaskID() {
        return fromTaskID;
    }

    public String getFromTaskName() {
        return fromTaskName;
    }

    public String getLinkName() {
        return linkName;
    }

    public boolean isActivated() {
        return activated;
    }
}
