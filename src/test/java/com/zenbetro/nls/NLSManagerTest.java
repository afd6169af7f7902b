package com.zenbetro.nls;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class NLSManagerTest {

    private NLSEvent received;

    @Test
    public void setLocaleTellsListenersOldAndNewLanguage() {
        NLSManager manager=NLSManager.getManager();
        Locale old=manager.getLocale();
        NLSListener listener=new NLSListener() {
            public void languageChanged(NLSEvent event) { received=event; }
        };
        manager.addNLSListener(listener);
        try {
            manager.setLocale(Locale.GERMAN);
            assertSame(manager, received.getSource());
            assertEquals(old.getLanguage(), received.getOldLanguage());
            assertEquals("de", received.getNewLanguage());

            received=null;
            manager.removeNLSListener(listener);
            manager.setLocale(old);
            assertNull(received);
        } finally {
            manager.removeNLSListener(listener);
            manager.setLocale(old);
        }
    }
}
