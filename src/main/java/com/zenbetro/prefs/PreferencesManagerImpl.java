/*
 * Maps each PreferencesManager call directly onto the java.util.prefs node resolved in the
 * constructor. Typed puts and gets go straight to the node, which stores every value as text. When
 * a key is missing or its text cannot be parsed as the requested type, the node returns the
 * caller's default. Operations that reach the backing store wrap BackingStoreException in
 * PreferencesException, keeping both message and cause. Size limits come from the Preferences
 * constants.
 */
package com.zenbetro.prefs;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Default manager: stores the values in the user's java.util.prefs tree, under the node
 * named by PreferencesManager.nodeName when the manager is created.
 */
public class PreferencesManagerImpl extends PreferencesManager {

    /**
     * Resolved once, so changing nodeName later does not move a manager that already exists.
     */
    private Preferences node;

    public PreferencesManagerImpl() {
        // node() creates any missing nodes along the path, so the first use needs no setup.
        node=Preferences.userRoot().node(nodeName);
    }

    /**
     * Preferences.put throws NullPointerException on a null key or value, and
     * IllegalArgumentException when either exceeds the length limits reported below.
     */
    public void put(String key, String value) { node.put(key, value); }
    public void putBoolean(String key, boolean value) { node.putBoolean(key, value); }
    public void putInt(String key, int value) { node.putInt(key, value); }
    public void putLong(String key, long value) { node.putLong(key, value); }
    public void putFloat(String key, float value) { node.putFloat(key, value); }
    public void putDouble(String key, double value) { node.putDouble(key, value); }
    public void putByteArray(String key, byte[] value) { node.putByteArray(key, value); }

    public String get(String key, String def) { return node.get(key, def); }
    public boolean getBoolean(String key, boolean def) { return node.getBoolean(key, def); }
    public int getInt(String key, int def) { return node.getInt(key, def); }
    public long getLong(String key, long def) { return node.getLong(key, def); }
    public float getFloat(String key, float def) { return node.getFloat(key, def); }
    public double getDouble(String key, double def) { return node.getDouble(key, def); }
    public byte[] getByteArray(String key, byte[] def) { return node.getByteArray(key, def); }

    /**
     * Removing a key that is not present does nothing.
     */
    public void remove(String key) { node.remove(key); }

    public void clear() throws PreferencesException {
        try { node.clear(); }
        catch (BackingStoreException e) { throw new PreferencesException(e.getMessage(), e); }
    }

    /**
     * After removeNode, most further calls on this manager fail with IllegalStateException from
     * Preferences.
     */
    public void remove() throws PreferencesException {
        try { node.removeNode(); }
        catch (BackingStoreException e) { throw new PreferencesException(e.getMessage(), e); }
    }

    public void flush() throws PreferencesException {
        try { node.flush(); }
        catch (BackingStoreException e) { throw new PreferencesException(e.getMessage(), e); }
    }

    /**
     * keys() lists only this node's own keys, not those of its child nodes.
     */
    public String[] getKeys() throws PreferencesException {
        try { return node.keys(); }
        catch (BackingStoreException e) { throw new PreferencesException(e.getMessage(), e); }
    }

    /**
     * Names and keys are limited to 80 characters by Preferences.
     */
    public int getMaxNameLength() { return Preferences.MAX_NAME_LENGTH; }
    public int getMaxKeyLength() { return Preferences.MAX_KEY_LENGTH; }
    /**
     * Values are limited to 8192 characters, which the byte-array limit below turns into 8192*3/4
     * = 6144 bytes.
     */
    public int getMaxValueLength() { return Preferences.MAX_VALUE_LENGTH; }
    // Byte arrays are stored Base64 encoded, 4 characters for 3 bytes
    public int getMaxByteArrayLength() { return Preferences.MAX_VALUE_LENGTH*3/4; }
}
