package com.zenbetro.mvc.swing;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.EnumDataProxy;
import com.zenbetro.mvc.EnumItem;
import com.zenbetro.params.ParamsProperty;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.logging.LogFactory;

/**
 * The properties of one group as rows of name and value. A value is editable when its property
 * can be edited and written; typed text is converted to the value's type, and a refused value leaves the property as it was. The attributes
 * "cellEditor" and "cellRenderer" (an instance or a class name) choose the value column's editor
 * and renderer; otherwise an enumeration (editor params that are an EnumDataProxy or EnumItem[])
 * gets a combo box of its items, and other values the table's editor for their class.
 */
public class JPropertyTable extends JTable {
	protected AbstractGroupController groupCtrl;

	public JPropertyTable(AbstractGroupController groupCtrl) {
		this.groupCtrl = groupCtrl;
		setModel(new AbstractTableModel() {
			public int getRowCount() { return JPropertyTable.this.groupCtrl.getUICtrlSize(); }

			public int getColumnCount() { return 2; }

			public Object getValueAt(int row, int column) {
				ParamsProperty p = property(row);
				return column == 0 ? p.getDisplayName() : p.getValue();
			}

			public boolean isCellEditable(int row, int column) {
				return column == 1 && property(row).canEdit() && property(row).canWrite();
			}

			public void setValueAt(Object value, int row, int column) {
				try {
					property(row).setValue(fromText(value, property(row).getType()));
				} catch (IllegalArgumentException e) {
					LogFactory.getLog(JPropertyTable.class).warn(e.getMessage());
				}
				fireTableCellUpdated(row, column);
			}
		});
		setTableHeader(null);
	}

	public AbstractGroupController getGroupCtrl() { return groupCtrl; }

	/**
	 * Text typed for a value of another type becomes that type through its String constructor
	 * (Integer, Long, Double...); text it does not take is left as it is, to be refused.
	 */
	static Object fromText(Object value, Class type) {
		if(!(value instanceof String) || type == null || type.isInstance(value))
			return value;
		try {
			return ParamsProperty.wrapper(type).getConstructor(new Class[]{String.class}).newInstance(new Object[]{((String)value).trim()});
		} catch (Exception e) {
			return value;
		}
	}

	protected ParamsProperty property(int row) {
		return groupCtrl.getUICtrl(row).getProperty();
	}

	protected Object loadCellEditorParams(ParamsProperty prop) {
		return prop.getAttribute("editorParams");
	}

	protected Object loadCellRendererParams(ParamsProperty prop) {
		return prop.getAttribute("rendererParams");
	}

	public TableCellEditor getCellEditor(int row, int column) {
		if(convertColumnIndexToModel(column) != 1)
			return super.getCellEditor(row, column);
		ParamsProperty p = property(row);
		Object editor = create(p.getAttribute("cellEditor"));
		if(editor instanceof TableCellEditor)
			return (TableCellEditor)editor;
		Object params = loadCellEditorParams(p);
		if(params instanceof EnumDataProxy)
			params = ((EnumDataProxy)params).getItems();
		if(params instanceof EnumItem[])
			return new DefaultCellEditor(new JComboBox((EnumItem[])params));
		Object v = p.getValue();
		return v == null ? super.getCellEditor(row, column) : getDefaultEditor(v.getClass());
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		if(convertColumnIndexToModel(column) != 1)
			return super.getCellRenderer(row, column);
		ParamsProperty p = property(row);
		Object renderer = create(p.getAttribute("cellRenderer"));
		if(renderer instanceof TableCellRenderer)
			return (TableCellRenderer)renderer;
		Object v = p.getValue();
		return v == null ? super.getCellRenderer(row, column) : getDefaultRenderer(v.getClass());
	}

	/** The object itself, or a new instance of the class it names (null if that fails). */
	private Object create(Object o) {
		if(!(o instanceof String))
			return o;
		try {
			return Class.forName((String)o).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			LogFactory.getLog(getClass()).error("Cannot create " + o, e);
			return null;
		}
	}
}
