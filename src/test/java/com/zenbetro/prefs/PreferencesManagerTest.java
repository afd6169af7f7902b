package com.zenbetro.prefs;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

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

    @Test
    public void anIconifiedFrameIsNotStoredIconified() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Frame frame=new Frame();
        frame.setExtendedState(Frame.ICONIFIED);
        PreferencesManager.storeFrameState(id, frame);
        assertEquals(Frame.NORMAL, PreferencesManager.getPreferences(id).getInt(PreferencesManager.FRAME_EXTENDED_STATE, -1));
        // the bounds of a minimized window are not its normal bounds
        assertEquals(-1, PreferencesManager.getPreferences(id).getInt(PreferencesManager.FRAME_WIDTH, -1));
        frame.dispose();
    }

    @Test(timeout=10000)
    public void restoreLeavesTheEventThreadFreeTillTheFrameIsShown() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Frame frame=new Frame();
        try {
            PreferencesManager.restoreFrameState(id, frame);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        } finally {
            // lets an event thread that still waits for this frame go on
            frame.addNotify();
            frame.dispose();
        }
    }
}
