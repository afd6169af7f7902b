/*
 * ServerProcessingException subtype that only forwards its message; callers can catch it apart
 * from its siblings.
 */
package com.zenbetro.workflow.manager.ui.exceptions;

public class MoveWorkDirProcessingException extends ServerProcessingException
{
    public MoveWorkDirProcessingException(String message)
    {
        super(message);
    }    
}
