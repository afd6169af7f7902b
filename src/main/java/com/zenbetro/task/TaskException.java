package com.zenbetro.task;

/**
 * Thrown when a task can not be put into a task tree, as when a child with the same id is there.
 */
public class TaskException extends Exception {

	public TaskException(String message) {
		super(message);
	}
}
