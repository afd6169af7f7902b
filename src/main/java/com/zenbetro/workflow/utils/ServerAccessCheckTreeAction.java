package com.zenbetro.workflow.utils;

import com.zenbetro.ui.check.CheckTreeAbstractAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * A check tree action that accesses the server: it performs its custom action, disabled while it
 * runs if asked, and then has the data got again by its reget task.
 */
public abstract class ServerAccessCheckTreeAction extends CheckTreeAbstractAction {

    private RegetTimerTask timerTask;
    /** Whether the server connection is to be checked first; the check belongs to the caller's session. */
    private boolean checkConnection = true;
    private boolean disableOnStart;
    private Component parent;

    public ServerAccessCheckTreeAction(String name, Icon icon, Class[] acceptTypes) {
        super(name, icon, acceptTypes);
    }

    public void actionPerformed(ActionEvent e) {
        boolean enabled = isEnabled();
        if (disableOnStart) {
            setEnabled(false);
        }
        try {
            performCustomAction(e);
        } finally {
            setEnabled(enabled);
        }
        if (timerTask != null) {
            timerTask.run();
        }
    }

    protected abstract void performCustomAction(ActionEvent e);

    public void setTimerTask(RegetTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void setCheckConnection(boolean checkConnection) {
        this.checkConnection = checkConnection;
    }

    public void setDisableOnStart(boolean disableOnStart) {
        this.disableOnStart = disableOnStart;
    }

    public void setParent(Component parent) {
        this.parent = parent;
    }

    public Component getParent() {
        return parent;
    }
}
