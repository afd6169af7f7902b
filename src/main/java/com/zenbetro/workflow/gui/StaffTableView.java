/*
 * Shows the StaffManager's active employees as an editable Swing table sorted by name, and keeps
 * its own modified flag. refresh copies the active employees into rows and sorts them, and the
 * table model reads and writes employees through rows, so a table row index is an index into rows.
 * Appends, removals and XLS imports change StaffManager first and then call refresh. New employees
 * go through addToRoot, which broadcasts EMPLOYEE_CHANGED, and invokeMethod answers that event
 * with refresh. Column widths and the two template lists persist in one user preferences node, and
 * printing pages the table below an optional logo header.
 */
package com.zenbetro.workflow.gui;

import com.zenbetro.cad.CadEnvironment;
import com.zenbetro.cad.ModelObject;
import com.zenbetro.container.GraphicsManager;
import com.zenbetro.container.Highlightable;
import com.zenbetro.container.PrintableLogoTarget;
import com.zenbetro.container.SelectionModel;
import com.zenbetro.dock.DockManager;
import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.workflow.Department;
import com.zenbetro.workflow.Employee2;
import com.zenbetro.workflow.StaffManager;
import com.zenbetro.workflow.excel.CellUtil;
import com.zenbetro.workflow.model.EventType;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The staff table: one row per active employee of the StaffManager (name, short name, position,
 * e-mail, departments), with the role and permission templates the designer offers. It prints
 * as the table under the logo header of each page.
 */
public class StaffTableView extends JPanel implements ModelObject, Highlightable {

	/**
	 * Column order must match the switches in getValueAt and setValueAt. Indexes 0 to 3 are
	 * editable and exported to XLS; index 4 (departments) is derived.
	 */
	static final String[] COLUMNS = { "Name", "Short name", "Position", "E-mail", "Departments" };

	/**
	 * One user preferences node holds the column widths under "width0" to "width4" and the two
	 * template lists.
	 */
	static final String PREFS_NODE = "TeamAtWork.Designer.StaffTable";

	/**
	 * Directory the XLS import chooser opens in. It is null until the first accepted import, then
	 * the parent directory of the chosen file.
	 */
	public String xslImportPath;

	/**
	 * Replaced by each refresh, so any code that reads row indexes must do so before it calls
	 * refresh.
	 */
	private ArrayList rows = new ArrayList();

	/**
	 * Trimmed, non-blank names. They are stored only by saveTemplates and read back by
	 * loadTemplates.
	 */
	private ArrayList roleTemplates = new ArrayList();

	private ArrayList permissionTemplates = new ArrayList();

	/**
	 * Set by notifyChanged and close, cleared by updateView.
	 */
	private boolean modified;

	private SelectionModel selection = new SelectionModel();

	private final AbstractTableModel model = new AbstractTableModel() {
		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int c) {
			return COLUMNS[c];
		}

		public boolean isCellEditable(int r, int c) {
			// The departments column is computed from group ids, so it cannot be edited.
			return c < 4;
		}

		public Object getValueAt(int r, int c) {
			Employee2 e = (Employee2)rows.get(r);
			switch (c) {
				case 0: return e.getName();
				case 1: return e.getShortName();
				case 2: return e.getPosition();
				case 3: return e.getEmail();
			}
			// Reached only for column 4. It joins the names of the employee's departments with ",
			// " and skips ids that getDepartmentById does not resolve, so the ids of Sales and one
			// unknown id give "Sales".
			StringBuffer deps = new StringBuffer();
			for (Iterator it = e.getGroupIds().iterator(); it.hasNext();) {
				Department d = StaffManager.getInstance().getDepartmentById((Long)it.next());
				if (d != null)
					deps.append(deps.length() == 0 ? "" : ", ").append(d.getName());
			}
			return deps.toString();
		}

