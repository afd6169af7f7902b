package com.zenbetro.swing;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * This component allows to enter decimal numbers.
 * It works the same way as IntegerField, but only recognizes decimal values as input.
 **/
public class DoubleField extends DataChangeField implements KeyListener
{
    /**
     * Current character being typed in.
     **/
    private char key;

    /**
     * Construct a new field that allows numeric input and notifies listeners
     * about value changes.
     **/
    public DoubleField() {
        // DataChangeField's own initialize has already run through the implicit super(). The two
        // private initialize methods are separate, and both run.
        initialize();
    }

    /**
     * Set value of this component.
     * Value is transformed to string before assignment.
     * @param aValue value to set to this component.
     **/
    public void setValue(double aValue) {
        setText(aValue + "");
    }

    /**
     * Get value of this component.
     * Textual representation of this component is transformed to double value.
     * @return value of this component.
     **/
    public double getValue() {
        // Throws NumberFormatException when the text is empty or not a number.
        return Double.parseDouble(getText());
    }

    /**
     * Invoked when a key has been pressed.
     * @param e the event to be processed
     **/
    public void keyPressed(KeyEvent e) {
        // The character is captured on press and checked later, when the key is typed.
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
        // Rejected keys are not consumed, so they still reach the text. Only the listener
        // notification depends on this check.
        if (acceptKey(key)) {
            // Listeners run once the typed character is in the text, so getValue gives the new
            // number.
            fireDataChangeLater();
        }
    }

    /**
     * Verify if specified key is allowed as an input.
     * Decimal values are allowed.
     * @param key key which ASCII code must be checked.
     * @return true if key is accepted, false otherwise.
     **/
    private boolean acceptKey(char key) {
        boolean accept = true;
        try {
            // Any single character that parses as a digit is accepted.
            Integer.parseInt(key + "");
        }
        catch (NumberFormatException exception) {
            accept = false;
        }
        if ((!accept) && ('.' == key)) {
            // A '.' is accepted only while the text holds no '.' yet.
            if (-1 != getText().indexOf(key)) {
                accept = false;
            }
            else {
                accept = true;
            }
        }
        return accept;
    }

    /**
     * Perform component specific initialization tasks.
     **/
    private void initialize() {
        addKeyListener(this);
        // Starts as 0.0, the text setValue produces for 00.
        setValue(00.);
    }
}
