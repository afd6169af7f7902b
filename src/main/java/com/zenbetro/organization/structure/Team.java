/*
 * Groups a leader and a list of member employees with their own work list keyed by job id. Members
 * are matched by organization ID. Adding a member writes no department link, so a team can hold
 * employees from any department, and the leader is kept apart from the member list.
 */
package com.zenbetro.organization.structure;

import java.util.HashMap;
import java.util.Vector;

public class Team
    extends OrganizationUnit
    implements WorkExecuter
{

    private Employee TeamLeader;
    private Vector TeamMembers;
    private HashMap WorkList;

    public Team()
    {
        // Placeholder leader with an empty ID, never added to TeamMembers.
        TeamLeader = new Employee();
        TeamMembers = new Vector();
        WorkList = new HashMap();
    }

    public Team(Employee TeamLeader)
    {
        this.TeamLeader = TeamLeader;
        TeamMembers = new Vector();
        WorkList = new HashMap();
    }

    // A method, not a constructor: resets leader, members and work list.
    public void Team(Employee leader, Vector members)
    {
        TeamLeader = leader;
        TeamMembers = members;
        WorkList = new HashMap();
    }

    public boolean addMember(Employee newMember)
    {
        // The duplicate check covers members only, so the leader can also be added as a member.
        if(findEmployeeIndex(newMember.getOrganizationID()) != -1)
        {
            return false;
        } else
        {
            TeamMembers.addElement(newMember);
            return true;
        }
    }

    public boolean removeMember(String OrganizationID)
    {
        int index = findEmployeeIndex(OrganizationID);
        if(index == -1)
        {
            return false;
        } else
        {
            TeamMembers.removeElementAt(index);
            return true;
        }
    }

    public Employee ChangeTeamLeader(Employee newTeamLeader)
    {
        // Returns the replaced leader; the member list is untouched.
        Employee oldTeamLeader = TeamLeader;
        TeamLeader = newTeamLeader;
        return oldTeamLeader;
    }

    public Employee findEmployee(String OrganizationID)
    {
        int index = findEmployeeIndex(OrganizationID);
        if(index == -1)
            return null;
        else
            return (Employee)TeamMembers.elementAt(index);
    }

    private int findEmployeeIndex(String OrganizationID)
    {
        for(int i = 0; i < TeamMembers.size(); i++)
        {
            Employee emp = (Employee)TeamMembers.elementAt(i);
            // Calls equals on each member's ID, so members need non-null IDs; a null key never
            // matches.
            if(emp.getOrganizationID().equals(OrganizationID))
                return i;
        }

        return -1;
    }

    public void setWorkList(HashMap WorkList)
    {
        this.WorkList = WorkList;
    }

    public HashMap getWorkList()
    {
        return WorkList;
    }

    public void setTeamMembers(Vector TeamMembers)
    {
        this.TeamMembers = TeamMembers;
    }

    public Vector getTeamMembers()
    {
        return TeamMembers;
    }

    public void setTeamLeader(Employee TeamLeader)
    {
        this.TeamLeader = TeamLeader;
    }

    public Employee getTeamLeader()
    {
        return TeamLeader;
    }

    public boolean AddJob(int id, String job)
    {
        // Replaces any job under this id and always reports success, unlike Employee, which
        // refuses jobs while inactive.
        WorkList.put(new Integer(id), job);
        return true;
    }

    public void RemoveJob(int id)
    {
        WorkList.remove(new Integer(id));
    }
}
