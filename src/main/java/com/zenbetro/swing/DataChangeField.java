package com.zenbetro.swing;

import com.zenbetro.swing.event.DataChangeEvent;
import com.zenbetro.swing.event.DataChangeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Text field that notifies registered listeners about data changes.
 **/
public class DataChangeField extends JTextField
{
    /**
     * List of data change listeners.
     **/
    private Collection<DataChangeListener> listeners;

    /**
     * Constructs a new field.
     **/
    protected DataChangeField() {
        // Constructors are protected, so only subclasses create this field. Each one calls
        // initialize, so the listener list is never null.
        super();
        initialize();
    }

    /**
     * Constructs a new field.
     * @param columns number of columns for this field.
     **/
    protected DataChangeField(int columns) {
        super(columns);
        initialize();
    }

    /**
     * Constructs a new field.
     * @param text text to display.
     **/
    protected DataChangeField(String text) {
        super(text);
        initialize();
    }

    /**
     * Constructs a new field.
     * @param text text to display.
     * @param columns number of columns for this field.
     **/
    protected DataChangeField(String text, int columns) {
        super(text, columns);
        initialize();
    }

    /**
     * Register a data change listener on the component.
     * Specified listener will be notified each time when the value of this
     * component changes.
     * @param aListener listener to add to this component's list.
     **/
    public void addDataChangeListener(DataChangeListener aListener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.add(aListener);
    }

    /**
     * Unregister a data change listener from this component.
     * Unregistered listener will not be notified about component's changing.
     * @param aListener listener to remove from this component's list.
     **/
    public boolean removeDataChangeListener(DataChangeListener aListener) {
        // A null listener returns false without touching the list. Otherwise only the first
        // matching entry is removed.
        if (aListener == null) {
            return false;
        }
        return listeners.remove(aListener);
    }

    /**
     * Notify all registered listeners that value of this field has changed.
     **/
    protected void fireDataChange() {
        DataChangeEvent event = new DataChangeEvent(this);
        // Listeners run on the caller's thread in registration order. They must not add or remove
        // listeners inside dataChanged, or the ArrayList iterator throws
        // ConcurrentModificationException.
        Iterator<DataChangeListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().dataChanged(event);
        }
    }

    /**
     * Notify the listeners once the events queued before this call, such as the key binding
     * that puts a typed character in the text, have run.
     **/
    protected void fireDataChangeLater() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireDataChange();
            }
        });
    }

    /**
     * Initialize the component.
     **/
    private void initialize() {
        listeners = new ArrayList<DataChangeListener>();
    }
}
