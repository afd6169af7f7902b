/*
 * Checks when the integer and decimal fields raise data change events as keys are typed. A helper
 * replays each key the way Swing delivers it, on the event thread, with the key listener first and
 * the text insertion after. Listeners therefore see the text as it stands once the key is in.
 */
package com.zenbetro.swing;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import com.zenbetro.swing.event.DataChangeEvent;
import com.zenbetro.swing.event.DataChangeListener;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class NumericFieldTest {

    /**
     * JUnit makes a new test instance for each test method, so this count starts at zero in each
     * one.
     */
    private int changes;

    /**
     * Types each key in its own event, as Swing does: the field's key listener hears the key
     * before the key binding puts the character in the text. Then lets queued work run.
     */
    private <F extends DataChangeField & KeyListener> void type(final F field, String keys) throws Exception {
        for (int i = 0; i < keys.length(); i++) {
            final char c = keys.charAt(i);
            // invokeAndWait runs each key on the event thread and blocks until it finishes, so the
            // keys land in order.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    field.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, c));
                    field.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
                    field.replaceSelection(String.valueOf(c));
                }
            });
        }
        // This empty task returns only after every task the field queued earlier on the event
        // thread has run, so the asserts see the effects of those tasks.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void onlyDigitsFireDataChange() throws Exception {
        IntegerField field=new IntegerField();
        // Before its text is cleared, the field reports zero.
        assertEquals(0, field.getValue());
        field.addDataChangeListener(new DataChangeListener() {
            public void dataChanged(DataChangeEvent e) { changes++; }
        });
        field.setText("");
        type(field, "7x-");
        // Clearing the text and typing 'x' and '-' raise nothing; only the '7' counts, which gives
        // one.
        assertEquals(1, changes);
    }

    @Test
    public void listenersReadTheNumberWithTheTypedKey() throws Exception {
        final IntegerField integer=new IntegerField();
        integer.setText("");
        final DoubleField decimal=new DoubleField();
        decimal.setText("");
        final List<Object> values=new ArrayList<Object>();
        integer.addDataChangeListener(new DataChangeListener() {
            public void dataChanged(DataChangeEvent e) { values.add(integer.getValue()); }
        });
        decimal.addDataChangeListener(new DataChangeListener() {
            public void dataChanged(DataChangeEvent e) { values.add(decimal.getValue()); }
        });
        type(integer, "75");
        type(decimal, "2.5");
        // Each listener reads the value after its key is in the text. The integer gives 7, then
        // 75. For the decimal, "2" gives 2.0, "2." still gives 2.0, and "2.5" gives 2.5, so the
        // '.' raises an event even though the value stays the same.
        assertEquals("[7, 75, 2.0, 2.0, 2.5]", values.toString());
    }
}
