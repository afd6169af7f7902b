package com.zenbetro.swing.event;

/**
 * This class represents an event fired when an object that supports generic data-change editing has its data changed.
 */
public class DataChangeEvent
{
	private Object source;
	/**
	 * The timestamp is fixed when the event is constructed, in milliseconds since the epoch, not
	 * when a listener receives it.
	 */
	private long   when = System.currentTimeMillis();
	
	
	/**
	 * Constructs a new data-change event, from the object providing the data.
	 */
	public DataChangeEvent(Object aSource)
	{
		setSource(aSource);
	}
	
	/**
	 * Sets the source of the event.
	 */
	private void setSource(Object aSource)
	{
		this.source = aSource;
	}
	
	/**
	 * Retrieves the source of the event.
	 */
	public Object getSource()
	{
		return (this.source);
	}
	
	/**
	 * Retrieves the timestamp of the event.
	 */
	public long getWhen()
	{
		return (this.when);
	}
}
