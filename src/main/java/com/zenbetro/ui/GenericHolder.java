/*
 * Holds an integer ID and a display name, with a map of values under arbitrary keys and an
 * optional message. The name is what toString shows, and the HashMap also accepts null keys and
 * values.
 */
package com.zenbetro.ui;

import java.util.HashMap;

/**
 * An ID and a name, with values stored under keys and an optional message.
 */
public class GenericHolder {
    private int id;
    private String name;
    private Object message;
    private HashMap values = new HashMap();

    public GenericHolder() {
    }

    public GenericHolder(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getID() {
        return id;
    }

    public Object getValue(Object key) {
        return values.get(key);
    }

    public void setValue(Object key, Object value) {
        values.put(key, value);
    }

    public boolean hasMessage() {
        return message != null;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public String toString() {
        // Null when built with the no-argument constructor.
        return name;
    }
}
