/*
 * Checked exception thrown when a department ID lookup finds nothing.
 */
package com.zenbetro.organization.structure;

public class DepartmentNotExistsException extends Exception
{

    public DepartmentNotExistsException(String message)
    {
        super(message);
    }
}
