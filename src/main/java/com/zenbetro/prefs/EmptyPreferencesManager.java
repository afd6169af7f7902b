/*
 * Implements every PreferencesManager operation as a no-op. Writes, removals and flushes are
 * dropped, reads hand back the caller's default, and no keys or size limits are reported.
 */
package com.zenbetro.prefs;

/**
 * Manager used when no implementation can be created: stores nothing and
 * returns the given defaults.
 */
public class EmptyPreferencesManager extends PreferencesManager {

    /**
     * Each put drops its value, so a later get with the same key still yields the caller's
     * default.
     */
    public void put(String key, String value) {}
    public void putBoolean(String key, boolean value) {}
    public void putInt(String key, int value) {}
    public void putLong(String key, long value) {}
    public void putFloat(String key, float value) {}
    public void putDouble(String key, double value) {}
    public void putByteArray(String key, byte[] value) {}

    /**
     * The key is never looked at; the default comes back as given, even when it is null.
     */
    public String get(String key, String def) { return def; }
    public boolean getBoolean(String key, boolean def) { return def; }
    public int getInt(String key, int def) { return def; }
    public long getLong(String key, long def) { return def; }
    public float getFloat(String key, float def) { return def; }
    public double getDouble(String key, double def) { return def; }
    public byte[] getByteArray(String key, byte[] def) { return def; }

    /**
     * None of these declares PreferencesException, so callers of this manager never see one.
     */
    public void remove(String key) {}
    public void clear() {}
    public void remove() {}
    public void flush() {}
    /**
     * An empty array rather than null, so a loop over the keys runs zero times.
     */
    public String[] getKeys() { return new String[0]; }

    /**
     * Every limit is reported as 0, whatever kind of length is asked about.
     */
    public int getMaxNameLength() { return 0; }
    public int getMaxKeyLength() { return 0; }
    public int getMaxValueLength() { return 0; }
    public int getMaxByteArrayLength() { return 0; }
}
