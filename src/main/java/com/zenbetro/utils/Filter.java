package com.zenbetro.utils;

/**
 * This class is used for protection against XSS. All incoming or outgoing text content should be filtered by one of the methods:
 * code or decode.
 */
public class Filter
{


   
    /**
    * Replaces all occurrences of oldStr in text with newStr
    * @param text Stream where we replace the substring.
    * @param oldStr String for replacing in text file.
    * @param newStr Stream for replacing oldStr.
    * @return Text with all occurrences of oldStr replaced by newStr.
    */
   protected static String replace( String text, String oldStr, String newStr )
   {      
      // Each search resumes after the inserted newStr, so a newStr that contains oldStr is not
      // scanned again; replacing "&" with "&amp;" therefore ends after one pass.
      int pos  = text.indexOf( oldStr );
      
      while( pos >= 0 )
      {
         int lengthOfPass = text.length();  
         text = text.substring( 0, pos )  + newStr + text.substring( pos + oldStr.length(), lengthOfPass);
         pos  = text.indexOf( oldStr, pos + newStr.length() );
      }  
      return text;
   }      
   
   
    /**
    * This method filters text and converts special characters into entities; that is,
    * it makes sure that characters not allowed in HTML appear as allowed characters.
    * @param stream Text for filtering.
    * @return Stream filtered text.
    */
    public static String code( String stream )
    {         
        if( stream == null )
            return( null );  
            
        // "&" must be escaped first, otherwise the "&" of entities added by later steps would be
        // escaped again ("<" would become "&amp;lt;").
        stream = replace( stream, "&", "&amp;" );
        stream = replace( stream, "<", "&lt;"  );
        stream = replace( stream, "\"",  "&quot;" );
        stream = replace( stream, ">", "&gt;"  );
        stream = replace( stream, "'", "&apos;"  );
        return( stream );
    }
    
    
    
    /**
    * This method makes the opposite transformations of the code() method.
    * @param stream Text for filtering.
    * @return Stream filtered text.    
    */
    public static String decode( String stream )
    {         
        if( stream == null )
            return( null );  
            
        // "&amp;" is decoded last, so text that was "&lt;" before coding ("&amp;lt;") comes back
        // as "&lt;", not "<".
        stream = replace( stream, "&lt;"  , "<"  );
        stream = replace( stream, "&quot;", "\"" );
        stream = replace( stream, "&gt;"  , ">"  );
        stream = replace( stream, "&apos;", "'"  );
        stream = replace( stream, "&amp;" , "&" );
        return( stream );
    }
}
