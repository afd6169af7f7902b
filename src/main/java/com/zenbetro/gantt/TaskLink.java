package com.zenbetro.gantt;

import java.util.Properties;
import java.util.StringTokenizer;

import com.zenbetro.task.LinkAttributes;

/**
 * A TaskLink instance represents the link between index positions dscribed by a name.
 */
public class TaskLink {
	/**
	 * Used both to join and to split. The fields must be non-empty and free of ';' to round-trip
	 * through serialize and parseLink, because StringTokenizer skips empty tokens.
	 */
	public static final String SEPARATOR = ";";
	private IndexPosition start;
	private String name;
	private IndexPosition end;
	/**
	 * Extra data lives in this LinkAttributes, never in a separate field.
	 */
	private LinkAttributes properties = new LinkAttributes();
	
	/**
	 * Creates a new TaskLink instance.
	 * 
	 * @param start
	 * @param name
	 * @param end
	 */
	public TaskLink(IndexPosition start, String name, IndexPosition end) {
		this(start, name, end, null);
	}
	
	/**
	 * Creates a new TaskLink instance.
	 * 
	 * @param start
	 * @param name
	 * @param end
	 * @param extra data to include in the link
	 */
	public TaskLink(IndexPosition start, String name, IndexPosition end, String extra) {
		setStart(start);
		setName(name);
		setEnd(end);
		// A null extra is stored as null here, the same as when a parsed link has no fourth token.
		setExtra(extra);
	}
	
	/**
	 * Creates a new TaskLink instance.
	 * 
	 * @param serializedData
	 */
	public TaskLink(String serializedData) {
		// Throws IllegalArgumentException for null, empty or fewer than three fields.
		parseLink(serializedData);
	}

	/**
	 * Initializes this instance from the specified serialized information.
	 * 
	 * @param data of coded chart task link information
	 */
	public void parse(String data) {
		parseLink(data);
	}
	
	/**
	 * Returns a coded representation of this link.
	 * 
	 * @return coded link data
	 */
	public String serialize() {
		// The order start;name;end[;extra] is what parseLink reads back. The separator and extra
		// are appended only when extra is not null.
		return this.start + SEPARATOR + name + SEPARATOR + end + 
			(getExtra() != null? SEPARATOR + getExtra(): "");
	}
		
	/**
	 * Returns the start of this link.
	 * 
	 * @return start index position
	 */
	public IndexPosition getStart() {
		return start;
	}
	
	/**
	 * Sets the start index position for this link.
	 * 
	 * @param start index position for this link
	 */
	public void setStart(IndexPosition start) {
		this.start = start;
	}
	
	/**
	 * Returns the name of this link.
	 * 
	 * @return name of this link; typically an identifier code or text description
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name of this link.
	 * 
	 * @param name which is typically an identifier code or text description
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the end position for this link.
	 * 
	 * @return end position for this link
	 */
	public IndexPosition getEnd() {
		return end;
	}
	
	/**
	 * Sets the end index for this link.
	 * 
	 * @param end position for this link
	 */
	public void setEnd(IndexPosition end) {
		this.end = end;
	}
	
	/**
	 * Sets additional data for this link.
	 * 
	 * @param extra data included with the link
	 */
	public void setExtra(String extra) {
		properties.setData(extra);
	}
	
	/**
	 * Returns additional data for this link.
	 * 
	 * @return extra data for this link
	 */
	public String getExtra() {
		return properties.getData();
	}
	
	/**
	 * Returns a string representation of this instance.
	 * 
	 * @return a string representation of this instance
	 */
	public String toString() {
		return serialize();
	}

	/**
	 * Returns the general and optional properties associated with this link.
	 * 
	 * @return properties of this link
	 */
	public Properties getProperties() {
		return properties.decodeProperties();
	}
	
	/**
	 * Sets the general and optional properties associated with this link.
	 * 
	 * @param properties of this link
	 */
	public void setProperties(Properties properties) {
		this.properties.encodeProperties(properties);
	}
	
	/**
	 * Sets a property of this link.
	 * 
	 * @param name of the property to set
	 * @param value of the property
	 */
	public void setProperty(String name, String value) {
		properties.setProperty(name, value);
	}
	
	/**
	 * Initializes this instance per the supplied coded data.
	 * 
	 * @param data of coded chart task link information
	 */
	protected void parseLink(String data) {
		//nothing to do without any data
		if (data == null || data.length() == 0) throw new IllegalArgumentException("Null or emty link.");
		
		StringTokenizer tokenizer = new StringTokenizer(data, TaskLink.SEPARATOR);
		// "a;b;c;d" gives four tokens. Only one token after the end is read, so any further tokens
		// are ignored.
		if (tokenizer.countTokens() < 3) throw new IllegalArgumentException("Incomplete data found.");
		
		// Fields are replaced in place, so parse() on an existing link overwrites them, and a
		// missing fourth token clears any previous extra.
		start = new IndexPosition(tokenizer.nextToken());
		name = tokenizer.nextToken();
		end = new IndexPosition(tokenizer.nextToken());
		
		//optional extra data, encoded properties
		if (tokenizer.hasMoreTokens()) setExtra(tokenizer.nextToken());
		else setExtra(null);
	}
}
