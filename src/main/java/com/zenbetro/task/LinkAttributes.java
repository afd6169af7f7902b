package com.zenbetro.task;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Stores properties as key=value pairs joined by commas. Keys and values are URL-encoded so
 * separators inside them survive: key "a,b" with value "x=y" is stored as "a%2Cb=x%3Dy".
 */
public class LinkAttributes implements Cloneable {
  public static final String KEY_VALUE_SEPARATOR   = "=";
  public static final String PAIR_SEPARATOR        = ",";
  public static final String ENCODING              = "UTF-8";
  
  /** Data of this class. */
  private String data;
  
  /** Init attributes. */
  public LinkAttributes() {
  }
  
  /** Init attributes. */
  public LinkAttributes(String data) {
    setData(data);
  }
  
  /** @return data of the linkattributes. */
  public String getData() {
    return data;
  }
  
  /** Set data of the linkattributes. */
  public void setData(String data) {
    this.data = data;
  }
  
  /** parse properties into data. */
  public void encodeProperties(Properties properties) {
    // An empty or null set stores null, not an empty string.
    if( properties == null || properties.size() == 0 ){
      setData(null);
      
      return;
    }

    String k, v;
    String string = "";
    
    /** iterate over properties to retrieve key/value and convert into data string. */
    Iterator iter = properties.entrySet().iterator();
    
    while( iter.hasNext() ){
      var entry = (Map.Entry<Object, Object>) iter.next();
      
      /* Encode key and value using URL scheme. */
      try {
        k = URLEncoder.encode(entry.getKey().toString(), ENCODING);
        v = URLEncoder.encode(entry.getValue().toString(), ENCODING);
      } 
      catch (UnsupportedEncodingException exc) {
        // UTF-8 is a required charset on every Java platform, so this fallback is not expected to
        // run.
        k = entry.getKey().toString();
        v = entry.getValue().toString();
        
        exc.printStackTrace();
      }
      
      string = string + k + KEY_VALUE_SEPARATOR + v;
      
      /* More entries? Then separate them. */
      if( iter.hasNext() )
        string = string + PAIR_SEPARATOR;
    }
    
    setData(string);
  }

  /** convert data attribute string into properties. */
  public Properties decodeProperties() {
    Properties properties = new Properties();
    
    if( data == null ) return properties;
    
    String k, v;
    StringTokenizer st = new StringTokenizer(data, PAIR_SEPARATOR);
    
    while( st.hasMoreTokens() ){
      String token = st.nextToken();
      // Tokens without "=" or with an empty key are skipped; consecutive commas produce no tokens
      // at all.
      int pos = token.indexOf(KEY_VALUE_SEPARATOR);
      
      /* Have valid pair? */
      if( pos > 0 ){
        k = token.substring(0, pos);
        v = token.substring(pos + 1, token.length());
        
        /* Decode key and value using URL scheme. */
        try {
          k = URLDecoder.decode(k, ENCODING);
          v = URLDecoder.decode(v, ENCODING);
        } 
        catch (UnsupportedEncodingException exc) {
          exc.printStackTrace();
        }
        
        properties.setProperty(k, v);
      }
    }
    
    return properties;
  }
  
  /** set single property into data. */
  public void setProperty(String key, String value) {
    // Each call decodes and re-encodes the whole string; pair order follows Properties iteration,
    // not insertion.
    if( key == null || key.trim().length() == 0 )
      throw new IllegalArgumentException("Empty names not allowed.");
      
    key = key.trim();
    
    // A null value is stored as empty text and decodes back as "", so null and empty cannot be
    // told apart.
    if( value == null ) value = "";
    
    /** decode current properties. */
    Properties properties = decodeProperties();
  
    properties.setProperty(key, value);
    
    /** reencode properties again into data. */
    encodeProperties(properties);
  }
  
  /**
  * search a property by key and return the value.
  * If not found, null is returned.
  *
  * @param key the name (key) to return the value.
  * @return if found the value, otherwise null.
  */
  public String getProperty(String key) {
    Properties properties = decodeProperties();
    
    return properties.getProperty(key);
  }
  
  /**
  * search a property by key and return the value.
  * If not found, the paramter default value is returned.
  *
  * @param key the name (key) to return the value.
  * @return if found the value, otherwise default value.
  */
  public String getPropertyOrDefault(String key, String defaultValue) {
    Properties properties = decodeProperties();
    
    return properties.getProperty(key, defaultValue);
  }
  
  @Override
  public Object clone() {
    LinkAttributes attr = null;

    try {
      // A shallow copy is enough: the only field is a String, which setData replaces rather than
      // changes.
      attr = (LinkAttributes) super.clone();
    } 
    catch (CloneNotSupportedException exc) {
      exc.printStackTrace();
    }

    return attr;
  }
}
