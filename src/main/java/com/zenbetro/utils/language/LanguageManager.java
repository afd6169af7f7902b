/*
 * Determines the locale an application should use and caches it in a singleton. It reads and
 * writes the choice in language_selection.properties, under a ".efficient_soft" folder in the
 * user's home, and asks the user through LanguageSelectionDialog when needed. getSelectedLocale
 * with arguments drives the sequence: the cached value, then the file, then the list of languages
 * that have a bundle for the given base name, then the dialog, and finally saving the result. File
 * reads and bundle lookups run in privileged blocks.
 */
package com.zenbetro.utils.language;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * Keeps the selected locale, stored in a properties file in the user's home directory.
 */
public class LanguageManager
{
   /**
    * The path is resolved once, inside a privileged block, because reading "user.home" needs
    * permission when a security manager is installed.
    */
   private static final File languageSelectionProperties;
 static {
     languageSelectionProperties = (File)AccessController.doPrivileged( new PrivilegedAction()
     {
         public Object run()
         {
             return new File( new File(
                 System.getProperty( "user.home" ), ".efficient_soft" ), "language_selection.properties" );
         }
     } );
 }

   private static final String PROPERTY_LANGUAGE = "locale.selected.language";
   private static final String PROPERTY_COUNTRY = "locale.selected.country";
   private static final String PROPERTY_VARIANT = "locale.selected.variant";

   private static LanguageManager instance = new LanguageManager();
   private Locale selectedLocale = null;

   /**
    * Default constructor.
    */
   private LanguageManager()
   {
       super();
   }

   public static LanguageManager getInstance()
   {
       return( instance );
   }

   public Locale getSelectedLocale()
   {
       // Before any selection an empty locale, with all parts "", is returned rather than null.
       if( selectedLocale == null )
           return( new Locale( "", "", "" ) );
       return( selectedLocale );
   }
   
   /**
    * This method gets currently selected locale from configuration file
    * or determines it from user choice with help of dialog.
    * 
    * @param baseLanguageName - name of language's base bundle. Should be default
    *         one that has sure list of locale elements.
    * 
    * @param classLoader - class loader object that is used for resources lookup.
    * @param parentComponent - Parent component for displaying language selection box. Can be <code>null</code>
    * @param forceUserQuestion - Try to read value from conf or additional question?
    * @return the selected locale
    */
   public Locale getSelectedLocale( String baseLanguageName, ClassLoader classLoader, Component parentComponent, boolean forceUserQuestion )
   {
       // With forceUserQuestion false, a cached or stored locale is returned without a dialog.
       // With it true, the user is asked whenever at least one language is found, and a cached or
       // stored locale only serves as the preselected entry.
       if( ! forceUserQuestion )
       {
           if( selectedLocale != null )
               return( selectedLocale );
       }
       
       if( selectedLocale == null )
       {
           selectedLocale = getLocaleFromConf();
           
           if( ! forceUserQuestion )
               if( selectedLocale != null )
                   return( selectedLocale );   
       }
      
       String[] langsFound = findAvailableLanguages( baseLanguageName, classLoader );
       
       // When no bundle language is found, the platform default locale is taken without asking; in
       // either case the result is written back to the file.
       if( langsFound == null || langsFound.length == 0 )
           selectedLocale = Locale.getDefault();
       else
           selectedLocale = getLocaleFromUser( parentComponent, langsFound, selectedLocale == null ? Locale.getDefault() : selectedLocale );
       
       saveLocaleToConf();
       return( selectedLocale );
   }

    private Locale getLocaleFromUser( Component parentComponent, String[] chooseFrom, Locale defaultLocale )
    {
        // The dialog is owned by the window containing parentComponent, or by parentComponent
        // itself when it has no window ancestor. A null owner or one that is neither a Frame nor a
        // Dialog gives an ownerless dialog.
        Component wnd = parentComponent != null ? SwingUtilities.getWindowAncestor( parentComponent ) : null;
        if( wnd == null )
           wnd = parentComponent;
        
        LanguageSelectionDialog dlg = null;
        if( wnd instanceof Frame )
            dlg = new LanguageSelectionDialog( (Frame)wnd , "Language selection", true );
        else
            if( wnd instanceof Dialog )
                dlg = new LanguageSelectionDialog( (Dialog)wnd , "Language selection", true );
            else
                dlg = new LanguageSelectionDialog( (Frame)null , "Language selection", true );
                
        try
        {
            return( dlg.executeDialog( chooseFrom, defaultLocale == null ? Locale.getDefault() : defaultLocale ) );
        }
        finally
        {
            // Disposing in finally frees the dialog's native resources even if executeDialog
            // throws.
            dlg.dispose();
        }
    }
    
