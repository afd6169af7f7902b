package com.zenbetro.nls;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Manager containing supported ResourceBundles
 * Used as a translator for MVC parameters
 */
public class NLSManager {
    // Private constructor
    private NLSManager(){
        // Starts from the JVM default locale until setLocale is called.
        currentLocale=Locale.getDefault();
    }

    // Singleton Instance
    private static NLSManager instance=new NLSManager();
    // Get singleton instance
    public static NLSManager getManager() { return instance; }

// Event listeners

    private Locale currentLocale;
    /**
     * Holds InternalWeakReference wrappers, so a listener stays registered only while the caller
     * keeps another reference to it.
     */
    private ArrayList listeners=new ArrayList();

    /** Add Language listener */
    @SuppressWarnings("unchecked")
    public void addNLSListener(NLSListener listener) {
        synchronized(listeners) {
            // A fresh wrapper matches an existing one because equality is by referent, so the same
            // listener is never added twice.
            InternalWeakReference iwr=new InternalWeakReference(listener);
            if (!listeners.contains(iwr)) listeners.add(iwr);
        }
    }

    /** Remove Language listener */
    public void removeNLSListener(NLSListener listener) {
        synchronized(listeners) {
            // Removal matches by referent, so a new wrapper around the same listener finds the
            // stored one.
            InternalWeakReference iwr=new InternalWeakReference(listener);
            if (listeners.contains(iwr)) listeners.remove(iwr);
        }
    }

    /** Fire the language changed event (new locale is set) */
    @SuppressWarnings("unchecked")
    private void fireLanguageChanged(String oldLanguage, String newLanguage) {
        fireLanguageChanged(new NLSEvent(this, oldLanguage, newLanguage));
    }

    /** Fire the language changed event */
    private void fireLanguageChanged(NLSEvent event) {
        // Listeners are called while this lock is held.
        synchronized(listeners) {
            // Notify live listeners, dropping cleared references
            // Iterate a copy so a listener may add or remove listeners from its callback.
            ArrayList snapshot=(ArrayList)listeners.clone();
            for (Iterator iter=snapshot.iterator(); iter.hasNext();) {
                InternalWeakReference item=(InternalWeakReference)iter.next();
                // Cleared references are removed while the event is being delivered, which is the
                // only place they are purged.
                if (item.get()==null) {
                    listeners.remove(item);
                    continue;
                }
                ((NLSListener)item.get()).languageChanged(event);
            }
        }
    }

// Resources

    private ArrayList bundleBases=new ArrayList();
    /**
     * Parallel to bundleBases: the bundle at index i was loaded for the base name at index i.
     */
    @SuppressWarnings("unchecked")
    private ArrayList bundleImpls=new ArrayList();

    /** Add ResourceBundle with the specified base name to manager*/
    @SuppressWarnings("unchecked")
    public void addBundleBase(String bundleBase) {
        synchronized(this) {
            // Copy-on-write: the lists are cloned, changed, then swapped, so a reader iterating an
            // older list never sees it change.
            ArrayList copyImpls=(ArrayList)bundleImpls.clone();
            ArrayList copyBases=(ArrayList)bundleBases.clone();
            // Adding a base name that is already present does nothing.
            if (copyBases.contains(bundleBase)) return;
            copyBases.add(bundleBase);
            // If the bundle cannot be found, getBundle throws before the swap and both lists stay
            // as they were.
            ResourceBundle bundle=ResourceBundle.getBundle(bundleBase, currentLocale);
            copyImpls.add(bundle);
            bundleBases=copyBases; bundleImpls=copyImpls;
        }
    }

    /** Remove the base name resource from manager */
    @SuppressWarnings("unchecked")
    public void removeBundleBase(String bundleBase) {
        synchronized(this) {
            ArrayList copyImpls=(ArrayList)bundleImpls.clone();
            ArrayList copyBases=(ArrayList)bundleBases.clone();
            // A base name that is not present leaves the contents unchanged.
            if (copyBases.contains(bundleBase)) {
                int idx=copyBases.indexOf(bundleBase);
                copyBases.remove(idx);
                copyImpls.remove(idx);
            }
            bundleBases=copyBases; bundleImpls=copyImpls;
        }
    }

