/*
 * Message-only checked base exception; a catch of it also covers its subtypes.
 */
package com.zenbetro.workflow.manager.ui.exceptions;

public class ServerProcessingException extends Exception
{
    public ServerProcessingException(String message)
    {
        super(message);
    }
}