    private void saveLocaleToConf()
    {
        // An existing path that is not a writable file is left alone. For a missing file the
        // parent folders are created, and if that fails nothing is saved. Write errors are
        // ignored, so the choice then lasts only for this run.
        if( languageSelectionProperties.exists() )
            if( ! ( languageSelectionProperties.isFile() && languageSelectionProperties.canWrite() ) )
                return;
        
        if( ! languageSelectionProperties.exists() )
        {
            File dir = languageSelectionProperties.getParentFile();
            if( ! dir.exists() )
                if( ! dir.mkdirs() )
                    return;
        }
        
        Properties props = new Properties();
        props.setProperty( PROPERTY_LANGUAGE, selectedLocale.getLanguage() );
        props.setProperty( PROPERTY_COUNTRY, selectedLocale.getCountry() );
        props.setProperty( PROPERTY_VARIANT, selectedLocale.getVariant() );
        
        
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream( languageSelectionProperties );
            props.store( fos, "Efficient Software Systems Language selection settings" );
            fos.close();
            // Clearing fos after a successful close keeps the finally block from closing it a
            // second time.
            fos = null;
        }
        catch( Exception e ) { }
        finally
        {
            try { if( fos != null ) fos.close(); } catch( Exception e ) { }
        }
    }
    
    
    private Locale getLocaleFromConf()
    {
        return( (Locale)AccessController.doPrivileged( new PrivilegedAction()
        {
            public Object run()
            {
                // Returns null when the file is missing or unreadable, cannot be loaded, or has no
                // language key; a missing country or variant defaults to "".
                if( languageSelectionProperties.exists() && languageSelectionProperties.isFile() && languageSelectionProperties.canRead() )
                {
                    FileInputStream fin = null;
                    Properties props = new Properties();
                    try
                    {
                    
                        fin = new FileInputStream( languageSelectionProperties );
                            props.load( fin );
                        
                    }
                    catch( IOException e ) 
                    {
                        return null;
                    }
                    finally
                    {
                        try { if( fin != null ) fin.close(); } catch( Exception e ) { }
                    }
                    
                    String language = props.getProperty( PROPERTY_LANGUAGE );
                    String country  = props.getProperty( PROPERTY_COUNTRY  );
                    String variant  = props.getProperty( PROPERTY_VARIANT  );
                    
                    if( language == null )
                        return null;
                    
                    if( country  == null )
                        country     = "";
                    
                    if( variant == null )
                        variant = "";
                    
                    return new Locale( language, country, variant );
                }
                
                return null;
            }
        } ) );
    }
   
   private String[] findAvailableLanguages( String baseName, ClassLoader locator )
   {
       return( (String[])AccessController.doPrivileged( new PrivilegedAction()
       {
           public Object run()
           {
               ArrayList als = new ArrayList();
               
               String[] langs = Locale.getISOLanguages();
               for( int i = 0; i < langs.length; i ++ )
               {
                   String language = langs[ i ];
                   Locale lc =new Locale( language, "", "" );
                   try
                   {
                       // getBundle falls back to the default locale or to the base bundle when no
                       // bundle exists for lc, so comparing the language of the bundle actually
                       // returned keeps only languages that have their own bundle. For example,
                       // with no French bundle, asking for "fr" yields a bundle of another
                       // language and "fr" is left out. Lookups that throw are skipped.
                       Locale bundleLocale = ResourceBundle.getBundle( baseName, lc, locator ).getLocale();
                       if( bundleLocale.getLanguage().equalsIgnoreCase( language ) )
                           als.add( language );
                   }
                   catch( Exception e ) { }
               }
               return( (String[])als.toArray( new String[ als.size() ] ) );
           }
       } ) );
   }
   
   
   public static void main( String[] args )
   {
       //just for testing
       String testingBundle = "sun.text.resources.LocaleElements";
       try
       {
           // The bundle name depends on the Java specification version; if the version cannot be
           // parsed, the first name is kept.
           if( Double.parseDouble( System.getProperty( "java.specification.version" ) ) < 1.4 )
               testingBundle = "java.text.resources.LocaleElements";
       }
       catch( Exception e ) { }

       
       getInstance().getSelectedLocale( testingBundle, ClassLoader.getSystemClassLoader(), null, true );
       System.exit( 0 );
   }
   
}
