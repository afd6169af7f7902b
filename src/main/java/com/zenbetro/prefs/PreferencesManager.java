package com.zenbetro.prefs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Date;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Abstract preferences store with a pluggable implementation<br>
 * Values are stored as key/value pairs
 */
public abstract class PreferencesManager {

    // System properties defining Manager class
    public static final String CLASS_PROPERTY_NAME="com.zenbetro.prefs.PreferencesManager.class";
    // Root node name
    public static final String ROOT_PROPERTY_NAME="com.zenbetro.prefs.PreferencesManager.root";
    // Default root name
    public static final String DEFAULT_ROOT="efficient_soft";
    // Default manager implementation
    public static final String DEFAULT_IMPL_CLASS="com.zenbetro.prefs.PreferencesManagerImpl";

// Abstract Manager API

    /** Put string value for the specified key */
    public abstract void put(String key, String value);
    /** Put boolean value for the specified key */
    public abstract void putBoolean(String key, boolean value);
    /** Put integer value for the specified key */
    public abstract void putInt(String key, int value);
    /** Put long value for the specified key */
    public abstract void putLong(String key, long value);
    /** Put float value for the specified key */
    public abstract void putFloat(String key, float value);
    /** Put double value for the specified key */
    public abstract void putDouble(String key, double value);
    /** Put byte[] (BLOB) value for the specified key */
    public abstract void putByteArray(String key, byte[] value);

    /** Get the pref value for the specified key */
    public abstract String get(String key, String def);
    /** Get the pref value for the specified key */
    public abstract boolean getBoolean(String key, boolean def);
    /** Get the value for the specified key */
    public abstract int getInt(String key, int def);
    /** Get the pref value for the specified key */
    public abstract long getLong(String key, long def);
    /** Get the pref value for the specified key */
    public abstract float getFloat(String key, float def);
    /** Get the pref value for the specified key */
    public abstract double getDouble(String key, double def);
    /** Get the byte[] value for the specified key */
    public abstract byte[] getByteArray(String key, byte[] def);

    /** Remove the key/value pair specified by key */
    public abstract void remove(String key);
    /** Clear the node content in the persistent store */
    public abstract void clear() throws PreferencesException;
    /** Remove the node from the persistent store */
    public abstract void remove() throws PreferencesException;

    /** Flush changes to the persistent store */
    public abstract void flush() throws PreferencesException;

    /** Get list of all the keys presented in the current node */
    public abstract String[] getKeys() throws PreferencesException;

    // Get the Manager implementation limitations

    /** Get the maximum length for the node name */
    public abstract int getMaxNameLength();
    /** Get the maximum length for string key name */
    public abstract int getMaxKeyLength();
    /** Get the maximum length for the string value*/
    public abstract int getMaxValueLength();
    /** Get the maximum length for the byte array value*/
    public abstract int getMaxByteArrayLength();

// Boxed values. Null is stored as a marker value

    /** Put the specified value */
    public void putBoolean(String key, Boolean value){
        // Booleans are stored as ints: 1 for true, 0 for false, -1 for null.
        putInt(key, (value!=null?(value.booleanValue()?1:0):-1));
    }

    /** Put the specified value */
    public void putInt(String key, Integer value){
        // Integer.MIN_VALUE marks null, so storing that value itself reads back as null.
        putInt(key, (value!=null?value.intValue():Integer.MIN_VALUE));
    }

    /** Put the specified value */
    public void putLong(String key, Long value){
        putLong(key, (value!=null?value.longValue():Long.MIN_VALUE));
    }

    /** Put the specified value */
    public void putFloat(String key, Float value){
        // Float.MIN_VALUE is the smallest positive float, not the most negative; storing that
        // exact value reads back as null.
        putFloat(key, (value!=null?value.floatValue():Float.MIN_VALUE));
    }

    /** Put the specified value */
    public void putDouble(String key, Double value){
        putDouble(key, (value!=null?value.doubleValue():Double.MIN_VALUE));
    }

    /** Get the boxed value */
    public Boolean getBoolean(String key, Boolean def){
        // Uses -2 as the absence marker, which never collides with the stored 1, 0 or -1.
        int c=getInt(key, -2);
        return (c==-2?def:(c==-1?null:(c==0?Boolean.FALSE:Boolean.TRUE)));
    }

    /** Get the boxed value */
    public Integer getInt(String key, Integer def){
        // Integer.MAX_VALUE marks an absent key, so a stored Integer.MAX_VALUE reads back as def.
        int c=getInt(key, Integer.MAX_VALUE);
        return (c==Integer.MAX_VALUE?def:(c==Integer.MIN_VALUE?null:new Integer(c)));
    }

    /** Get the pref value for the specified key */
    public Long getLong(String key, Long def){
        long c=getLong(key, Long.MAX_VALUE);
        return (c==Long.MAX_VALUE?def:(c==Long.MIN_VALUE?null:new Long(c)));
    }

