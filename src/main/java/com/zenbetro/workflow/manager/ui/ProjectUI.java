/*
 * Declares the calls that start a workflow project from a template and stop one by its int id. The
 * template is passed either as a WFTemplate object or by its int id. Both start calls take the
 * same owner, data, due date, step properties, dependence, executor, note and tabs, and return an
 * int.
 */
package com.zenbetro.workflow.manager.ui;

import com.zenbetro.taw.derby.objects.TabTemplate;
import com.zenbetro.workflow.baseobjects.Note;
import com.zenbetro.workflow.templates.WFTemplate;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public interface ProjectUI {
    /**
     * Same as startNewProject except that the template is passed as an object instead of an id.
     */
    int startNewProjectForWFT(String projectName, WFTemplate wfTemplate, int ownerID, HashMap dataForProject, Date dueDate, Map stepsProperties, int dependence, long executorVCardId, Note note, Collection<TabTemplate> tabs) throws RemoteException, SecurityException;

    int startNewProject(String projectName, int wfTemplateId, int ownerID, HashMap dataForProject, Date dueDate, Map stepsProperties, int dependence, long executorVCardId, Note note, Collection<TabTemplate> tabs) throws RemoteException, SecurityException;

    void StopProject(int projectID) throws RemoteException, SecurityException;
}
