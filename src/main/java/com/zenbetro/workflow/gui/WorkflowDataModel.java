package com.zenbetro.workflow.gui;

import com.zenbetro.cad.CadController;
import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.ComponentController;
import com.zenbetro.cad.NameId;
import com.zenbetro.cad.operation.ComponentCreateOp;
import com.zenbetro.cad.operation.OperationHistory;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.workflow.WFState;
import com.zenbetro.workflow.WorkflowSession;
import com.zenbetro.workflow.excel.CellUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The workflow diagram view. Besides the diagram editor it imports and exports the workflow as an
 * XML file, and its objects (one row each: name, type) as an XLS sheet. Without a file name it
 * saves and loads the workflow on the server.
 */
public class WorkflowDataModel extends GraphicsManager {

	public WorkflowDataModel(String name) {
		super(name);
		linkType = "Link.WFTransition";
	}

	static File chooseFile(java.awt.Component parent, String ext, boolean save) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter(ext.toUpperCase(), new String[] { ext }));
		int res = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		if (res != JFileChooser.APPROVE_OPTION)
			return null;
		File f = chooser.getSelectedFile();
		if (save && !f.getName().toLowerCase().endsWith("." + ext))
			f = new File(f.getPath() + "." + ext);
		return f;
	}

	/** The root state, whose sub-workflow id names the workflow as stored on the server. */
	WFState getRootState() {
		return (WFState)getBasePanel().getContainer().getCadObject();
	}

	/** Renames the root state through its parameters, so that its tab follows. */
	void setRootName(String name) {
		getBasePanel().getContainer().getParams().getProperty("Name", "COMMON").setValue(name);
	}

	/**
	 * A null name stores the workflow on the server under the name the user picks from the stored
	 * workflows (an existing name overwrites that one); the diagram takes that name. Cancel, an
	 * empty name or a failed call save nothing and leave the diagram modified.
	 */
	public boolean saveXmlData(String fileName) {
		if (fileName != null)
			return super.saveXmlData(fileName);
		WorkflowSession session = WorkflowSession.getInstance();
		WFState root = getRootState();
		NameId nameId = session.selectWorkflow(root.getName(), null, null, false, true);
		if (nameId == null || nameId.getId() == null)
			return false;
		setRootName(nameId.getName());
		int id = session.saveWorkflow(getXmlText(nameId.getName()), nameId);
		if (id == -1)
			return false;
		root.setSubWFID(new NameId(nameId.getName(), Integer.valueOf(id)));
		updateView();
		return true;
	}

	/**
	 * A null name loads a workflow the user picks from those stored on the server; one stored
	 * without a diagram gives an empty one.
	 */
	public boolean openXmlData(String fileName) {
		if (fileName != null)
			return super.openXmlData(fileName);
		WorkflowSession session = WorkflowSession.getInstance();
		NameId nameId = session.selectWorkflow(getRootState().getName(), null, null, true, true);
		if (nameId == null || nameId.getId() == null)
			return false;
		String text = session.loadWorkflow(nameId.getIdValue());
		if (text == null)
			return false;
		if (text.length() == 0)
			initContainer();
		else if (!openXmlText(nameId.getName(), text))
			return false;
		// the stored name wins over the one in the text, which a rename on the server left behind
		setRootName(nameId.getName());
		getRootState().setSubWFID(nameId);
		updateView();
		return true;
	}

	public void importXml() {
		File f = chooseFile(this, "xml", false);
		if (f != null)
			openXmlData(f.getPath());
	}

	public void exportXml() {
		File f = chooseFile(this, "xml", true);
		if (f != null)
			saveXmlData(f.getPath());
	}

	public void importXls() {
		File f = chooseFile(this, "xls", false);
		if (f != null)
			importXls(f);
	}

	public void exportXls() {
		File f = chooseFile(this, "xls", true);
		if (f != null)
			exportXls(f);
	}

	/**
	 * One row per object of the workflow's base container, transitions left out: name, type.
	 */
	boolean exportXls(File file) {
		ComponentController root = CadEnvironment.getInstance().getController(getTypeName()).getRootNode();
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("Workflow");
		int r = 0;
		for (int i = 0; i < root.getChildCount(); i++) {
			ComponentController node = root.getChild(i);
			if (node.getModel().getType().startsWith("Link"))
				continue;
			HSSFRow row = sheet.createRow(r++);
			CellUtil.writeCell(row, 0, node.getModel().getName());
			CellUtil.writeCell(row, 1, node.getModel().getType());
		}
		try {
			writeBook(book, file);
			return true;
		} catch (Exception e) {
			log.error("Error exporting workflow to " + file, e);
			return false;
		}
	}

	static void writeBook(HSSFWorkbook book, File file) throws java.io.IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			book.write(out);
		} finally {
			out.close();
		}
	}

	static HSSFSheet readSheet(File file) throws java.io.IOException {
		InputStream in = new FileInputStream(file);
		try {
			return new HSSFWorkbook(in).getSheetAt(0);
		} finally {
			in.close();
		}
	}

	/**
	 * Starts a new workflow holding one object per row of the sheet, in one undo step.
	 */
	boolean importXls(File file) {
		HSSFSheet sheet;
		try {
			sheet = readSheet(file);
		} catch (Exception e) {
			log.error("Error importing workflow from " + file, e);
			return false;
		}
		initContainer();
		CadEnvironment env = CadEnvironment.getInstance();
		CadController crt = env.getController(getTypeName());
		OperationHistory history = env.getHistory(getTypeName());
		long rootId = crt.getRootNode().getModel().getSequenceId();
		history.begin();
		for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
			HSSFRow row = sheet.getRow(i);
			if (row == null || row.getCell((short)1) == null)
				continue;
			ComponentCreateOp cmd = crt.createCommand(CellUtil.readString(row, 1), rootId);
			if (cmd == null)
				continue;
			cmd.getObject().getModel().setName(CellUtil.readString(row, 0));
			history.add(cmd);
			crt.notifyObjectChanged(null, cmd.getObject());
		}
		history.commit();
		notifyChanged();
		repaint();
		return true;
	}
}
