/*
 * Another message-only ServerProcessingException subtype, told apart from the others by its type
 * alone.
 */
package com.zenbetro.workflow.manager.ui.exceptions;

public class RestoreProcessingException extends ServerProcessingException
{
    public RestoreProcessingException(String message)
    {
        super(message);
    }
}
