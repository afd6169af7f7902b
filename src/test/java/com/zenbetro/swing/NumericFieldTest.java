package com.zenbetro.swing;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import com.zenbetro.swing.event.DataChangeEvent;
import com.zenbetro.swing.event.DataChangeListener;

import org.junit.Test;

public class NumericFieldTest {

    private int changes;

    private void type(IntegerField field, char c) {
        field.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, c));
        field.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }

    @Test
    public void onlyDigitsFireDataChange() {
        IntegerField field=new IntegerField();
        assertEquals(0, field.getValue());
        field.addDataChangeListener(new DataChangeListener() {
            public void dataChanged(DataChangeEvent e) { changes++; }
        });
        type(field, '7');
        type(field, 'x');
        type(field, '-');
        assertEquals(1, changes);
    }
}
