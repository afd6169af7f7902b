package com.zenbetro.cad;

/**
 * Thrown when a type name has no model or graphics class registered for it.
 */
public class CadTypeException extends Exception {

	public CadTypeException(String message) {
		super(message);
	}
}
