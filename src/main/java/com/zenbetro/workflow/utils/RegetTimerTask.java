package com.zenbetro.workflow.utils;

import java.util.TimerTask;

/**
 * Task that gets the shown data from the server again; a timer runs it periodically, and a
 * ServerAccessCheckTreeAction runs it after accessing the server.
 */
public abstract class RegetTimerTask extends TimerTask {
}
