package com.zenbetro.workflow.gui;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.container.ModelXmlStore;
import com.zenbetro.organization.structure.Employee;
import com.zenbetro.workflow.Department;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;
import com.zenbetro.workflow.WorkflowSession;
import com.zenbetro.workflow.templates.OrgHolder;

import java.io.File;
import java.util.Vector;

/**
 * The organization diagram view: departments drawn as nested containers. It imports and exports
 * the organization as an XML file, keeps it on the server when no file is named, and keeps the
 * staff table in step with it.
 */
public class EventType extends GraphicsManager {

	static final String SERVER_DOCUMENT = "organization";

	private StaffTableView staffTable;

	public EventType(String name) {
		super(name);
	}

	public void setStaffTable(StaffTableView staffTable) {
		this.staffTable = staffTable;
	}

	protected ModelXmlStore createXmlStore() {
		return new StaffXmlStore(this);
	}

	public void importStaff() {
		File f = WorkflowDataModel.chooseFile(this, "xml", false);
		if (f != null && openXmlData(f.getPath()))
			staffLoaded();
	}

	/** The departments and employees just loaded go to the StaffManager and the staff table. */
	void staffLoaded() {
		StaffManager.getInstance().loadOrganization();
		firePropertyChange(CONTAINER_CHANGED_EVENT, null, Boolean.TRUE);
		if (staffTable != null)
			staffTable.refresh();
	}

	public void exportStaff() {
		File f = WorkflowDataModel.chooseFile(this, "xml", true);
		if (f != null)
			saveXmlData(f.getPath());
	}

	/**
	 * A null name loads the organization from the server: the diagram saved there, or else one
	 * built from the server's organization.
	 */
	public boolean openXmlData(String fileName) {
		if (fileName != null)
			return super.openXmlData(fileName);
		OrgHolder org = WorkflowSession.getInstance().loadOrganization();
		if (org == null)
			return false;
		if (org.getGeometry() == null)
			build(org);
		else if (!openXmlText(SERVER_DOCUMENT, org.getGeometry()))
			return false;
		staffLoaded();
		return true;
	}

	/**
	 * A null name stores the organization on the server; a failed call leaves it modified.
	 */
	public boolean saveXmlData(String fileName) {
		if (fileName != null)
			return super.saveXmlData(fileName);
		if (!WorkflowSession.getInstance().saveOrganization(getXmlText(SERVER_DOCUMENT)))
			return false;
		updateView();
		return true;
	}

	/**
	 * A new diagram of the server's organization: its main department as the root department,
	 * the departments nested below it, each employee in their department.
	 */
	void build(OrgHolder org) {
		initContainer();
		StaffManager.getInstance().archiveEmployees();
		CadController crt = CadEnvironment.getInstance().getController(getTypeName());
		Department root = addDepartment(crt, org.getOrg().getMainDepartment(), crt.getRootNode().getModel().getSequenceId());
		root.setRoot(true);
		repaint();
		updateView();
	}

	private Department addDepartment(CadController crt, com.zenbetro.organization.structure.Department source, long parentId) {
		ComponentCreateOp cmd = crt.createCommand(Department.TYPE_NAME, parentId);
		Department department = (Department)cmd.getObject().getModel();
		department.setName(source.getName());
		department.setDbId(source.getDBID());
		Vector employees = source.getEmployees();
		for (int i = 0; i < employees.size(); i++) {
			Employee member = (Employee)employees.get(i);
			Employee2 e = new Employee2();
			e.setName(member.getName());
			e.setShortName(member.getName());
			e.setPosition(member.getPosition());
			e.setDbId(member.getDBID());
			e.setUserName(member.getUserName());
			StaffManager.getInstance().addEmployee(e, true);
			department.addEmployee(e, false);
		}
		crt.notifyObjectChanged(null, cmd.getObject());
		Vector subDepartments = source.getSubDepartments();
		for (int i = 0; i < subDepartments.size(); i++)
			addDepartment(crt, (com.zenbetro.organization.structure.Department)subDepartments.get(i), department.getSequenceId());
		return department;
	}

	/**
	 * A change of the staff is passed on to the listeners of this view (the org browser and the
	 * employee pool).
	 */
	public boolean invokeMethod(String methodName, Object[] params) {
		if (!com.zenbetro.workflow.model.EventType.EMPLOYEE_CHANGED.equals(methodName))
			return super.invokeMethod(methodName, params);
		firePropertyChange(methodName, null, params[0]);
		return true;
	}
}
