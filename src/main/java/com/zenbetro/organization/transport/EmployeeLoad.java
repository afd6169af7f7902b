package com.zenbetro.organization.transport;

import com.zenbetro.organization.structure.Employee;

import java.util.Date;

/**
 * An employee with the number of open tasks on him and whether he is stopped (out of work), and
 * since when.
 */
public class EmployeeLoad extends TransportEmployee
{
  private int tasks;
  private boolean stopped;
  private Date since;

  public EmployeeLoad(Employee emp, int tasks, boolean stopped, Date since)
  {
    super(emp);
    this.tasks = tasks;
    this.stopped = stopped;
    this.since = since;
  }

  public int getTasks()
  {
    return tasks;
  }

  public boolean isIsStopped()
  {
    return stopped;
  }

  public Date getSince()
  {
    return since;
  }
}
