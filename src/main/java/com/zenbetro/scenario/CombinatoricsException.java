package com.zenbetro.scenario;

/*
 * 	Exception class used for combinatorics functionality.
 */
public class CombinatoricsException extends Exception
{
	public CombinatoricsException()
	{
		// A checked exception, so callers must catch or declare it.
		super();
	}
	
	public CombinatoricsException(String message)
	{
		super(message);
	}
}
