/*
 * Checked ServerProcessingException subtype that only forwards its message upward.
 */
package com.zenbetro.workflow.manager.ui.exceptions;

public class BackupProcessingException extends ServerProcessingException
{
    public BackupProcessingException(String message)
    {
        super(message);
    }

}
