/*
 * Carries one change of a value: the object that reported it, the object the value belongs to, and
 * the new and old values, all fixed at construction. A table of extra properties can be added
 * afterwards, and toString lists all five for logging.
 */
package com.zenbetro.ui;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Set;

/**
 * This class represents event object describing value change.
 */
public class ValueChangeEvent implements Serializable
{
    private Object source;
    private Object target;
    private Object newValue;
    private Object oldValue;
    /**
     * Hashtable rejects null keys and values, so putProperty and getProperty throw
     * NullPointerException on null; the key set returned below is a live view of this table.
     */
    private Hashtable properties = new Hashtable();

    public ValueChangeEvent(Object source, Object target, Object newValue, Object oldValue)
    {
        super();

        this.source = source;
        this.target = target;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    public Object getSource()
    {
        return source;
    }

    public Object getTarget()
    {
        return target;
    }

    public Object getNewValue()
    {
        return newValue;
    }

    public Object getOldValue()
    {
        return oldValue;
    }

    public void putProperty(Object key, Object value)
    {
        properties.put(key, value);
    }

    public Object getProperty(Object key)
    {
        return properties.get(key);
    }

    public Set getPropertyKeys()
    {
        return properties.keySet();
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder("ValueChangedEvent={");

        sb.append("source=").append(source).append(", ");
        sb.append("target=").append(target).append(", ");
        sb.append("old=").append(oldValue).append(", ");
        sb.append("new=").append(newValue).append(", ");
        sb.append("properties= ").append(properties).append("}");

        return sb.toString();
    }
}
