package com.zenbetro.workflow.gui;

import static com.zenbetro.workflow.designer.DesignerFactory.messages;

import com.zenbetro.workflow.WorkflowSession;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The automation view: which workflow starts on which schedule, each picked from the server's
 * names (refresh reloads them). Once the last row has a workflow, an empty row follows it. The
 * rows that are not empty are kept in a properties file (row.N = workflow|schedule); save and load
 * take its path, or ask for one when given null.
 */
public class AutomationView extends JComponent {

	private DefaultTableModel rows = new DefaultTableModel(new Object[]{
		messages.getString("MainFrameMenu_Switch_to_Workflow"), messages.getString("MainFrameMenu_Switch_to_Shedule")}, 0);
	private JTable table = new JTable(rows);
	private JComboBox workflows = new JComboBox(), schedules = new JComboBox();
	private boolean modified;
	private File file;

	public static AutomationView create() {
		return new AutomationView();
	}

	private AutomationView() {
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(workflows));
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(schedules));
		rows.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				modified = true;
				int last = rows.getRowCount() - 1;
				if (last >= 0 && filled(rows.getValueAt(last, 0)))
					rows.addRow(new Object[]{"", ""});
			}
		});
		createNew();
	}

	public boolean isModified() {
		return modified;
	}

	/** An empty list with one row to fill in. */
	public void createNew() {
		rows.setRowCount(0);
		rows.addRow(new Object[]{"", ""});
		file = null;
		modified = false;
	}

	public void save(Object path) {
		File f = choose(path, false);
		if (f == null)
			return;
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		Properties p = new Properties();
		int n = 0;
		for (int i = 0; i < rows.getRowCount(); i++)
			if (filled(rows.getValueAt(i, 0)) || filled(rows.getValueAt(i, 1)))
				p.setProperty("row." + n++, rows.getValueAt(i, 0) + "|" + rows.getValueAt(i, 1));
		try (FileOutputStream out = new FileOutputStream(f)) {
			p.store(out, "automation");
			file = f;
			modified = false;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), messages.getString("MSG_CAP_Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	public void load(Object path) {
		File f = choose(path, true);
		if (f == null)
			return;
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			p.load(in);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), messages.getString("MSG_CAP_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		createNew();
		for (int i = 0; p.getProperty("row." + i) != null; i++) {
			String row = p.getProperty("row." + i);
			int bar = row.indexOf('|');
			rows.insertRow(i, new Object[]{row.substring(0, bar), row.substring(bar + 1)});
		}
		file = f;
		modified = false;
	}

	/**
	 * Reloads the choices, the server's workflow and schedule names (none offline), after a
	 * workflow was loaded or saved under a new name or a schedule was saved.
	 */
	public void refresh() {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		choices(workflows, WorkflowSession.getInstance().fetchWorkflows());
		choices(schedules, WorkflowSession.getInstance().fetchTimeSchedules());
		table.repaint();
	}

	private static boolean filled(Object value) {
		return value != null && !"".equals(value);
	}

	private static void choices(JComboBox box, Map names) {
		box.setModel(new DefaultComboBoxModel(names == null ? new Object[0] : names.values().toArray()));
	}

	private File choose(Object path, boolean open) {
		if (path != null)
			return new File(path.toString());
		JFileChooser chooser = new JFileChooser(file);
		int r = open ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this);
		return r == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
