package com.zenbetro.f.ui.schedule;

import com.zenbetro.scheduling.TimeSchedule;

import java.awt.Container;

/**
 * A schedule editor for <code>TimeSchedule</code> objects.
 */

public interface ScheduleEditor {

	/**
	 * Adds the UI porcions of the schedule editor to the <code>Container</code> instance in the param.
	 * 
	 * @param panelContainer
	 * @return void
	 */
	public void addTo(Container panelContainer);
	
	/**
	 * Shows the schedule editor in a new frame.
	 * 
	 * @return void
	 */
	public void showInFrame();

	/**
	 * Method to get the Schedule object built from the saved parameters captured via the UI
	 * 
	 * @return the Base Schedule object
	 */
	public TimeSchedule getSchedule();

	/**
	 * Method to reset the data of the schedule editor with the params of the <code>Schedule</code> object.
	 * 
	 * @param schedule
	 *            the schedule object with the data that will be setted on the schedule editor UI.
	 * @return void
	 */
	public void setSchedule(TimeSchedule schedule);

	/**
	 * Method to reset the UI data with a new empty schedule.
	 * 
	 * @return void
	 */
	public void resetSchedule();

	/**
	 * Validates the schedule held by the editor.
	 * 
	 * @return <code>true</code> if it is possible to return a valid schedule object with the values of the editor.
	 */
	public boolean isValid();

	/**
	 * Call this method when parent container of the editor is going to be detroyed an the cleanup might be needed.
	 * 
	 * @return void
	 */
	public void cleanup();

	/**
	 * Sets the name of the schedule currently being edited.
	 */
	public void setName(String aName);

	/**
	 * Sets the id of the schedule currently being edited.
	 */
	public void setId(int anId);

	public String getName();

	public int getId();

	/**
	 * Hides the editor UI; the edited schedule is kept.
	 */
	public void hide();
}
