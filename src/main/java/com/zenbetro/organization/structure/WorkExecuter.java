/*
 * Common job interface for Department, Employee and Team, keyed by int id.
 */
package com.zenbetro.organization.structure;

public interface WorkExecuter
{

    public abstract boolean AddJob(int id, String job);

    public abstract void RemoveJob(int id);
}
