package com.zenbetro.swing.proped;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that keep the order in which the keys were loaded or added.
 * load reads the entries in file order, store writes them in that order.
 */
public class OrderedProperties extends Properties {

    private ArrayList keys=new ArrayList();

    public synchronized Object put(Object key, Object value) {
        if (!containsKey(key)) keys.add(key);
        return super.put(key, value);
    }

    public synchronized Object remove(Object key) {
        keys.remove(key);
        return super.remove(key);
    }

    public synchronized void clear() {
        keys.clear();
        super.clear();
    }

    /** Get the key at the specified position */
    public synchronized Object getKey(int index) {
        return keys.get(index);
    }

    /** Replace the entry at the position by key=value; a position past the end adds the entry */
    public synchronized void replace(int row, Object key, Object value) {
        if (row>=keys.size()) {
            put(key, value);
            return;
        }
        Object old=keys.get(row);
        if (!old.equals(key)) {
            super.remove(old);
            int other=keys.indexOf(key);
            keys.set(row, key);
            if (other>=0) keys.remove(other);
        }
        super.put(key, value);
    }

    /** Entries in key order; store writes them in this order */
    public synchronized Set entrySet() {
        Map ordered=new LinkedHashMap();
        for (int i=0; i<keys.size(); i++) ordered.put(keys.get(i), super.get(keys.get(i)));
        return Collections.unmodifiableSet(ordered.entrySet());
    }
}