    /** Get the pref value for the specified key */
    public Float getFloat(String key, Float def){
        float c=getFloat(key, Float.MAX_VALUE);
        return (c==Float.MAX_VALUE?def:(c==Float.MIN_VALUE?null:new Float(c)));
    }

    /** Get the pref value for the specified key */
    public Double getDouble(String key, Double def){
        double c=getDouble(key, Double.MAX_VALUE);
        return (c==Double.MAX_VALUE?def:(c==Double.MIN_VALUE?null:new Double(c)));
    }

// Date value

    /** Put date value for the specified key */
    public void putDate(String key, Date value){
        // A null date is stored through the boxed path, so it uses the Long.MIN_VALUE null marker.
        putLong(key, value!=null?new Long(value.getTime()):null);
    }

    /** Get the date value for the specified key */
    public Date getDate(String key, Date def) {
        // A null def becomes a null Long default, so an absent key with a null def returns null.
        Long value=getLong(key, def!=null?new Long(def.getTime()):null);
        if (value==null) return null;
        // Returns the def instance itself when it is what came back, rather than an equal copy.
        if (def!=null && def.getTime()==value.longValue()) return def;
        return new Date(value.longValue());
    }

// Color value

    /** Put color value for the specified key */
    public void putColor(String key, Color value){
        byte[] components;
        // A null color is stored as an empty array, which getColor reads back as null.
        if (value==null) components=new byte[0];
        else{
            components=new byte[4];
            // Channels are cast to signed bytes: 255 is stored as -1 and 128 as -128.
            components[0]=(byte)value.getRed();
            components[1]=(byte)value.getGreen();
            components[2]=(byte)value.getBlue();
            components[3]=(byte)value.getAlpha();
        }
        putByteArray(key, components);
    }

    /** Marker array used as the default when reading colors */
    private static byte[] BYTE_ARRAY_DEF=new byte[0];

    /** Get the color value for the specified key */
    public Color getColor(String key, Color def) {
        // Works only if the implementation returns the given default instance unchanged for an
        // absent key.
        byte[] components=getByteArray(key, BYTE_ARRAY_DEF);
        // The marker instance is returned when the key is absent
        if (components==BYTE_ARRAY_DEF) return def;
        // Any stored array whose length is not 4, including the empty one for null, gives null.
        if (components.length!=4) return null;
        // Masking with 0xFF undoes the signed cast: bytes -1, -128, 0 become 255, 128, 0.
        return new Color(components[0] & 0xFF, components[1] & 0xFF,
                                components[2] & 0xFF, components[3] & 0xFF);
    }

// Frame state persistence support

    /** Frame prefix */
    protected final static String FRAME_PREFIX="frame";
    /** Frame x coordinate */
    protected final static String FRAME_X=FRAME_PREFIX+".x";
    /** Frame y coordinate */
    protected final static String FRAME_Y=FRAME_PREFIX+".y";
    /** Frame width */
    protected final static String FRAME_WIDTH=FRAME_PREFIX+".width";
    /** Frame height */
    protected final static String FRAME_HEIGHT=FRAME_PREFIX+".height";
    /** Frame extended state/maximization */
    protected final static String FRAME_EXTENDED_STATE=FRAME_PREFIX+".extendedState";
    /** Default frame width and height */
    private final static int DEFUALT_WIDTH=800;
    /**
     * Used only while they fit the screen; otherwise restoreFrameState uses 60% of the screen
     * side.
     */
    private final static int DEFUALT_HEIGHT=600;

    /** Store frame state in repository */
    public static void storeFrameState(final String id, Frame frame) {
        // Check frame and id
        if (id==null || id.length()==0 || frame==null)
            throw new IllegalArgumentException("Id or frame missing.");
        // The node name comes from id, so each id keeps its own frame state.
        PreferencesManager prefs=getPreferences(id);
        // The extended state is always written, even when the frame is maximized.
        int extendedState=frame.getExtendedState();
        // Store extended state; an iconified frame is stored without ICONIFIED, so it does not
        // start minimized, and its bounds are not written
        prefs.putInt(FRAME_EXTENDED_STATE, extendedState & ~Frame.ICONIFIED);
        // Bounds are written only in NORMAL state, so a maximized frame keeps its last normal
        // bounds for the next restore.
        if (extendedState==Frame.NORMAL) {
            // Save frame coordinates in normal state
            Point location=frame.getLocation();
            // Write coordinates
            prefs.putInt(FRAME_X, location.x);
            prefs.putInt(FRAME_Y, location.y);
            // Write size
            prefs.putInt(FRAME_WIDTH, frame.getWidth());
            prefs.putInt(FRAME_HEIGHT, frame.getHeight());
        }
    }