		public void setValueAt(Object v, int r, int c) {
			Employee2 e = (Employee2)rows.get(r);
			// A null cell value is stored as an empty string. Every edit marks the employee dirty
			// and the view modified.
			String s = v == null ? "" : v.toString();
			switch (c) {
				case 0: e.setName(s); break;
				case 1: e.setShortName(s); break;
				case 2: e.setPosition(s); break;
				case 3: e.setEmail(s); break;
			}
			e.setDirty(true);
			notifyChanged();
		}
	};

	/**
	 * No row sorter is installed, so view row indexes equal indexes into rows.
	 */
	private final JTable table = new JTable(model);

	public StaffTableView() {
		super(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Reports only settled selection changes. The old value is null, so each one fires
				// with the new selected-row count.
				if (!e.getValueIsAdjusting())
					firePropertyChange("selection", null, new Integer(getSelectionCount()));
			}
		});
		// Fills rows before the panel is first shown.
		refresh();
	}

	public int getSelectionCount() {
		return table.getSelectedRowCount();
	}

	/**
	 * A new employee in the root department.
	 */
	public void appendRow() {
		// The name is built from the new id, so id 12 gives "Employee 12", and the short name
		// copies it.
		Employee2 e = new Employee2();
		e.setName("Employee " + e.getId());
		e.setShortName(e.getName());
		addToRoot(e);
		// refresh must come before the lookup below, because only refresh rebuilds rows. The index
		// found is the new employee's place in the name order.
		refresh();
		notifyChanged();
		int index = rows.indexOf(e);
		table.getSelectionModel().setSelectionInterval(index, index);
	}

	/**
	 * Shared by appendRow and importXls. When a root department exists, its id is added to the
	 * employee's groups before the employee is registered and attached to its departments.
	 * EMPLOYEE_CHANGED is then broadcast with the employee as the only argument.
	 */
	static void addToRoot(Employee2 e) {
		StaffManager sm = StaffManager.getInstance();
		if (sm.getRootDepartment() != null)
			e.addGroupId(sm.getRootDepartment().getId());
		sm.addEmployee(e, true);
		sm.attachEmployeeToDepartments(e);
		CadEnvironment.getInstance().fireEvent(null, EventType.EMPLOYEE_CHANGED, new Object[] { e });
	}

	/**
	 * Removes the selected employees after a confirmation.
	 */
	public void deactivate() {
		// The indexes point into rows, which refresh built as a copy, so removeEmployee does not
		// change it during the loop.
		int[] sel = table.getSelectedRows();
		// Nothing happens without a selection or when the user declines the confirmation.
		if (sel.length == 0 || !GraphicsManager.confirmDelete(null, this))
			return;
		for (int i = sel.length - 1; i >= 0; i--)
			StaffManager.getInstance().removeEmployee((Employee2)rows.get(sel[i]));
		refresh();
		notifyChanged();
	}

	public void activate() {
		table.selectAll();
	}

	public void refresh() {
		// Takes a copy of the active employees' values. Sorting uses String.valueOf, so a null
		// name sorts as the text "null": "Anna", "Bob" and a null name come out in that order.
		rows = new ArrayList(StaffManager.getInstance().getActiveEmployees().values());
		Collections.sort(rows, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return String.valueOf(((Employee2)a).getName()).compareTo(String.valueOf(((Employee2)b).getName()));
			}
		});
		// Makes the JTable reread the row count and every value.
		model.fireTableDataChanged();
	}

	// column widths and templates kept in the user preferences

	public void storeState() {
		Preferences p = Preferences.userRoot().node(PREFS_NODE);
		// Stores each column's current width by its position in the column model.
		for (int i = 0; i < table.getColumnCount(); i++)
			p.putInt("width" + i, table.getColumnModel().getColumn(i).getWidth());
	}

	public void restoreState() {
		Preferences p = Preferences.userRoot().node(PREFS_NODE);
		for (int i = 0; i < table.getColumnCount(); i++) {
			// -1 marks a missing key. Only positive stored widths are applied, and they are
			// applied as preferred widths.
			int w = p.getInt("width" + i, -1);
			if (w > 0)
				table.getColumnModel().getColumn(i).setPreferredWidth(w);
		}
	}

	public void saveTemplates() {
		Preferences p = Preferences.userRoot().node(PREFS_NODE);
		p.put("roleTemplates", join(roleTemplates));
		p.put("permissionTemplates", join(permissionTemplates));
	}

	public void loadTemplates() {
		Preferences p = Preferences.userRoot().node(PREFS_NODE);
		// A missing key yields "", which split turns into an empty list.
		roleTemplates = split(p.get("roleTemplates", ""));
		permissionTemplates = split(p.get("permissionTemplates", ""));
	}

	static String join(ArrayList l) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < l.size(); i++)
			b.append(i == 0 ? "" : "\n").append(l.get(i));
		return b.toString();
	}

	static ArrayList split(String s) {
		ArrayList l = new ArrayList();
		String[] parts = s.split("\n");
		for (int i = 0; i < parts.length; i++)
			if (parts[i].trim().length() > 0)
				l.add(parts[i].trim());
		return l;
	}

	/** One template name a line. */
	ArrayList editTemplates(String title, ArrayList templates) {
		JTextArea area = new JTextArea(join(templates), 12, 30);
		// Cancelling or closing the dialog returns the list passed in, unchanged. OK replaces it
		// with the parsed text.
		if (JOptionPane.showConfirmDialog(this, new JScrollPane(area), title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return templates;
		return split(area.getText());
	}

	public void editRoleTemplates() {
		roleTemplates = editTemplates("Role templates", roleTemplates);
	}

	public void editPermissionTemplates() {
		permissionTemplates = editTemplates("Permission templates", permissionTemplates);
	}

	// XLS: one row per employee, the first four columns of the table

	public void importXls() {
		JFileChooser chooser = new JFileChooser(xslImportPath);
		chooser.setFileFilter(new FileNameExtensionFilter("XLS", new String[] { "xls" }));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// Remembers the folder for the next import before the file is read.
			xslImportPath = chooser.getSelectedFile().getParent();
			importXls(chooser.getSelectedFile());
		}
	}

	public void exportXls() {
		// chooseFile returns null on cancel and appends ".xls" when the chosen name lacks it.
		File f = WorkflowDataModel.chooseFile(this, "xls", true);
		if (f != null)
			exportXls(f);
	}

	boolean exportXls(File file) {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("Staff");
		// Rows follow the current name order. Each of the first four columns goes through
		// getValueAt and String.valueOf, so a null value is written as "null".
		for (int r = 0; r < rows.size(); r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < 4; c++)
				CellUtil.writeCell(row, c, String.valueOf(model.getValueAt(r, c)));
		}
		try {
			// A write failure is shown to the user and reported as false instead of thrown.
			WorkflowDataModel.writeBook(book, file);
			return true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.toString());
			return false;
		}
	}

	/**
	 * Each row becomes a new employee of the root department.
	 */
	boolean importXls(File file) {
		HSSFSheet sheet;
		try {
			// An unreadable file ends the import before any employee is created.
			sheet = WorkflowDataModel.readSheet(file);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.toString());
			return false;
		}
		for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
			HSSFRow row = sheet.getRow(r);
			// Rows with no first cell, including empty rows, are skipped, because the name is
			// required.
			if (row == null || row.getCell((short)0) == null)
				continue;
			Employee2 e = new Employee2();
			e.setName(CellUtil.readString(row, 0));
			// A missing second cell makes the short name equal to the name. Missing position or
			// e-mail cells leave those fields as a new Employee2 has them.
			e.setShortName(row.getCell((short)1) == null ? e.getName() : CellUtil.readString(row, 1));
			if (row.getCell((short)2) != null)
				e.setPosition(CellUtil.readString(row, 2));
			if (row.getCell((short)3) != null)
				e.setEmail(CellUtil.readString(row, 3));
			// Each row is registered and broadcast separately. The table is refreshed and marked
			// modified only once, after the loop.
			addToRoot(e);
		}
		refresh();
		notifyChanged();
		return true;
	}

	// ModelObject

	public Map getProperties() {
		return null;
	}

	public boolean setProperties(Map map) {
		return false;
	}

	public String getTypeName() {
		return "OrgStaffFactory";
	}

	public DockManager getDockManager() {
		return null;
	}

	/**
	 * The organization views send EMPLOYEE_CHANGED when staff changes elsewhere.
	 */
	public boolean invokeMethod(String key, Object[] params) {
		// EMPLOYEE_CHANGED is the only handled key; any other key returns false to signal it was
		// not handled.
		if (EventType.EMPLOYEE_CHANGED.equals(key)) {
			refresh();
			return true;
		}
		return false;
	}

	public SelectionModel getSelection() {
		return selection;
	}

	public boolean isModified() {
		return modified;
	}

	public void updateView() {
		modified = false;
	}

	public void notifyChanged() {
		modified = true;
	}

	public void close() {
		modified = true;
	}

	public void setPropertiesEnabled(boolean confirm) {
	}

	// Highlightable

	public PrintableLogoTarget getPrintTarget() {
		// Each call returns a fresh print target with its own page count and logo.
		return new PrintTarget();
	}

	/**
	 * The table's own printing (fit to the page width, its header on every page) in the part of
	 * each page below the logo.
	 */
	class PrintTarget implements PrintableLogoTarget, Printable {
		/**
		 * Set by resize. Until resize has run, pages is 0 and print answers NO_SUCH_PAGE for every
		 * page.
		 */
		private PrintLogoPanel logo;
		private PageFormat format;
		private Printable rows;
		private int pages;

		public void setLogo(PrintLogoPanel logo) {
			this.logo = logo;
		}

		public PrintLogoPanel getLogo() {
			return logo;
		}

		/**
		 * Every page counts as one row in a single column of pages.
		 */
		public int getNumberOfRows() {
			return pages;
		}

		public int getNumberOfColums() {
			return 1;
		}

		public int getNumberOfPages() {
			return pages;
		}

		public PageFormat getPageFormat(int page) {
			return format;
		}

		public Printable getPrintable(int page) {
			return this;
		}

		/** Counts the pages on a scratch image; the table's printable goes through them once. */
		public void resize(PageFormat format) throws PrinterException {
			this.format = format;
			// Counts pages by printing into a 1x1 scratch image until the table's printable stops
			// answering PAGE_EXISTS. It uses the same reduced format as the real pages.
			Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
			Printable counter = table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null);
			for (pages = 0; counter.print(g, belowLogo(format), pages) == PAGE_EXISTS; pages++)
				;
			g.dispose();
			// A separate printable from the counting one handles the real print calls.
			rows = table.getPrintable(JTable.PrintMode.FIT_WIDTH, null, null);
		}

		public int print(Graphics g, PageFormat format, int page) throws PrinterException {
			if (page >= pages)
				return NO_SUCH_PAGE;
			if (logo != null) {
				int w = (int)format.getImageableWidth();
				// The header draws into its own graphics, clipped to the imageable width and the
				// logo height and placed at the imageable origin.
				Graphics header = g.create((int)format.getImageableX(), (int)format.getImageableY(), w, logoHeight());
				// The page text is one-based: page index 0 of 3 pages reads "1/3".
				logo.setPageNumber((page + 1) + "/" + pages);
				logo.setSize(w, logo.getPreferredSize().height);
				logo.RefreshTexts();
				logo.print(header);
				header.dispose();
			}
			// The table prints in the area below the header, so the logo and the rows do not
			// overlap.
			return rows.print(g, belowLogo(format), page);
		}

		/** The logo's height and a 10-point gap, as over the diagrams. */
		int logoHeight() {
			return logo == null ? 0 : logo.getPreferredSize().height + 10;
		}

		PageFormat belowLogo(final PageFormat format) {
			// Moves the band down and shortens it by the same amount. Imageable Y 36, height 720
			// and a logo 50 high give top 60, Y 96 and height 660; X and width stay as they are.
			final int top = logoHeight();
			return new PageFormat() {
				public double getImageableX() {
					return format.getImageableX();
				}

				public double getImageableY() {
					return format.getImageableY() + top;
				}

				public double getImageableWidth() {
					return format.getImageableWidth();
				}

				public double getImageableHeight() {
					return format.getImageableHeight() - top;
				}
			};
		}
	}
}
