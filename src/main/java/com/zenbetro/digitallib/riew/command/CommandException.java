/*
 * A type of the digital library (com.zenbetro.digitallib), a separate module not
 * among these sources. Only its name is used here (in remote interface signatures and fields), so
 * it has no members.
 */
package com.zenbetro.digitallib.riew.command;

public class CommandException extends Exception
{
}
