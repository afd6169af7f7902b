package com.zenbetro.task;

import java.io.Serializable;
import java.util.Properties;

/**
 * A directed edge from source to target carrying a URL-encoded attribute string. The source stays
 * null until Task2.addLink sets it.
 */
public class TaskLink implements Serializable, Cloneable {
  /** The target (the specific subtask the current source links to). */
  private Task2 target;
  
  /** The source (the task that links to the target). */
  private Task2 source;
  
  /** Decide, if the link is on or not. */
  private boolean on;
  
  /** Is it already activated (at least once). */
  private boolean activated;
  
  /** Link attributes containing config info for registering dependencies in source and target. */
  private LinkAttributes attributes = new LinkAttributes();
  
  /** define the constaint mode on the task. */
  public static final String MODE = "mode";

  /** 
  * All dependencies (the target needs all sources) need to
  * complete their activation period before the target can be performed. 
  */
  public static final String MODE_ALL = "all";

  /** 
  * At least one dependency (the target needs only one of the source) needs to 
  * complete his activaton period before the nodes target can be performed.
  */
  public static final String MODE_ANY = "any";

  /**
  * All dependencies (the target needs all sources but all are alternatives) need to
  * complete their activation period before the target can be performed.
  */
  public static final String MODE_ALTERNATIVE = "alternative";
	
  /**
  * Define the link source for the period calculation onto the target. 
  */
  public static final String TIME_MODE = "time";
 
  /**
  * Value "all" for the link mode. 
  */
  public static final String ALL = "all";
	
  /** 
  * Mark links, which define cycles in the graph back to predecessors.
  * Defined as a key/value pair.
  */
  public static final String IS_CYCLE = "isCycle";
	
  /** Key for the link type. */
  public static final String LINK_TYPE = "linkType";
	
  /** Major types (so far) of links: a node could either be activated nor produce a notification. */
  public static final String NOTIFICATION_TYPE = "notification";
	
  /**
   * ACTIVATION and NOTIFICATION are LINK_TYPE values; NOTIFICATION has the same text as
   * NOTIFICATION_TYPE, just as ALL has the same text as MODE_ALL.
   */
  public static final String ACTIVATION         = "activation";
	
  public static final String NOTIFICATION       = "notification";
	
  /** Key for logical group linking. */
  public static final String GROUP        = "group";
 
  /** Key for activation period linking. */
  public static final String ACTIVATION_PERIOD = "activationPeriod";
	
  /** Resource-Links are normal links but are built on resources as well. */
  public static final String RESOURCE_LINK = "resource_link";
	
  /**
  * if multiple links exist, choose the last mentioned addtidionally (within 
  * the resource sequence). 
  */
  public static final String RESOURCE_LAST_LINK = "resource_last_link";

	
	/** setzt Target-Task und Link-Typ zueinander. */
	/**
	* An Link is responsible to manage the attributes between two 
	* task nodes: one source node and one target node (which is individual to this source).
	*
	* @param target this link's target
	*/
	public TaskLink(Task2 target) {
		this(target, null);
	}
	
	/**
	* An Link is responsible to manage the attributes between two 
	* task nodes: one source node and one target node (which is individual to this source).
	*
	* @param target this link's target
	* @param attributes the attributes for this Linkage
	*/
	public TaskLink(Task2 target, String attributes) {
		// setTarget runs first, so a null target throws before anything else is set. Defaults are
		// added only for keys missing from the given string: "mode=any" keeps mode any and gains
		// linkType=notification. Each setProperty re-encodes the whole string, so pair order may
		// differ from the input.
		setTarget(target);
		setAttributeString(attributes);
		
		setOn(true);
		setActivated(false);
	  
		/**  set default properties. */
		Properties properties = getProperties();
		
		if( properties.getProperty(MODE) == null )
			setProperty(MODE, ALL);
		
		if( properties.getProperty(LINK_TYPE) == null )
			setProperty(LINK_TYPE, NOTIFICATION_TYPE);
	}
	
	/** Set Target of link. */
	public void setTarget(Task2 target) {
		// Target is never null after construction, which equals and hashCode rely on.
		if( target == null ) 
			throw new IllegalArgumentException("Target is null.");
		
		this.target = target;
	}
	
	/** get the target of the link. */
	public Task2 getTarget() {
		return target;
	}
	
	/**
	* Set Source of the link
	* The source is going to be the one, which sets up the linking config if
	* addLink has been called on the actual source.
	*/
	public void setSource(Task2 source) {
		// Null is allowed and marks a link not attached to any source.
		this.source = source;
	}
	
	/**
	* Get Source of the link. 
	*/
	public Task2 getSource() {
		return source;
	}
	
	/** set Activation. */
	public void setOn(boolean value) {
		on = value;
	}
	  
	/**
	* gets the on state of the link.
	*
	* @return on state for this link.
	*/
	public boolean isOn() {
		return on;
	}
	  
	/**
	* sets the activationState of the link.
	*
	* @param activated activationState for this link.
	*/
	public void setActivated(boolean activated) {
		this.activated = activated;
	}
	  
	/**
	* gets the activationState of the link.
	*
	* @return activationState for this link.
	*/
	public boolean isActivated() {
		return activated;
	}
	  
	/** set attribute String. */
	public void setAttributeString(String data) {
		attributes.setData(data);
	}
	
	/** get attribute String. */
	public String getAttributeString() {
		return attributes.getData();
	}
	
	/** @return attributes decoded as properties. */
	public Properties getProperties() {
		return attributes.decodeProperties();
	}
	
	/** Encode properties into the attributes. */
	public void setProperties(Properties properties) {
		attributes.encodeProperties(properties);
	}
	
	/** set property. */
	public void setProperty(String key, String value) {
		attributes.setProperty(key, value);
	}
	
	/** Compare links (equals only, when both, source and target are identical). */
	@Override
	public boolean equals(Object obj) {
		// Source and target are compared by Task2.equals, that is by id; a null source equals only
		// a null source.
		if( this == obj ) return true;
		
		if( !(obj instanceof TaskLink) )
			return false;
		
		TaskLink taskLink = (TaskLink) obj;
		
		/* Check source of link. */
		if( source != null ){
			if( !source.equals(taskLink.source) )
				return false;
		}
    else if( taskLink.source != null )
			return false;
		
		/* Check target of link. */
		return target.equals(taskLink.target);
	}
	
	@Override
	public int hashCode() {
		// Depends on the source, which setSource changes, so a link must not sit in a hash-based
		// collection while its source is reassigned.
		int hashCode = 0;
		
		hashCode += target.hashCode();
		hashCode += (source != null ? source.hashCode() : 0);
    
		return hashCode;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("TaskLink source= ");
		buffer.append(source);
		buffer.append(", target= ");
		buffer.append(target);
		buffer.append(", type= {");
		buffer.append(getAttributeString());
		buffer.append("}");
		buffer.append(", isOn= ");
		buffer.append(isOn());
		buffer.append(", isActivated= ");
		buffer.append(isActivated());
		
		return buffer.toString();
	}
	
	/** do a shallow clone, but clone the attributes properly. */
	@Override
	public Object clone() {
		TaskLink link = null;
		
		try {
			link = (TaskLink) super.clone();
			
			// The attributes get their own copy so setProperty on the clone leaves the original's
			// string alone; source and target stay shared.
			link.attributes = (LinkAttributes) attributes.clone();
		}
		catch(CloneNotSupportedException exc){ 
			// On failure null is returned.
			exc.printStackTrace();
		}
		
		return link;
	}
}
