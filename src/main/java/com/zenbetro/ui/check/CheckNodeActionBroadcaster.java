package com.zenbetro.ui.check;

import com.zenbetro.ui.ActionBroadcaster;

/**
 * A check tree node that reports "node checked", "node unchecked" and "node removed from parent"
 * to its ActionListeners.
 */
public interface CheckNodeActionBroadcaster extends ActionBroadcaster {
}
