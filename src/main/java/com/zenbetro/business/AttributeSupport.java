/*
 * Holds a set of name/value attributes as one string of the form name=value,name=value, with each
 * name and value URL-encoded in UTF-8 so separators inside them are escaped. setAttributes builds
 * that string from Properties and getAttributes parses it back. addAttribute and the getters do a
 * full parse on every call, and addAttribute rewrites the whole string.
 */
package com.zenbetro.business;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class AttributeSupport implements Cloneable{
	
	public static final String NAME_VALUE_SEPARATOR = "=";
	public static final String PROPERTY_SEPARATOR = ",";
	
	public static final String DEFAULT_ENCODING = "UTF-8";
	
	/**
	 * Encoded form; null means no attributes.
	 */
	private String attributes;
    
    public AttributeSupport() {
    }
    
    public AttributeSupport(String attribules)  {
        setAttributeString(attribules);
    }
    
    public String getAttributeString() {
        return attributes;
    }

    public void setAttributeString(String attributes) {
        this.attributes = attributes;
    }

    public void setAttributes(Properties properties) {
    	// Null or empty properties store null, not an empty string.
    	if (properties == null || properties.size() == 0) {
            setAttributeString( null );
            return;
        }
    	String text = "";
        Iterator iter = properties.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key;
            String value;
			try {
				// Encoding turns "=" into %3D and "," into %2C, so key "a b" with value "x,y"
				// becomes a+b=x%2Cy and still splits cleanly. Pairs follow the Properties
				// iteration order, not insertion order.
				key = URLEncoder.encode(entry.getKey().toString(), DEFAULT_ENCODING);
				value = URLEncoder.encode(entry.getValue().toString(), DEFAULT_ENCODING);
			} catch (UnsupportedEncodingException e) {
				// If the encoding is unsupported, the raw text is written unescaped.
				key=entry.getKey().toString();
				value=entry.getValue().toString();
				e.printStackTrace();
			}
			text+=key+NAME_VALUE_SEPARATOR+value;
            if(iter.hasNext()){
                text+=PROPERTY_SEPARATOR;
            }
        }
        setAttributeString(text);
    }

    public Properties getAttributes() {
    	Properties properties = new Properties();
    	if(attributes==null){
    		return properties;
    	}
    	StringTokenizer st = new StringTokenizer(attributes, PROPERTY_SEPARATOR);
        while(st.hasMoreTokens()){
        	String text=st.nextToken();
        	int index=text.indexOf(NAME_VALUE_SEPARATOR);
        	// Tokens with no "=" or with an empty name (index 0) are skipped, so ",=x,a=1" yields
        	// only a=1.
        	if(index>0)
        	{
        		String name=text.substring(0,index);
        		// The value may be empty: "k=" maps k to "".
        		String value=text.substring(index+1,text.length());
        		try {
        			// If decoding throws, the variable keeps its undecoded text.
        			name=URLDecoder.decode(name, DEFAULT_ENCODING);
        			value=URLDecoder.decode(value, DEFAULT_ENCODING);
        		} catch (UnsupportedEncodingException e) {
        			e.printStackTrace();
        		}
        		properties.setProperty(name, value);
        	}
        }
        return properties;
    }

    public void addAttribute(String name, String value) {
    	if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("Empty names not allowed.");
        }
        // The name is stored trimmed, and a null value becomes "" because Properties rejects null
        // values.
        name = name.trim();
        if (value == null) {
            value = "";
        }
        Properties props = getAttributes();
        props.setProperty(name, value);
        setAttributes(props);
    }
    
    public String getAttribute(String name) {
        Properties props = getAttributes();
        return props.getProperty(name);
    }

    public String getAttribute(String name, String defaultValue) {
        Properties props = getAttributes();
        return props.getProperty(name, defaultValue);
    }
	
	public Object clone() {
		AttributeSupport copy = null;
		try{
			// The class implements Cloneable, so the copy shares the same immutable attribute
			// string.
			copy = (AttributeSupport)super.clone();
		}
		catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return copy;
	}
	
}
