/*
 * Checked exception raised when an employee organization ID is already taken.
 */
package com.zenbetro.organization.structure;

public class EmployeeIDAlreadyExistsException extends Exception
{

    public EmployeeIDAlreadyExistsException(String message)
    {
        super(message);
    }
}
