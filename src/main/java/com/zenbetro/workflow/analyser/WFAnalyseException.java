/*
 * A checked exception that carries nothing but its message text.
 */
package com.zenbetro.workflow.analyser;

public class WFAnalyseException extends Exception
{
	public WFAnalyseException(String message)
	{
		super(message);
	}
}