    /** Get current Locale used in the manager */
    public Locale getLocale() { return currentLocale; }
    /** Set current locale for the manager. Loads all currently supported Bundles */
    @SuppressWarnings("unchecked")
    public void setLocale(Locale newLocale) {
        // Read before the lock so the event can report the previous language.
        Locale oldLocale=currentLocale;
        synchronized(this) {
            ArrayList copyImpls=(ArrayList)bundleImpls.clone();
            ArrayList copyBases=(ArrayList)bundleBases.clone();
            for (int i=0; i<copyBases.size(); i++) {
                String bundleBase=(String)copyBases.get(i);
                // Any missing bundle throws here, before the swap, so neither the bundles nor the
                // locale change.
                copyImpls.set(i, ResourceBundle.getBundle(bundleBase, newLocale));
            }
            // Switch to the new bundles
            bundleBases=copyBases; bundleImpls=copyImpls;
            // The locale is switched in the same locked block as the bundles, so they are updated
            // together.
            currentLocale=newLocale;
        }
        // Fire the event
        fireLanguageChanged(oldLocale.getLanguage(), newLocale.getLanguage());
    }

// Resource content

    /**
     * Gets an object for the given key.
     * The value is taken from the first added bundle that contains the key
     */
    public Object getObject(String key)
        throws MissingResourceException {
        // Safeguard this operation
        ArrayList copyImpls=bundleImpls;
        // Find the specified resource
        for (Iterator iter=copyImpls.iterator(); iter.hasNext();) {
            // Bundles are searched in the order they were added, so an earlier base shadows the
            // same key in a later one.
            ResourceBundle item=(ResourceBundle)iter.next();
            try {
                Object o=item.getObject(key);
                if (o==null) continue;
                // Found the value
                return o;
            }
            catch (MissingResourceException mre) {
            }
        }
        // Not found in any bundle
        throw new MissingResourceException("Can't find NLS object for key "+key, getClass().getName(), key);
    }

    /**
     * Gets a string for the given key.
     * The value is taken from the first added bundle that contains the key
     */
    public String getString(String key)
        throws MissingResourceException {
        // Safeguard this operation
        ArrayList copyImpls=bundleImpls;
        // Find the specified resource
        for (Iterator iter=copyImpls.iterator(); iter.hasNext();) {
            // Search order is the same as in getObject: the first added bundle that has the key
            // wins.
            ResourceBundle item=(ResourceBundle)iter.next();
            try {
                String o=item.getString(key);
                if (o==null) continue;
                // Found the value
                return o;
            }
            catch (MissingResourceException mre) {
            }
        }
        // Not found in any bundle
        throw new MissingResourceException("Can't find NLS string for key "+key, getClass().getName(), key);
    }

    /**
     * Gets a string array for the given key.
     * The value is taken from the first added bundle that contains the key
     */
    public String[] getStringArray(String key)
        throws MissingResourceException {
        // Safeguard this operation
        ArrayList copyImpls=bundleImpls;
        // Find the specified resource
        for (Iterator iter=copyImpls.iterator(); iter.hasNext();) {
            // Search order is the same as in getObject: the first added bundle that has the key
            // wins.
            ResourceBundle item=(ResourceBundle)iter.next();
            try {
                String[] o=item.getStringArray(key);
                if (o==null) continue;
                // Found the value
                return o;
            }
            catch (MissingResourceException mre) {
            }
        }
        // Not found in any bundle
        throw new MissingResourceException("Can't find NLS strings for key "+key, getClass().getName(), key);
    }


// Custom inner class

    /**
     * Internal implementation of the weak reference to the parameter
     */
    private class InternalWeakReference extends WeakReference {

        public InternalWeakReference(Object referent) {
            super(referent);
        }

        public InternalWeakReference(Object referent,
                                     ReferenceQueue q) {
            super(referent, q);
        }

        public int hashCode() {
            // A cleared reference hashes to 0, and it no longer equals a live wrapper.
            if (get()==null) return 0;
            return get().hashCode();
        }
        public boolean equals(Object obj) {
            // Check type
            if (!(obj instanceof InternalWeakReference)) return false;
            // Check same reference
            if (obj==this) return true;
            // Check referent equals
            InternalWeakReference other=(InternalWeakReference)obj;
            Object o1=get();
            Object o2=other.get();
            // Two cleared wrappers count as equal, because both referents are null.
            if (o1==o2) return true;
            if (o1==null || o2==null) return false;
            return o1.equals(o2);
        }
    }
}
