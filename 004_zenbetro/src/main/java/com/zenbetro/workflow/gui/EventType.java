package com.zenbetro.workflow.gui;

import com.zenbetro.container.GraphicsManager;
import com.zenbetro.workflow.StaffManager;

import java.io.File;

/**
 * The organization diagram view: departments drawn as nested containers. It imports and exports
 * the organization as an XML file and keeps the staff table in step with it.
 */
public class EventType extends GraphicsManager {

	private StaffTableView staffTable;

	public EventType(String name) {
		super(name);
	}

	public void setStaffTable(StaffTableView staffTable) {
		this.staffTable = staffTable;
	}

	public void importStaff() {
		File f = WorkflowDataModel.chooseFile(this, "xml", false);
		if (f != null && openXmlData(f.getPath())) {
			StaffManager.getInstance().loadOrganization();
			if (staffTable != null)
				staffTable.refresh();
		}
	}

	public void exportStaff() {
		File f = WorkflowDataModel.chooseFile(this, "xml", true);
		if (f != null)
			saveXmlData(f.getPath());
	}
}
