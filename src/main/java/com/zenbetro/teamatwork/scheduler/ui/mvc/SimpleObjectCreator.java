package com.zenbetro.teamatwork.scheduler.ui.mvc;

/**
 * Makes the value a new object starts with.
 */
public interface SimpleObjectCreator {
	public Object createNewValue();
}
