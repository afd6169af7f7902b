package com.zenbetro.nls;

import java.util.EventListener;

/**
 * Listener told by NLSManager when the language changes.
 */
public interface NLSListener extends EventListener {

    void languageChanged(NLSEvent event);
}
