package com.zenbetro.workflow.designer;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.container.BrowserView;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.workflow.gui.EventType;
import com.zenbetro.workflow.gui.OrgBrowserView;
import com.zenbetro.workflow.gui.ScheduleView;
import com.zenbetro.workflow.gui.StaffTableView;
import com.zenbetro.workflow.gui.WorkflowDataModel;
import com.zenbetro.workflow.gui.WorkflowTableView;

import java.util.ResourceBundle;

/**
 * Builds the designer's views; holds the designer's messages. The views are built on the
 * documents the main window registers in the CadEnvironment: the workflow diagram and table share
 * the workflow model, the organization diagram and staff table the organization.
 */
public class DesignerFactory {

    public static ResourceBundle messages = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

    public static GraphicsManager createWorkflowView() {
        return new WorkflowDataModel("WorkflowFactory");
    }

    public static WorkflowTableView createWorkflowTable() {
        return new WorkflowTableView("WflJTableFactory");
    }

    public static GraphicsManager createOrgView() {
        return new EventType("OrganiztFactory");
    }

    public static StaffTableView createStaffTable() {
        StaffTableView table = new StaffTableView();
        CadEnvironment.getInstance().registerView("OrgStaffFactory", table);
        return table;
    }

    public static ScheduleView createScheduleView() {
        return new ScheduleView();
    }

    public static BrowserView createOrgBrowser() {
        return new OrgBrowserView();
    }

    public static BrowserView createWorkflowBrowser() {
        return new BrowserView();
    }
}
