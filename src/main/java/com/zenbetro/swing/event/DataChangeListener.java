package com.zenbetro.swing.event;

/**
 * This interface represents a listener for data change events.
 */
public interface DataChangeListener
{
	/**
	 * This method is called when the data being edited by a <CODE>DataChangeListener</CODE> enabled class changes.
	 */
	public void dataChanged(DataChangeEvent ev);
}
