/*
 * Wraps one resource bundle, looked up in the locale chosen through LanguageManager, and returns
 * its strings by key. The constructor order matters: initLocale passes the bundle name to
 * LanguageManager to find languages that have this bundle, and initResourceBundle needs the
 * locale.
 */
package com.zenbetro.utils.language;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives access to the messages of a resource bundle in the selected locale.
 */
public class LanguageMessages
{
    private String bundleName;
    private Locale locale;
    private ResourceBundle resource;
    
    public LanguageMessages( String bn )
    {
        setBundleName( bn );
        initLocale();
        initResourceBundle();
    }
    
    public String getString( String key )
    {
        String result = "";
        
        try
        {
            result = getResource().getString( key );
        }
        catch( MissingResourceException e )
        {
            // A missing key returns the key between exclamation marks, so "title" becomes
            // "!title!", and the gap shows in the interface instead of throwing.
            result = new StringBuilder()
                .append( '!' )
                .append( key )
                .append( '!' )
                .toString();
        }
        
        return( result );        
    }

    private void initResourceBundle()
    {
        resource = ResourceBundle.getBundle( getBundleName(), getLocale() );
    }

    private void initLocale()
    {
        LanguageManager langManager = LanguageManager.getInstance();
        // The question is not forced, so a dialog can appear only when no locale is cached or
        // stored yet.
        locale = langManager.getSelectedLocale( getBundleName(), getClass().getClassLoader(), null, false );
    }

    public String getBundleName()
    {
        return bundleName;
    }

    protected void setBundleName( String bundleName )
    {
        this.bundleName = bundleName;
    }

    public Locale getLocale()
    {
        return locale;
    }

    protected void setLocale( Locale locale )
    {
        this.locale = locale;
    }

    protected ResourceBundle getResource()
    {
        return resource;
    }

    protected void setResource( ResourceBundle resource )
    {
        this.resource = resource;
    }

}
