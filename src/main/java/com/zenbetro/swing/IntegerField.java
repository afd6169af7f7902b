package com.zenbetro.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * This component allows to enter 0-9 integer numbers and analog events.
 * It works the same way as JTextField, but also recognizes numeric value as
 * input and notifies observers about value changes.
 **/
public class IntegerField extends DataChangeField implements KeyListener
{
    /**
     * Current character being typed in.
     **/
    private char key;

    /**
     * Construct a new field that allows numeric input and notifies listeners
     * about value changes.
     **/
    public IntegerField() {
        // Runs after DataChangeField's initialize via the implicit super(), so the listener list
        // exists before setValue.
        initialize();
    }

    /**
     * Set value of this component.
     * Value is transformed to string before assignment.
     * @param aValue value to set to this component.
     **/
    public void setValue(int aValue) {
        setText(aValue + "");
    }

    /**
     * Get value of this component.
     * Textual representation of this component is transformed to integer value.
     * @return value of this component.
     **/
    public int getValue() {
        // Throws NumberFormatException for empty or non-integer text. Typing can produce such
        // text, because rejected keys aren't consumed.
        return Integer.parseInt(getText());
    }

    /**
     * Invoked when a key has been pressed.
     * @param e the event to be processed
     **/
    public void keyPressed(KeyEvent e) {
        // The key char is stored here and checked in keyTyped.
        key = e.getKeyChar();
    }

    /**
     * Invoked when a key has been released.
     * @param e the event to be processed
     **/
    public void keyReleased(KeyEvent e) {
        // it is not necessary to handle this event
    }

    /**
     * Invoked when a key has been typed.
     * @param e the event to be processed
     **/
    public void keyTyped(KeyEvent e) {
        // Only the notification depends on acceptKey; the typed character reaches the text either
        // way.
        if (acceptKey(key)) {
            // Listeners run once the typed character is in the text, so getValue gives the new
            // number.
            fireDataChangeLater();
        }
    }

    /**
     * Verify if specified key is allowed as an input.
     * In most cases, only integer values are allowed.
     * @param key key which ASCII code must be checked.
     * @return true if key is accepted, false otherwise.
     **/
    private boolean acceptKey(char key) {
        boolean accept = true;
        try {
            // Only a single character that parses as a digit passes. Signs and letters fail.
            Integer.parseInt(key + "");
        }
        catch (NumberFormatException exception) {
            accept = false;
        }
        return accept;
    }

    /**
     * Perform component specific initialization tasks.
     **/
    private void initialize() {
        addKeyListener(this);
        setValue(0);
    }
}
