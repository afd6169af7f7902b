package com.zenbetro.task;

/**
 * Thrown when a link can not be added, as when an equal link is already there.
 */
public class LinkException extends Exception {

	public LinkException(String message) {
		super(message);
	}
}
