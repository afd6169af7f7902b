/*
 * Keeps one shared pair of maps: resources maps a URI to its data, and aliases maps data or an
 * alias back to a URI. add fills both directions and addAlias fills only the reverse one.
 * getObsolete first looks its argument up as a URI and, failing that, resolves it as an alias.
 */
package com.zenbetro.utils;

import java.util.HashMap;

/**
 *         This class is designed for storing and managing resources.
 */
public class ResourceManager
{

   private static ResourceManager itsInstance = null;
   private HashMap                resources   = new HashMap( );
   private HashMap                aliases     = new HashMap( );

   /**
    * Default constructor.
    */
   private ResourceManager( )
   {

   }

   /**
    * The instance is created on the first call, and later calls return the same object.
    */
   public static ResourceManager instance( )
   {
      if( itsInstance == null )
         itsInstance = new ResourceManager( );
      return itsInstance;

   }

   public void add( String uri, String data )
   {
      resources.put( uri, data );
      aliases.put( data, uri );
   }

   public void addAlias( String uri, String alias )
   {
      aliases.put( alias, uri );
   }

   public String get( String uri )
   {
      return ( (String)resources.get( uri ) );
   }

   public String getURI( String data )
   {
      return ( (String)aliases.get( data ) );
   }

   public String getObsolete( String uri )
   {
      String res = get( uri );
      if( res == null )
      {
         res = getURI( uri );
         res = get( res );
      }
      return res;
   }
}