    /** Restore the specified frame state */
    public static void restoreFrameState(final String id, final Frame frame) {
        // Check frame and id
        if (id==null || id.length()==0 || frame==null)
            throw new IllegalArgumentException("Id or frame missing.");
        // All defaults and range checks below are relative to the current screen size.
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        // Get size
        final int defaultWidth=DEFUALT_WIDTH<=screenSize.width?DEFUALT_WIDTH:(int)(screenSize.width*0.6);
        // Example: on a 640x480 screen the defaults become 384x288; on 1024x768 they stay 800x600.
        final int defaultHeight=DEFUALT_HEIGHT<=screenSize.height?DEFUALT_HEIGHT:(int)(screenSize.height*0.6);
        PreferencesManager prefs=getPreferences(id);
        // Restore frame size. Set width, height to default if exceeds screen
        int width=prefs.getInt(FRAME_WIDTH, defaultWidth);
        int height=prefs.getInt(FRAME_HEIGHT, defaultHeight);
        // Adjust size
        if (width>screenSize.width) width=defaultWidth;
        // A stored size larger than the current screen is replaced by the default, not by the
        // screen size.
        if (height>screenSize.height) height=defaultHeight;
        // Restore coordinates
        int x=prefs.getInt(FRAME_X, (screenSize.width-width)/2);
        // The defaults center the frame: 800x600 on 1024x768 gives x=112 and y=84.
        int y=prefs.getInt(FRAME_Y, (screenSize.height-height)/2);
        // Check coordinates are negative or out of ranges
        if (x+width<0.2*screenSize.width || x>0.8*screenSize.width) x=(screenSize.width-width)/2;
        // Vertically a negative y is also rejected, so the frame is re-centered rather than placed
        // above the screen.
        if (y<0 || y>0.8*screenSize.height) y=(screenSize.height-height)/2;

        // Set location and size
        frame.setLocation(x, y);
        // Location and size are set before the extended state, so the normal bounds exist when the
        // frame is restored from maximized.
        frame.setSize(width, height);
        // Restore extended state
        final int extendedState=prefs.getInt(FRAME_EXTENDED_STATE, Frame.NORMAL);
        // Retry till frame is displayable and invoke setExtendedState
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Wait till the frame becomes displayable and set the extended state
                if (!frame.isDisplayable()) {
                    // Polls every 100 ms, because the extended state is applied only once the
                    // frame is displayable.
                    final Runnable retry=this;
                    Timer timer=new Timer(100, new ActionListener() {
                        public void actionPerformed(ActionEvent e) { retry.run(); }
                    });
                    timer.setRepeats(false);
                    timer.start();
                    return;
                }
                // Set state
                frame.setExtendedState(extendedState);
            }
        });
    }

// Preference node

    protected static String nodeName;
    /**
     * Created on the first failure and then shared by every later failing lookup.
     */
    private static PreferencesManager emptyManager;

    /** Get preferences for the specified class. See getPreferences(String name) */
    public static synchronized PreferencesManager getPreferences(Class aClass) {
        // A null class throws NullPointerException here.
        return getPreferences(aClass.getName());
    }

    /**
     * Get preference node for the specified name<br>
     * The implementation class is read from the CLASS_PROPERTY_NAME system property,
     * DEFAULT_IMPL_CLASS by default. The node root is read from the ROOT_PROPERTY_NAME
     * system property, DEFAULT_ROOT by default.<br>
     * If the implementation can't be instantiated, an empty manager is used.
     */
    public static synchronized PreferencesManager getPreferences(final String name) {
        // Read system properties and create the manager in a privileged block
        return (PreferencesManager)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                // A system property can override the root node name.
                String defaultRoot=System.getProperty(ROOT_PROPERTY_NAME, DEFAULT_ROOT);
                // Static and overwritten on every call, and set before the implementation is
                // created; for example "com.zenbetro.Foo" becomes "efficient_soft/com/zenbetro/Foo".
                nodeName=defaultRoot+"/"+name.replace('.', '/');
                // Create the new manager
                String className=System.getProperty(CLASS_PROPERTY_NAME, DEFAULT_IMPL_CLASS);
                PreferencesManager prefs=null;
                try{
                    // Needs a public no-argument constructor on a subclass of PreferencesManager;
                    // a class that is not one fails the cast and falls back below.
                    prefs=(PreferencesManager)Class.forName(className).newInstance();
                }
                catch(Exception e){
                    // Just print message
                    e.printStackTrace();
                    // If can't instantiate, uses empty Manager
                    if (emptyManager==null) emptyManager=new EmptyPreferencesManager();
                    // The caller gets a working manager even after a failure, with only a printed
                    // stack trace as the sign.
                    prefs=emptyManager;
                }
                return prefs;
            }
        });
    }
}
