package com.zenbetro.prefs;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.Date;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

public class PreferencesManagerTest {

    private final String id="com.zenbetro.prefs.Test"+System.nanoTime();

    @After
    public void removeNode() throws Exception {
        PreferencesManager.getPreferences(id).remove();
    }

    @Test
    public void typedValuesRoundTripThroughJavaUtilPrefs() throws Exception {
        PreferencesManager prefs=PreferencesManager.getPreferences(id);
        assertTrue(prefs instanceof PreferencesManagerImpl);
        prefs.putInt("i", 42);
        prefs.putColor("c", new Color(255, 128, 0, 200));
        prefs.putDate("d", new Date(123456789L));
        prefs.putBoolean("b", (Boolean)null);
        prefs.flush();

        // A new manager on the same id reads the node under efficient_soft/<id with / for .>
        PreferencesManager again=PreferencesManager.getPreferences(id);
        assertEquals(42, again.getInt("i", 0));
        assertEquals(new Color(255, 128, 0, 200), again.getColor("c", null));
        assertEquals(new Date(123456789L), again.getDate("d", null));
        assertNull(again.getBoolean("b", Boolean.TRUE));
        assertEquals(Color.blue, again.getColor("absent", Color.blue));
        assertEquals(42, Preferences.userRoot().node("efficient_soft/"+id.replace('.', '/')).getInt("i", 0));
    }

    @Test
    public void frameBoundsAreRestored() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Frame frame=new Frame();
        frame.setBounds(100, 120, 500, 400);
        PreferencesManager.storeFrameState(id, frame);
        Frame other=new Frame();
        PreferencesManager.restoreFrameState(id, other);
        // The extended state is set on the event thread once the frame is displayable
        other.addNotify();
        assertEquals(frame.getBounds(), other.getBounds());
        frame.dispose();
        other.dispose();
    }
}
