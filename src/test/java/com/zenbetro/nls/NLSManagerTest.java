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

    @Test
    public void aListenerMayRemoveItselfWhenTold() {
        final NLSManager manager=NLSManager.getManager();
        Locale old=manager.getLocale();
        final int[] calls={0};
        NLSListener once=new NLSListener() {
            public void languageChanged(NLSEvent event) { calls[0]++; manager.removeNLSListener(this); }
        };
        manager.addNLSListener(once);
        try {
            manager.setLocale(Locale.GERMAN);
            assertEquals(Locale.GERMAN, manager.getLocale());
            manager.setLocale(old);
            assertEquals(1, calls[0]);
        } finally {
            manager.removeNLSListener(once);
            manager.setLocale(old);
        }
    }
}
